/*
 * Binds each Order to one order row. newView inflates the row layout and stores a Holder of its
 * TextViews as the view tag. bindView runs for every shown position, reads that tag back and fills
 * the fields from the order. Tapping a row opens OrderDetailsActivity with the whole Order
 * attached.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.OrderDetailsActivity;
import com.evribex.drive.station.model.Order;
import com.evribex.drive.station.util.DateUtil;

public class OrderAdapter extends BaseAdapter<Order> {


    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
        // bindView casts the tag back to Holder, so every row it is given must have come from
        // newView.
        Holder viewHolder = new Holder(view);
        view.setTag(viewHolder);
        return view;
    }


    @Override
    protected void bindView(View view, int position, final Order data) {
        Holder holder = (Holder) view.getTag();
        // A new listener is set on each bind, so a recycled row opens the order it now shows, not
        // the one it first held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OrderDetailsActivity has to read the order back under the same "data" key.
                mContext.startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("data", data));
            }
        });
        holder.mCard.setText(data.getCAR_NUMBER());
        holder.mTime.setText(data.getSTART_DATE());
        // Blank amounts, and a blank END_DATE below, clear the text a recycled row had.
        if (!StringUtils.isBlank(data.getPAY_ZSAMT()) && !StringUtils.isBlank(data.getPAY_AMOUNT())) {
            holder.mMoney.setText("优惠抵扣:" + data.getPAY_ZSAMT() + "元  实际支付:" + data.getPAY_AMOUNT() + "元");
        } else {
            holder.mMoney.setText("");
        }
        holder.mName.setText(data.getCAR_NAME());
        if (!StringUtils.isBlank(data.getEND_DATE())) {
            // DateUtil.diff turns START_DATE and END_DATE into the elapsed-time text. It is called
            // only when an end date is present.
            String diff = DateUtil.diff(data.getSTART_DATE(), data.getEND_DATE());
            holder.mTake.setText("耗时" + diff);

        } else {
            holder.mTake.setText("");
        }


        // Only pay statuses 0, 1 and 9 set a label, and each label ends in " >".
        switch (data.getPAY_STATUS()) {
            case 0:
                holder.mStatus.setText("未完成 >");
                break;
            case 1:
                holder.mStatus.setText("已完成 >");
                break;
            case 9:
                holder.mStatus.setText("未确认 >");
                break;
        }


    }

    /**
     * Holds the six TextViews looked up once per inflated row, so later binds of that row skip the
     * lookups.
     */
    class Holder {
        TextView mCard;
        TextView mTime;
        TextView mTake;
        TextView mMoney;
        TextView mStatus;
        TextView mName;

        public Holder(View itemView) {

            mCard = (TextView) itemView.findViewById(R.id.card);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mTake = (TextView) itemView.findViewById(R.id.take);
            mMoney = (TextView) itemView.findViewById(R.id.money);
            mStatus = (TextView) itemView.findViewById(R.id.status);
            mName = (TextView) itemView.findViewById(R.id.name);

        }
    }

}
