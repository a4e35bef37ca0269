package com.bridebex.caller.id.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.widget.ListView;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.Tables;
import com.bridebex.caller.id.ui.activities.ContactUpdateResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import server.CallerIdServer;

/**
 * The job "update contacts with details found for them".
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUpdateTest {

    private CallerIdServer server;
    private MainActivity main;

    @Before
    public void aContactWhoseNumberIsInTheDirectory() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        CIApplication.getInstance(RuntimeEnvironment.getApplication()).getSettingsStore().setWalkthroughShown(true);
        Tables.serve(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER)
                .row(ContactsContract.Contacts.LOOKUP_KEY, "dentist", ContactsContract.Contacts.DISPLAY_NAME, "Dentist",
                        ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        Tables contacts = Tables.serve(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1);
        contacts.row(ContactsContract.Data.CONTACT_ID, 1, ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.Data.DATA1, "Dentist");
        contacts.row(ContactsContract.Data.CONTACT_ID, 1, ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE,
                ContactsContract.Data.DATA1, "+44 20 7946 0123");
        Tables.serve(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID)
                .row(ContactsContract.RawContacts.CONTACT_ID, 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list);
        drawer.getAdapter().getView(5, null, drawer).findViewById(R.id.nav_item_layout).performClick();
        Driver.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aContactGetsTheAddressFoundForItsNumberButNotItsNumberAgain() throws Exception {
        main.findViewById(R.id.update_button).performClick();
        assertTrue(Driver.runUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        Intent results = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ContactUpdateResultActivity.class.getName(), results.getComponent().getClassName());

        ContactUpdateResultActivity screen = Robolectric.buildActivity(ContactUpdateResultActivity.class, results).setup().get();
        screen.findViewById(R.id.result_activity_contact_update_button).performClick();
        // The progress dialog stays on screen while the merges run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Driver.runUntil(screen::isFinishing));

        Cursor address = main.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.POSTCODE},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{StructuredPostal.CONTENT_ITEM_TYPE}, null);
        assertTrue(address.moveToFirst());
        assertEquals("12 Mill Lane", address.getString(0));
        assertEquals("London", address.getString(1));
        assertEquals("SE1 7PB", address.getString(2));
        Cursor phones = main.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{Phone.NUMBER},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{Phone.CONTENT_ITEM_TYPE}, null);
        assertEquals(1, phones.getCount());
    }
}
