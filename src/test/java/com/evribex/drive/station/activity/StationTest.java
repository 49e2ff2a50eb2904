/*
 * The station list from the home tab and its search, a station's details and
 * comments, and the cars at a station, each screen opened from the one before as a user taps.
 */
package com.evribex.drive.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.util.SP;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the station screens the way a user taps them: MainActivity's find_dot opens the station
 * list, a row opens the details, and the details' buttons open the comments and the car list. The
 * helper next builds whichever activity the previous screen started. The rows helpers read the row
 * texts once a list shows the expected count. Before opening a screen, tests change the shared
 * server's data or answers under synchronized (server). This covers a search with no match,
 * missing photo names, a missing stored location and cars that are not free.
 */
public class StationTest extends AppTest {

    /** Opens the next screen the given one started. */
    static Activity next(Activity from) {
        // getNextStartedActivity pops the intent; called again with no new start, it returns null
        // and the next line throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the name in the intent's component, so any started screen can
            // be opened; setup runs the activity through to resumed and visible.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turned into an AssertionError so callers need no throws clause and the test simply
            // fails.
            throw new AssertionError(e);
        }
    }

    /** The texts of the list's rows, header left out, once it shows count rows. */
    static String rows(ListView list, int count, int textId) {
        // Position 0 is a header, so both counts are count + 1. Both are checked because the
        // adapter can hold the data before the rows are laid out. With count 3, the wait is for 4
        // entries and 4 children, and children 1 to 3 are read.
        waitFor(() -> list.getAdapter().getCount() == count + 1 && list.getChildCount() == count + 1);
        StringBuilder texts = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Each text is followed by ';', so two rows read "A;B;".
            texts.append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append(';');
        }
        return texts.toString();
    }

    static Activity stationList() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // find_dot exists only once the home page is inflated, so the click must wait for it.
        waitFor(() -> main.findViewById(R.id.find_dot) != null);
        main.findViewById(R.id.find_dot).performClick();
        return next(main);
    }

    static void search(Activity list, String text) {
        EditText input = list.findViewById(R.id.searchInput);
        input.setText(text);
        // Calls the editor action as the keyboard's search key would, which runs the screen's
        // search listener.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void stationsAreListedAndTheSearchNarrowsByName() {
        Activity list = stationList();
        ListView stations = list.findViewById(R.id.dot_list);
        assertEquals("人民广场网点;虹桥机场网点;浦东机场网点;", rows(stations, 3, R.id.name));
        // The spaces around the term must not stop the two matching names from being found.
        search(list, " 机场 ");
        assertEquals("虹桥机场网点;浦东机场网点;", rows(stations, 2, R.id.name));
        // Child 2 is the second match, since child 0 is the header.
        assertEquals("上海市浦东新区启航路900号", ((TextView) stations.getChildAt(2).findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsSorryUntilAMatch() {
        Activity list = stationList();
        ListView stations = list.findViewById(R.id.dot_list);
        rows(stations, 3, R.id.name);
        search(list, "火星");
        waitFor(() -> list.findViewById(R.id.sorry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.sorryText).getVisibility());
        assertEquals("没有找到相关网点", ShadowToast.getTextOfLatestToast());
        // Only the header is left in the adapter when nothing matches.
        assertEquals(1, stations.getAdapter().getCount());
        search(list, "人民");
        assertEquals("人民广场网点;", rows(stations, 1, R.id.name));
        // A later matching search hides both "sorry" views again.
        assertEquals(View.GONE, list.findViewById(R.id.sorry).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.sorryText).getVisibility());
    }

    /** The station list's row number row (1 = first station) opened, the device 245 m from WD001. */
    static Activity details(int row) {
        // A location is stored as strings before the list opens, so the details can show a
        // distance.
        SP.setLatitude(RuntimeEnvironment.getApplication(), "31.2304");
        SP.setLongitude(RuntimeEnvironment.getApplication(), "121.4737");
        Activity list = stationList();
        ListView stations = list.findViewById(R.id.dot_list);
        // The list must be filled before a child row can be clicked; row 1 is the first station,
        // row 0 being the header.
        rows(stations, 3, R.id.name);
        stations.getChildAt(row).performClick();
        return next(list);
    }

    @Test
    public void stationDetailsShowItsDataDistancePhotosAndComments() {
        synchronized (server) {
            // The first comment is copied so the new one keeps its other keys, and only content,
            // phone and date are replaced.
            Map<String, Object> comment = new HashMap<>(server.comments.get(0));
            comment.put("CONTENT", "不错");
            comment.put("PHONE", "10086");
            comment.put("LOG_DATE", "2017-07-10 15:00:00");
            server.comments.add(comment);
        }
        Activity details = details(1);
        // The number field shows 245, the distance from the stored location to this station.
        assertEquals("人民广场网点|上海市黄浦区人民大道100号|021-60000001|08:00-22:00|245", text(details, R.id.name)
                + "|" + text(details, R.id.address) + "|" + text(details, R.id.link_phone) + "|"
                + text(details, R.id.business) + "|" + text(details, R.id.number));
        // The slider library keeps its adapter in the private field mSliderAdapter, so it is read
        // by reflection.
        SliderAdapter photos = ReflectionHelpers.getField(details.findViewById(R.id.slider), "mSliderAdapter");
        waitFor(() -> photos.getCount() == 2);
        // The second photo's URL is built from the image name and the station id.
        assertTrue(photos.getSliderView(1).getUrl().endsWith("company/app/getWdIMg?type=2&name=wd001_2.png&id=WD001"));

        details.findViewById(R.id.comments).performClick();
        Activity comments = next(details);
        ListView list = comments.findViewById(R.id.list_order);
        assertEquals("不错;还车位置好找;取车很方便，车况干净;", rows(list, 3, R.id.content));
        // The added comment's five-character phone is masked in full, so it shows five stars.
        assertEquals("*****", ((TextView) list.getChildAt(1).findViewById(R.id.phone)).getText().toString());
        // An 11-digit phone keeps its first 3 and last 3 digits, with 5 stars in between.
        assertEquals("138*****001", ((TextView) list.getChildAt(2).findViewById(R.id.phone)).getText().toString());
        assertEquals("17-07-03", ((TextView) list.getChildAt(2).findViewById(R.id.time)).getText().toString());
        // Logs under the CommentAdapter tag must never hold the full phone number.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CommentAdapter")) {
            assertFalse(item.msg, item.msg.contains("13800000001"));
        }
    }

    @Test
    public void detailsWithoutPhotoNamesAndCarsUnderOneGroupOnlyStillShow() {
        // With "null" as the answer for photo names, the details must still open, with an empty
        // slider.
        answer("company/app/getWdIMgNames", "null");
        synchronized (server) {
            // The answer holds a single group, CT0003, with one car, C005, serialized from the
            // server's own car map.
            answer("pointCar/app/queryPointCar", "{\"CT0003\":[" + new Gson().toJson(car("C005")) + "]}");
        }
        Activity details = details(1);
        details.findViewById(R.id.borrow).performClick();
        // The car list has no header row, so rowsWithoutHeader is used.
        assertEquals("宝马3系;", rowsWithoutHeader(next(details).findViewById(R.id.car_list1), 1, R.id.name));
        SliderAdapter photos = ReflectionHelpers.getField(details.findViewById(R.id.slider), "mSliderAdapter");
        assertEquals(0, photos.getCount());
    }

    @Test
    public void detailsWithoutAStoredLocationLeaveTheDistanceBlankAndStillBorrow() {
        // No latitude or longitude is stored here, unlike in details(), so the number field stays
        // empty.
        Activity list = stationList();
        ListView stations = list.findViewById(R.id.dot_list);
        rows(stations, 3, R.id.name);
        stations.getChildAt(1).performClick();
        Activity details = next(list);
        assertEquals("人民广场网点|上海市黄浦区人民大道100号|", text(details, R.id.name) + "|"
                + text(details, R.id.address) + "|" + text(details, R.id.number));
        details.findViewById(R.id.borrow).performClick();
        assertEquals("大众朗逸;大众朗逸;丰田凯美瑞;", rowsWithoutHeader(next(details).findViewById(R.id.car_list1), 3, R.id.name));
    }

    @Test
    public void borrowListsTheStationsFreeCarsByGroup() {
        Activity details = details(1);
        details.findViewById(R.id.borrow).performClick();
        Activity cars = next(details);
        ListView list = cars.findViewById(R.id.car_list1);
        assertEquals("大众朗逸;大众朗逸;丰田凯美瑞;", rowsWithoutHeader(list, 3, R.id.name));
        // The first row shows the transmission text and the second shows the guidance price with
        // its suffix.
        assertEquals("手动", ((TextView) list.getChildAt(1).findViewById(R.id.automatic)).getText().toString());
        assertEquals("指导价格:22万", ((TextView) list.getChildAt(2).findViewById(R.id.guidance)).getText().toString());
    }

    @Test
    public void carsOfOtherGroupsShowWithoutAFreeCT0001CarAndNoFreeCarShowsSorryUntilOneIsFree() {
        // Row 2 opens the second station in the list.
        Activity details = details(2);
        details.findViewById(R.id.borrow).performClick();
        // The intent is kept so the car list can be built twice from it.
        Intent carList = shadowOf(details).getNextStartedActivity();
        synchronized (server) {
            // C004 is set to status "2" before the list loads; afterwards only C005 is listed.
            car("C004").put("CAR_STATUS", "2");
        }
        Activity cars = Robolectric.buildActivity(CarListActivity.class, carList).setup().get();
        ListView list = cars.findViewById(R.id.car_list1);
        assertEquals("宝马3系;", rowsWithoutHeader(list, 1, R.id.name));
        assertEquals(View.VISIBLE, list.getVisibility());

        synchronized (server) {
            // With C005 set to "3", the second build of the list shows the "sorry" views and hides
            // the list.
            car("C005").put("CAR_STATUS", "3");
        }
        // The controller is kept so that pause and resume can be driven on this instance.
        ActivityController<CarListActivity> again = Robolectric.buildActivity(CarListActivity.class, carList).setup();
        Activity none = again.get();
        waitFor(() -> none.findViewById(R.id.sorry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.sorryText).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.car_list1).getVisibility());

        synchronized (server) {
            car("C005").put("CAR_STATUS", "1");
        }
        // Pausing and resuming loads the cars again: with C005 back at "1", its row returns and
        // the "sorry" view hides.
        again.pause().resume();
        assertEquals("宝马3系;", rowsWithoutHeader(none.findViewById(R.id.car_list1), 1, R.id.name));
        assertEquals(View.GONE, none.findViewById(R.id.sorry).getVisibility());
    }

    /**
     * Returns the server's own car map, so a put changes the server's data; callers hold the lock.
     * An unknown id fails with that id as the message.
     */
    private Map<String, Object> car(String id) {
        for (Map<String, Object> car : server.cars) {
            if (id.equals(car.get("ID"))) {
                return car;
            }
        }
        throw new AssertionError(id);
    }

    /** The texts of a list without header. */
    static String rowsWithoutHeader(ListView list, int count, int textId) {
        // Without a header, both counts equal count exactly, and children 0 to count - 1 are read.
        waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < count; i++) {
            texts.append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append(';');
        }
        return texts.toString();
    }
}
