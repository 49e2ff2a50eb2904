/*
 * Shows the details of one Order passed under DATA: id, stations, times, car, amounts, a violation
 * id and the trip length. Each field is written only when it has a non-blank value; otherwise the
 * layout's own text stays. The comment button opens OrderCommentActivity with the same order, and
 * the back view leaves. While an order is present, a receiver updates its SFPL from order_y,
 * order_h and order_z broadcasts. The same null check guards registration in onCreate and
 * unregistration in onDestroy, keeping the two paired.
 */
package com.evribex.drive.station.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.Order;
import com.evribex.drive.station.util.DateUtil;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    public static final String DATA = "data";
    private Order mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        TextView order_id = (TextView) findViewById(R.id.order_id);
        TextView money = (TextView) findViewById(R.id.money);
        TextView take = (TextView) findViewById(R.id.take);
        TextView borrow_dot = (TextView) findViewById(R.id.borrow_dot);
        TextView start_time = (TextView) findViewById(R.id.start_time);
        TextView return_dot = (TextView) findViewById(R.id.return_dot);
        TextView end_time = (TextView) findViewById(R.id.end_time);
        TextView card = (TextView) findViewById(R.id.card);
        TextView brand = (TextView) findViewById(R.id.brand);
        TextView illegal = (TextView) findViewById(R.id.illegal);
        Button comment = (Button) findViewById(R.id.comment);

        title.setText("订单详情");

        back.setOnClickListener(this);
        comment.setOnClickListener(this);

        mData = (Order) getIntent().getSerializableExtra(DATA);

        // Without an order nothing is filled in and no receiver is registered, so the screen keeps
        // its layout text.
        if (mData != null) {
            if (!StringUtils.isBlank(mData.getID())) {
                order_id.setText(mData.getID());
            }
            if (!StringUtils.isBlank(mData.getSTART_DATE())) {
                start_time.setText(mData.getSTART_DATE());
            }
            if (!StringUtils.isBlank(mData.getEND_DATE())) {
                end_time.setText(mData.getEND_DATE());
            }
            if (!StringUtils.isBlank(mData.getHC_WD_MC())) {
                return_dot.setText(mData.getHC_WD_MC());
            }
            if (!StringUtils.isBlank(mData.getZC_WD_MC())) {
                borrow_dot.setText(mData.getZC_WD_MC());
            }
            if (!StringUtils.isBlank(mData.getCAR_NUMBER())) {
                card.setText(mData.getCAR_NUMBER());
            }
            // The amount text needs both values; if either PAY_ZSAMT or PAY_AMOUNT is blank the
            // money view is left untouched. For example, values 5 and 20 give two lines, a 5 yuan
            // discount and a 20 yuan payment.
            if (!StringUtils.isBlank(mData.getPAY_ZSAMT()) && !StringUtils.isBlank(mData.getPAY_AMOUNT())) {
                money.setText("优惠抵扣:" + mData.getPAY_ZSAMT() + "元\n" + "实际支付:" + mData.getPAY_AMOUNT() + "元");
            }
            if (!StringUtils.isBlank(mData.getCAR_NAME())) {
                brand.setText(mData.getCAR_NAME());
            }
            // Comparing from the literal keeps a null SFWZ from throwing. WZID is shown only when
            // SFWZ is exactly "Y" and WZID is non-blank.
            if ("Y".equals(mData.getSFWZ())) {
                if (!StringUtils.isBlank(mData.getWZID())) {
                    illegal.setText(mData.getWZID());
                }
            }

            // The trip length comes from DateUtil.diff on the start and end dates and is set only
            // when END_DATE is non-blank, so an order with no end date shows no duration.
            if (!StringUtils.isBlank(mData.getEND_DATE())) {
                String diff = DateUtil.diff(mData.getSTART_DATE(), mData.getEND_DATE());
                take.setText(diff);
            }
            // One receiver is registered for three actions; onReceive tells them apart by the
            // action string.
            mContext.registerReceiver(dynamicReceiver, new IntentFilter("order_y"));
            mContext.registerReceiver(dynamicReceiver, new IntentFilter("order_h"));
            mContext.registerReceiver(dynamicReceiver, new IntentFilter("order_z"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                // Commenting is allowed only when PAY_STATUS is 1; any other status, or no order,
                // shows a toast instead.
                if (mData != null && mData.getPAY_STATUS() == 1) {
                    startActivity(new Intent(mContext, OrderCommentActivity.class).putExtra(OrderCommentActivity.DATA, mData));
                } else {
                    showToast("当前订单尚未完成，等订单完成后再来评价吧");
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Same mapping as in OrderCommentActivity: order_y, order_h and order_z set SFPL on mData to
     * Y, H and Z. Other actions change nothing.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("order_y")) {
                mData.setSFPL("Y");
            } else if (intent.getAction().equals("order_h")) {
                mData.setSFPL("H");
            } else if (intent.getAction().equals("order_z")) {
                mData.setSFPL("Z");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the null check around registration in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (mData != null) {
            mContext.unregisterReceiver(dynamicReceiver);
        }
        super.onDestroy();
    }
}
