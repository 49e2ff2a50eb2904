/*
 * Register: from the login screen, an SMS code, the terms ticked, and a new user stored on
 * the server and in SP; the 60 s resend lock, the terms tick, a refused input and the terms page.
 */
package com.evribex.drive.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives registration under Robolectric against the shared server from AppTest, and checks the new
 * user both in the server's records and in SP. The first test follows the whole path from the
 * login screen's register button to MainActivity. The second covers the terms tick that guards the
 * register button, the 60 s resend countdown, a password mismatch that never reaches the server,
 * and the terms link. Reads of the server's maps sit inside synchronized (server), as in the other
 * tests here.
 */
public class RegisterTest extends AppTest {
    private static final String PHONE = "13912345678";
    /**
     * Robolectric's application context, the one SP reads and writes in every assertion below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void newUserIsRegisteredAndLoggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // getNextStartedActivity pops the intent the click started, so RegisterActivity is built
        // with exactly the intent LoginActivity sent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        type(register, R.id.phone_input, PHONE);
        register.findViewById(R.id.get_code).performClick();
        // The code field is filled only after the "sent" toast, so the server has issued a code
        // for PHONE that smsCode can read back.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.code_input, server.smsCode(PHONE));
        type(register, R.id.password_input, "abc123");
        type(register, R.id.password_input_confirm, "abc123");
        register.findViewById(R.id.tick).performClick();
        register.findViewById(R.id.register).performClick();
        // Registration answers asynchronously; a non-null user in SP is the sign that the response
        // was handled.
        waitFor(() -> SP.getUser(app) != null);

        assertEquals(PHONE, SP.getUser(app).getPhone());
        // Both server lookups happen under the lock so the user map cannot change between them;
        // the ids on server and device must match.
        synchronized (server) {
            assertEquals("abc123", server.user(PHONE).get("pwd"));
            assertEquals(server.user(PHONE).get("id"), SP.getUser(app).getId());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsTickCountdownAndChecks() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button registerButton = register.findViewById(R.id.register);
        Button getCode = register.findViewById(R.id.get_code);
        // The tick toggles: the button starts not clickable, becomes clickable on the first tick,
        // and is not clickable again on the second.
        assertFalse(registerButton.isClickable());
        register.findViewById(R.id.tick).performClick();
        assertTrue(registerButton.isClickable());
        register.findViewById(R.id.tick).performClick();
        assertFalse(registerButton.isClickable());

        type(register, R.id.phone_input, PHONE);
        getCode.performClick();
        // get_code turns unclickable once the send is handled; that is when the 60 s lock starts.
        waitFor(() -> !getCode.isClickable());
        // idleFor advances the main looper's clock; 30 s into the 60 s lock the label shows the 30
        // s still left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s重新发送", getCode.getText().toString());
        // 30 + 31 = 61 s goes just past the 60 s lock, so the label is back to its first text and
        // the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(register, R.id.code_input, server.smsCode(PHONE));
        type(register, R.id.password_input, "abc123");
        type(register, R.id.password_input_confirm, "abc124");
        // "abc123" against "abc124" is refused on the device with a toast, before any request.
        registerButton.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // After a wait whose condition holds at once, the server must still have no user for
        // PHONE, so the mismatch sent nothing.
        waitFor(() -> true);
        synchronized (server) {
            assertNull(server.user(PHONE));
        }

        register.findViewById(R.id.goToClause).performClick();
        ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // The terms screen loads its page from RemoteConstants.URL plus a fixed path.
        assertEquals(RemoteConstants.URL + "app/zcxy.html",
                shadowOf((WebView) clause.findViewById(R.id.webpage)).getLastLoadedUrl());
    }

    /**
     * Sets the text directly rather than typing keys; the view with that id must be an EditText,
     * or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
