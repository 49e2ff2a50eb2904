/*
 * The server calls no screen uses yet, answered by the stand-in from its state: the
 * activity list, one car by id and the password SMS code.
 */
package com.evribex.drive.station.request;

import android.content.Context;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.ActivityInfo;
import com.evribex.drive.station.model.Car;
import com.evribex.drive.station.param.ActivityParam;
import com.evribex.drive.station.param.CatQueryParam;
import com.evribex.drive.station.util.DesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Each call goes to the shared server, and its answer is gathered by an Answer.
 */
public class UnusedCallsTest extends AppTest {

    /** Collects the answer's data, or the failure code, of one call. */
    static class Answer extends CommonCallBack {
        String data;
        String failed;

        Answer() {
            // CommonCallBack is built with the application Context.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onFail(String code) {
            // Only the code is kept. The toast checked after a failure comes from elsewhere in the
            // call path.
            failed = code;
        }

        Answer await() {
            waitFor(() -> data != null || failed != null);
            return this;
        }
    }

    @Test
    public void activitiesCarAndPasswordCodeComeFromTheServersState() {
        Context app = RuntimeEnvironment.getApplication();
        Answer activities = new Answer();
        ActivityWebService.queryAppActivity(app, new ActivityParam(), activities);
        // The data is a JSON array that Gson reads into ActivityInfo objects. No user is logged in
        // for this call.
        ActivityInfo[] list = new Gson().fromJson(activities.await().data, ActivityInfo[].class);
        assertEquals("新用户注册送50元", list[0].getACT_NAME());

        synchronized (server) {
            // Car C005's status is changed to 2 under the server lock, so the query below must
            // report it.
            for (Map<String, Object> car : server.cars) {
                if ("C005".equals(car.get("ID"))) {
                    car.put("CAR_STATUS", "2");
                }
            }
        }
        // Login comes before the car and SMS calls.
        logIn("13800000001");
        Answer car = new Answer();
        CarService.getCarById(app, new CatQueryParam("C005"), car);
        Car c005 = new Gson().fromJson(car.await().data, Car.class);
        assertEquals("沪A30001", c005.getCAR_NUMBER());
        assertEquals("2", c005.getCAR_STATUS());
        Answer missing = new Answer();
        CarService.getCarById(app, new CatQueryParam("C999"), missing);
        // An unknown car id fails with code 9998, and the toast 车辆不存在 is shown.
        assertEquals("9998", missing.await().failed);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());

        Answer code = new Answer();
        // The phone number is sent both plain and encoded by DesUtil.encodePhone.
        CommonService.sendPWDYZM("13800000002", DesUtil.encodePhone("13800000002"), code);
        assertNull(code.await().failed);
        // For a registered number, the server records an SMS code.
        assertNotNull(server.smsCode("13800000002"));
        Answer unknown = new Answer();
        CommonService.sendPWDYZM("13900000009", DesUtil.encodePhone("13900000009"), unknown);
        // An unregistered number also fails with 9998, this time with the toast 该手机号未注册.
        assertEquals("9998", unknown.await().failed);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
