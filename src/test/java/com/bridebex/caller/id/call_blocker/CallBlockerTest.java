package com.bridebex.caller.id.call_blocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.Views;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.Tables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.callerid.TargetingProvider;
import common.BlockTypeStore;

/**
 * The call blocker screens: blocking numbers, prefixes, contacts and call-log callers, the list
 * of blocked callers, and the switches for what is blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {

    private MainActivity main;

    @Before
    public void openTheBlockerFromTheDrawer() throws Exception {
        CIApplication.getInstance(RuntimeEnvironment.getApplication()).getSettingsStore().setWalkthroughShown(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // A Danish SIM: numbers are entered under +45.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("dk");
        openBlocker();
    }

    private void openBlocker() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(com.bridebex.caller.id.R.id.navigation_list);
        drawer.getAdapter().getView(1, null, drawer).findViewById(com.bridebex.caller.id.R.id.nav_item_layout).performClick();
        Driver.settle();
    }

    private BlockTypeStore store() {
        return TargetingProvider.getInstance(main).getBlockStore();
    }

    private View row(int listId, int position) {
        ListView list = (ListView) main.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private void chooseFromTheMenu(int position) throws Exception {
        main.findViewById(R.id.main_fab).performClick();
        Driver.settle();
        ListView menu = (ListView) main.findViewById(R.id.call_blocker_fab_list);
        menu.performItemClick(row(R.id.call_blocker_fab_list, position), position, position);
        Driver.settle();
    }

    private Dialog enter(int menuPosition, String text) throws Exception {
        chooseFromTheMenu(menuPosition);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_block_number)).setText(text);
        dialog.findViewById(R.id.save_button).performClick();
        Driver.settle();
        return dialog;
    }

    private static List<String> texts(View view) {
        return Views.texts(view, v -> v.getVisibility() == View.VISIBLE);
    }

    private List<String> listed() {
        List<String> texts = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.block_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    private List<String> openTheBlockedList() throws Exception {
        row(R.id.call_blocker_list, 6).findViewById(R.id.call_blocker_action_layout).performClick();
        Driver.settle();
        return listed();
    }

    @Test
    public void aBlockedNumberIsListedAndCounted() throws Exception {
        enter(3, "32150000");

        assertTrue(texts(row(R.id.call_blocker_list, 6)).contains("(1)"));
        assertTrue(openTheBlockedList().contains("+45 32 15 00 00"));
    }

    @Test
    public void aBlockedPrefixIsListedWithItsDialCode() throws Exception {
        enter(2, "70");

        assertTrue(store().getBlockedPrefixes().containsKey("70"));
        assertTrue(store().getCountryPrefixes().containsKey("45"));
        List<String> listed = openTheBlockedList();
        assertTrue(listed.toString(), listed.contains("70"));
    }

    @Test
    public void anEmptyEntryIsRefusedByEachDialog() throws Exception {
        Dialog number = enter(3, "");
        assertTrue(number.isShowing());
        assertEquals("Enter a number", ((TextInputLayout) number.findViewById(R.id.input_number_layout)).getError().toString());
        number.dismiss();

        Dialog prefix = enter(2, "");
        assertTrue(prefix.isShowing());
        assertEquals("Enter a prefix", ((TextInputLayout) prefix.findViewById(R.id.input_number_layout)).getError().toString());
        assertTrue(store().getBlockedNumbers().isEmpty());
        assertTrue(store().getBlockedPrefixes().isEmpty());
    }

    @Test
    public void aContactPickedFromTheAddressBookIsBlockedUnderItsName() throws Exception {
        String name = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, number = ContactsContract.CommonDataKinds.Phone.NUMBER;
        Tables.serve(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, name, number)
                .row(name, "Bob Hansen", number, "+4533112233")
                .row(name, "Alice Moreton", number, "+442079460456");
        chooseFromTheMenu(0);

        ListView list = (ListView) main.findViewById(R.id.block_list);
        View alice = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("Alice Moreton")) alice = row;
        }
        ((CheckBox) alice.findViewById(R.id.id_cb)).setChecked(true);
        main.findViewById(R.id.block_button).performClick();
        Driver.settle();

        assertEquals("Alice Moreton", store().getBlockedNumbers().get("+442079460456"));
        assertEquals(1, store().getBlockedNumbers().size());
    }

    @Test
    public void aCallerPickedFromTheCallLogIsBlockedOnce() throws Exception {
        Tables.serve(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.DATE)
                .row(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE, CallLog.Calls.NUMBER, "+4532150000", CallLog.Calls.DATE, 3)
                .row(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.NUMBER, "+4532150000", CallLog.Calls.DATE, 2)
                .row(CallLog.Calls.CACHED_NAME, "Bob Hansen", CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.NUMBER, "+4533112233", CallLog.Calls.DATE, 1);
        chooseFromTheMenu(1);

        ListView list = (ListView) main.findViewById(R.id.block_list);
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.id_cb)).setChecked(true);
        main.findViewById(R.id.block_button).performClick();
        Driver.settle();

        assertEquals(1, store().getBlockedNumbers().size());
        assertTrue(store().getBlockedNumbers().get("+4532150000").matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void anUnblockedCallerLeavesTheList() throws Exception {
        enter(3, "32150000");
        enter(3, "33112233");
        openTheBlockedList();

        ListView list = (ListView) main.findViewById(R.id.block_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.button_unblock).performClick();

        assertEquals(1, store().getBlockedNumbers().size());
        assertEquals(1, listed().stream().filter(text -> text.startsWith("+45")).count());
    }

    @Test
    public void theSwitchesAndTheBlockTypeStayAfterARestart() throws Exception {
        ((Switch) row(R.id.call_blocker_list, 1).findViewById(R.id.call_blocker_action_switch)).setChecked(true);
        ((Switch) row(R.id.call_blocker_list, 2).findViewById(R.id.call_blocker_action_switch)).setChecked(true);
        row(R.id.call_blocker_list, 4).findViewById(R.id.call_blocker_action_item_action_text).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.allow_list_radio).performClick();
        type.findViewById(R.id.save_block_type_button).performClick();

        openBlocker();
        assertTrue(((Switch) row(R.id.call_blocker_list, 1).findViewById(R.id.call_blocker_action_switch)).isChecked());
        assertTrue(((Switch) row(R.id.call_blocker_list, 2).findViewById(R.id.call_blocker_action_switch)).isChecked());
        assertTrue(texts(row(R.id.call_blocker_list, 4)).contains("Mute"));
        assertFalse(store().isHangUp());
    }

    @Test
    public void theSameNumberTypedAnotherWayIsBlockedOnlyOnce() throws Exception {
        enter(3, "32150000");
        String blockedAt = store().getBlockedNumbers().get("+45 32 15 00 00");
        enter(3, "32 15 00 00");

        assertEquals(1, store().getBlockedNumbers().size());
        assertEquals(blockedAt, store().getBlockedNumbers().get("+45 32 15 00 00"));
    }
}
