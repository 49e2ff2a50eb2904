/*
 * App start: the launcher screen opens on the tab its "page" extra picks (also when it is
 * already open) and stores the device's location in SP once the location permission is there.
 */
package com.evribex.drive.station.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both tests set up permissions and location fixes through Robolectric shadows of the Application
 * and the LocationManager.
 */
public class MainActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test feeds this location manager's shadow, either with a last known fix or with a
     * simulated update.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void launcherOpensOnTheTabOfItsPageExtraAndStoresTheLocation() {
        // The permission and a last known fix are in place before the activity is built. The
        // stored coordinates are therefore expected straight after setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.2304, 121.4737));
        // The launch intent comes from the package manager, so this also checks that MainActivity
        // is the package's launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The base URL is pinned to the loopback address on port 18080.
        assertEquals("http://127.0.0.1:18080/shareCar/", RemoteConstants.URL);

        // Page 2 is the third tab. The pager reaches it only after setup, which is why the test
        // waits.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch.putExtra("page", 2)).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        waitFor(() -> pager.getCurrentItem() == 2);
        // The three tab labels are joined with spaces and checked in one assertion.
        assertEquals("首页 计费 我的", text(main, R.id.tab_home) + " " + text(main, R.id.tab_charge)
                + " " + text(main, R.id.tab_me));
        // With page 2 selected, tab_me's text is orange and an unselected tab such as tab_home
        // stays dark.
        assertEquals(main.getResources().getColor(R.color.color_orange), ((TextView) main.findViewById(R.id.tab_me)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.text_dark), ((TextView) main.findViewById(R.id.tab_home)).getCurrentTextColor());
        // The coordinates are stored as strings with the same digits as the fix above.
        assertEquals("31.2304", SP.getLatitude(app));
        assertEquals("121.4737", SP.getLongitude(app));
    }

    @Test
    public void newIntentPicksTheTabAndTheFixAfterTheGrantIsStored() {
        // No permission is granted here, so the activity's permission request is read below. GPS
        // is enabled so that a fix can be simulated after the grant.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.pager);
        // The condition is already true, so the pager is read straight after this waitFor call. It
        // must still be on the first tab, because the intent carries no page extra.
        waitFor(() -> true);
        assertEquals(0, pager.getCurrentItem());

        // newIntent on the running activity moves the pager to tab 1.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("page", 1));
        waitFor(() -> pager.getCurrentItem() == 1);
        // An intent with no page extra leaves the current tab as it is and does not reset it to 0.
        controller.newIntent(new Intent(app, MainActivity.class));
        assertEquals(1, pager.getCurrentItem());

        // The system asks the user, who allows it; no fix is known yet, the first one is stored.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The shadow's granted set and the callback's result array are both built from the same
        // request, with one PERMISSION_GRANTED for each requested permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // No last known fix exists yet, so nothing is stored until an update arrives.
        assertNull(SP.getLatitude(app));
        // The simulated update is what makes the coordinates appear in SP.
        shadowOf(locations).simulateLocation(fix(22.5, 114.06));
        waitFor(() -> "22.5".equals(SP.getLatitude(app)));
        assertEquals("114.06", SP.getLongitude(app));
    }

    /**
     * Builds a GPS-provider fix with the given coordinates, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
