/*
 * Violations: two tabs whose lists a pull down reloads from the server; a failure shows
 * the "sorry" views, a later successful pull hides them.
 */
package com.evribex.drive.station.activity;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Tests drive the tabbed screen by real touch drags on its refresh layout and watch the indicator
 * and the "sorry" views.
 */
public class IllegalServiceTest extends AppTest {

    /** The page of tab i, once laid out. */
    private static View page(FragmentActivity screen, int i) {
        // Waits until both tabs' fragments exist, so index i is valid.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        Fragment tab = screen.getSupportFragmentManager().getFragments().get(i);
        // A drag needs the refresh layout laid out with a height; before that the touches would do
        // nothing.
        waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.refresh_layout).getHeight() > 0);
        return tab.getView();
    }

    /** A finger drags the list down by 400 px and lets go; returns the refresh indicator. */
    private static View pull(View page) {
        ViewGroup layout = page.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Finger positions: down at 10, moves to 200 and 410, then up at 410, a 400 px drag.
        int[] ys = {10, 200, 410};
        for (int i = 0; i <= ys.length; i++) {
            // Four events for three positions: i 0 is down, i 3 is up, and the up reuses the last
            // y through Math.min.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 50 ms apart, all at x 100, and share one down time as one gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[Math.min(i, ys.length - 1)], 0));
        }
        return layout.getChildAt(1);
    }

    @Test
    public void pullReloadsTheViolationsOfEitherTab() {
        logIn("13800000001");
        FragmentActivity screen = Robolectric.buildActivity(IllegalServiceActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The adapter titles show the two tabs in order.
        assertEquals("未处理|已处理", pager.getAdapter().getPageTitle(0) + "|" + pager.getAdapter().getPageTitle(1));
        View page = page(screen, 0);
        View refreshing = pull(page);
        // The indicator is visible right after release, before the backend answers.
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        waitFor(() -> refreshing.getVisibility() == View.INVISIBLE);
        // A successful load keeps the sorry view hidden.
        assertEquals(View.GONE, page.findViewById(R.id.sorry).getVisibility());
    }

    @Test
    public void failedLoadShowsSorryUntilALoadSucceeds() {
        logIn("13800000001");
        List<Map<String, Object>> violations;
        synchronized (server) {
            // A copy of the violations is kept and the server's list emptied, so the next load
            // fails.
            violations = new ArrayList<>(server.violations);
            server.violations.clear();
        }
        FragmentActivity screen = Robolectric.buildActivity(IllegalServiceActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        View page = page(screen, 1);
        pull(page);
        waitFor(() -> page.findViewById(R.id.sorry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sorryText).getVisibility());
        // The failure is also reported in a toast.
        assertEquals("暂无违章记录", ShadowToast.getTextOfLatestToast());

        synchronized (server) {
            // Restoring the list lets the next pull succeed.
            server.violations.addAll(violations);
        }
        View refreshing = pull(page);
        waitFor(() -> page.findViewById(R.id.sorry).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.sorryText).getVisibility());
        // The indicator also hides once the successful answer is handled.
        waitFor(() -> refreshing.getVisibility() == View.INVISIBLE);
    }
}
