/*
 * Horizontal rating widget: it inflates five star images into itself, and a tap on the n-th star
 * fills stars 1 to n and then reports which star was tapped through an optional listener. setStar
 * is public too, so callers can preset a rating without firing the listener. Each constructor
 * calls init(), which fills the imageViews array, so setStar is usable as soon as the view exists.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltania.rmgr.commonlibrary.R;

public class FiveStarLayout extends LinearLayout {

    private ImageView mStart1;
    private ImageView mStart2;
    private ImageView mStart3;
    private ImageView mStart4;
    private ImageView mStart5;
    /**
     * Bounds both the array size and the largest value setStar accepts.
     */
    private final int STAR_NUM = 5;
    private ImageView[] imageViews;
    private onStarClickLister listener;

    public FiveStarLayout(Context context) {
        super(context);
        init(context);
    }

    public FiveStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveStarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Attaching the inflated layout to this view (last argument true) is what lets the
     * findViewById calls below find the five stars.
     */
    public void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_five_star,this,true);
        imageViews = new ImageView[STAR_NUM];
        imageViews[0] = (ImageView) findViewById(R.id.id_star1);
        imageViews[1] = (ImageView) findViewById(R.id.id_star2);
        imageViews[2] = (ImageView) findViewById(R.id.id_star3);
        imageViews[3] = (ImageView) findViewById(R.id.id_star4);
        imageViews[4] = (ImageView) findViewById(R.id.id_star5);


      imageViews[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // The stars are redrawn before the callback, so the listener runs with the new
              // rating already shown.
              setStar(1);
                // The listener is optional; taps still update the stars when none is set.
                if (listener!=null){
                    listener.onOneClick();
                }
          }
      });
      imageViews[1].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setStar(2);
            if (listener!=null){
                listener.onSecondClick();
            }
        }
    });
      imageViews[2].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setStar(3);
            if (listener!=null){
                listener.onThirdClick();
            }
        }
    });
      imageViews[3].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setStar(4);
            if (listener!=null){
                listener.onForthClick();
            }
        }
    });
      imageViews[4].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setStar(5);
            if (listener!=null){
                listener.onFifthClick();
            }
        }
    });
    }

    public interface onStarClickLister{
        void onOneClick();
        void onSecondClick();
        void onThirdClick();
        void onForthClick();
        void onFifthClick();
    }

    /**
     * Passing null removes the listener; taps then only redraw the stars.
     */
    public void setStarClickLister(onStarClickLister listener){
        this.listener = listener;
    }

    /**
     * Values above five are ignored and leave the stars unchanged; zero or negative clears them
     * all. For setStar(3), all five are set empty and then indices 0 to 2 filled, giving three
     * full and two empty. Resetting first lets a lower rating replace a higher one.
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
