/*
 * Base for the app's fragments. It keeps the host activity as mContext once attached, forwards
 * toast calls to BaseToast, and hands permission results to EasyPermissions.
 */
package com.evribex.drive.station;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.taltania.rmgr.commonlibrary.views.BaseToast;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is ready before onCreateView and onViewCreated run.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void showToast(CharSequence s) {
        BaseToast.showToast(mContext, s);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
