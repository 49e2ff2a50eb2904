/*
 * Fills comment rows. newView inflates the layout and keeps a Holder of its views in the tag.
 * bindView reads the Holder back and shows the Comment's text, star rating, log date and a masked
 * phone number.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.taltania.rmgr.commonlibrary.views.FiveStarLayoutDisplay;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.Comment;

public class SimpleCommentAdapter extends BaseAdapter<Comment> {
    private static final String TAG=SimpleCommentAdapter.class.getSimpleName();

    public SimpleCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_comment, parent, false);
        // bindView casts the tag back to Holder, so rows must come from newView.
        Holder viewHolder = new Holder(view);
        view.setTag(viewHolder);
        return view;
    }


    @Override
    protected void bindView(View view, int position, final Comment data) {
        Holder holder = (Holder) view.getTag();
        holder.mContent.setText(data.getCONTENT());
        // CONTENT_LEVEL goes unchanged to the star widget as the rating to draw.
        holder.mStar.setStar(data.getCONTENT_LEVEL());
        holder.mTime.setText(data.getLOG_DATE());
        String phone = data.getPHONE();
        // Keeps the first three and the last three characters (indices 8 to 10) and puts five
        // stars between them. An 11-character number becomes 3 + 5 + 3 characters; a missing or
        // shorter phone shows only the stars.
        if (phone != null && phone.length() >= 11) {
            String start = phone.substring(0, 3);
            // Indices 8 to 10 are the last three characters only when the phone is exactly 11
            // long. A longer string keeps its characters 8 to 10 and drops the rest.
            String end = phone.substring(8, 11);
            holder.mPhone.setText(start+"*****"+end);
        } else {
            holder.mPhone.setText("*****");
        }
        // Logs the masked text, not the raw phone, on every bind.
        Log.i(TAG, holder.mPhone.getText().toString());

    }

    /**
     * Caches the phone, time, star and content views once per inflated row, so binding a recycled
     * row needs no lookups.
     */
    class Holder {
        TextView mPhone;
        TextView mTime;
        FiveStarLayoutDisplay mStar;
        TextView mContent;


        public Holder(View itemView) {

            mPhone = (TextView) itemView.findViewById(R.id.phone);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mStar = (FiveStarLayoutDisplay) itemView.findViewById(R.id.starlayout);
            mContent = (TextView) itemView.findViewById(R.id.content);

        }
    }

}
