/*
 * Shows the user's wallet amounts and links to the recharge, transaction details, income and
 * deposit screens. Each onResume first shows the amounts from the stored user. It then fetches
 * fresh user info with that user's id, stores it back and shows the new amounts. The screen
 * therefore fills at once and is updated when the reply arrives.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.SP;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
    private TextView mDeposit;
    /**
     * Filled only from the fresh server reply, not from the stored user, so it keeps its layout
     * text until that reply arrives.
     */
    private TextView mZs;
    private TextView mProfit;
    private TextView mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        TextView title=(TextView) findViewById(R.id.title);
         mBalance = (TextView) findViewById(R.id.balance);
         mDeposit = (TextView) findViewById(R.id.text_deposit);
         mZs = (TextView) findViewById(R.id.text_zs);
         mProfit = (TextView) findViewById(R.id.text_profit);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        RelativeLayout rl_my_profit=(RelativeLayout) findViewById(R.id.rl_my_profit);
        RelativeLayout rl_my_deposit=(RelativeLayout) findViewById(R.id.rl_my_deposit);
        TextView trade_details=(TextView) findViewById(R.id.trade_details);
        Button recharge = (Button) findViewById(R.id.recharge);
        title.setText("我的钱包");
        back.setOnClickListener(this);
        rl_my_profit.setOnClickListener(this);
        rl_my_deposit.setOnClickListener(this);
        trade_details.setOnClickListener(this);
        recharge.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = SP.getUser(mContext);
        if(user!=null){
            // A blank value leaves the current text. The balance is shown as is, while deposit and
            // income get the 元 suffix.
            if(!StringUtils.isBlank(user.getCzje())){
                mBalance.setText(user.getCzje());
            }
            if(!StringUtils.isBlank(user.getYj())){
                mDeposit.setText(user.getYj()+"元");
            }
            if(!StringUtils.isBlank(user.getYlje())){
                mProfit.setText(user.getYlje()+"元");
            }
        } else {
            // Without a stored user there is no id to query, so no refresh is requested and the
            // fields keep their layout text.
            return;
        }
        UserWebService.getUserInfo(mContext, new UserIdParam(user.getId()),new CommonCallBack(mContext){
            @Override
            public void onSuccess(String data) {
                // A null body changes nothing; otherwise the reply replaces the stored user, so
                // later SP.getUser calls return the new amounts.
                if(data!=null){
                    User user = new Gson().fromJson(data, User.class);
                    SP.setUser(mContext, user);
                    if(!StringUtils.isBlank(user.getCzje())){
                        mBalance.setText(user.getCzje());
                    }
                    if(!StringUtils.isBlank(user.getYj())){
                        mDeposit.setText(user.getYj()+"元");
                    }
                    if(!StringUtils.isBlank(user.getYlje())){
                        mProfit.setText(user.getYlje()+"元");
                    }
                    if(!StringUtils.isBlank(user.getZsje())){
                        mZs.setText(user.getZsje()+"元");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tappable view opens its own screen; back closes this one.
        switch (v.getId()) {
            case R.id.recharge:
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
            case R.id.trade_details:
                startActivity(new Intent(mContext, WalletDetailsActivity.class));
                break;
            case R.id.rl_my_profit:
                startActivity(new Intent(mContext, MyProfitActivity.class));
                break;
            case R.id.rl_my_deposit:
                startActivity(new Intent(mContext, DepositRechargeActivity.class));
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
