/*
 * Shows the billing tab for the user's current car rental. When the tab becomes visible after its
 * views exist, status asks the server for the user's car status and fills in the rental details.
 * Status 2 allows cancelling, and status 3 shows the running amount and starts a timer counting up
 * from the start time. A failed status lookup switches to the no-rental layout and asks for
 * lent-car info instead. The car ID from the last status reply is kept for the cancel request,
 * which is sent from a confirm dialog.
 */
package com.evribex.drive.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.views.ConfirmDialog;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseFragment;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.DotListActivity;
import com.evribex.drive.station.activity.UseCarInfoActivity;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.callback.UseCarInfoCallBack;
import com.evribex.drive.station.callback.UserStatusCallBack;
import com.evribex.drive.station.model.CarInfo;
import com.evribex.drive.station.model.CarStatus;
import com.evribex.drive.station.param.CancelCarParam;
import com.evribex.drive.station.param.CarInfoParam;
import com.evribex.drive.station.param.CarStatusParam;
import com.evribex.drive.station.request.CarService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;
import com.evribex.drive.station.views.ProgressWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ChargeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG=ChargeFragment.class.getSimpleName();
    private Chronometer mTimer;
    private TextView mMoney;
    private RelativeLayout mNoRentalLayout;
    private ScrollView mScrollView;
    private TextView mCard;
    private TextView mTime;
    private TextView mBorrowDot;
    private TextView mBorrowTime;
    private Button mCancel;
    private ProgressWheel mProgressBar;
    /**
     * Set at the end of onViewCreated, because setUserVisibleHint can arrive before the views
     * exist and status would then touch null fields.
     */
    private boolean viewCreated;
    /**
     * ID from the most recent status reply; it stays null until a reply arrives and is what the
     * cancel request sends.
     */
    private String carID;
    private OnTextClickListener onTextClickListener;
    public void setOnTextClickListener(OnTextClickListener onTextClickListener){
        this.onTextClickListener=onTextClickListener;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge,container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title=(TextView)view.findViewById(R.id.title);
        TextView text2=(TextView)view.findViewById(R.id.text2);
        mMoney=(TextView)view.findViewById(R.id.money);
        mTime=(TextView)view.findViewById(R.id.time);
        mBorrowDot=(TextView)view.findViewById(R.id.borrow_dot);
        mBorrowTime=(TextView)view.findViewById(R.id.borrow_time);
        mNoRentalLayout=(RelativeLayout)view.findViewById(R.id.rl1);
        mScrollView=(ScrollView)view.findViewById(R.id.scrollView);
        mCard=(TextView)view.findViewById(R.id.card);
        mTimer=(Chronometer)view.findViewById(R.id.timer);
        mCancel=(Button)view.findViewById(R.id.cancel);
        mProgressBar=(ProgressWheel)view.findViewById(R.id.progressBar);
        // Sets the header text for this tab.
        title.setText("计费");
        text2.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        viewCreated=true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible a new status request is sent; a hint that arrives
        // before the view exists is ignored and not replayed later.
        if(isVisibleToUser&&viewCreated){
            status();
        }
    }
    private void status(){
        // With no saved user there is nothing to look up, so the screen keeps whatever it already
        // shows.
        if (SP.getUser(mContext)==null){
            return;
        }
        if (NetworkUtils.checkNetworkEnable(mContext)){
            CarService.getMyCurrentCarStatus(mContext, new CarStatusParam(SP.getUser(mContext).getId()), new UserStatusCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    CarStatus carStatus = new Gson().fromJson(data, CarStatus.class);
                    carID=carStatus.getID();
                    // Only statuses 2 and 3 change the layout; any other value leaves the views
                    // untouched, although carID is still updated.
                    switch (carStatus.getCAR_STATUS()){
                        // Status 2 shows the details with a fixed amount of 0 and offers the
                        // cancel button; the spinner is stopped if an earlier status 3 reply
                        // started it.
                        case 2:
                            mNoRentalLayout.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            mMoney.setText("0元");
                            mBorrowTime.setText(carStatus.getSTART_DATE());
                            mBorrowDot.setText(carStatus.getZC_WD_NAME());
                            mCard.setText(carStatus.getCAR_NUMBER());
                            mCancel.setVisibility(View.VISIBLE);
                            if(mProgressBar.isSpinning()){
                                mProgressBar.stopSpinning();
                            }
                            break;
                        case 3:
                            mNoRentalLayout.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            mMoney.setText(carStatus.getTOTAL_AMT()+"元");
                            mBorrowTime.setText(carStatus.getSTART_DATE());
                            mBorrowDot.setText(carStatus.getZC_WD_NAME());
                            mCard.setText(carStatus.getCAR_NUMBER());
                            // Status 3 hides cancel and keeps the spinner running while the timer
                            // counts.
                            mCancel.setVisibility(View.GONE);
                            mProgressBar.startSpinning();
                            // START_DATE must match this pattern and is read in the device's
                            // default time zone; a mismatch lands in the catch and leaves the
                            // timer unset.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                long startMillis = sdf.parse(carStatus.getSTART_DATE()).getTime();//毫秒
                                long now=System.currentTimeMillis();
                                long elapsedMillis=now-startMillis;
                                // A Chronometer shows elapsedRealtime minus its base, so moving
                                // the base back by the time already spent makes it begin at the
                                // rental's age: a start 10 minutes ago gives elapsedMillis 600000,
                                // and the display begins at 10:00.
                                mTimer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                                mTimer.start();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onFail() {
                    // Runs the callback's default failure handling before switching this screen to
                    // the no-rental state.
                    super.onFail();
                    if(mProgressBar.isSpinning()){
                        mProgressBar.stopSpinning();
                    }
                    mNoRentalLayout.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    // Opens UseCarInfoActivity when lent-car info comes back while this tab is
                    // still shown; a second failure only runs the callback's default handling.
                    CarService.getLentCarInfo(mContext, new CarInfoParam(SP.getUser(mContext).getId()), new UseCarInfoCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            if (!isAdded()) {
                                return;
                            }
                            CarInfo carInfo=new Gson().fromJson(data,CarInfo.class);
                            startActivity(new Intent(mContext, UseCarInfoActivity.class).putExtra("data",carInfo));
                        }
                    });
                }
            });
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // The cancel request is sent only after the user confirms and the network check
                // passes; the dialog is closed first in either case.
                new ConfirmDialog(mContext, "您确定取消借车吗?", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onOk(ConfirmDialog dialog) {
                                dialog.dismiss();
                                if (NetworkUtils.checkNetworkEnable(mContext)){
                                    // Uses carID from the last status reply together with the
                                    // saved user's id and phone.
                                    CarService.cancleCar(mContext, new CancelCarParam(carID,SP.getUser(mContext).getId(),SP.getUser(mContext).getPhone()), new CommonCallBack(mContext) {
                                        @Override
                                        public void onSuccess(String data) {
                                            showToast("取消成功");
                                            // On success the screen goes back to the no-rental
                                            // layout without asking the server for a fresh status.
                                            mNoRentalLayout.setVisibility(View.VISIBLE);
                                            mScrollView.setVisibility(View.GONE);
                                        }
                                    });
                                }

                            }
                        }).show();
                break;
            case R.id.text2:
                // Tapping text2 opens DotListActivity.
                startActivity(new Intent(mContext, DotListActivity.class));
                break;
        }
    }
    /**
     * Callback type taken by setOnTextClickListener, which stores the listener in
     * onTextClickListener.
     */
    public interface OnTextClickListener{
        void onTextClick();
    }
}
