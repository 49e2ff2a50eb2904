/*
 * Lists the cars returned for a Dot passed in through the intent. onCreate binds an empty
 * CarAdapter to the list and reads the Dot. onResume then asks CarService for that Dot's cars each
 * time the screen comes to the front, so the list is reloaded after every return from another
 * screen. A successful reply fills the adapter, while a failure swaps the list for the no-data
 * image and text.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.adapters.CarAdapter;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Car;
import com.evribex.drive.station.model.Dot;
import com.evribex.drive.station.param.PointCatQueryParam;
import com.evribex.drive.station.request.CarService;
import com.evribex.drive.station.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarListActivity extends BaseActivity implements View.OnClickListener, RecyclerRefreshLayout.OnRefreshListener {
    private ListView mListView1;
    private ImageView mNoData;
    private TextView mSorryText;
    private CarAdapter adapter1;
    /**
     * Read once in onCreate. When it is null, onResume sends no request and the list stays empty.
     */
    private Dot dot;
    public static final String DOT = "dot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        mListView1 = (ListView) findViewById(R.id.car_list1);
        mNoData = (ImageView) findViewById(R.id.sorry);
        mSorryText = (TextView) findViewById(R.id.sorryText);
        adapter1 = new CarAdapter(mContext);
        mListView1.setAdapter(adapter1);
        title.setText("选择车辆");
        back.setOnClickListener(this);
        dot = (Dot) getIntent().getSerializableExtra(DOT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, not only the first, and is skipped whenever the network
        // check fails.
        if (dot != null && NetworkUtils.checkNetworkEnable(mContext)) {
            CarService.queryPointCar(new PointCatQueryParam(dot.getId()), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    // The no-data views are hidden and the list shown again on success, the
                    // reverse of failure. An empty success keeps the no-data views hidden.
                    mNoData.setVisibility(View.GONE);
                    mSorryText.setVisibility(View.GONE);
                    mListView1.setVisibility(View.VISIBLE);
                    try {
                        JSONObject json = new JSONObject(data);
                        // The cars come grouped under five fixed type keys; an absent key counts
                        // as an empty group. The arrays are joined in key order, so CT0001 cars
                        // come first.
                        String dataStr1 = json.optString("CT0001", "[]");
                        String dataStr2 = json.optString("CT0002", "[]");
                        String dataStr3 = json.optString("CT0003", "[]");
                        String dataStr4 = json.optString("CT0004", "[]");
                        String dataStr5 = json.optString("CT0005", "[]");

                        // Each group is parsed into its own array first. Arrays.asList gives
                        // fixed-size views, so they are copied into a new ArrayList to be
                        // combined.
                        Car[] cars1 = new Gson().fromJson(dataStr1, Car[].class);
                        Car[] cars2 = new Gson().fromJson(dataStr2, Car[].class);
                        Car[] cars3 = new Gson().fromJson(dataStr3, Car[].class);
                        Car[] cars4 = new Gson().fromJson(dataStr4, Car[].class);
                        Car[] cars5 = new Gson().fromJson(dataStr5, Car[].class);
                        List<Car> carsArray1 = Arrays.asList(cars1);
                        List<Car> carsArray2 = Arrays.asList(cars2);
                        List<Car> carsArray3 = Arrays.asList(cars3);
                        List<Car> carsArray4 = Arrays.asList(cars4);
                        List<Car> carsArray5 = Arrays.asList(cars5);
                        List<Car> allCars = new ArrayList<>();
                        allCars.addAll(carsArray1);
                        allCars.addAll(carsArray2);
                        allCars.addAll(carsArray3);
                        allCars.addAll(carsArray4);
                        allCars.addAll(carsArray5);
                        // The list is hidden when the combined list is empty.
                        if (allCars.size() > 0) {
                            // The combined list goes to the adapter, and notifyDataSetChanged
                            // makes the ListView redraw its rows.
                            adapter1.setData(allCars);
                            adapter1.notifyDataSetChanged();
                        } else mListView1.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        // A reply that is not a JSON object is only logged. The list stays visible
                        // with whatever the adapter held before.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String code) {
                    super.onFail(code);
                    // A failure hides the list and shows the no-data views, and the next
                    // successful reply reverses this.
                    mListView1.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                    mSorryText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onRefresh() {
    }
}
