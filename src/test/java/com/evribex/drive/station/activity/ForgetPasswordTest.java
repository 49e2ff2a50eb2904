/*
 * Forgotten password: an SMS code, the password reset on the server, back to login where
 * the new password works; the second step screen (ResetPassword2Activity) and refused inputs.
 */
package com.evribex.drive.station.activity;

import android.content.Context;
import android.content.Intent;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evribex.drive.station.activity.LoginTest.submit;
import static com.evribex.drive.station.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AppTest {
    private static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void passwordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        // The forget screen is built from the intent login started, so its finishing can be
        // checked together with login's.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.input_phone, PHONE);
        forget.findViewById(R.id.get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.input_code, server.smsCode(PHONE));
        type(forget, R.id.password_input, "new888");
        type(forget, R.id.password_input_confirm, "new888");
        forget.findViewById(R.id.next).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset closes both the forget screen and the login screen that opened it.
        assertTrue(forget.isFinishing() && login.isFinishing());
        synchronized (server) {
            assertEquals("new888", server.user(PHONE).get("pwd"));
        }

        // The intent the forget screen started is used to build a fresh login.
        Intent next = shadowOf(forget).getNextStartedActivity();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        submit(again, PHONE, "new888");
        // The stored user appears only once the login answer has been handled on the main thread.
        waitFor(() -> SP.getUser(app) != null);
        assertEquals("U0001", SP.getUser(app).getId());
    }

    @Test
    public void secondStepAndRefusedInputs() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // A number starting with 2 is refused with a toast and no request.
        type(forget, R.id.input_phone, "23800000001");
        forget.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.input_phone, PHONE);
        forget.findViewById(R.id.get_code).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);

        // The second step is opened directly, with the phone and code in the extras it reads.
        Intent intent = new Intent(app, ResetPassword2Activity.class)
                .putExtra(ResetPassword2Activity.PHONE, PHONE).putExtra(ResetPassword2Activity.CODE, server.smsCode(PHONE));
        ResetPassword2Activity reset = Robolectric.buildActivity(ResetPassword2Activity.class, intent).setup().get();
        type(reset, R.id.password_input, "new888");
        reset.findViewById(R.id.finish).performClick();
        // An empty confirmation is refused before the passwords are compared.
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password_input_confirm, "new889");
        reset.findViewById(R.id.finish).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts another screen.
        assertNull(shadowOf(reset).getNextStartedActivity());

        type(reset, R.id.password_input_confirm, "new888");
        reset.findViewById(R.id.finish).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success, this screen leads back to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        synchronized (server) {
            assertEquals("new888", server.user(PHONE).get("pwd"));
        }
    }
}
