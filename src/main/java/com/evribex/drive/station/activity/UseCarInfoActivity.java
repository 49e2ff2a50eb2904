/*
 * Read-only summary of one car use, filled from a CarInfo passed in the launching Intent: the
 * payment, two location names, plate number, start and end times, a second amount, the distance
 * and the elapsed hours. Distance and hours are worked out from the record, while the other fields
 * are copied as strings; the back button closes the screen.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.CarInfo;
import com.evribex.drive.station.model.Order;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UseCarInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView mOnline_pay;
    private TextView mLent_dot;
    private TextView mHuanche;
    private TextView mCar_no;
    private TextView mStart_time;
    private TextView mEnd_time;
    private TextView mTake_time;
    private TextView mDistance;
    private TextView mElectricity;
    private Order mData;
    /**
     * Intent extra key under which the caller puts a serializable CarInfo; onCreate reads it
     * without a null check.
     */
    public static final String DATA = "data";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usecar_info);

        TextView title= (TextView) findViewById(R.id.title);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.back);

        mOnline_pay = (TextView) findViewById(R.id.online_pay);
        mLent_dot = (TextView) findViewById(R.id.lent_dot);
        mHuanche = (TextView) findViewById(R.id.huanche);
        mCar_no = (TextView) findViewById(R.id.car_no);
        mStart_time = (TextView) findViewById(R.id.start_time);
        mEnd_time = (TextView) findViewById(R.id.end_time);
        mTake_time = (TextView) findViewById(R.id.take_time);
        mDistance = (TextView) findViewById(R.id.distance);
        mElectricity = (TextView) findViewById(R.id.electricity);
        title.setText("用车信息");
        back.setOnClickListener(this);
        // The extra is cast to CarInfo, so the caller has to pass exactly that type under DATA.
        CarInfo carInfo = (CarInfo)getIntent().getSerializableExtra(DATA);
        mOnline_pay.setText(carInfo.getPAY_ZSAMT()+"元");
        mLent_dot.setText(carInfo.getZC_WD_MC());
        mHuanche.setText(carInfo.getHC_WD_MC());
        mCar_no.setText(carInfo.getCAR_NUMBER());
        mStart_time.setText(carInfo.getSTART_DATE());
        mEnd_time.setText(carInfo.getEND_DATE());
        int end_km = carInfo.getEND_KM();
        int start_km = carInfo.getSTART_KM();
        // Distance is the odometer difference, e.g. START_KM 1200 and END_KM 1265 show 65 followed
        // by the kilometre unit.
        int distanceKm=end_km-start_km;
        mDistance.setText(distanceKm + "公里");
        mElectricity.setText(carInfo.getTOTALKM()+"元");
        // Both dates must match yyyy-MM-dd HH:mm:ss. If either one fails to parse, the exception
        // is printed and the elapsed-time field keeps whatever the layout set.
        SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
        try {
            long startMillis = sdf.parse(carInfo.getSTART_DATE()).getTime();
            long endMillis = sdf.parse(carInfo.getEND_DATE()).getTime();
            // Milliseconds are divided by 3,600,000 with integer division, so partial hours are
            // dropped: 10:00:00 to 12:59:59 shows 2.
            int hours=(int)((endMillis-startMillis)/(1000*60*60));
            mTake_time.setText(hours+"小时");
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
