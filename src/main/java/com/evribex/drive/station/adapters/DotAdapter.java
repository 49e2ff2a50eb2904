/*
 * List adapter for Dot rows. newView inflates item_dot and keeps a Holder in the view tag, and
 * bindView fills the name and address and loads the picture with Picasso from the address
 * CompanyService builds from the Dot id. A tap on a row opens DotDetailsActivity with the Dot
 * attached.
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
import com.evribex.drive.station.activity.DotDetailsActivity;
import com.evribex.drive.station.model.Dot;
import com.evribex.drive.station.request.CompanyService;
import com.squareup.picasso.Picasso;

public class DotAdapter extends BaseAdapter<Dot>{
    public DotAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dot,parent,false);
        Holder viewHolder = new Holder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindView(View v, int position, final Dot data) {
        Holder holder= (Holder) v.getTag();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Dot is attached under the key dat, which DotDetailsActivity has to read with
                // that same spelling.
                mContext.startActivity(new Intent(mContext,DotDetailsActivity.class).putExtra("dat",data));
            }
        });
        holder.mAddress.setText(data.getCs_addr());
        holder.mName.setText(data.getCs_name());
        // Picasso is given the view directly, so for a reused row this request replaces any
        // earlier one for the same view.
        Picasso.with(mContext).load(CompanyService.getCompanyImg(data.getId())).fit().centerCrop().into(holder.mImage);
    }
    class Holder{
        TextView mName;
        TextView mAddress;
        ImageView mImage;

        public Holder(View view) {
            mName= (TextView) view.findViewById(R.id.name);
            mAddress= (TextView) view.findViewById(R.id.address);
            mImage= (ImageView) view.findViewById(R.id.img);
        }
    }
}
