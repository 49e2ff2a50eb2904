/*
 * Lists wallet records. Each row shows the creation time and the payment subject. It also shows
 * the amount in yuan with two decimals, and a label picked by record type. newView stores a Holder
 * of the row's views in the tag, and bindView reads it back.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.Wallet;

import java.text.DecimalFormat;

/** 钱包明细适配器
 */


    public class WalletDetailAdapter extends BaseAdapter<Wallet> {


        public WalletDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView(Context context, int position, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallet, parent, false);
            Holder viewHolder = new Holder(view);
            view.setTag(viewHolder);
            return view;
        }


        @Override
        protected void bindView(View view, int position, final Wallet data) {
            Holder holder = (Holder) view.getTag();
            holder.mTime.setText(data.getPay_create_time());
            holder.mPaySubject.setText(data.getPay_subject());
            int pay_amount = data.getPay_amount();
            // Dividing by 100f reads pay_amount as hundredths of a yuan. For example, 1234 becomes
            // 12.34, printed as "12.34元". With the "0.00" pattern, 5 shows as "0.05元" and 100 as
            // "1.00元".
            float yuan = pay_amount / 100f;
            DecimalFormat df = new DecimalFormat("0.00");
            holder.mMoney.setText(df.format(yuan) + "元");

            // Only types 1, 2 and 3 set a label.
            switch (data.getType()) {
                //记录类型，1=押金记录，2=充值记录,3=提现记录

                case 1:
                    holder.mType.setText("押金");
                    break;
                case 2:
                    holder.mType.setText("充值");
                    break;
                case 3:
                    holder.mType.setText("提现");
                    break;

            }


        }

        /**
         * Caches the time, type, money and subject views once per inflated row.
         */
        class Holder {
            TextView mTime;
            TextView mType;
            TextView mMoney;
            TextView mPaySubject;

            public Holder(View itemView) {

                mTime = (TextView) itemView.findViewById(R.id.time);
                mType = (TextView) itemView.findViewById(R.id.type);
                mMoney = (TextView) itemView.findViewById(R.id.money);
                mPaySubject = (TextView) itemView.findViewById(R.id.pay_subject);

            }
        }
    }
