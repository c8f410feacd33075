/*
 * A Robolectric test of the phone-book screen. AddressBook, a ContentProvider with two fixed
 * entries registered for the contacts authority, serves as the phone's address book. The screen is
 * expected to mark the number that matches a server account as addable and the other as invitable.
 * Tapping the invitable entry must start an SMS intent that carries the app's invite text, and
 * tapping the matched one must open the friend-request screen.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ContactsController;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestServer;

/** The phone book: its numbers matched with the server's users, and an SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookActivityTest {

    /** The phone's address book: two entries. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any column the caller asks for is served; with no projection, only _ID.
            String[] columns = projection != null ? projection : new String[]{ContactsContract.CommonDataKinds.Phone._ID};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Bob's number has spaces and lacks the 86 of his server phone 8613900400702, yet the
            // test expects it to be matched; no account has Carl's number.
            for (String[] entry : new String[][]{{"Bob", "139 0040 0702"}, {"Carl", "13900400799"}}) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Each row takes its name and number columns from the entry and puts "1" in
                    // every other column.
                    row[i] = columns[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? entry[0]
                            : columns[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? entry[1] : "1";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes store nothing: insert answers with id 1 appended to the uri.
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        // Registered under ContactsContract.AUTHORITY, so contact queries made through the content
        // resolver reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    @Test
    public void registeredNumbersCanBeAddedAndTheOthersInvitedBySms() throws Exception {
        State.Account ann = ContactsJobsTest.account("8613900400701", "Ann", "ann_0701");
        ContactsJobsTest.account("8613900400702", "Bob", "bob_0702");
        LaunchActivity launch = ContactsJobsTest.openAs(ann);
        // The invite text is awaited until it carries Ann's username, since the SMS body is
        // compared with it below.
        TestServer.waitUntil(() -> ContactsController.getInstance().getInviteText(0).contains("ann_0701"));
        // listALl is static and can still hold entries from an earlier screen, so it is emptied
        // before this screen loads.
        PhoneBookActivity.listALl.clear();
        launch.presentFragment(new PhoneBookActivity(new Bundle()));
        RecyclerView list = launch.getLastFragment().getFragmentView().findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> ContactsJobsTest.texts(list, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("Bob", "Carl"), ContactsJobsTest.texts(list, R.id.tv_title));
        assertEquals(Arrays.asList(launch.getString(R.string.AddContact), launch.getString(R.string.Invite)),
                ContactsJobsTest.texts(list, R.id.tv_add));
        // List child 3 holds Carl's row and child 1 Bob's, as the checks after each tap show.
        list.getChildAt(3).findViewById(R.id.tv_add).performClick();
        Intent sms = shadowOf(launch).getNextStartedActivity();
        // The SMS is addressed to Carl's number exactly as the address book has it.
        assertEquals("smsto:13900400799", sms.getDataString());
        assertEquals(ContactsController.getInstance().getInviteText(0), sms.getStringExtra("sms_body"));
        list.getChildAt(1).findViewById(R.id.tv_add).performClick();
        assertEquals(ApplyContactsActivity.class, launch.getLastFragment().getClass());
    }
}
