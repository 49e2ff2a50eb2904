/*
 * Shows a list of strings as rows and highlights the row whose index equals selectedPosition. Each
 * getView call inflates a fresh row, looks up its text and layout views, sets the text, and paints
 * the background only for the selected index.
 */
package com.taltania.rmgr.commonlibrary.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;

import java.util.List;

public class SelectMenuAdapter extends android.widget.BaseAdapter {
    LayoutInflater inflater;
    List<String> list;
    private int selectedPosition;

    public SelectMenuAdapter(Context context, List<String> list, int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.selectedPosition = selectedPosition;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Changing the index does not redraw anything; rows show the new selection only the next time
     * getView builds them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is never reused, and because every row is freshly inflated,
        // unselected rows need no background reset.
        convertView = inflater.inflate(R.layout.widgets_selectmenudialog_item, null);
        TextView tv = convertView.findViewById(R.id.textView);
        RelativeLayout listitemLayout = convertView.findViewById(R.id.listitem_layout);
        String item = list.get(position);
        if (selectedPosition == position) {
            listitemLayout.setBackgroundColor(Color.parseColor("#51c8a5"));
        }
        tv.setText(item);
        return convertView;
    }
}
