/*
 * The launcher screen: a ViewPager with three tabs, 首页 (HomeFragment), 计费 (ChargeFragment) and
 * 我的 (MeFragment), above a row of tab texts. The int extra "page" picks the tab, also when the
 * screen is already open. It also stores the device's location in SP (DotDetailsActivity reads it
 * for a station's distance), once the location permission is granted.
 */
package com.evribex.drive.station.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.fragment.ChargeFragment;
import com.evribex.drive.station.fragment.HomeFragment;
import com.evribex.drive.station.fragment.MeFragment;
import com.evribex.drive.station.util.SP;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, LocationListener {
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private ViewPager mPager;
    private TextView[] mTabs;
    private LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPager = (ViewPager) findViewById(R.id.pager);
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_charge), (TextView) findViewById(R.id.tab_me)};
        final Fragment[] fragments = {new HomeFragment(), new ChargeFragment(), new MeFragment()};
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
        // The page is picked once the pager has made its fragments: ChargeFragment and MeFragment
        // reload in setUserVisibleHint only when their views exist.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                showPage(getIntent());
            }
        });
        if (EasyPermissions.hasPermissions(mContext, LOCATION)) {
            locate();
        } else {
            // Android 12 and later ignore a request for the fine location without the coarse one.
            EasyPermissions.requestPermissions(this, "请求获取位置信息", 204, LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPage(intent);
    }

    /**
     * Without a "page" extra the current tab stays.
     */
    private void showPage(Intent intent) {
        mPager.setCurrentItem(intent.getIntExtra("page", mPager.getCurrentItem()));
    }

    private void selectTab(int page) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(getResources().getColor(i == page ? R.color.color_orange : R.color.text_dark));
        }
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem(Arrays.asList(mTabs).indexOf(v));
    }

    /**
     * Stores the last known location at once if there is one; otherwise listens to every enabled
     * provider until the first fix arrives.
     */
    private void locate() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        SP.setLatitude(mContext, String.valueOf(location.getLatitude()));
        SP.setLongitude(mContext, String.valueOf(location.getLongitude()));
        mLocationManager.removeUpdates(this);
    }

    // Abstract in LocationListener before API 30, so they are needed on older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (perms.contains(LOCATION)) {
            locate();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }
}
