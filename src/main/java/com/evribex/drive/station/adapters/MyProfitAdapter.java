/*
 * List adapter for Income rows that inflates item_income, keeps a Holder for the time, way and
 * money views in the view tag, and binds only INCOME_DATE into the time view.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.Income;

public class MyProfitAdapter extends BaseAdapter<Income>{
    public MyProfitAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_income,parent,false);
        Holder viewHolder = new Holder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindView(View v, int position, final Income data) {
        Holder holder= (Holder) v.getTag();
        // The date string is shown as the model gives it, with no parsing or formatting.
        holder.mTime.setText(data.getINCOME_DATE());
    }
    class Holder{
        TextView mTime;
        TextView mWay;
        TextView mMoney;
        public Holder(View view) {
            mTime = (TextView) view.findViewById(R.id.time);
            mWay = (TextView) view.findViewById(R.id.way);
            mMoney = (TextView) view.findViewById(R.id.money);
        }
    }
}
