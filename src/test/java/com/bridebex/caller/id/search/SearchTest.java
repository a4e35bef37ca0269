package com.bridebex.caller.id.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.android.ad.AdLoadingService;
import com.bridebex.android.ad.alwaysloading.AlwaysLoadingService;
import com.bridebex.android.ui.CallerIdActivity;
import com.bridebex.android.ui.QuickActionView;
import com.bridebex.android.ui.views.LinearListView;
import com.bridebex.caller.id.Views;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.data.Search;
import core.CallerStrings;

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

import java.util.Arrays;
import java.util.List;

import server.CallerIdServer;

/**
 * The job "search a number": the search screen from the drawer, the server's directory, the
 * result screen, and the rules it rests on (the dial code a number gets, the search history).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private CallerIdServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        CIApplication.getInstance(RuntimeEnvironment.getApplication()).getSettingsStore().setWalkthroughShown(true);
        openSearchFromTheDrawer();
    }

    private void openSearchFromTheDrawer() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ListView drawer = (ListView) main.findViewById(com.bridebex.caller.id.R.id.navigation_list);
        drawer.getAdapter().getView(0, null, drawer).findViewById(com.bridebex.caller.id.R.id.nav_item_layout).performClick();
        Driver.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Types the number and presses search; returns the screen that the app opens, if any.
     */
    private Intent search(String number) throws Exception {
        ((EditText) main.findViewById(R.id.searchBar)).setText(number);
        main.findViewById(R.id.searchButton).performClick();
        Driver.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = shadowOf(main).getNextStartedActivity();
        if (result != null) {
            // Back from the result screen.
            controller.pause().resume();
        }
        return result;
    }

    private List<String> show(Intent result) throws Exception {
        Driver.bindable(AdLoadingService.class);
        Driver.bindable(AlwaysLoadingService.class);
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, result).setup().get();
        Driver.settle();
        return texts(screen.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        return Views.texts(view, View::isShown);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    private RecyclerView historyList() throws Exception {
        Driver.settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        layOut(list);
        return list;
    }

    private List<String> history() throws Exception {
        return texts(historyList());
    }

    private static String sentNumber(Intent unknown) throws Exception {
        return Search.fromJson(new JSONObject(unknown.getStringExtra("search"))).getItems().get(0).getPhones().get(0).getNumber();
    }

    @Test
    public void aNumberInTheDirectoryShowsItsNameAndAddress() throws Exception {
        Intent result = search("+442079460123");

        assertEquals(CallerIdActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("screen_type", 0));
        List<String> shown = show(result);
        assertTrue(shown.toString(), shown.contains("Riverside Dental Clinic"));
        assertTrue(shown.toString(), shown.toString().contains("12 Mill Lane\nSE1 7PB London"));
        assertEquals(1, server.count("search"));
    }

    private static View quickAction(View view, int type) {
        return Views.find(view, v -> v instanceof android.widget.ImageView && Integer.valueOf(type).equals(v.getTag())
                && v.getParent().getParent() instanceof QuickActionView);
    }

    @Test
    public void theResultScreensQuickActionsCallTextAndAddTheNumber() throws Exception {
        Driver.grantPhoneState();
        Intent result = search("+442079460123");
        Driver.bindable(AdLoadingService.class);
        Driver.bindable(AlwaysLoadingService.class);
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, result).setup().get();
        View root = screen.getWindow().getDecorView();

        quickAction(root, 1).performClick();
        assertEquals("sms:%2B442079460123", shadowOf(screen).getNextStartedActivity().getDataString());
        quickAction(root, 2).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("Riverside Dental Clinic", add.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME));
        quickAction(root, 0).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:%2B442079460123", call.getDataString());
    }

    private static View withText(View view, String text) {
        return Views.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /**
     * The row of the list that holds the text, as the list takes its clicks.
     */
    private static View row(View view, String text) {
        View row = withText(view, text);
        while (!(row.getParent() instanceof LinearListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void theResultScreensFollowUpsOpenTheMapAndAnEmail() throws Exception {
        Intent result = search("+442079460123");
        Driver.bindable(AdLoadingService.class);
        Driver.bindable(AlwaysLoadingService.class);
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, result).setup().get();
        View root = screen.getWindow().getDecorView();

        withText(root, "Follow up").performClick();
        row(root, "Mill Lane").performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("12 Mill Lane"));

        // Warning friends is offered for spam numbers only.
        assertNull(withText(root, CallerStrings.get().warnLabel));
        row(root, CallerStrings.get().emailLabel).performClick();
        Intent email = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void aNumberNotInTheDirectoryOpensTheUnknownNumberScreen() throws Exception {
        Intent result = search("+442079469999");

        assertEquals(6, result.getIntExtra("screen_type", 0));
        assertEquals("+442079469999", sentNumber(result));
        assertTrue(show(result).contains("+44 20 7946 9999"));
        assertTrue(history().isEmpty());
    }

    @Test
    public void anEmptyFieldSearchesNothing() throws Exception {
        assertNull(search(""));
        assertEquals(0, server.count("search"));
    }

    @Test
    public void aSecondNumberInTheSameSessionWorksToo() throws Exception {
        search("+442079460123");
        Intent second = search("0044 20 7946 0456");

        assertTrue(show(second).contains("Alice Moreton"));
        assertEquals(2, server.count("search"));
    }

    @Test
    public void aNumberWithoutItsDialCodeTakesThePickedCountrysAndTheCountryIsKept() throws Exception {
        main.findViewById(R.id.countryButton).performClick();
        Driver.settle();
        ViewGroup picker = (ViewGroup) ((ViewGroup) main.findViewById(com.bridebex.caller.id.R.id.content_frame)).getChildAt(0);
        ((EditText) picker.getChildAt(0)).setText("Denm");
        Driver.settle();
        RecyclerView countries = (RecyclerView) picker.getChildAt(1);
        assertEquals(1, countries.getAdapter().getItemCount());
        layOut(countries);
        countries.getChildAt(0).performClick();
        Driver.settle();

        assertTrue(show(search("32150000")).contains("Nordhavn Bageri"));
        openSearchFromTheDrawer();
        assertTrue(show(search("32150000")).contains("Nordhavn Bageri"));
    }

    @Test
    public void shortNumbersAlwaysTakeTheDialCode() throws Exception {
        assertEquals("+1112", sentNumber(search("112")));
    }

    @Test
    public void theHistoryListsEachFoundNumberAndSurvivesARestart() throws Exception {
        search("+442079460123");
        search("+4532150000");
        openSearchFromTheDrawer();

        List<String> history = history();
        assertTrue(history.toString(), history.contains("Riverside Dental Clinic"));
        assertTrue(history.toString(), history.contains("Nordhavn Bageri"));
    }

    @Test
    public void aHistoryEntryIsDeletedOnlyWhenConfirmed() throws Exception {
        search("+442079460123");
        search("+4532150000");
        historyList().getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.bridebex.caller.id.R.id.cancelBtnDismiss).performClick();
        assertTrue(history().containsAll(Arrays.asList("Riverside Dental Clinic", "Nordhavn Bageri")));

        historyList().getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.bridebex.caller.id.R.id.okBtnDismiss).performClick();
        List<String> history = history();
        assertTrue(history.toString(), history.contains("Riverside Dental Clinic"));
        assertFalse(history.toString(), history.contains("Nordhavn Bageri"));
    }

    @Test
    public void clearingTheHistoryEmptiesTheList() throws Exception {
        search("+442079460123");
        main.findViewById(R.id.header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.OKButton).performClick();

        assertTrue(history().isEmpty());
        assertFalse(main.findViewById(R.id.header).isShown());
    }
}
