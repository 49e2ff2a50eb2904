/*
 * List adapter for Car rows that reuses the item_car layout without loading a picture. Each bound
 * row shows the name, luggage count, seats, the raw guide price, CAR_AMT_LIMIT with a currency
 * sign and a gearbox label, and a tap opens CarDetailsActivity with the Car under the car extra.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.CarDetailsActivity;
import com.evribex.drive.station.model.Car;

public class CarLevelAdapter extends BaseAdapter<Car>{
    public CarLevelAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_car,parent,false);
        Holder viewHolder = new Holder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindView(View v, int position, final Car data) {
        Holder holder= (Holder) v.getTag();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the listener on every bind keeps a reused view pointing at the Car now
                // bound to it.
                mContext.startActivity(new Intent(mContext,CarDetailsActivity.class).putExtra("car",data));
            }
        });

        holder.mName.setText(data.getCAR_NAME());
        holder.mCarriage.setText(data.getBOXES() + "箱");
        holder.mPeople.setText("限坐"+data.getCAR_SEATS()+"人(含司机)");
        // Unlike CarAdapter, the price is shown as the raw integer, not divided into
        // ten-thousands.
        holder.mGuidance.setText("指导价格:" + data.getCAR_PRICE());
        holder.mPrice.setText("￥"+data.getCAR_AMT_LIMIT());
        // Only codes 1 to 3 set a label; other values leave whatever a reused view showed before.
        switch (data.getIS_AUTO()) {
            case 1:
                holder.mAutomatic.setText("自动");
                break;
            case 2:
                holder.mAutomatic.setText("半自动");
                break;
            case 3:
                holder.mAutomatic.setText("手动");
                break;
        }
    }
    class Holder{
        TextView mName;
        TextView mCarriage;
        TextView mAutomatic;
        TextView mPeople;
        TextView mPrice;
        TextView mGuidance;
        public Holder(View view) {
            mName= (TextView) view.findViewById(R.id.name);
            mCarriage= (TextView) view.findViewById(R.id.carriage);
            mAutomatic= (TextView) view.findViewById(R.id.automatic);
            mPeople= (TextView) view.findViewById(R.id.people);
            mPrice= (TextView) view.findViewById(R.id.price);
            mGuidance= (TextView) view.findViewById(R.id.guidance);
        }
    }
}
