/*
 * Builds a custom Dialog showing a money amount with a negative and a positive button, configured
 * through a fluent chain. builder() must run first: it inflates the layout, assigns the button and
 * text fields and creates the dialog, and every setter and show() uses those fields. A typical
 * chain is builder(), setMoney, setPositiveButton, then show(). The negative button closes the
 * dialog by default; both button setters wrap the caller's listener so the dialog is dismissed
 * before it runs.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;

public class GiveBackDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Button btn_neg;
    private Button btn_pos;
    private TextView mMoney;
    private Display display;

    public GiveBackDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public GiveBackDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.widgets_gibe_back_dialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        mMoney = (TextView) view.findViewById(R.id.money);

        // 定义Dialog布局和参数
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog的坐标
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }


    /**
     * Until this is called, the positive button has no click handler, so tapping it does nothing.
     */
    public GiveBackDialog setPositiveButton(final View.OnClickListener listener) {
        // 默认按钮点击监听
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public GiveBackDialog setMoney(String money){
        mMoney.setText(money);
        return this;
    }

    /**
     * Replaces the dismiss-only handler set in builder(); the dialog still closes before the
     * listener runs.
     */
    public GiveBackDialog setNegativeButton(String text,
                                              final View.OnClickListener listener) {
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }


    /**
     * Requires builder() to have run, since dialog is null until then.
     */
    public void show() {
        dialog.show();
    }

}
