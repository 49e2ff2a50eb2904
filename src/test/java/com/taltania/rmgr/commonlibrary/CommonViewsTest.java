/*
 * The common library's screens and views as their callers and comments use them: the
 * wheel picker screen, the photo list screen, the dialogs, the star rating, the search bar, the
 * tab strip and the cascade adapters on the library's BaseAdapter.
 */
package com.taltania.rmgr.commonlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.activity.IllegalServiceActivity;
import com.taltania.rmgr.commonlibrary.adapters.CascadeAdapter;
import com.taltania.rmgr.commonlibrary.adapters.CascadeAdapter2;
import com.taltania.rmgr.commonlibrary.models.CascadeItem;
import com.taltania.rmgr.commonlibrary.models.KVString;
import com.taltania.rmgr.commonlibrary.models.Picture;
import com.taltania.rmgr.commonlibrary.views.ConfirmDialog;
import com.taltania.rmgr.commonlibrary.views.FiveStarLayout;
import com.taltania.rmgr.commonlibrary.views.GiveBackDialog;
import com.taltania.rmgr.commonlibrary.views.SearchBar;
import com.taltania.rmgr.commonlibrary.views.SelectMenuDialog;
import com.taltania.rmgr.commonlibrary.views.TabPageIndicator;
import com.taltania.rmgr.commonlibrary.widgets.SelectPicTest;
import com.taltania.rmgr.commonlibrary.widgets.SelectWheelActivity;
import com.taltania.rmgr.commonlibrary.widgets.ShowPhotoListActivity;
import com.taltania.rmgr.commonlibrary.widgets.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Library screens are built with Robolectric. Views are hosted in a bare Activity, except the tab
 * strip, which is checked inside IllegalServiceActivity.
 */
public class CommonViewsTest extends AppTest {

    private static String text(View view) {
        // The cast throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void wheelScreenReturnsTheOptionScrolledToWithoutTheBlankRow() {
        ArrayList<KVString> options = new ArrayList<>(Arrays.asList(new KVString("1", "1000元"),
                new KVString("2", "2000元"), new KVString("3", "3000元")));
        // The options travel as a Serializable ArrayList under KEY_OPTIONS.
        Intent intent = new Intent().putExtra(SelectWheelActivity.KEY_OPTIONS, options);
        Activity wheel = Robolectric.buildActivity(SelectWheelActivity.class, intent).setup().get();
        // Confirming without scrolling returns index 0, the first option.
        wheel.findViewById(R.id.confirm).performClick();
        assertEquals(0, shadowOf(wheel).getResultIntent().getIntExtra(SelectWheelActivity.RESULT_SELECTED_INDEX, -1));

        wheel = Robolectric.buildActivity(SelectWheelActivity.class, intent).setup().get();
        // Idling the looper lets layout run, so the wheel's height is known below.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView view = wheel.findViewById(R.id.wheelView);
        // The wheel shows three rows, so one row is a third of its height. For example, height 300
        // gives row 100.
        int row = view.getHeight() / 3;
        // With row 100, this scrolls to 167, a third of a row short of offset 200.
        view.scrollTo(0, 2 * row - row / 3);
        // 500 ms of the main looper's clock lets the wheel settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The wheel snaps to the nearest row boundary, 200 in the example.
        assertEquals(2 * row, view.getScrollY());
        wheel.findViewById(R.id.confirm).performClick();
        Intent result = shadowOf(wheel).getResultIntent();
        // Offset 2 × row gives index 2, the third option. The blank row is not counted in the
        // index.
        assertEquals(2, result.getIntExtra(SelectWheelActivity.RESULT_SELECTED_INDEX, -1));
        assertEquals("3000元", ((KVString) result.getSerializableExtra(SelectWheelActivity.RESULT_SELECTED_ITEM)).getValue());
    }

