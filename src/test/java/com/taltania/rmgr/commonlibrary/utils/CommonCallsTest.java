/*
 * The common library's calls: fitness levels (SportScoreUtils), dp/sp conversions
 * (ScaleUtils) and the screen stack (ActivityChain).
 */
package com.taltania.rmgr.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.activity.IdentifyFailedActivity;
import com.evribex.drive.station.activity.IdentifySubmitSuccessActivity;
import com.evribex.drive.station.activity.IdentifyingActivity;
import com.evribex.drive.station.activity.ResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.taltania.rmgr.commonlibrary.utils.SportScoreUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Level constants come in through the static import of SportScoreUtils.
 */
public class CommonCallsTest extends AppTest {

    @Test
    public void fitnessLevelsFollowInclusiveBoundsByAgeGroup() {
        // At age 20, the move from GRIP_1 to GRIP_2 lies between 42.1 and 42.2.
        assertEquals(GRIP_1, getManThePowerOfGripping(20, 42.1f));
        assertEquals(GRIP_2, getManThePowerOfGripping(20, 42.2f));
        assertEquals(GRIP_5, getManThePowerOfGripping(27, 57.6f));
        // A negative age still yields a level, GRIP_1 for 40.
        assertEquals(GRIP_1, getManThePowerOfGripping(-3, 40f));
        // An age of 75 still yields a level.
        assertEquals(GRIP_4, getManThePowerOfGripping(75, 45.0f));
        assertEquals(GRIP_1, getWoManThePowerOfGripping(22, 24.8f));
        assertEquals(GRIP_5, getWoManThePowerOfGripping(60, 29.1f));
        assertEquals(LEVEL_1, getManSingleLegLevel(20, 33.2f));
        assertEquals(LEVEL_4, getManSingleLegLevel(20, 100f));
        assertEquals(LEVEL_2, getWomanSingleLegLevel(22, 27.4f));
        assertEquals(LEVEL_3, getWomanSingleLegLevel(42, 50.4f));
        // getColorString turns a level into a hex colour string.
        assertEquals("#e6002d", getColorString(LEVEL_2));
        assertEquals("#00a7f4", getColorString(GRIP_3));
    }

    @Test
    public void sizesFollowTheScreenDensityAndTextSizesTheFontScale() {
        // xhdpi has density 2.0. So 10 dp gives 20 px, and 3 px gives 2 dp: 1.5 rounds to 2, half
        // up.
        RuntimeEnvironment.setQualifiers("xhdpi");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, ScaleUtils.dip2px(context, 10));
        assertEquals(2, ScaleUtils.px2dip(context, 3));
        // At font scale 1 the sp factor equals the density, so 16 sp gives 32 px, and 5 px gives 3
        // sp (2.5 rounds up).
        assertEquals(32, ScaleUtils.sp2px(context, 16));
        assertEquals(3, ScaleUtils.px2sp(context, 5));
        // A font scale of 1.5 makes the sp factor 3.0 but leaves dp alone. So 10 dp stays 20 px,
        // 16 sp gives 48 px, and 5 px gives 2 sp (1.67 rounds to 2).
        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(20, ScaleUtils.dip2px(context, 10));
        assertEquals(48, ScaleUtils.sp2px(context, 16));
        assertEquals(2, ScaleUtils.px2sp(context, 5));
    }

    @Test
    public void activityChainFinishesAndForgetsScreens() {
        // ActivityChain is a single shared instance. Clearing it first keeps screens from earlier
        // tests out.
        ActivityChain chain = ActivityChain.getInstance();
        chain.clear();
        Activity first = Robolectric.buildActivity(IdentifyingActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(IdentifySubmitSuccessActivity.class).setup().get();
        ActivityController<IdentifyFailedActivity> third = Robolectric.buildActivity(IdentifyFailedActivity.class).setup();
        // Each activity joins the chain as it is created, so the last one built is on top.
        assertEquals(third.get(), chain.getTopActivity());
        assertEquals(second, chain.find(IdentifySubmitSuccessActivity.class));
        // This holds though none of the three activities is built from ResultActivity itself.
        assertTrue(chain.hasActivity(ResultActivity.class));
        // finishTo finishes the screens above the named one and leaves that one open.
        chain.finishTo(IdentifySubmitSuccessActivity.class);
        assertTrue(third.get().isFinishing());
        assertFalse(second.isFinishing());
        // Destroying the finished third screen removes it from the chain, so the second is on top
        // again.
        third.destroy();
        assertEquals(second, chain.getTopActivity());
        chain.finishAll();
        assertTrue(first.isFinishing() && second.isFinishing());
        // finishAll finishes the screens but keeps them in the chain until clear() is called.
        assertTrue(chain.hasActivity());
        chain.clear();
        assertNull(chain.getTopActivity());
    }
}
