/*
 * Builds the account tab. It shows the cached user's avatar, name and hhr label, and routes taps
 * on its rows to other screens. All rows but About share one onClick, which sends a user with no
 * cached login to LoginActivity before doing anything else. An avatar tap runs a chain: a camera
 * and storage permission check, then the picker opened for result, then onActivityResult, which
 * decodes, shows, compresses, Base64-encodes and uploads the picture. The invite row checks the
 * contacts permission first, and the share row builds an invite URL from the user's code and hands
 * it to WXUtils. The cached user is re-read from SP at most steps rather than kept in a field.
 */
package com.evribex.drive.station.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.models.Picture;
import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.taltania.rmgr.commonlibrary.permissions.PermissionDialogUtil;
import com.taltania.rmgr.commonlibrary.utils.F;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicActivity;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseFragment;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.activity.AboutUsActivity;
import com.evribex.drive.station.activity.AgreementListActivity;
import com.evribex.drive.station.activity.IdentifyActivity;
import com.evribex.drive.station.activity.IdentifyFailedActivity;
import com.evribex.drive.station.activity.IdentifySuccessActivity;
import com.evribex.drive.station.activity.IdentifyingActivity;
import com.evribex.drive.station.activity.IllegalServiceActivity;
import com.evribex.drive.station.activity.InviteActivity;
import com.evribex.drive.station.activity.LoginActivity;
import com.evribex.drive.station.activity.MyOrderActivity;
import com.evribex.drive.station.activity.MyWalletActivity;
import com.evribex.drive.station.activity.PartnerImageActivity;
import com.evribex.drive.station.activity.PersonalInfoActivity;
import com.evribex.drive.station.alipay.Base64;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.param.UpdateHeadParam;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.MMAlert;
import com.evribex.drive.station.util.SP;
import com.evribex.drive.station.util.WXManager;
import com.evribex.drive.station.util.WXUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int     SCAN             = 1;
    private static final String  TAG              = MeFragment.class.getSimpleName();
    /**
     * Request code for the picture picker; onActivityResult acts only on results that come back
     * with this code.
     */
    private static final int     SELECT_AVATAR    = 3;
    /**
     * Set at the end of onViewCreated, after textViewHhr is found, so setUserVisibleHint never
     * writes to that view while it is still null.
     */
    private              boolean viewCreated;
    /**
     * These two are requested together for the avatar picker and checked one by one when denied.
     */
    private static       String  externalStorage  = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static       String  camera           = Manifest.permission.CAMERA;
    private              TextView mPhone;
    private              ImageView mAvatar;
    private TextView textViewHhr;
    /**
     * This constant holds a template, not a working link. shareInviteLink builds the real share URL
     * itself, and nothing in this class reads this field.
     */
    private static final String  url              = RemoteConstants.URL +
            "app/shareCode?yqm=URLEncode.encode(Base64(邀请码)," +
            "\"utf-8\")";

    /**
     * Root layout passed to WXUtils.shareUrl when the invite link is shared.
     */
    private LinearLayout fullView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAvatar = (ImageView) view.findViewById(R.id.avatar);
        mPhone = (TextView) view.findViewById(R.id.phone);
        fullView = (LinearLayout) view.findViewById(R.id.full);
        RelativeLayout       rl_wallet              = (RelativeLayout) view.findViewById(R.id.rl_wallet);
        RelativeLayout       rl_identify            = (RelativeLayout) view.findViewById(R.id.rl_identify);
        RelativeLayout       rl_order               = (RelativeLayout) view.findViewById(R.id.rl_order);
        RelativeLayout       rl_illegal             = (RelativeLayout) view.findViewById(R.id.rl_illegal);
        RelativeLayout       rl_invite              = (RelativeLayout) view.findViewById(R.id.rl_invite);
        RelativeLayout       rl_about               = (RelativeLayout) view.findViewById(R.id.rl_about);
        RelativeLayout       rl_info                = (RelativeLayout) view.findViewById(R.id.rl_info);
        RelativeLayout       rl_share               = (RelativeLayout) view.findViewById(R.id.rl_share);
        RelativeLayout       rl_partner               = (RelativeLayout) view.findViewById(R.id.rl_partner);
        RelativeLayout       rl_agreement               = (RelativeLayout) view.findViewById(R.id.rl_agreement);
        this.textViewHhr= (TextView) view.findViewById(R.id.hhr);
        rl_wallet.setOnClickListener(this);
        rl_identify.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_illegal.setOnClickListener(this);
        rl_invite.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_agreement.setOnClickListener(this);
        // The About row gets its own listener, so it skips the login check in onClick and opens
        // even when no user is cached.
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AboutUsActivity.class));
            }
        });
        rl_info.setOnClickListener(this);
        rl_partner.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        // The header is filled from the cached user only; with no cached user the layout's default
        // avatar, text and label stay as they are.
        User user = SP.getUser(mContext);
        if (user != null) {
            if (user.getHead() != null) {
                // The URL comes from UserWebService, not from getHead; getHead only decides
                // whether to try a load, and R.mipmap.tx is shown if the load fails.
                Picasso.with(mContext).load(UserWebService.getUserAvatar(mContext)).error
                        (R.mipmap.tx).into
                        (mAvatar);
            }

            // The real name wins over the phone. For example, a user with a blank real name and a
            // phone set shows the phone, and if both are blank the text is left unchanged.
            if (!StringUtils.isBlank(user.getReal_name())) {
                mPhone.setText(user.getReal_name());
            } else {
                if (!StringUtils.isBlank(user.getPhone())) {
                    mPhone.setText(user.getPhone());
                }
            }

            // Only the value 1 changes the label; any other value leaves the layout's text.
            if(user.getIs_hhr()==1){
                textViewHhr.setText("已是合伙人");
            }
        }
        viewCreated=true;
        // Registration with WX runs on every view creation, so it is done before any share can be
        // started from this screen.
        WXManager.registerToWx(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The system can call this before the view exists, for example while a pager sets up its
        // pages; the viewCreated check keeps the call away from textViewHhr then. The user is
        // re-read, so a change saved elsewhere updates the label when this tab is shown again.
        if (isVisibleToUser&&viewCreated) {
            User user = SP.getUser(mContext);
            if (user != null) {
                if(user.getIs_hhr()==1){
                    textViewHhr.setText("已是合伙人");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every row routed here, the avatar included, needs a cached user; without one the tap
        // opens LoginActivity and nothing else.
        if(SP.getUser(mContext)==null){
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.rl_info:
                startActivity(new Intent(mContext, PersonalInfoActivity.class));
                break;
            case R.id.avatar:
                // A new avatar needs storage and camera, so the tap goes through the permission
                // check rather than straight to the picker.
                requestCameraPermission();
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(mContext, MyWalletActivity.class));
                break;

            case R.id.rl_identify:
                // Not null here, since the check at the top of onClick returned otherwise.
                User user = SP.getUser(mContext);
                // The status is re-fetched instead of using the cache, since verification can
                // change on the server. The fresh user is saved before the branch, so the branch
                // reads the new status. An unknown code opens nothing, and so does a reply that
                // comes after the user has left this tab's screen.
                UserWebService.getUserInfo(mContext, new UserIdParam(user.getId()), new CommonCallBack(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        if (data != null) {
                            User user = new Gson().fromJson(data, User.class);
                            SP.setUser(mContext, user);
                            // The save runs before this check, so the fresh user is cached even
                            // when the fragment is gone, but no activity is started from a
                            // detached fragment.
                            if (!isAdded()) {
                                return;
                            }
                            if ("001".equals(SP.getUser(mContext).getUser_status())) {
                                startActivity(new Intent(mContext, IdentifyingActivity.class));
                            } else if ("002".equals(SP.getUser(mContext).getUser_status())) {
                                startActivity(new Intent(mContext, IdentifySuccessActivity.class));
                            } else if ("003".equals(SP.getUser(mContext).getUser_status())) {
                                startActivity(new Intent(mContext, IdentifyFailedActivity.class));
                            } else if ("004".equals(SP.getUser(mContext).getUser_status())) {
                                startActivity(new Intent(mContext, IdentifyActivity.class));
                            }
                        }
                    }
                });
                break;
            case R.id.rl_partner:
                User currentUser = SP.getUser(mContext);
                // Only a user whose getIs_hhr() is 0 is sent to PartnerImageActivity; with 1 or
                // any other value the tap does nothing.
                if(currentUser!=null){
                    if(currentUser.getIs_hhr()==0){
                        startActivity(new Intent(mContext,PartnerImageActivity.class));
                    }
                }
                break;
            case R.id.rl_order:
                startActivity(new Intent(mContext, MyOrderActivity.class));
                break;
            case R.id.rl_illegal:
                startActivity(new Intent(mContext, IllegalServiceActivity.class));
                break;
            case R.id.rl_invite:
                // The contacts permission is checked first; InviteActivity opens at once if it is
                // held, or later from onPermissionsGranted after the user allows it.
                requestContactsPermission();
                break;
            case R.id.rl_share:
                MMAlert.showAlert(mContext, "分享", new String[]{"微信朋友圈", "微信好友"}, "",
                        new MMAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // The menu order and the scene values run opposite: the first
                                // item, index 0, passes scene 1, and the second, index 1, passes
                                // scene 0. Any other index shares nothing.
                                if(whichButton==0){
                                    shareInviteLink(1);
                                }else if(whichButton==1){
                                    shareInviteLink(0);
                                }
                            }
                        }, null);
                break;
            case R.id.rl_agreement:
                startActivity(new Intent(mContext, AgreementListActivity.class));
                break;
        }
    }

    private void requestContactsPermission() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_CONTACTS)) {
            goToInvite();
        } else {
            // Request code 203 marks the contacts request; the answer comes back through
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "请求读取通讯录", 203, Manifest
                     .permission.READ_CONTACTS);
        }
    }

    private void goToInvite() {
        startActivity(new Intent(mContext, InviteActivity.class));
    }

    private void requestCameraPermission() {
        // Both permissions must be held to skip the request; if either is missing, both are asked
        // for under request code 202.
        if (EasyPermissions.hasPermissions(mContext, externalStorage, camera)) {
            openAvatarPicker();
        } else {
            EasyPermissions.requestPermissions(this, "请求使用存储,相机", 202, externalStorage, camera);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The granted list is tested, not the request code. The picker opens only when camera and
        // storage both appear, and the invite screen opens when contacts appears, so a grant of
        // just one of the two avatar permissions opens nothing.
        if (perms.contains(camera) && perms.contains(externalStorage)) {
            openAvatarPicker();
        }

        if(perms.contains(Manifest.permission.READ_CONTACTS)){
            goToInvite();
        }
    }

    private void openAvatarPicker() {
        // Started for result with SELECT_AVATAR, so the chosen picture returns through
        // onActivityResult.
        startActivityForResult(new Intent(mContext, SelectPicActivity.class), SELECT_AVATAR);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A dialog is shown only when a permission was denied and the system will no longer show a
        // rationale for it, as after the user chose not to be asked again. Each permission is
        // checked on its own, so denying both camera and storage that way shows two dialogs.
        if (perms.contains(externalStorage) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                externalStorage)) {
            PermissionDialogUtil.show(mContext, "需要存储权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用存储，否则拍照无法正常工作");
        }

        if (perms.contains(camera) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                camera)) {
            PermissionDialogUtil.show(mContext, "需要相机权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用相机，否则拍照无法正常工作");
        }

        if (perms.contains(Manifest.permission.READ_CONTACTS) && !ActivityCompat
                .shouldShowRequestPermissionRationale(getActivity(), Manifest
                .permission.READ_CONTACTS)) {
            PermissionDialogUtil.show(mContext, "邀请好友需要赋予访问通讯录权限，请到系统\"设置\">\"应用管理\"中的权限管理允许访问通讯录，否则邀请好友功能将无法正常工作");
        }
    }
    private void shareInviteLink(int scene) {
        // This needs a cached user, and the click path reaches here only after onClick's login
        // check. A null invite code shares nothing.
        String reqCode = SP.getUser(mContext).getReq_code();
        if (reqCode != null) {
            Log.i(TAG, reqCode);
            try {
                // The code is Base64-encoded and then URL-encoded, because Base64 output can hold
                // characters that are reserved in a query string; for example, a trailing =
                // becomes %3D and a + becomes %2B. getBytes uses the platform default charset.
                String encode = URLEncoder.encode(Base64.encode(reqCode.getBytes()), "utf-8");
                String url = RemoteConstants.URL +
                        "app/shareCode?yqm=" + encode;
                Log.i(TAG, url);
                WXUtils.shareUrl(fullView,null,null,url, scene);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform supports, so this branch is not expected
                // to run; if it did, nothing would be shared and the user would see nothing.
                e.printStackTrace();
            }
        }
        
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode; a null Intent skips the whole
        // update.
        if (data != null) {
            switch (requestCode) {
                case SELECT_AVATAR:
                    // The picker reports the cropped file path under cropImage and whether the
                    // picture came from the camera under second_intent; both go into the Picture
                    // that the F helpers read.
                    String   filePath   = data.getStringExtra("cropImage");
                    boolean  takePhoto  = data.getBooleanExtra("second_intent", false);
                    Picture  picture    = new Picture(filePath, takePhoto);
                    Bitmap   bitmap     = F.getBitmapByParam(picture);
                    // The decoded bitmap is shown at once, before the upload, so the new avatar
                    // appears even if the upload later fails.
                    mAvatar.setImageBitmap(bitmap);
                    // Compression runs before getZoomPath is read, so the Base64 string is taken
                    // from that file after this step.
                    F.comPressBitmapByParam(picture, bitmap);
                    String  base64Str   = F.convertBitmapFileToString(picture.getZoomPath());
                    Log.i(TAG, base64Str);
                    // The upload carries the whole picture as Base64 text together with the cached
                    // user's id.
                    UpdateHeadParam updateHead = new UpdateHeadParam(SP.getUser(mContext).getId(), base64Str);
                    UserWebService.updateHead(mContext, updateHead, new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            showToast("修改头像成功");
                            // After a successful upload the avatar is reloaded from the server
                            // URL, replacing the local bitmap; R.mipmap.tx is shown if that load
                            // fails.
                            Picasso.with(mContext).load(UserWebService.getUserAvatar(mContext)).error(R.mipmap.tx).into(mAvatar);
                        }

                        @Override
                        public void onLast() {
                            super.onLast();
                        }
                    });
                    break;
            }
        }
    }
}
