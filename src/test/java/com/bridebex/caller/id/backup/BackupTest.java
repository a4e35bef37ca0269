package com.bridebex.caller.id.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ListView;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.Tables;
import com.bridebex.caller.id.ui.activities.BackupRestoreListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.callerid.AdResponse;
import app.callerid.Base64Decoder;
import app.callerid.ContactResponse;
import app.callerid.PhoneNumberType;
import app.callerid.SignUpData;
import app.callerid.VcardParser;
import server.CallerIdServer;

/**
 * The jobs "back up contacts" and "restore contacts from a backup".
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private CallerIdServer server;
    private Tables contacts;
    private MainActivity main;

    @Before
    public void signedInWithContacts() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        CIApplication app = CIApplication.getInstance(RuntimeEnvironment.getApplication());
        app.getSettingsStore().setWalkthroughShown(true);
        app.getSettingsStore().setUser(SignUpData.fromJson(new JSONObject().put("usid", "token-1")));
        app.getSettingsStore().setLoggedIn(true);
        contacts = Tables.serve(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3, ContactsContract.Data.DATA5);
        person(1, "Bob", "Hansen");
        detail(1, Phone.CONTENT_ITEM_TYPE, "+4533112233", Phone.TYPE_MOBILE);
        detail(1, Email.CONTENT_ITEM_TYPE, "bob@example.com", Email.TYPE_HOME);
        person(2, "Sigrid", "Fjellstad");
        detail(2, Phone.CONTENT_ITEM_TYPE, "+4791234567", Phone.TYPE_WORK);
        detail(2, Email.CONTENT_ITEM_TYPE, "sigrid@example.no", Email.TYPE_HOME);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list);
        drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.nav_item_layout).performClick();
        Driver.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void person(int id, String first, String last) {
        contacts.row(ContactsContract.Data.CONTACT_ID, id, ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE,
                StructuredName.GIVEN_NAME, first, StructuredName.FAMILY_NAME, last);
    }

    private void detail(int id, String kind, String value, int type) {
        contacts.row(ContactsContract.Data.CONTACT_ID, id, ContactsContract.Data.MIMETYPE, kind,
                ContactsContract.Data.DATA1, value, ContactsContract.Data.DATA2, type);
    }

    /**
     * The phone book's rows of this kind, each as its columns' values joined by "/".
     */
    private List<String> phoneBook(String kind, String... columns) {
        List<String> values = new ArrayList<>();
        Cursor cursor = main.getContentResolver().query(ContactsContract.Data.CONTENT_URI, columns,
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{kind}, null);
        while (cursor.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < columns.length; i++) {
                row.add(cursor.getString(i));
            }
            values.add(String.join("/", row));
        }
        cursor.close();
        return values;
    }

    /**
     * A dialog on the screen says this.
     */
    private boolean shows(int text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, main.getString(text), View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nothingCanBeRestoredBeforeTheFirstBackup() {
        assertFalse(main.findViewById(R.id.fetch_button).isEnabled());
        assertTrue(main.findViewById(R.id.backup_button).isEnabled());
    }

    @Test
    public void theBackupFormatKeepsNamesAndEncodedNumbersAndAddresses() throws Exception {
        String element = "ctype=entry;ctype=person;first=Ann;middle=B;last=Lee;ctype=mobile_private;data=%2B4511223344;"
                + "ctype=email_business;data=ann%40example.com;ctype=phone_custom;label=Boat;data=5550101;";
        ContactResponse page = ContactResponse.fromJson(new JSONObject().put("command", new JSONObject().put("contactr",
                new JSONObject().put("ret", 0).put("dataend", true).put("totalcount", "1").put("contactid", "1")
                        .put("data", new org.json.JSONArray().put(Base64Decoder.encode(element.getBytes("UTF-8")))))).toString());

        AdResponse entry = new VcardParser(page).parse().getEntries().get(0);
        assertEquals("Ann", AdResponse.getFirstPersonName(entry).getFirstName());
        assertEquals("B", AdResponse.getFirstPersonName(entry).getMiddleName());
        assertEquals("Lee", AdResponse.getFirstPersonName(entry).getLastName());
        assertEquals("+4511223344", entry.getTrackers().get(0).getValue());
        assertTrue(entry.getTrackers().get(0).isPhone());
        assertEquals("ann@example.com", entry.getTrackers().get(1).getValue());
        assertFalse(entry.getTrackers().get(1).isPhone());
        assertEquals(String.valueOf(PhoneNumberType.CUSTOM_PHONE.getCode()), entry.getTrackers().get(2).getType());
    }

    @Test
    public void contactsAreBackedUpAndRestoredFromTheBackupList() throws Exception {
        main.findViewById(R.id.backup_button).performClick();
        assertTrue(Driver.runUntil(() -> shows(R.string.backup_done)));
        assertEquals(1, server.count("contactw"));

        contacts.clear(ContactsContract.Data.CONTENT_URI);
        main.findViewById(R.id.fetch_button).performClick();
        assertTrue(Driver.runUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BackupRestoreListActivity.class.getName(), list.getComponent().getClassName());

        ActivityController<BackupRestoreListActivity> restore = Robolectric.buildActivity(BackupRestoreListActivity.class, list).setup();
        ListView rows = (ListView) restore.get().findViewById(R.id.backup_restore_list);
        assertEquals(4, rows.getAdapter().getCount());
        restore.get().findViewById(R.id.backup_restore_list_restore_button).performClick();
        assertTrue(Driver.runUntil(() -> restore.get().isFinishing()));

        assertEquals(Activity.RESULT_OK, shadowOf(restore.get()).getResultCode());
        // Names and the types of numbers and addresses come back as they were.
        assertTrue(phoneBook(StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME)
                .containsAll(java.util.Arrays.asList("Bob/null/Hansen", "Sigrid/null/Fjellstad")));
        assertTrue(phoneBook(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, Phone.TYPE)
                .containsAll(java.util.Arrays.asList("+4533112233/" + Phone.TYPE_MOBILE, "+4791234567/" + Phone.TYPE_WORK)));
        assertTrue(phoneBook(Email.CONTENT_ITEM_TYPE, Email.ADDRESS, Email.TYPE)
                .containsAll(java.util.Arrays.asList("bob@example.com/" + Email.TYPE_HOME, "sigrid@example.no/" + Email.TYPE_HOME)));
    }
}
