/*
 * Shows an AlertDialog with a message and a single confirm button from a custom layout, for
 * notices the user must acknowledge. The constructor only builds the dialog; show() displays it,
 * applies the layout, fills the message and wires the button, so setConfirmText and setContentSize
 * work only after show(). The confirm click passes the dialog to the listener and does not close
 * it; only dismiss() does.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;

public class ConfirmOnlyDialog {
    public interface OnConfirmListener {
        void onOk(ConfirmOnlyDialog dialog);
    }

    private String content;
    private Context context;
    private AlertDialog mDialog;
    private TextView mConfirm;
    private TextView mContent;
    private OnConfirmListener listener;
    private boolean canceledOnTouchOutside = false;

    public ConfirmOnlyDialog(Context context, String content, final OnConfirmListener listener, boolean canceledOnTouchOutside) {
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        mDialog = new AlertDialog.Builder(this.context).create();
    }

    public ConfirmOnlyDialog(Context context, String content, final OnConfirmListener listener) {
        this(context, content, listener, false);
    }

    public void show() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.setContentView(R.layout.widgets_confirm_only_dialog);
        // Turning off cancelling also blocks back-key and outside-touch cancelling, so the dialog
        // stays up until dismiss() is called.
        mDialog.setCancelable(false);
        mContent = (TextView) mDialog.findViewById(R.id.content);
        // An empty message hides the content view rather than leaving it blank.
        if (StringUtils.isEmpty(content)) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setText(content);
        }
        mConfirm = (TextView) mDialog.findViewById(R.id.confirm);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOk(ConfirmOnlyDialog.this);
            }
        });


    }


    public void setConfirmText(String confirmText) {
        mConfirm.setText(confirmText);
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
