/*
 * List adapter for Comment rows, each showing the text, a star rating, a masked phone number and a
 * relative time. bindView reads the Holder that newView stored in the tag, masks the phone and
 * logs the masked value. It then turns LOG_DATE into a today or yesterday label, or into a short
 * date.
 */
package com.evribex.drive.station.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.taltania.rmgr.commonlibrary.utils.DateTimeUtils;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.taltania.rmgr.commonlibrary.views.FiveStarLayoutDisplay;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentAdapter extends BaseAdapter<Comment>{
    private static final String TAG = CommentAdapter.class.getSimpleName();

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment,parent,false);
        Holder viewHolder = new Holder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindView(View v, int position, final Comment data) {
        Holder holder= (Holder) v.getTag();
        holder.mContent.setText(data.getCONTENT());
        // CONTENT_LEVEL is passed unchanged to the star widget.
        holder.mStar.setStar(data.getCONTENT_LEVEL());
        String phone = data.getPHONE();
        // Masking assumes an 11-digit number: the first 3 and the last 3 digits are shown, e.g.
        // 13812345678 gives 138*****678; a missing or shorter number shows only the stars.
        if (phone != null && phone.length() >= 11) {
            String start = phone.substring(0, 3);
            String end = phone.substring(8, 11);
            holder.mPhone.setText(start+"*****" + end);
        } else {
            holder.mPhone.setText("*****");
        }
        Log.i(TAG, holder.mPhone.getText().toString());
        // Cleared first, so a blank LOG_DATE leaves no time from the row this view was reused from.
        holder.mTime.setText("");
        if(!StringUtils.isBlank(data.getLOG_DATE())){
            // LOG_DATE has to match yyyy-MM-dd HH:mm:ss; on a parse failure the exception is
            // printed and the time stays empty.
            SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date=df.parse(data.getLOG_DATE());
                // The day difference from DateTimeUtils picks the label: 0 gives the today label
                // with HH:mm, 1 the yesterday label with HH:mm, and any other value shows a
                // two-digit year, month and day.
                int diffDays = DateTimeUtils.getDiffDays(date,new Date());
                if(diffDays == 1){
                    holder.mTime.setText("昨天  "+DateTimeUtils.format(date,"HH:mm"));
                }else if(diffDays == 0){
                    holder.mTime.setText("今天  "+DateTimeUtils.format(date,"HH:mm"));
                }else {
                    holder.mTime.setText(DateTimeUtils.format(date,"yy-MM-dd"));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
    class Holder{
        TextView mPhone;
        TextView mTime;
        FiveStarLayoutDisplay mStar;
        TextView mContent;
        public Holder(View view) {
            mPhone= (TextView) view.findViewById(R.id.phone);
            mTime= (TextView) view.findViewById(R.id.time);
            mStar= (FiveStarLayoutDisplay) view.findViewById(R.id.starlayout);
            mContent= (TextView) view.findViewById(R.id.content);
        }
    }
}
