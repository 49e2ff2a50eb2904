/*
 * Session expiry: a call answered 6666 shows the expiry dialog, whose button clears the
 * stored user and token (the remembered login stays) and goes back to login, again on a second
 * expiry; and how each of the four callbacks handles 0000, 7777, other and its own silent codes.
 */
package com.evribex.drive.station.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.LoginActivity;
import com.evribex.drive.station.activity.MainActivity;
import com.evribex.drive.station.model.UserPwd;
import com.evribex.drive.station.util.DomainCache;
import com.evribex.drive.station.util.SP;
import com.zhy.http.okhttp.callback.Callback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers two routes to the expiry dialog: a real request made with a token the server has
 * replaced, and responses fed straight into each of the four callback classes. Each subclass built
 * in callbacks records its hooks in calls, and answer clears that list first, so each assertion
 * sees the hooks of one response only. clickExpiryDialog clicks the dialog's first item. The
 * stored user and token are then cleared and LoginActivity is started, while the remembered
 * UserPwd stays.
 */
public class SessionExpiryTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void expiredTokenSendsBackToLogin() {
        // The remembered login is stored once and must survive both expiries.
        SP.setUserPwd(app, new UserPwd("13800000001", "123456"));
        expireOnMeTab("T-other-device-1");
        expireOnMeTab("T-other-device-2");
    }

    /** Logged in, the token replaced on the server (a login elsewhere), 我的 → 实名认证: the dialog on
     *  this screen (also the second time in the process), its button, login. */
    private void expireOnMeTab(String token) {
        logIn("13800000001");
        synchronized (server) {
            // Replacing the token on the server makes the app's stored token stale for the next
            // request.
            server.user("13800000001").put("app_access_token", token);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page", 2)).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 2);
        // The previous dialog is kept so the wait can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.rl_identify).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Context owner = ShadowDialog.getLatestDialog().getContext();
        // The dialog's context may be wrapped, so it is unwrapped until an Activity is reached, to
        // check the dialog belongs to main.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(main, owner);
        clickExpiryDialog();
        assertTrue(main.isFinishing());
        assertNull(SP.getUser(app));
        assertNull(DomainCache.getToken(app));
        assertEquals("123456", SP.getUserPwd(app).getPwd());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void clickExpiryDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录信息已经过期", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ListView items = dialog.findViewById(R.id.listView);
        // Clicks item 0 with a null view, as a tap on the dialog's single button.
        items.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachCallbackHandlesTheCodes() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Callback<String>[] callbacks = callbacks(activity);
        for (Callback<String> callback : callbacks) {
            // Code 0000 calls onSuccess with the raw data text, then onLast, for each of the four
            // callbacks.
            answer(callback, "0000", "{\"id\":\"U0001\"}");
            assertEquals(Arrays.asList("success {\"id\":\"U0001\"}", "last"), calls);

            answer(callback, "9998", null);
            // An unlisted code shows msg as a toast in all four callbacks.
            assertEquals("出错了 9998", ShadowToast.getTextOfLatestToast());
            // The hooks then differ by class: ArrayCallBack calls only onLast, CommonCallBack
            // calls onFail with the code, and the other two call onFail without it.
            assertEquals(callback instanceof ArrayCallBack ? Collections.singletonList("last")
                    : callback instanceof CommonCallBack ? Arrays.asList("fail 9998", "last") : Arrays.asList("fail", "last"), calls);

            // A user is logged in first, so clearing it after 7777 can be seen.
            logIn("13800000001");
            answer(callback, "7777", null);
            assertEquals(Collections.singletonList("last"), calls);
            clickExpiryDialog();
            assertNull(SP.getUser(app));
            // LoginActivity is started from the activity the callback was built with.
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Toasts are reset so the count at the end covers only the silent codes.
        ShadowToast.reset();
        for (String code : new String[]{"1001", "9999"}) {
            // callbacks[2], the UserStatusCallBack, reports 1001 and 9999 as a failure without a
            // toast.
            answer(callbacks[2], code, null);
            assertEquals(Arrays.asList("fail", "last"), calls);
        }
        // callbacks[3], the UseCarInfoCallBack, treats 3001 the same way.
        answer(callbacks[3], "3001", null);
        assertEquals(Arrays.asList("fail", "last"), calls);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void answer(Callback<String> callback, String code, String data) {
        calls.clear();
        // data is inserted unquoted, so null gives a JSON null and an object stays an object; the
        // id argument is 0.
        callback.onResponse("{\"code\":\"" + code + "\",\"msg\":\"出错了 " + code + "\",\"data\":" + data + "}", 0);
    }

    @SuppressWarnings("unchecked")
    private Callback<String>[] callbacks(Context context) {
        // The order of this array is relied on: indexes 2 and 3 are used above.
        return new Callback[]{new CommonCallBack(context) {
            public void onSuccess(String data) { calls.add("success " + data); }
            public void onFail(String code) { calls.add("fail " + code); }
            public void onLast() { calls.add("last"); }
        }, new ArrayCallBack(context) {
            public void onSuccess(String data) { calls.add("success " + data); }
            public void onLast() { calls.add("last"); }
        }, new UserStatusCallBack(context) {
            public void onSuccess(String data) { calls.add("success " + data); }
            public void onFail() { calls.add("fail"); }
            public void onLast() { calls.add("last"); }
        }, new UseCarInfoCallBack(context) {
            public void onSuccess(String data) { calls.add("success " + data); }
            public void onFail() { calls.add("fail"); }
            public void onLast() { calls.add("last"); }
        }};
    }
}
