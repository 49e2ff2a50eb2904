/*
 * Gathers what real-name verification needs: a name, an ID card number and three photos (driving
 * licence front page, its second page, and a hand-held ID photo). Tapping a photo slot records the
 * slot in requestType, makes sure storage and camera permissions are held, and opens
 * SelectPicActivity for a result. onActivityResult then previews the chosen image, compresses it
 * and stores it as base64 in the slot's field. submit checks everything, uploads it through
 * UserWebService.authUser behind a loading dialog, then reloads the user, saves it with SP and
 * opens IdentifySubmitSuccessActivity.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.models.Picture;
import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.taltania.rmgr.commonlibrary.permissions.PermissionDialogUtil;
import com.taltania.rmgr.commonlibrary.utils.F;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.taltania.rmgr.commonlibrary.views.LoadingDialog;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicActivity;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.param.AuthParam;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

import java.util.List;

/**
 * 进行实名认证
 */
public class IdentifyActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Each value is both the requestType marker and the startActivityForResult request code, so
     * onActivityResult can route a picture back to the slot that asked for it; the three values
     * must stay distinct.
     */
    private static final int SELECT_CARD = 1;
    private static final int SELECT_DRIVE2 = 2;
    private static final int SELECT_DRIVE1 = 3;
    private static String externalStorage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static String camera = android.Manifest.permission.CAMERA;
    /**
     * Remembers which slot was tapped across the permission prompt, because all three permission
     * requests use the same code 202 and onPermissionsGranted could not tell them apart otherwise.
     */
    private int requestType;
    private EditText mCardInput;
    private EditText mNameInput;
    private ImageView mImgDrive1;
    private ImageView mImgDrive2;
    private ImageView mImgCard;
    /**
     * These stay null until a picture is chosen for their slot, so submit's blank checks stop any
     * upload with a photo missing; choosing again for a slot overwrites its string.
     */
    private String base64StrCard;
    private String base64StrDrive1;
    private String base64StrDrive2;
    /**
     * A new dialog is created on each submit; keeping it in a field lets the callback's onLast
     * dismiss the one just shown.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identtify);


        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        mCardInput = (EditText) findViewById(R.id.card_input);
        mNameInput = (EditText) findViewById(R.id.name_input);
        Button submit = (Button) findViewById(R.id.submit);

        mImgDrive1 = (ImageView) findViewById(R.id.img_drive1);
        mImgDrive2 = (ImageView) findViewById(R.id.img_drive2);
        mImgCard = (ImageView) findViewById(R.id.img_card);

        //设置标题
        title.setText("实名认证");

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        mImgDrive1.setOnClickListener(this);
        mImgDrive2.setOnClickListener(this);
        mImgCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                onBackPressed();
                break;
             case R.id.submit:
                submit();
                break;
            case R.id.img_drive1:
                requestType = SELECT_DRIVE1;
                requestDrive1Permission();
                break;
            case R.id.img_drive2:
                requestType = SELECT_DRIVE2;
                requestDrive2Permission();
                break;
            case R.id.img_card:
                requestType = SELECT_CARD;
                requestCardPermission();
                break;

        }
    }

    /**
     * Checks stop at the first failure with a single toast, in this order: name, ID number
     * present, ID number format, licence front page, licence second page, hand-held ID photo.
     */
    private void submit(){
        String name = mNameInput.getText().toString();
        String cardno = mCardInput.getText().toString();
        if (StringUtils.isBlank(name)) {
            showToast(R.string.please_input_name);
            return;
        }
        if (StringUtils.isBlank(cardno)) {
            showToast(R.string.please_input_identify);
            return;
        }
        if (!StringUtils.isCard(cardno)) {
            showToast(R.string.please_input__correct_card);
            return;
        }
        if (StringUtils.isBlank(base64StrDrive1)){
            showToast("请上传驾驶证正页");
            return;
        }
        if (StringUtils.isBlank(base64StrDrive2)){
            showToast("请上传驾驶证副页");
            return;
        }
        if (StringUtils.isBlank(base64StrCard)){
            showToast("请上传身份证手持照");
            return;
        }
        if (NetworkUtils.checkNetworkEnable(mContext)){
            loadingDialog = new LoadingDialog(mContext, "正在上传");
            loadingDialog.show();
            // The user id is read from the user saved in SP, so a logged-in user must already be
            // stored when this runs.
            UserWebService.authUser(mContext,new AuthParam(SP.getUser(mContext).getId(), name, cardno,base64StrCard,base64StrDrive1,base64StrDrive2), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    //更新user
                    UserWebService.getUserInfo(mContext, new UserIdParam(SP.getUser(mContext).getId()), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            showToast("认证成功");
                            User user = new Gson().fromJson(data,User.class);
                            SP.setUser(mContext,user);
                            finish();
                            startActivity(new Intent(mContext,IdentifySubmitSuccessActivity.class));
                        }
                    });


                }

                // onLast runs at the end of every request, whatever the outcome, so the dialog is
                // always dismissed.
                @Override
                public void onLast() {
                    // This onLast belongs to the authUser request, so the dialog closes when that
                    // request ends; the follow-up getUserInfo call runs with no dialog shown.
                    super.onLast();
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker opens only when both camera and storage are in the granted list; the switch
        // then picks the slot saved in requestType.
        if (perms.contains(camera) && perms.contains(externalStorage)) {
            //权限授予后，按请求类型打开对应的选图页面
            switch (requestType) {
                case SELECT_CARD:
                    cardPic();
                    break;
                case SELECT_DRIVE2:
                    drive2Pic();
                    break;
                case SELECT_DRIVE1:
                    drive1Pic();
                    break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // shouldShowRequestPermissionRationale returns false once the user has chosen not to be
        // asked again, so only then does the dialog send them to system settings. If both
        // permissions are refused this way, two dialogs are shown.
        if (perms.contains(externalStorage) && !ActivityCompat.shouldShowRequestPermissionRationale(this, externalStorage)) {
            PermissionDialogUtil.show(mContext, "需要存储权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用存储，否则拍照无法正常工作");

        }

        if (perms.contains(camera) && !ActivityCompat.shouldShowRequestPermissionRationale(this, camera)) {
            PermissionDialogUtil.show(mContext, "需要相机权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用相机，否则拍照无法正常工作");

        }
    }



    /**
     * If both permissions are already held, the picker opens at once. Otherwise EasyPermissions
     * asks for them and the picker opens later from onPermissionsGranted. The other two request
     * methods follow the same pattern.
     */
    private void requestCardPermission() {
        if (EasyPermissions.hasPermissions(mContext, externalStorage, camera)) {
            cardPic();
        } else {
            EasyPermissions.requestPermissions(this, "请求使用存储,相机", 202, externalStorage, camera);
        }
    }

    private void requestDrive2Permission() {
        if (EasyPermissions.hasPermissions(mContext, externalStorage, camera)) {
            drive2Pic();
        } else {
            EasyPermissions.requestPermissions(this, "请求使用存储,相机", 202, externalStorage, camera);
        }
    }
    private void requestDrive1Permission() {
        if (EasyPermissions.hasPermissions(mContext, externalStorage, camera)) {
            drive1Pic();
        } else {
            EasyPermissions.requestPermissions(this, "请求使用存储,相机", 202, externalStorage, camera);
        }
    }


    private void drive1Pic() {
        startActivityForResult(new Intent(mContext, SelectPicActivity.class), SELECT_DRIVE1);
    }

    private void drive2Pic() {
        startActivityForResult(new Intent(mContext, SelectPicActivity.class), SELECT_DRIVE2);
    }

    private void cardPic() {
        startActivityForResult(new Intent(mContext, SelectPicActivity.class), SELECT_CARD);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing depends only on a non-null Intent and the request code; when the picker returns
        // no Intent, the slot's preview and base64 string keep their earlier values.
        if (data != null) {
            switch (requestCode) {
                case SELECT_CARD:
                    // The picker's Intent gives the path under "cropImage" and a boolean under
                    // "second_intent", which is false when absent; together they form the Picture
                    // that every later step of this case uses. The other two cases repeat these
                    // steps for their own slot and field.
                    String cardPath = data.getStringExtra("cropImage");
                    boolean cardCropped = data.getBooleanExtra("second_intent", false);
                    Picture cardPicture = new Picture(cardPath, cardCropped);
                    Bitmap cardBitmap = F.getBitmapByParam(cardPicture);
                    mImgCard.setImageBitmap(cardBitmap);
                    // The photo is compressed first, and the base64 string is then built from the
                    // zoom path, so the upload uses the compressed file while the preview shows
                    // the drive1Bitmap loaded before compression.
                    F.comPressBitmapByParam(cardPicture, cardBitmap);
                    base64StrCard = F.convertBitmapFileToString(cardPicture.getZoomPath());
                    break;

                case SELECT_DRIVE2:
                    //副页
                    String drive2Path = data.getStringExtra("cropImage");
                    boolean drive2Cropped = data.getBooleanExtra("second_intent", false);
                    Picture drive2Picture = new Picture(drive2Path, drive2Cropped);
                    Bitmap drive2Bitmap = F.getBitmapByParam(drive2Picture);
                    mImgDrive2.setImageBitmap(drive2Bitmap);
                    F.comPressBitmapByParam(drive2Picture, drive2Bitmap);
                    base64StrDrive2 = F.convertBitmapFileToString(drive2Picture.getZoomPath());
                    break;
                case SELECT_DRIVE1:
                    String drive1Path = data.getStringExtra("cropImage");
                    boolean drive1Cropped = data.getBooleanExtra("second_intent", false);
                    Picture drive1Picture = new Picture(drive1Path, drive1Cropped);
                    Bitmap drive1Bitmap = F.getBitmapByParam(drive1Picture);
                    mImgDrive1.setImageBitmap(drive1Bitmap);
                    F.comPressBitmapByParam(drive1Picture, drive1Bitmap);
                    base64StrDrive1 = F.convertBitmapFileToString(drive1Picture.getZoomPath());
                    break;

            }
        }
    }
}
