/*
 * Inviting contacts: once the user grants the contacts permission 我的 opens InviteActivity, which lists
 * the phone's contacts (those with a number) and sends an invite by SMS for the one tapped.
 */
package com.evribex.drive.station.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.fragment.MeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book is a test ContentProvider registered under the contacts authority, so the app's
 * contact query reads its rows.
 */
public class InviteTest extends AppTest {

    /** The phone's address book: two people with a number, one without. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection; add by column name ignores any column not
            // in it.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add(Phone.DISPLAY_NAME, "王五").add(Phone.NUMBER, "139 0000 0005");
            // A contact with an empty number, which the list leaves out.
            cursor.newRow().add(Phone.DISPLAY_NAME, "无号码").add(Phone.NUMBER, "");
            cursor.newRow().add(Phone.DISPLAY_NAME, "李四").add(Phone.NUMBER, "138 0000 0004");
            // The same three rows come back for any uri, selection or order.
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: nothing is stored, and counts of 0 are returned.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsListedAndInviteSentToTheOneTapped() {
        // Registering under ContactsContract.AUTHORITY points the app's contacts queries here.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        logIn("13800000001");
        Activity main = MeFragmentTest.me();
        main.findViewById(R.id.rl_invite).performClick();
        // Contacts is the only permission asked for before the screen opens.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), MeFragmentTest.allow(main));
        Activity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = invite.findViewById(R.id.list_phone);
        shadowOf(list).populateItems();
        // Three rows less the one without a number leaves 2.
        assertEquals(2, list.getCount());
        assertEquals("李四", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Tapping invite on the second listed row, the third cursor row.
        list.getChildAt(1).findViewById(R.id.invite).performClick();
        waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals(1, server.invites.size());
            Map<String, Object> sent = server.invites.get(0);
            // The number arrives without its spaces: 138 0000 0004 becomes 13800000004.
            assertEquals("13800000004", sent.get("mobile"));
            // The request also carries reqCode and name fields, checked against expected values.
            assertEquals("ZS8001", sent.get("reqCode"));
            assertEquals("张三", sent.get("name"));
        }
    }
}
