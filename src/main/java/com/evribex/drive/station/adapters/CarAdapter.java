/*
 * List adapter for Car rows. newView inflates item_car and stores a Holder in the view tag, and
 * bindView, run for every shown position including reused views, fills that holder from one Car. A
 * tap on a row opens CarDetailsActivity with the Car attached, and the picture is loaded by
 * Picasso from the address CarService builds from the car type id.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.CarDetailsActivity;
import com.evribex.drive.station.model.Car;
import com.evribex.drive.station.request.CarService;
import com.squareup.picasso.Picasso;

public class CarAdapter extends BaseAdapter<Car>{
    public CarAdapter(Context context) {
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
        // The tag set in newView is read back here, so every view passed in must come from
        // newView.
        Holder holder= (Holder) v.getTag();
        // The click listener is replaced on each bind, so a reused view always opens the Car now
        // bound to it.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,CarDetailsActivity.class).putExtra("car",data));
            }
        });
        // fit() scales the image to the ImageView's measured size and centerCrop() fills it,
        // cutting off the overflow.
        Picasso.with(mContext).load(CarService.getCarImage(data.getCAR_TYPE_ID())).fit().centerCrop().into(holder.mImage);
        holder.mName.setText(data.getCAR_NAME());
        holder.mCarriage.setText(data.getBOXES() + "箱");
        holder.mPeople.setText("限坐"+data.getCAR_SEATS()+"人(含司机)");
        int car_price = data.getCAR_PRICE();
        // Integer division into units of ten thousand drops the remainder, e.g. 158000 shows 15.
        int priceInWan=car_price/10000;
        holder.mGuidance.setText("指导价格:" + priceInWan + "万");
        // Codes 1, 2 and 3 pick the three gearbox labels; any other value writes nothing, so a
        // reused view keeps the previous row's label.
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
        ImageView mImage;
        TextView mName;
        TextView mCarriage;
        TextView mAutomatic;
        TextView mPeople;
        TextView mPrice;
        TextView mGuidance;
        public Holder(View view) {
            mName= (TextView) view.findViewById(R.id.name);
            mImage= (ImageView) view.findViewById(R.id.img);
            mCarriage= (TextView) view.findViewById(R.id.carriage);
            mAutomatic= (TextView) view.findViewById(R.id.automatic);
            mPeople= (TextView) view.findViewById(R.id.people);
            mPrice= (TextView) view.findViewById(R.id.price);
            mGuidance= (TextView) view.findViewById(R.id.guidance);
        }
    }
}
