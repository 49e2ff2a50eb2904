/*
 * Wraps an AlertDialog as a yes/no prompt whose message, confirm and cancel views come from a
 * custom layout. The constructor only creates the dialog; show() displays it, then installs the
 * layout, looks up the three text views and wires their clicks. The view fields stay null until
 * show() runs, so the text and size setters must be called after it. Confirm hands the dialog to
 * the listener without closing it, so the listener decides whether to call dismiss(); cancel
 * closes it directly.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;

public class ConfirmDialog {
    public interface OnConfirmListener {
        void onOk(ConfirmDialog dialog);
    }

    private String content;
    private Context context;
    private AlertDialog mDialog;
    private TextView mConfirm;
    private TextView mContent;
    private TextView mCancel;
    private OnConfirmListener listener;
    private boolean canceledOnTouchOutside;

    public ConfirmDialog(Context context, String content, final OnConfirmListener listener, boolean canceledOnTouchOutside) {
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        mDialog = new AlertDialog.Builder(this.context).create();
    }

    /**
     * Defaults to keeping the dialog open when the user touches outside it.
     */
    public ConfirmDialog(Context context, String content, final OnConfirmListener listener) {
        this(context, content, listener, false);
    }

    public void show() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The layout is installed after show(), and the findViewById lookups below read from it,
        // so this order must hold.
        mDialog.setContentView(R.layout.widgets_confirm_dialog);
        mContent = (TextView) mDialog.findViewById(R.id.content);
        // When StringUtils.isEmpty reports the message empty, the content view is hidden rather
        // than left blank.
        if (StringUtils.isEmpty(content)) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setText(content);
        }
        mConfirm = (TextView) mDialog.findViewById(R.id.confirm);
        mCancel = (TextView) mDialog.findViewById(R.id.cancel);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOk(ConfirmDialog.this);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
            }
        });
    }

    public void setConfirmText(String confirmText) {
        mConfirm.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        mCancel.setText(cancelText);
    }

    public void setContentSize(float size) {
        mContent.setTextSize(size);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
