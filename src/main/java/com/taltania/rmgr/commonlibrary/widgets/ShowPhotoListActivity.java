/*
 * Shows a list of Picture objects full-screen in a swipeable pager, lets the user delete the
 * current one, and returns the remaining list to the caller. The list and the start index arrive
 * in the launch Intent. init builds one PhotoView per picture and hands that same views list to
 * the inner adapter, so views, the adapter's viewLists and arrayList stay index-aligned and must
 * always change together. Both delete and back put arrayList into the launch Intent under
 * RESULT_LIST and finish with RESULT_OK.
 */
package com.taltania.rmgr.commonlibrary.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.models.Picture;
import com.taltania.rmgr.commonlibrary.utils.F;
import com.taltania.rmgr.commonlibrary.widgets.photoview.PhotoView;

import java.util.ArrayList;

/**
 * Intent intent = new Intent(context,ShowPhotoListActivity.class);
 * 设置图片数据集 key=list 必填
 * intent.putExtra("list", (Serializable) list);
 * 设置当前滑动到第几张 key=item 选填
 * intent.putExtra("item", picPosition);
 * startActivityForResult(intent,requestCode);
 * <p>
 * 删除或者没有删除直接按back键的时候 返回选择列表 key=result_list
 * public void onActivityResult(int requestCode, int resultCode, Intent data) {
 * if (resultCode == RESULT_OK && requestCode == requestCode) {
 * mList = (List<Picture>) data.getSerializableExtra(ShowPhotoListActivity.RESULT_LIST);
 * }
 * }
 */
public class ShowPhotoListActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ShowPhotoListActivity.class.getSimpleName();

    public static final String ITEM = "item";
    public static final String LIST = "list";
    public static final String RESULT_LIST = "result_list";

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Picture list from the caller; deletes edit it in place and it is sent back as the result.
     */
    ArrayList<Picture> arrayList;
    /**
     * Shared by reference with the adapter, so a removal through the adapter also shrinks this
     * list, which onClick checks.
     */
    private ArrayList<View> views = new ArrayList<>();
    private ImageView delete;
    private TextView textNumber;
    /**
     * The launching Intent, reused as the result Intent.
     */
    private Intent intent;

    private void init() {
        intent = getIntent();

        // The list extra is required, because the loop below reads its size with no null check.
        arrayList = (ArrayList<Picture>) intent.getSerializableExtra(LIST);
        int item = intent.getIntExtra(ITEM, 0);
        // Every bitmap is loaded here before anything is shown, one page per picture in order, so
        // page i always matches picture i.
        for (int i = 0; i < arrayList.size(); i++) {
            PhotoView mPhotoView = (PhotoView) View.inflate(this, R.layout.item_pager, null);
            mPhotoView.setImageBitmap(F.getBitmapByParam(arrayList.get(i)));
            views.add(mPhotoView);
        }
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(item);
        // The counter is 1-based: item 0 of 3 shows "1/3".
        textNumber.setText(item + 1 + "/" + arrayList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                textNumber.setText(position + 1 + "/" + arrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_show_photo_list);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        delete = (ImageView) findViewById(R.id.delete);
        textNumber = (TextView) findViewById(R.id.number);
        delete.setOnClickListener(this);
        // init uses the views found above, so it must run after setContentView and the lookups.
        init();
    }

    /**
     * 点击删除
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Deleting the only remaining photo returns an empty list and closes the screen instead of
        // leaving an empty pager.
        if (views.size() == 1) {
            arrayList.clear();
            intent.putExtra(RESULT_LIST, arrayList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            int item = viewPager.getCurrentItem();
            adapter.removeView(item);
        }

    }

    /**
     * 退出时候通知界面
     */
    @Override
    public void onBackPressed() {
        intent.putExtra(RESULT_LIST, arrayList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Serves the pre-built page views by position, adding them to and removing them from the
     * container rather than creating new pages.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        ArrayList<View> viewLists;

        public void setData(ArrayList<View> viewList) {
            this.viewLists = viewList;
        }

        public ViewPagerAdapter(ArrayList<View> vList) {
            viewLists = vList;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        /**
         * 删除
         *
         * @param index
         */
        public void removeView(int index) {
            // Detaching the adapter first makes the pager drop its current pages, so reattaching
            // rebuilds them from the shortened lists.
            viewPager.setAdapter(null);
            viewLists.remove(index);
            // The same index is removed from the pictures, so the result matches what is still
            // shown.
            arrayList.remove(index);
            viewPager.setAdapter(this);
            // The pager moves to the page before the deleted one: deleting index 3 of 5 lands on
            // index 2 and the counter shows "3/4".
            viewPager.setCurrentItem(index - 1);
            if (arrayList.size() == 1) {
                textNumber.setText("1/" + arrayList.size());
            } else {
                // after removing the first photo the pager stays on page 1
                textNumber.setText((index == 0 ? 1 : index) + "/" + arrayList.size());
            }
        }

        /**
         * Pages still in the list keep their index, and any other page object reports
         * POSITION_NONE so the pager discards it.
         */
        public int getItemPosition(Object object) {
            int index = viewLists.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the View itself, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }
    }

}
