/*
 * The current rental on the 计费 tab: a reservation shown and cancelled; a ride in use with
 * its amount and running timer; after the return, the ride's summary once, then nothing.
 */
package com.evribex.drive.station.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.DotListActivity;
import com.evribex.drive.station.activity.MainActivity;
import com.evribex.drive.station.activity.UseCarInfoActivity;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.param.LentCarParam;
import com.evribex.drive.station.request.CarService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import static com.evribex.drive.station.activity.CarDetailsTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the rental card on MainActivity's page 1. Before each test, reserve makes a rental through
 * the app's own lending call. The server's rental is then moved on directly, with pickUp and
 * returnCar under the server lock. Switching tabs away and back makes the fragment fetch again.
 * The two states checked are scrollView, which shows a current rental, and rl1, which shows when
 * there is none; each test expects one visible and the other gone.
 */
public class ChargeFragmentTest extends AppTest {
    private static final String PHONE = "13800000001";

    /** The user has reserved C001 at 人民广场网点 through the app's lending call; location allowed. */
    @Before
    public void reserve() {
        // Location permission is granted up front so no screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        logIn(PHONE);
        // The empty onSuccess ignores the answer; the wait below checks the server instead.
        CarService.lentCar(RuntimeEnvironment.getApplication(), new LentCarParam("C001", "U0001", PHONE, null, "png"),
                new CommonCallBack(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(String data) {
                    }
                });
        // The server's rental is read under its lock inside the wait condition.
        waitFor(() -> {
            synchronized (server) {
                return server.rental(PHONE) != null;
            }
        });
    }

    private static Activity chargeTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).setup().get();
        // rl1 exists once the fragment's view is inflated.
        waitFor(() -> main.findViewById(R.id.rl1) != null);
        return main;
    }

    private static void showAgain(Activity main) {
        // Going to the home tab and back shows the charge fragment again.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_charge).performClick();
    }

    @Test
    public void reservationIsShownAndCancelled() {
        Activity main = chargeTab();
        waitFor(() -> main.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        String start;
        synchronized (server) {
            start = (String) server.rental(PHONE).get("START_DATE");
        }
        // The start time comes from the server's rental; a reservation shows 0元.
        assertEquals("沪A10001|人民广场网点|" + start + "|0元", text(main, R.id.card) + "|" + text(main, R.id.borrow_dot)
                + "|" + text(main, R.id.borrow_time) + "|" + text(main, R.id.money));
        assertEquals(View.GONE, main.findViewById(R.id.rl1).getVisibility());

        main.findViewById(R.id.cancel).performClick();
        // CarDetailsTest.confirm answers the dialog that has this message.
        confirm("您确定取消借车吗?");
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scrollView).getVisibility());
        synchronized (server) {
            assertNull(server.rental(PHONE));
            // The cancel writes a log entry whose car status is 5.
            assertEquals(5, ((Number) server.logs.get(server.logs.size() - 1).get("CAR_STATUS")).intValue());
        }
        // With no rental, text2 opens the station list.
        main.findViewById(R.id.text2).performClick();
        assertEquals(DotListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rideInUseShowsItsAmountAndTimerThenItsSummaryOnce() {
        synchronized (server) {
            Map<String, Object> ride = server.pickUp(PHONE);
            // The start is set 3 hours back in the server's date format, giving 15元 and a timer
            // starting at 3:00:0x.
            ride.put("START_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600000)));
        }
        Activity main = chargeTab();
        waitFor(() -> "15元".equals(text(main, R.id.money)));
        assertEquals(View.GONE, main.findViewById(R.id.cancel).getVisibility());
        assertTrue(text(main, R.id.timer), text(main, R.id.timer).startsWith("3:00:0"));
        // Robolectric leaves the window hidden; the window manager shows it, and a shown timer runs.
        main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 60 s of looper time moves the shown timer from 3:00:0x to 3:01:0x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(main, R.id.timer), text(main, R.id.timer).startsWith("3:01:0"));

        synchronized (server) {
            // The car is returned at WD002 after 85 km.
            server.returnCar(PHONE, "WD002", 85);
        }
        showAgain(main);
        // peekNextStartedActivity leaves the intent in place, so it can still be popped below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scrollView).getVisibility());
        Intent summary = shadowOf(main).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(UseCarInfoActivity.class, summary).setup().get();
        // The summary carries both stations, the plate, 85 km, the 3 hours and the 15元.
        assertEquals("人民广场网点|虹桥机场网点|沪A10001|85公里|3小时|15元", text(info, R.id.lent_dot) + "|" + text(info, R.id.huanche)
                + "|" + text(info, R.id.car_no) + "|" + text(info, R.id.distance) + "|" + text(info, R.id.take_time)
                + "|" + text(info, R.id.online_pay));

        showAgain(main);
        // A wall-clock wait of 1.5 s, after which nothing new may be started, so the summary is
        // shown only once.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rideSummaryAnsweredAfterTheScreenIsLeftOpensNothing() {
        ActivityController<MainActivity> left;
        // The server answers once the user has left (it serves no request while its state is held).
        synchronized (server) {
            // Pickup, return, build and destroy all run in one locked block, so the fetch started
            // by setup can be answered only after the screen is destroyed.
            server.pickUp(PHONE);
            server.returnCar(PHONE, "WD002", 85);
            left = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).setup();
            left.pause().stop().destroy();
        }
        // 1.5 s after the lock is released, the late answer still must not start any activity.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
