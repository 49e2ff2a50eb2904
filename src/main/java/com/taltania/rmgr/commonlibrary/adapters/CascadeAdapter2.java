/*
 * Turns CascadeItem objects into rows with a label, a background and two lines, coloured by each
 * item's selected flag, where the second line appears only on unselected rows. newView inflates
 * the row and caches its four child views in a ViewHolder tag, which bindView reads back to apply
 * text, colours and line visibility. getSelectedChildren returns the children of the first
 * selected item in the inherited data list.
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

public class CascadeAdapter2 extends BaseAdapter<CascadeItem> {
  // Resolved colours: BaseAdapter's constructor has set mContext before these run.
  private int bgColor = mContext.getResources().getColor(R.color.cascade_bg1);
  private int bgSelectColor = mContext.getResources().getColor(R.color.cascade_bg_select);
  private int textColor = mContext.getResources().getColor(R.color.cascade_text);
  private int textSelectColor = mContext.getResources().getColor(R.color.cascade_text_select);
  private int lineColor = mContext.getResources().getColor(R.color.cascade_line1);
  /**
   * Starts from the same colour resource as lineColor, so both lines match until setColor supplies
   * a different value.
   */
  private int lineColor2 = mContext.getResources().getColor(R.color.cascade_line1);

  public CascadeAdapter2(Context context) {
    super(context);
  }

  public CascadeAdapter2(Context context, List<CascadeItem> data) {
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
    // bindView calls methods on mLine2 for every row, so the inflated layout has to provide the
    // line2 view.
    holder.mLine2 = findViewById(view, R.id.line2);
    view.setTag(holder);
    return view;
  }

  @Override
  protected void bindView(View view, int position, CascadeItem item) {
    ViewHolder holder = (ViewHolder) view.getTag();
    holder.mLabel.setText(item.getLabel());
    holder.mLine.setBackgroundColor(lineColor);
    if (item.isSelected()) {
      holder.mBg.setBackgroundColor(bgSelectColor);
      holder.mLabel.setTextColor(textSelectColor);
      // A selected row hides line2 and the else branch makes it visible again, so a view reused
      // from a selected row shows the line once it is rebound as unselected.
      holder.mLine2.setVisibility(View.GONE);
    } else {
      holder.mBg.setBackgroundColor(bgColor);
      holder.mLabel.setTextColor(textColor);
      holder.mLine2.setBackgroundColor(lineColor2);
      holder.mLine2.setVisibility(View.VISIBLE);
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
    // Null data, no selected item, or null children all end here, so the result is never null.
    if (children == null) {
      children = new ArrayList<>();
    }
    return children;
  }

  public void setColor(int bgColor, int bgSelectColor, int textColor, int textSelectColor, int lineColor, int lineColor2) {
    this.bgColor = bgColor;
    this.bgSelectColor = bgSelectColor;
    this.textColor = textColor;
    this.textSelectColor = textSelectColor;
    this.lineColor = lineColor;
    this.lineColor2 = lineColor2;
  }

  class ViewHolder {
    public TextView mLabel;
    public View mBg;
    public View mLine;
    public View mLine2;
  }
}