    @Test
    public void photoListDeletesTheShownPhotoAndReturnsTheRest() throws Exception {
        ArrayList<Picture> photos = new ArrayList<>();
        for (String name : new String[]{"p0.png", "p1.png", "p2.png"}) {
            // Each Picture wraps a real PNG file's path. The false flag is the same for all three.
            photos.add(new Picture(SelectPicTest.picture(name).getPath(), false));
        }
        // ITEM 2 opens the list on the third photo.
        Intent intent = new Intent().putExtra(ShowPhotoListActivity.LIST, photos).putExtra(ShowPhotoListActivity.ITEM, 2);
        Activity list = Robolectric.buildActivity(ShowPhotoListActivity.class, intent).setup().get();
        // The number label reads position/total, so 3/3 on the last of three.
        assertEquals("3/3", text(list.findViewById(R.id.number)));
        list.findViewById(R.id.delete).performClick();
        assertEquals("2/2", text(list.findViewById(R.id.number)));
        // Deleting the last photo leaves two, and the pager moves back to index 1, the new last
        // one.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem());
        // Back returns the remaining photos under RESULT_LIST.
        list.onBackPressed();
        List<?> rest = (List<?>) shadowOf(list).getResultIntent().getSerializableExtra(ShowPhotoListActivity.RESULT_LIST);
        assertEquals(2, rest.size());
        // p1 keeps index 1 after p2 is deleted.
        assertTrue(((Picture) rest.get(1)).getPath().endsWith("p1.png"));

        // One photo and no ITEM extra, so the list opens on that photo.
        intent = new Intent().putExtra(ShowPhotoListActivity.LIST, new ArrayList<>(rest.subList(0, 1)));
        list = Robolectric.buildActivity(ShowPhotoListActivity.class, intent).setup().get();
        list.findViewById(R.id.delete).performClick();
        // Deleting the only photo finishes the screen with an empty list.
        assertTrue(list.isFinishing());
        assertEquals(0, ((List<?>) shadowOf(list).getResultIntent().getSerializableExtra(ShowPhotoListActivity.RESULT_LIST)).size());
    }

