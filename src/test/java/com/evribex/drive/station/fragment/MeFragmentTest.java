/*
 * The 我的 tab (MeFragment): the profile and the avatar; the routing by the server's
 * verification status; sharing the invite link to WeChat through the real WeChat SDK.
 */
package com.evribex.drive.station.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.activity.IdentifyActivity;
import com.evribex.drive.station.activity.IdentifyFailedActivity;
import com.evribex.drive.station.activity.IdentifySuccessActivity;
import com.evribex.drive.station.activity.IdentifyingActivity;
import com.evribex.drive.station.activity.LoginActivity;
import com.evribex.drive.station.activity.MainActivity;
import com.evribex.drive.station.util.SP;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTest, whose server, logIn and waitFor the tests use. The three public static helpers
 * open the 我的 tab, catch the next screen an activity opens, and answer a permission request, so
 * they need no instance of this test.
 */
public class MeFragmentTest extends AppTest {

    /** The app on its 我的 tab, the location permission granted earlier. */
    public static Activity me() {
        // Both location permissions are granted on the application before the activity is built,
        // so they already hold while the activity sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The "page" extra of 2 selects the 我的 tab. setup() runs the activity through create,
        // start and resume.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", 2)).setup().get();
        // The fragment's views may not be ready right after setup. This polls until the avatar is
        // both found and shown, so callers can click rows at once.
        waitFor(() -> main.findViewById(R.id.avatar) != null && main.findViewById(R.id.avatar).isShown());
        return main;
    }

    /** The next screen opened from activity, once it is. */
    public static Intent started(Activity activity) {
        // The one-element array holds what the lambda polls, because a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each poll consumes
        // at most one. The first non-null intent ends the wait and is returned.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The user allows what activity has just asked for; returns what that was. */
    public static List<String> allow(Activity activity) {
        // Precondition: the activity has just asked for permissions. With no request, asked is
        // null and the next line throws.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Granting on the application as well keeps later permission checks in step with the
        // result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        // There is one PERMISSION_GRANTED per requested name, in the same order, as
        // onRequestPermissionsResult pairs them by index.
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The original request code is passed back, so the activity matches this answer to its own
        // request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The names come back in request order, so callers compare them with an exact list.
        return Arrays.asList(asked.requestedPermissions);
    }

    @Test
    public void profileShowsUserAndAvatarUploadedIsLoadedFromServer() throws Exception {
        // The server is shared, so edits to its state are made under its lock.
        synchronized (server) {
            // With is_hhr at 1, the hhr label reads 已是合伙人 and the partner row opens nothing, as
            // the assertions below check.
            server.user("13800000001").put("is_hhr", 1);
        }
        // Logging in before the tab is built makes it load this user's profile.
        logIn("13800000001");
        Activity main = me();
        assertEquals("张三", ((TextView) main.findViewById(R.id.phone)).getText().toString());
        assertEquals("已是合伙人", ((TextView) main.findViewById(R.id.hhr)).getText().toString());
        main.findViewById(R.id.rl_partner).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.avatar).performClick();
        // Clicking the avatar asks for storage, then camera. allow grants both and returns them in
        // that order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), allow(main));
        // pick answers the picker that the avatar click opened and hands head.png's path back to
        // MainActivity.
        SelectPicTest.pick(main, SelectPicTest.picture("head.png"));
        ImageView avatar = main.findViewById(R.id.avatar);
        // Picasso hands its results over in batches after 200 ms of the device's clock.
        waitFor(() -> {
            // Each poll moves the main looper's clock 50 ms, so the 200 ms batch comes due after a
            // few rounds. The drawable's string names PicassoDrawable once Picasso has set the
            // image.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return String.valueOf(avatar.getDrawable()).contains("PicassoDrawable");
        });
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The server now holds head_U0001 as this user's head value after the upload.
            assertEquals("head_U0001", server.user("13800000001").get("head"));
        }
    }

    @Test
    public void withoutUserEveryRowOpensLogin() {
        // No logIn here, so no user is signed in.
        Activity main = me();
        for (int row : new int[]{R.id.avatar, R.id.rl_info, R.id.rl_wallet, R.id.rl_identify, R.id.rl_order,
                R.id.rl_illegal, R.id.rl_invite, R.id.rl_share, R.id.rl_partner, R.id.rl_agreement}) {
            main.findViewById(row).performClick();
            // Each click's intent is consumed as it is checked, so every row is checked against
            // only the screen its own click opened.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void identifyRowOpensTheScreenOfTheServersStatus() {
        logIn("13800000002");
        Activity main = me();
        // Each pair maps a server user_status to the screen the identify row must open: 001
        // identifying, 002 success, 003 failed and 004 the identify form.
        Object[][] cases = {{"001", IdentifyingActivity.class}, {"002", IdentifySuccessActivity.class},
                {"003", IdentifyFailedActivity.class}, {"004", IdentifyActivity.class}};
        for (Object[] c : cases) {
            synchronized (server) {
                // The status changes on the server before each click, so each click takes a fresh
                // answer. The check on SP.getUser shows that answer is also stored.
                server.user("13800000002").put("user_status", c[0]);
            }
            main.findViewById(R.id.rl_identify).performClick();
            // started waits, because the screen opens only after the server has answered.
            assertEquals(((Class<?>) c[1]).getName(), started(main).getComponent().getClassName());
            assertEquals(c[0], SP.getUser(main).getUser_status());
        }

        // A second MainActivity on the same tab is the screen the user will leave.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", 2)).setup();
        waitFor(() -> left.get().findViewById(R.id.rl_identify) != null);
        // The server answers once the user has left (it serves no request while its state is held).
        synchronized (server) {
            server.user("13800000002").put("user_status", "002");
            left.get().findViewById(R.id.rl_identify).performClick();
            left.pause().stop().destroy();
        }
        // The late answer still updates the stored status, read here through the first activity.
        waitFor(() -> "002".equals(SP.getUser(main).getUser_status()));
        // The destroyed activity opens no screen for that answer.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void shareHandsTheInviteLinkToWeChat() throws Exception {
        synchronized (server) {
            // The code ZS801 is the one that appears, encoded, in the shared link below.
            server.user("13800000001").put("req_code", "ZS801");
        }
        logIn("13800000001");
        Activity main = me();
        main.findViewById(R.id.rl_share).performClick();
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The share row opens a dialog with two items, timeline first, then friend.
        assertArrayEquals(new CharSequence[]{"微信朋友圈", "微信好友"}, choices.getItems());
        choices.clickOnItem(0);
        Intent wechat = shadowOf(main).getNextStartedActivity();
        // The started intent targets WeChat's package, as the real WeChat SDK builds it.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // Base64 of ZS801 is WlM4MDE=, URL-encoded.
        assertEquals(RemoteConstants.URL + "app/shareCode?yqm=WlM4MDE%3D", wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Item 0 gives scene 1. Item 1, below, gives scene 0. These are the WeChat SDK's timeline
        // and chat-session scenes.
        assertEquals(1, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // The second click opens a new dialog, and getLatestAlertDialog returns that one.
        main.findViewById(R.id.rl_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
