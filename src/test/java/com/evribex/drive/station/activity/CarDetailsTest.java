/*
 * Car details and borrowing: the price schedule, then the checks before lending (login,
 * verification) and the lending itself with a selfie the gallery gives to the photo picker.
 */
package com.evribex.drive.station.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.Car;
import com.google.gson.Gson;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CarDetailsTest extends AppTest {

    /** Clicks OK in the confirm dialog showing content. */
    public static void confirm(String content) {
        // Runs the main thread's tasks until a dialog shows, since it may appear only after a
        // backend answer. The content is asserted before clicking, so a different dialog fails the
        // test instead of being confirmed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
    }

    private Activity details(String carId) {
        Map<String, Object> car = null;
        // Checks every seeded car and keeps the last one whose ID matches; with no match, car
        // stays null.
        for (Map<String, Object> c : server.cars) {
            car = carId.equals(c.get("ID")) ? c : car;
        }
        // The map goes through Gson and back to give a Car as the app's own parsing would build
        // it, then travels in the extra the screen reads.
        Car data = new Gson().fromJson(new Gson().toJson(car), Car.class);
        return Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra(CarDetailsActivity.CAR, data)).setup().get();
    }

    @Test
    public void verifiedUserBorrowsTheCarWithASelfie() throws Exception {
        logIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity station = StationTest.details(1);
        station.findViewById(R.id.borrow).performClick();
        Activity cars = StationTest.next(station);
        StationTest.rowsWithoutHeader(cars.findViewById(R.id.car_list1), 3, R.id.name);
        ((ListView) cars.findViewById(R.id.car_list1)).getChildAt(0).performClick();
        Activity details = StationTest.next(cars);
        // The first two hours are free, then 15 rising by 2 each hour up to 29. The eight paid
        // hours sum to 176, under the 200 daily price, so no hour is cut.
        assertEquals("￥200.0元/天\n首两小时免费\n第三小时15.0元\n第四小时17.0元\n第五小时19.0元\n第六小时21.0元\n"
                + "第七小时23.0元\n第八小时25.0元\n第九小时27.0元\n第十小时29.0元", text(details, R.id.money));

        details.findViewById(R.id.confirm).performClick();
        confirm("用户借车需要上传自拍照片，您确定要借用当前车辆吗");
        // The picker opens; the user picks a picture from the gallery.
        SelectPicTest.pick(details, SelectPicTest.picture("selfie.jpg"));

        // This dialog comes only after the selfie upload is answered, so it also waits for that
        // round trip.
        confirm("借车成功请在20分钟内赶到借车网点取车,超过20分钟您的车可能被别人借走哦");
        Intent main = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("page", 0));
        synchronized (server) {
            Map<String, Object> rental = server.rental("13800000001");
            // The rental is recorded against car C001 with status 2, and the uploaded selfie is
            // kept with it.
            assertEquals("C001|2", rental.get("CAR_ID") + "|" + rental.get("CAR_STATUS"));
            assertNotNull(rental.get("_selfie"));
        }
    }

    @Test
    public void priceScheduleFallsBackToTheAddedAmountAndStopsAtTheDailyLimit() {
        // Here hours rise by 30: 30+60+90+120+150 = 450, so the eighth hour is cut to 50 to reach
        // the 500 daily price, and every later hour costs 0.
        assertEquals("￥500.0元/天\n首两小时免费\n第三小时30.0元\n第四小时60.0元\n第五小时90.0元\n第六小时120.0元\n"
                + "第七小时150.0元\n第八小时50.0元\n第九小时0.0元\n第十小时0.0元", text(details("C005"), R.id.money));
    }

    @Test
    public void borrowingNeedsALoginThenAVerificationFreshFromTheServer() {
        Activity details = details("C003");
        details.findViewById(R.id.confirm).performClick();
        // With no stored user, confirming opens login instead of any dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000002");
        details.findViewById(R.id.confirm).performClick();
        confirm("您尚未通过实名认证，请完成实名认证后再借车");
        assertEquals(IdentifyActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        synchronized (server) {
            // Only the server's copy changes; the stored user is left as it was. The next click
            // still passes, so the check uses the status the server returns.
            server.user("13800000002").put("user_status", "002");
        }
        details.findViewById(R.id.confirm).performClick();
        confirm("用户借车需要上传自拍照片，您确定要借用当前车辆吗");
    }
}
