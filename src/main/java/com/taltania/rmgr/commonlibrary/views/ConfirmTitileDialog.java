/*
 * Shows a two-button confirmation prompt using a layout with a title area. An AlertDialog is
 * created up front, and show() displays it, loads the layout, fills the message and wires confirm
 * and cancel. Views are looked up only in show(), so the text and size setters must follow it.
 * Confirm calls the listener with this dialog and leaves closing to it; cancel dismisses directly.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;

public class ConfirmTitileDialog {
    public interface OnConfirmListener {
        void onOk(ConfirmTitileDialog dialog);
    }

    private String content;
    private Context context;
    private AlertDialog mDialog;
    private TextView mConfirm;
    private TextView mContent;
    private TextView mCancel;
    private OnConfirmListener listener;
    /**
     * Both constructors assign this field, and the three-argument one receives false from the
     * shorter constructor, so the initializer value true is never the one in effect.
     */
    private boolean canceledOnTouchOutside=true;


    public ConfirmTitileDialog(Context context, String content, final OnConfirmListener listener, boolean canceledOnTouchOutside) {
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.canceledOnTouchOutside= canceledOnTouchOutside;
        mDialog = new AlertDialog.Builder(this.context).create();
    }
    public ConfirmTitileDialog(Context context, String content, final OnConfirmListener listener) {
        this (context,content,listener,false);
    }

    public void show(){
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The layout must be set after show() because the lookups below read their views from it.
        mDialog.setContentView(R.layout.widgets_confirm_dialog_with_title);
        mContent = (TextView) mDialog.findViewById(R.id.content);
        // The content view is hidden rather than blank when StringUtils.isEmpty reports no
        // message.
        if(StringUtils.isEmpty(content)){
            mContent.setVisibility(View.GONE);
        }else{
            mContent.setText(content);
        }
        mConfirm = (TextView) mDialog.findViewById(R.id.confirm);
        mCancel = (TextView) mDialog.findViewById(R.id.cancel);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOk(ConfirmTitileDialog.this);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmTitileDialog.this.dismiss();
            }
        });
    }

    public void setConfirmText(String confirmText) {
        mConfirm.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        mCancel.setText(cancelText);
    }

    public void setContentSize(float size){
        mContent.setTextSize(size);
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }
}
