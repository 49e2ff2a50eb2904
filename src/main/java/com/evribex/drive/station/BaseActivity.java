/*
 * Base for the app's screens. It registers each activity with ActivityChain on create and removes
 * it on destroy, keeps the activity as mContext, and forwards toast calls to BaseToast.
 */
package com.evribex.drive.station;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.taltania.rmgr.commonlibrary.utils.ActivityChain;
import com.taltania.rmgr.commonlibrary.views.BaseToast;

public class BaseActivity extends AppCompatActivity{
    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityChain.getInstance().addActivity(this);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityChain.getInstance().removeLast(this);
    }

    protected void showToast(CharSequence s) {
        BaseToast.showToast(this,s);
    }

    protected void showToast(int resId) {
        BaseToast.showToast(this, resId);
    }

    protected void showLongToast(CharSequence s) {
        BaseToast.showLongToast(this, s);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
