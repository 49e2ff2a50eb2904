/*
 * About and the user guide: 我的 opens AboutUsActivity (no login needed), each guide topic
 * opens AgreementActivity with its title, and every WebView loads a page the server serves.
 */
package com.evribex.drive.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.fragment.MeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the About screen from the 我的 tab and then every topic of the guide list. For each, the URL
 * its WebView loaded is checked with a real HTTP request. loaded makes that request on the test
 * thread, so the server behind RemoteConstants.URL must be reachable and return status 200 for
 * each page.
 */
public class WebPagesTest extends AppTest {

    /** The URL the screen's WebView loaded, after checking the server answers it. */
    static String loaded(Activity activity) throws Exception {
        // Robolectric's WebView renders nothing; its shadow only records the last URL it was asked
        // to load.
        String url = shadowOf((WebView) activity.findViewById(R.id.webpage)).getLastLoadedUrl();
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a failure names the page.
        assertEquals(url, 200, http.getResponseCode());
        http.disconnect();
        return url;
    }

    @Test
    public void aboutAndEveryGuideTopicLoadTheirPageFromServer() throws Exception {
        // MeFragmentTest.me() returns the main screen showing the 我的 tab.
        Activity main = MeFragmentTest.me();
        main.findViewById(R.id.rl_about).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(RemoteConstants.URL + "app/about_us.html", loaded(about));

        Activity guide = Robolectric.buildActivity(AgreementListActivity.class).setup().get();
        // Eleven topic rows, each of which must start AgreementActivity.
        int[] topics = {R.id.rl_ynjd, R.id.rl_fysm, R.id.rl_hczf, R.id.rl_wzyj, R.id.rl_clsy, R.id.rl_clyd,
                R.id.rl_wdqc, R.id.rl_zcsq, R.id.rl_zcxy, R.id.rl_jyfw, R.id.rl_sgcl};
        for (int topic : topics) {
            guide.findViewById(topic).performClick();
            // Popping the intent leaves nothing behind for the next topic's click.
            Intent page = shadowOf(guide).getNextStartedActivity();
            Activity agreement = Robolectric.buildActivity(AgreementActivity.class, page).setup().get();
            // The loaded URL and the shown title must equal the extras the list put into the
            // intent.
            assertEquals(page.getStringExtra(AgreementActivity.URL), loaded(agreement));
            assertEquals(page.getStringExtra(AgreementActivity.NAME), ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        }
    }
}
