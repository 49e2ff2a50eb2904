/*
 * Log in: the input checks, the server's refusal, and a login that stores the user, its
 * token and the credentials (filled in again next time) and opens MainActivity.
 */
package com.evribex.drive.station.activity;

import android.content.Context;
import android.widget.EditText;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.util.DomainCache;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds fresh LoginActivity instances with Robolectric, drives them through submit, and
 * then checks SP, DomainCache and the activity that the screen started.
 */
public class LoginTest extends AppTest {
    /**
     * SP and DomainCache are read through this application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void rightPasswordStoresTheUserAndIsRemembered() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "13800000001", "123456");
        // The click does not store the user at once, so the test waits until SP holds one before
        // it reads the id.
        waitFor(() -> SP.getUser(app) != null);
        assertEquals("U0001", SP.getUser(app).getId());
        // The stored token must be the one the server holds for this phone. The server's map is
        // read while holding its monitor, so the read cannot interleave with other code that locks
        // the server.
        synchronized (server) {
            assertEquals(server.user("13800000001").get("app_access_token"), DomainCache.getToken(app));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A second, newly built login screen must show the phone and password that the successful
        // login saved. This shows the credentials were persisted and not only kept in the first
        // activity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", text(again, R.id.phone));
        assertEquals("123456", text(again, R.id.password_input));
    }

    @Test
    public void blankOrWrongInputIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The input checks run in this order: a phone of a single space is treated as blank, then
        // a ten-digit phone is refused, then an empty password. Each check shows its own toast.
        submit(login, " ", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "1380000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A well-formed but wrong password gets the server's refusal. The button must stay
        // clickable, no user or credentials may be stored, and no screen may start.
        submit(login, "13800000001", "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.login).isClickable());
        assertNull(SP.getUser(app));
        assertNull(SP.getUserPwd(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Package-private and static, so other tests in this package can fill both fields and click
     * login the same way.
     */
    static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login).performClick();
    }
}
