/*
 * Wraps a ProgressDialog in a custom layout with a message and an animated image. show() displays
 * the dialog, installs the layout, sets the text and starts the animation; dismiss() stops the
 * animation and closes the dialog.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;

public class LoadingDialog {
    private String message;
    private ProgressDialog mDialog;
    private AnimationDrawable animationDrawable;

    /**
     * Falls back to a built-in default message.
     */
    public LoadingDialog(Context context) {
        this(context,"正在加载...");
    }

    public LoadingDialog(Context context, String message) {
        mDialog = new ProgressDialog(context);
        this.message = message;
    }

    public void show() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.widgets_loadingprogressdialog);
        WindowManager.LayoutParams params= mDialog.getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        TextView tvMsg= (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(message);
        ImageView imageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
        // The layout must give this image an AnimationDrawable background, or the cast fails.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
    public void dismiss() {
        // The guard also makes dismiss() before show() harmless, since animationDrawable is only
        // assigned in show().
        if (isShowing()) {
            animationDrawable.stop();
            mDialog.dismiss();
        }
    }
}
