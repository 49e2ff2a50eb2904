/*
 * Displays a read-only five-star rating: it inflates five star images and sets them through
 * setStar, with no click handling. init() runs from each constructor and fills the imageViews
 * array that setStar relies on.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltania.rmgr.commonlibrary.R;

public class FiveStarLayoutDisplay extends LinearLayout {

  private ImageView mStart1;
  private ImageView mStart2;
  private ImageView mStart3;
  private ImageView mStart4;
  private ImageView mStart5;
  private final int STAR_NUM = 5;
  private ImageView[] imageViews;

  public FiveStarLayoutDisplay(Context context) {
    super(context);
    init(context);
  }

  public FiveStarLayoutDisplay(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FiveStarLayoutDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context){
    LayoutInflater.from(context).inflate(R.layout.layout_five_star_display,this,true);
    imageViews = new ImageView[STAR_NUM];
    imageViews[0] = (ImageView) findViewById(R.id.id_star1);
    imageViews[1] = (ImageView) findViewById(R.id.id_star2);
    imageViews[2] = (ImageView) findViewById(R.id.id_star3);
    imageViews[3] = (ImageView) findViewById(R.id.id_star4);
    imageViews[4] = (ImageView) findViewById(R.id.id_star5);
  }


  /**
   * A value over five is ignored, leaving the stars as they were; zero or below empties every
   * star. For 2, all five are reset to empty and then indices 0 and 1 are filled.
   */
  public void setStar(int star){
    if (star>STAR_NUM){
      // do nothing
    }else{
      for (int i = 0; i<STAR_NUM; i++){
        imageViews[i].setImageResource(R.drawable.ic_emptystar);
      }
      for (int i = 0 ;i<star ;i++){
        imageViews[i].setImageResource(R.drawable.ic_fullstar);
      }
    }
  }

}