    @Test
    public void dialogsShowTheirTextAndReportTheChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 counts confirm clicks, slot 1 counts positive clicks, and slot 2 holds the menu
        // position chosen.
        int[] answers = new int[3];
        ConfirmDialog confirm = new ConfirmDialog(host, "您确定取消借车吗?", d -> answers[0]++);
        confirm.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("您确定取消借车吗?", text(shown.findViewById(R.id.content)));
        shown.findViewById(R.id.confirm).performClick();
        assertEquals(1, answers[0]);
        // The confirm button runs the callback but leaves the dialog showing. Only cancel closes
        // it, as checked next.
        assertTrue(confirm.isShowing());
        shown.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        // An empty content string hides the content view. The listener may be null.
        new ConfirmDialog(host, "", null).show();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.content).getVisibility());

        new GiveBackDialog(host).builder().setMoney("1000").setPositiveButton(v -> answers[1]++).show();
        shown = ShadowDialog.getLatestDialog();
        assertEquals("1000", text(shown.findViewById(R.id.money)));
        shown.findViewById(R.id.btn_pos).performClick();
        assertEquals(1, answers[1]);
        // The positive button runs its listener and also closes the dialog.
        assertFalse(shown.isShowing());

        // The listener gets the dialog and the position of the tapped item.
        SelectMenuDialog menu = new SelectMenuDialog(host, "分享", Arrays.asList("微信朋友圈", "微信好友"), (d, position) -> answers[2] = position);
        menu.show();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(items).performItemClick(1);
        assertEquals(1, answers[2]);
        // A dismiss listener that returns false keeps the dialog showing when dismiss() is called.
        menu.setOnDismissListener(() -> false);
        menu.dismiss();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void starsSearchBarAndTabsActOnTheUsersTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // FiveStarLayout is built in code with its own star views inside.
        FiveStarLayout stars = new FiveStarLayout(host);
        int[] rated = new int[1];
        stars.setStarClickLister(new FiveStarLayout.onStarClickLister() {
            public void onOneClick() { rated[0] = 1; }
            public void onSecondClick() { rated[0] = 2; }
            public void onThirdClick() { rated[0] = 3; }
            public void onForthClick() { rated[0] = 4; }
            public void onFifthClick() { rated[0] = 5; }
        });
        int[] starIds = {R.id.id_star1, R.id.id_star2, R.id.id_star3, R.id.id_star4, R.id.id_star5};
        // Only the last tap counts: star 4, then star 3, leaves the rating at 3.
        stars.findViewById(R.id.id_star4).performClick();
        stars.findViewById(R.id.id_star3).performClick();
        assertEquals(3, rated[0]);
        for (int i = 0; i < starIds.length; i++) {
            // getCreatedFromResId tells which drawable resource each star now shows.
            int drawn = shadowOf(((ImageView) stars.findViewById(starIds[i])).getDrawable()).getCreatedFromResId();
            // Stars up to the tapped one are full and the rest are empty, so tapping a lower star
            // clears the higher ones.
            assertEquals(i < 3 ? R.drawable.ic_fullstar : R.drawable.ic_emptystar, drawn);
        }

        SearchBar bar = new SearchBar(host);
        View mask = new View(host);
        // The mask starts hidden, so the check below shows that the search makes it visible.
        mask.setVisibility(View.GONE);
        bar.setMask(mask);
        String[] searched = new String[1];
        bar.setOnSearchListener(key -> searched[0] = key);
        EditText input = bar.findViewById(R.id.searchInput);
        // The spaces around the word are trimmed before the key reaches the listener and the
        // label.
        input.setText("  人民 ");
        // A search action on the keyboard triggers the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("人民", searched[0]);
        assertEquals("人民", text(bar.findViewById(R.id.searchLabel)));
        assertEquals(View.VISIBLE, mask.getVisibility());

        // A logged-in user is needed before IllegalServiceActivity is built.
        logIn("13800000001");
        Activity illegal = Robolectric.buildActivity(IllegalServiceActivity.class).setup().get();
        TabPageIndicator tabs = illegal.findViewById(R.id.indicator);
        // The indicator's children are TextViews in page order, so child 1 is the 已处理 tab.
        assertEquals("已处理", text(tabs.getChildAt(1)));
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) illegal.findViewById(R.id.pager)).getCurrentItem());
        int orange = illegal.getResources().getColor(R.color.color_orange);
        // The tab that was tapped takes color_orange and the other tab does not, so only the
        // current tab is highlighted.
        assertEquals(orange, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertFalse(orange == ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void cascadeAdaptersKeepTheirRowsAndStyleTheSelectedOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each CascadeItem takes a label, a selected flag and its children, which may be null.
        CascadeItem pudong = new CascadeItem("浦东", false, null);
        CascadeAdapter2 cities = new CascadeAdapter2(host, Arrays.asList(new CascadeItem("北京", false, null),
                new CascadeItem("上海", true, Arrays.asList(pudong))));
        // add appends rows after the existing ones, giving 3.
        cities.add(Arrays.asList(new CascadeItem("广州", false, null)));
        assertEquals(3, cities.getCount());
        // getSelectedChildren returns the children of the row flagged selected, here 上海's.
        assertEquals(Arrays.asList(pudong), cities.getSelectedChildren());
        FrameLayout parent = new FrameLayout(host);
        // A null convertView makes getView inflate a fresh row for each position.
        View selected = cities.getView(1, null, parent);
        View other = cities.getView(2, null, parent);
        // The selected row gets a white background and a 0xFF51C8A5 label. Other rows get a
        // 0xFFF5F5F5 background. line2 is hidden only on the selected row.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) selected.findViewById(R.id.bg).getBackground()).getColor());
        assertEquals(0xFF51C8A5, ((TextView) selected.findViewById(R.id.label)).getCurrentTextColor());
        assertEquals(0xFFF5F5F5, ((ColorDrawable) other.findViewById(R.id.bg).getBackground()).getColor());
        assertEquals(View.GONE, selected.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.line2).getVisibility());

        CascadeAdapter districts = new CascadeAdapter(host, cities.getSelectedChildren());
        // 浦东 is not selected, so CascadeAdapter draws its label in 0xFF333333.
        assertEquals(0xFF333333, ((TextView) districts.getView(0, null, parent).findViewById(R.id.label)).getCurrentTextColor());
        // After setData(null) the adapter is empty, with a count of 0 and no selected children,
        // and add still works afterwards.
        districts.setData(null);
        assertEquals(0, districts.getCount());
        assertTrue(districts.getSelectedChildren().isEmpty());
        districts.add(Arrays.asList(pudong));
        assertEquals(1, districts.getCount());
    }
}
