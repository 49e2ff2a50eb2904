/*
 * A list dialog of choices with a cancel button; tapping a choice reports its index.
 */
package com.evribex.drive.station.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class MMAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * Shows the items under the title; exit is the cancel button's text ("取消" when empty).
     * whichButton is the index of the tapped item, so 0 is the first.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDo.onClick(which);
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(exit) ? "取消" : exit, null)
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
