/*
 * Shows one car passed in through the intent and lets a logged-in user whose status passes a check
 * borrow it by sending a selfie. onCreate fills the views from the Car, builds a list of hourly
 * charges capped at the daily limit, and loads pictures for the car's type into the slider. The
 * confirm button starts a chain that runs in a fixed order: refresh the stored user, check the
 * user's status, ask for storage and camera permissions, open the picture picker, then send the
 * compressed picture as Base64 in the lend request. The Car read in onCreate is used again when
 * that request is built.
 */
package com.evribex.drive.station.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.taltania.rmgr.commonlibrary.models.Picture;
import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.taltania.rmgr.commonlibrary.permissions.PermissionDialogUtil;
import com.taltania.rmgr.commonlibrary.utils.F;
import com.taltania.rmgr.commonlibrary.views.ConfirmDialog;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicActivity;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Car;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.param.LentCarParam;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.request.CarService;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

import java.util.List;

public class CarDetailsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key under which callers pass the serializable Car. Without it the detail views
     * stay empty and no picture request is made.
     */
    public static final String CAR = "car";
    private static final String TAG = CarDetailsActivity.class.getSimpleName();
    private Car car;

    private SliderLayout mSlider;

    /**
     * Request code for SelectPicActivity. onActivityResult handles only results that carry this
     * code.
     */
    private static final int SELECT_PIC = 6;
    /**
     * Set from the chosen picture in onActivityResult and sent with imageType in the same pass, so
     * neither holds a value until a picture has been picked.
     */
    private String base64Image;
    private String imageType;
    /**
     * Both permission names are shared by the request, the grant check and the denial handling, so
     * all three test the same pair.
     */
    private static String externalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static String camera = Manifest.permission.CAMERA;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        ImageView mImageView = (ImageView) findViewById(R.id.image);
        TextView brand = (TextView) findViewById(R.id.brand);
        mSlider = (SliderLayout) findViewById(R.id.slider);
        mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        TextView jia = (TextView) findViewById(R.id.jia);
        TextView seat = (TextView) findViewById(R.id.seat);
        TextView card = (TextView) findViewById(R.id.card);
        TextView price = (TextView) findViewById(R.id.price);
        TextView money = (TextView) findViewById(R.id.money);
        Button confirm = (Button) findViewById(R.id.confirm);
        title.setText("车辆详情");
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);

        car = (Car) getIntent().getSerializableExtra(CAR);
        if (car != null) {
            brand.setText(car.getCAR_NAME());
            seat.setText(car.getCAR_SEATS() + "座");
            int car_price = car.getCAR_PRICE();
            // Integer division drops the remainder. A price of 158000 shows as 15 with the unit
            // suffix, and any price under 10000 shows as 0.
            car_price = car_price / 10000;
            price.setText(car_price + "万");
            double limit = car.getCAR_AMT_LIMIT();
            double add = car.getCAR_ADD_AMT();
            double first = car.getCAR_AMT_HOUR();
            Log.i(TAG, first + "");
            // A zero hourly amount falls back to the increment, so the first charged hour then
            // costs the same as one step.
            if (first == 0) {
                first = 1 * add;
            }
            // Each later hour costs one increment more than the hour before it. With first 20 and
            // add 10, the eight amounts start 20, 30, 40, 50.
            double second = first + 1 * add, third = first + 2 * add, fourth = first +
                    3 * add, fifth = first + 4 * add, sixth = first + 5 * add, seventh = first + 6 * add, eighth = first + 7 * add;

            // The checks run in order, and each caps the running total at the daily limit. The
            // hour whose total first reaches the limit is cut to the remainder, and every later
            // hour becomes 0. With limit 100, first 20 and add 10, the sums stay below 100 until
            // the fourth amount (20+30+40+50=140), so fourth becomes 10 and the rest become 0.
            // Later checks then see a total of exactly 100 and set each remaining hour to 0 again.
            if ((first + second) >= limit) {
                eighth = seventh = sixth = fifth = fourth = third = 0;
                second = limit - first;
            }
            if ((first + second + third) >= limit) {
                eighth = seventh = sixth = fifth = fourth = 0;
                third = limit - first - second;
            }
            if ((first + second + third + fourth) >= limit) {
                eighth = seventh = sixth = fifth = 0;
                fourth = limit - first - second - third;
            }
            if ((first + second + third + fourth + fifth) >= limit) {
                eighth = seventh = sixth = 0;
                fifth = limit - first - second - third - fourth;
            }
            if ((first + second + third + fourth + fifth + sixth) >= limit) {
                eighth = seventh = 0;
                sixth = limit - first - second - third - fourth - fifth;
            }
            if ((first + second + third + fourth + fifth + sixth + seventh) >= limit) {
                eighth = 0;
                seventh = limit - first - second - third - fourth - fifth - sixth;
            }
            // There is no later hour left to clear, so this last check only trims the eighth
            // amount.
            if ((first + second + third + fourth + fifth + sixth + seventh + eighth) >= limit) {
                eighth = limit - first - second - third - fourth - fifth - sixth - seventh;
            }
            // The text shows the daily limit first, then the eight amounts as the charges for the
            // third through tenth hours, after two free hours.
            money.setText("￥" + limit + "元/天\n首两小时免费\n第三小时" + first + "元\n第四小时" + second + "元\n第五小时" + third + "元\n第六小时" + fourth + "元\n第七小时" + fifth + "元\n第八小时" + sixth + "元\n第九小时" + seventh + "元\n第十小时" + eighth + "元");
            card.setText(car.getCAR_NUMBER());
            jia.setText(car.getCAR_NO());
            // Pictures are looked up by car type, not by the individual car. The reply is a JSON
            // array of image URLs, each URL becomes one slide, and a drawable is shown in place of
            // an empty image.
            CarService.getCarIMgNames(car.getCAR_TYPE_ID(), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    String[] imageUrls = new Gson().fromJson(data, String[].class);
                    for (int i = 0; i < imageUrls.length; i++) {
                        DefaultSliderView defaultSliderView = new DefaultSliderView(mContext);
                        defaultSliderView
                                .image(imageUrls[i])
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .empty(R.mipmap.back_to_me);
                        mSlider.addSlider(defaultSliderView);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Without a stored user the borrow flow stops here and the login screen opens
                // instead. The user then has to press confirm again to continue.
                if (SP.getUser(mContext) == null) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (NetworkUtils.checkNetworkEnable(mContext)) {
                        // The user record is fetched again and stored before the status check, so
                        // the check uses the freshly returned status rather than the one saved
                        // earlier. A null reply ends the flow without any dialog.
                        UserWebService.getUserInfo(mContext, new UserIdParam(SP.getUser(mContext).getId()), new CommonCallBack(mContext) {
                            @Override
                            public void onSuccess(String data) {
                                if (data != null) {
                                    User user = new Gson().fromJson(data, User.class);
                                    SP.setUser(mContext, user);
                                    // Only status "002" goes on to the selfie and permission step.
                                    // Any other status sends the user to IdentifyActivity instead.
                                    if ("002".equals(SP.getUser(mContext).getUser_status()))
                                        new ConfirmDialog(mContext, "用户借车需要上传自拍照片，您确定要借用当前车辆吗", new ConfirmDialog.OnConfirmListener() {
                                            @Override
                                            public void onOk(ConfirmDialog dialog) {
                                                dialog.dismiss();
                                                requestTakePicPermission();
                                            }
                                        }).show();
                                    else
                                        new ConfirmDialog(mContext, "您尚未通过实名认证，请完成实名认证后再借车", new ConfirmDialog.OnConfirmListener() {
                                            @Override
                                            public void onOk(ConfirmDialog dialog) {
                                                dialog.dismiss();
                                                startActivity(new Intent(mContext, IdentifyActivity.class));
                                            }
                                        }).show();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * The picture is taken at once when both permissions are already held. Otherwise the request
     * with code 202 continues through onPermissionsGranted or onPermissionsDenied.
     */
    private void requestTakePicPermission() {
        if (EasyPermissions.hasPermissions(mContext, externalStorage, camera))
            takePic();
        else
            EasyPermissions.requestPermissions(CarDetailsActivity.this, "请求使用存储,相机", 202, externalStorage, camera);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker opens only when the granted list names both permissions. A grant of just one
        // of them does nothing here.
        if (perms.contains(camera) && perms.contains(externalStorage)) {
            takePic();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms.contains(externalStorage)) {
            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again. Only then is a dialog shown that points to the system settings, and
            // each denied permission gets its own dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, externalStorage)) {
                PermissionDialogUtil.show(mContext, "需要存储权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用存储，否则拍照无法正常工作");
            }
        }
        if (perms.contains(camera)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, camera)) {
                PermissionDialogUtil.show(mContext, "需要相机权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用相机，否则拍照无法正常工作");
            }
        }
    }

    /**
     * The picker's result comes back to onActivityResult under SELECT_PIC.
     */
    private void takePic() {
        startActivityForResult(new Intent(mContext, SelectPicActivity.class), SELECT_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, and so is any request code other than SELECT_PIC.
        if (data != null)
            switch (requestCode) {
                case SELECT_PIC:
                    String picPath;
                    boolean isCropedImage;
                    // The picker reports the file path under "cropImage" and, under
                    // "second_intent", whether the image is cropped. Both go into Picture, and the
                    // Base64 text is read from the Picture's zoom path after the compress call.
                    picPath = data.getStringExtra("cropImage");
                    isCropedImage = data.getBooleanExtra("second_intent", false);
                    Picture picture = new Picture(picPath, isCropedImage);
                    Bitmap bitmap = F.getBitmapByParam(picture);
                    F.comPressBitmapByParam(picture, bitmap);
                    base64Image = F.convertBitmapFileToString(picture.getZoomPath());
                    // Only a path ending in ".jpg" is sent as jpg. Every other ending is sent as
                    // png.
                    if (picPath.endsWith(".jpg"))
                        imageType = "jpg";
                    else imageType = "png";


                    if (NetworkUtils.checkNetworkEnable(mContext)) {

                        // The lend request carries the car from the intent, the stored user's id
                        // and phone, and the encoded picture.
                        CarService.lentCar(mContext, new LentCarParam(car.getID(), SP.getUser(mContext).getId(), SP.getUser(mContext).getPhone(), base64Image, imageType), new CommonCallBack(mContext) {
                            @Override
                            public void onSuccess(String data) {
                                new ConfirmDialog(mContext, "借车成功请在20分钟内赶到借车网点取车,超过20分钟您的车可能被别人借走哦", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onOk(ConfirmDialog dialog) {
                                        dialog.dismiss();

                                        // After a successful request, the dialog's OK button opens
                                        // MainActivity with the page extra set to 1.
                                        startActivity(new Intent(mContext, MainActivity.class).putExtra("page", 1));

                                    }
                                }).show();
                            }
                        });
                    }
                    break;
            }
    }

}
