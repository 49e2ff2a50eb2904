/*
 * Lists the phone's contacts that have a number and lets the user send each one an invitation
 * through a web request. onCreate first reads the contact rows from the contacts provider into two
 * parallel lists, then builds the adapter. The adapter reads those lists for its row count and
 * names, and on a tap it reads the number to invite. The lists are filled once, before the adapter
 * exists, so no change notification is needed; contacts added later appear only when the screen is
 * created again.
 */
package com.evribex.drive.station.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.DesUtil;
import com.evribex.drive.station.util.SP;

import java.util.ArrayList;

public class InviteActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = InviteActivity.class.getSimpleName();
     private ListView list_phone;
    private MyListAdapter adapter;
    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    // 头像ID
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    // 联系人的ID
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    // 联系人名称
    private ArrayList<String> mContactsName = new ArrayList<String>();

    // 联系人号码
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    /**
     * Column order here fixes the index constants above: name at 0, number at 1, photo id at 2,
     * contact id at 3. Reordering this array without changing them would read the wrong columns.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        list_phone=(ListView) findViewById(R.id.list_phone);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        TextView title=(TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("邀请好友");
        // Must run before the adapter is created, since the adapter's count and rows come straight
        // from the two lists this fills.
        getPhoneContacts();
        adapter = new MyListAdapter(mContext);
        list_phone.setAdapter(adapter);
    }

    /**
     * 得到手机通讯录联系人信息
     **/

    private void getPhoneContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
        // A null cursor leaves both lists empty, so the list shows no rows.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // Name and number are added together, and only after the empty-number check, which
                // keeps the two lists index-aligned. Phone rows are per number, so a contact with
                // several numbers appears once per number.
                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);

            }

            phoneCursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
    class MyListAdapter extends BaseAdapter {
        /**
         * Stores the given context in the activity's mContext field, which getView and the invite
         * click handler then use.
         */
        public MyListAdapter(Context context) {
            // 初始化这个Adapter

            mContext = context;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a contact; it is the index into
            // mContactsName and mContactsNumber.
            return position;
        }

        @Override
        public int getCount() {
            return mContactsName.size();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is; its name and click listener are replaced below, so
            // no state from its previous position survives.
            if (convertView != null) {
                view=convertView;
            } else {
                view=LayoutInflater.from(mContext).inflate(R.layout.item_invite, null);
            }
            TextView title = (TextView) view.findViewById(R.id.name);
            TextView invite = (TextView) view.findViewById(R.id.invite);
            title.setText(mContactsName.get(position));
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces are stripped before sending, so a stored number like "555 0100" goes
                    // out as "5550100".
                    String phone = mContactsNumber.get(position).replace(" ", "");
                    try {
                        String fromwho = "";
                        // The sender label is the user's real name if not blank, else their phone,
                        // else an empty string.
                        if (!StringUtils.isBlank(SP.getUser(mContext).getReal_name())) {
                            fromwho = SP.getUser(mContext).getReal_name();
                        } else if (!StringUtils.isBlank(SP.getUser(mContext).getPhone())) {
                            fromwho = SP.getUser(mContext).getPhone();
                        }
                        // Both the plain number and its DesUtil.encodePhone form are passed, along
                        // with the user's own req code. Any exception from these calls is caught
                        // and only printed, so a failed invite shows nothing.
                        UserWebService.sendReqCode(mContext, phone, DesUtil.encodePhone(phone), SP.getUser(mContext).getReq_code()
                                , fromwho, new CommonCallBack(mContext) {
                                    @Override
                                    public void onSuccess(String data) {
                                        showToast("邀请成功");
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return view;
        }

    }
}
