/*
 * Shows one service station passed in the launch intent: its name, address, phone, hours, distance
 * from the stored location and an image slider. The image list comes from a request for image
 * names, and each name combined with the station id forms the URL of one slide. The borrow and
 * comments buttons open other screens and pass them the same station object.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Dot;
import com.evribex.drive.station.request.CompanyService;
import com.evribex.drive.station.util.LocationUtils;
import com.evribex.drive.station.util.SP;

public class DotDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the Dot being shown; without it the views keep their layout text and
     * both buttons pass null.
     */
    public static final String DOT="dat";
    private SliderLayout mSlider;
    private Dot dot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_details);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.back);
        TextView title= (TextView) findViewById(R.id.title);
        TextView name= (TextView) findViewById(R.id.name);
        TextView address= (TextView) findViewById(R.id.address);
        TextView number= (TextView) findViewById(R.id.number);
        TextView business= (TextView) findViewById(R.id.business);
        TextView linkPhone= (TextView) findViewById(R.id.link_phone);

         mSlider= (SliderLayout) findViewById(R.id.slider);
        // The indicator from this layout replaces the slider's built-in one.
        mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        Button borrow= (Button) findViewById(R.id.borrow);
        back.setOnClickListener(this);
        borrow.setOnClickListener(this);
        // The comments view is kept in no field, since only its click is needed.
        findViewById(R.id.comments).setOnClickListener(this);

        title.setText("服务站介绍");
        dot= (Dot) getIntent().getSerializableExtra(DOT);
        if (dot!=null){
            // The distance shows only once a location is stored; until then it stays blank.
            // Cs_wd is passed as latitude and Cs_jd as longitude.
            if (SP.getLatitude(mContext)!=null && SP.getLongitude(mContext)!=null){
                int distance = LocationUtils.getDistance(Double.valueOf(SP.getLatitude(mContext)), Double.valueOf(SP.getLongitude(mContext)), Double.valueOf(dot.getCs_wd()), Double.valueOf(dot.getCs_jd()));
                // The distance is the int returned by LocationUtils, shown as a plain number.
                number.setText(""+distance);
            }
            name.setText(dot.getCs_name());
            // A blank address, phone or opening-hours value leaves the layout's default text in
            // place.
            if(!StringUtils.isBlank(dot.getCs_addr())){
                address.setText(dot.getCs_addr());
            }
            if(!StringUtils.isBlank(dot.getCs_link_tel())){
                linkPhone.setText(dot.getCs_link_tel());
            }
            if(!StringUtils.isBlank(dot.getYysj())){
                business.setText(dot.getYysj());
            }
            // Image names load asynchronously, so the slider starts empty and fills in when the
            // reply arrives.
            CompanyService.getWdIMgNames(dot.getId(), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    String[] names = new Gson().fromJson(data, String[].class);
                    // names is null if the response body is empty JSON: no images are added.
                    for (int i = 0; names != null && i < names.length; i++) {
                        DefaultSliderView defaultSliderView=new DefaultSliderView(mContext);
                        // Each slide loads its URL scaled to fit, with back_to_me shown when the
                        // image is empty.
                        defaultSliderView.image(CompanyService.getCompanyImgByName(names[i],dot.getId())).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.mipmap.back_to_me);
                        mSlider.addSlider(defaultSliderView);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.borrow:
                // The car list receives the station under the key "dot", while the comment list
                // uses its own DOT key.
                startActivity(new Intent(mContext,CarListActivity.class).putExtra("dot",dot));
                break;
            case R.id.comments:
                startActivity(new Intent(mContext,CommentListActivity.class).putExtra(CommentListActivity.DOT,dot));
                break;
        }
    }
}
