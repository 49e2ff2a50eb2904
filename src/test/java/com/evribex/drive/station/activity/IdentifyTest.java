/*
 * Identity verification (IdentifyActivity): the form's checks in their order, then the
 * name, ID number and three photos uploaded and the submitted screen opened.
 */
package com.evribex.drive.station.activity;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.fragment.MeFragmentTest;
import com.evribex.drive.station.util.SP;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The whole form is filled one step at a time, with a submit after each step, then sent for
 * review.
 */
public class IdentifyTest extends AppTest {

    @Test
    public void formChecksInOrderThenUploadsForReview() throws Exception {
        logIn("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        EditText name = identify.findViewById(R.id.name_input);
        EditText card = identify.findViewById(R.id.card_input);
        View submit = identify.findViewById(R.id.submit);
        // Each row is a step. null clicks submit and expects that toast, an EditText gets the
        // text, and a view id is clicked and the named picture picked. Each submit shows the
        // message for the first field still missing or wrong, so the row order follows the
        // screen's order of checks. The first ID number is refused, the second accepted.
        Object[][] steps = {
                {null, identify.getString(R.string.please_input_name)},
                {name, "李四"}, {null, identify.getString(R.string.please_input_identify)},
                {card, "110101199001011234"}, {null, identify.getString(R.string.please_input__correct_card)},
                {card, "110101199001011237"}, {null, "请上传驾驶证正页"},
                {R.id.img_drive1, "drive1.png"}, {null, "请上传驾驶证副页"},
                {R.id.img_drive2, "drive2.jpg"}, {null, "请上传身份证手持照"},
                {R.id.img_card, "card.png"}};
        // Steps run in table order; the types in each row decide the action.
        for (Object[] step : steps) {
            if (step[0] == null) {
                submit.performClick();
                assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            } else if (step[0] instanceof EditText) {
                ((EditText) step[0]).setText((String) step[1]);
            } else {
                identify.findViewById((Integer) step[0]).performClick();
                SelectPicTest.pick(identify, SelectPicTest.picture((String) step[1]));
            }
        }
        // With every field filled, submit uploads the form instead of showing a toast.
        submit.performClick();
        assertEquals(IdentifySubmitSuccessActivity.class.getName(), MeFragmentTest.started(identify).getComponent().getClassName());
        // The stored user is marked 001 locally after the upload.
        assertEquals("001", SP.getUser(identify).getUser_status());
        synchronized (server) {
            // The server holds the name, the ID number and a value for each of the three photos.
            Map<String, Object> user = server.user("13800000002");
            assertEquals("李四", user.get("real_name"));
            assertEquals("110101199001011237", user.get("cer_no"));
            assertNotNull(user.get("cer_image_face"));
            assertNotNull(user.get("driver_img_face"));
            assertNotNull(user.get("driver_img_back"));
        }
    }
}
