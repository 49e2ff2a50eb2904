/*
 * Base list adapter: keeps its own copy of the rows, so the fixed-size lists of Arrays.asList can
 * be passed in, and leaves row creation (newView) and binding (bindView) to subclasses.
 */
package com.taltania.rmgr.commonlibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> data = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        setData(data);
    }

    /**
     * Replaces the rows with a copy of the list; null leaves the adapter empty.
     */
    public void setData(List<T> data) {
        this.data = new ArrayList<>();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Appends a page of rows.
     */
    public void add(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Empties the list and refreshes it at once, since callers clear before fetching.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(mContext, position, parent);
        }
        bindView(view, position, getItem(position));
        return view;
    }

    protected View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    protected abstract View newView(Context context, int position, ViewGroup parent);

    protected abstract void bindView(View view, int position, T data);
}
