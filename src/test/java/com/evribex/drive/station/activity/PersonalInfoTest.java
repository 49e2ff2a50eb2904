/*
 * Personal info and change password: 我的 → PersonalInfoActivity shows the stored user,
 * ResetPasswordActivity changes the password with the remembered one as the old password, logs
 * out (the remembered login stays) and goes back to login; a mismatch and a wrong old password.
 */
package com.evribex.drive.station.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.UserPwd;
import com.evribex.drive.station.util.DomainCache;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evribex.drive.station.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends AppTest {
    /**
     * Every test uses this phone for the login and for the server lookups.
     */
    private static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void infoShownAndPasswordChanged() {
        logIn(PHONE);
        // Saves 123456 as the remembered password for PHONE. The change below succeeds only if
        // that value reaches the server as the old password.
        SP.setUserPwd(app, new UserPwd(PHONE, "123456"));
        // Opens on page 2, the tab that holds the info row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page", 2)).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 2);
        main.findViewById(R.id.rl_info).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The fields show the logged-in user: phone, real name, ID number and the verified status.
        assertEquals(PHONE, text(info, R.id.phone));
        assertEquals("张三", text(info, R.id.real_name));
        assertEquals("110101199001011234", text(info, R.id.cer_no));
        assertEquals("已认证", text(info, R.id.user_status));

        info.findViewById(R.id.change_password).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        type(reset, R.id.password_input, "new888");
        type(reset, R.id.password_input_confirm, "new888");
        reset.findViewById(R.id.finish).performClick();
        // The change is answered later, so the test waits for the success toast.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // The server now holds the new password for this phone.
            assertEquals("new888", server.user(PHONE).get("pwd"));
        }
        // The change clears the user and the token, but the remembered credentials keep the phone,
        // and the login screen is started.
        assertNull(SP.getUser(app));
        assertNull(DomainCache.getToken(app));
        assertEquals(PHONE, SP.getUserPwd(app).getPhone());
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchClearsBothAndAWrongOldPasswordIsRefused() {
        logIn(PHONE);
        // The old password is passed in the OLD_PASSWORD extra instead of coming from SP. Its
        // value, 111111, differs from the server's 123456.
        Intent intent = new Intent(app, ResetPasswordActivity.class).putExtra(ResetPasswordActivity.OLD_PASSWORD, "111111");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.password_input, "new888");
        type(reset, R.id.password_input_confirm, "new889");
        // Entries that do not match are caught on the screen, and both fields are emptied so they
        // can be typed again.
        reset.findViewById(R.id.finish).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(reset, R.id.password_input));
        assertEquals("", text(reset, R.id.password_input_confirm));

        type(reset, R.id.password_input, "new888");
        type(reset, R.id.password_input_confirm, "new888");
        // Matching entries go to the server, which refuses the old password. The user stays logged
        // in, no screen starts and the server's password is unchanged.
        reset.findViewById(R.id.finish).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(SP.getUser(app));
        assertNull(shadowOf(reset).getNextStartedActivity());
        synchronized (server) {
            assertEquals("123456", server.user(PHONE).get("pwd"));
        }
    }
}
