/*
 * The wheel type that OnWheelChangedListener and OnWheelScrollListener report on; the screens use
 * widgets.WheelView.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;
import android.view.View;

public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
