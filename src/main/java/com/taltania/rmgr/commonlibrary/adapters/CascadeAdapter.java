/*
 * Turns CascadeItem objects into rows with a label, a background and a divider line, coloured by
 * each item's selected flag. newView inflates a row and stores its child views in a ViewHolder
 * tag, and bindView reads that tag back to set text and colours. getSelectedChildren returns the
 * children of the first selected item in the inherited data list.
 */
package com.taltania.rmgr.commonlibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.models.CascadeItem;

import java.util.ArrayList;
import java.util.List;

public class CascadeAdapter extends BaseAdapter<CascadeItem> {

  // Resolved colours: BaseAdapter's constructor has set mContext before these run.
  private int bgColor = mContext.getResources().getColor(R.color.cascade_bg1);
  private int bgSelectColor = mContext.getResources().getColor(R.color.cascade_bg_select);
  private int textColor = mContext.getResources().getColor(R.color.cascade_text);
  private int textSelectColor = mContext.getResources().getColor(R.color.cascade_text_select);
  private int lineColor = mContext.getResources().getColor(R.color.cascade_line1);

  public CascadeAdapter(Context context) {
    super(context);
  }

  public CascadeAdapter(Context context, List<CascadeItem> data) {
    super(context, data);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  protected View newView(Context context, int position, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.widgets_threecascade_item, null);
    ViewHolder holder = new ViewHolder();
    holder.mLabel = (TextView) findViewById(view, R.id.label);
    holder.mBg = findViewById(view, R.id.bg);
    holder.mLine = findViewById(view, R.id.line);
    // bindView casts this tag back, so every view it binds must come from newView.
    view.setTag(holder);
    return view;
  }

  @Override
  protected void bindView(View view, int position, CascadeItem item) {
    ViewHolder holder = (ViewHolder) view.getTag();
    holder.mLabel.setText(item.getLabel());
    holder.mLine.setBackgroundColor(lineColor);
    // Both branches set background and text colour, so a view rebound for another item never keeps
    // the earlier selection look.
    if (item.isSelected()) {
      holder.mBg.setBackgroundColor(bgSelectColor);
      holder.mLabel.setTextColor(textSelectColor);
    } else {
      holder.mBg.setBackgroundColor(bgColor);
      holder.mLabel.setTextColor(textColor);
    }
  }

  public List<CascadeItem> getSelectedChildren() {
    List<CascadeItem> children = null;
    if (data != null) {
      for (CascadeItem item : data) {
        if (item.isSelected()) {
          children = item.getChildren();
          break;
        }
      }
    }
    // Covers null data, no selected item, and a selected item whose children are null, so callers
    // never get null.
    if (children == null) {
      children = new ArrayList<>();
    }
    return children;
  }

  /**
   * Only rows bound after this call pick up the new colours; rows already shown keep theirs until
   * they are bound again.
   */
  public void setColor(int bgColor, int bgSelectColor, int textColor, int textSelectColor, int lineColor) {
    this.bgColor = bgColor;
    this.bgSelectColor = bgSelectColor;
    this.textColor = textColor;
    this.textSelectColor = textSelectColor;
    this.lineColor = lineColor;
  }

  class ViewHolder {
    public TextView mLabel;
    public View mBg;
    public View mLine;
  }
}
