package com.bridebex.caller.id.explorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.bridebex.android.ui.CallerIdActivity;
import com.bridebex.caller.id.Views;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.Tables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.CallerIdServer;

/**
 * The job "explore call and SMS history": the call log and the messages, from the providers, in
 * the list and the grid, by filter, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    private static final long NOW = 1_800_000_000_000L;

    private CallerIdServer server;
    private Tables calls;
    private Tables messages;
    private MainActivity main;

    @Before
    public void fillTheProviders() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        CIApplication.getInstance(RuntimeEnvironment.getApplication()).getSettingsStore().setWalkthroughShown(true);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        calls = Tables.serve(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE);
        messages = Tables.serve(android.net.Uri.parse("content://sms"), Telephony.Sms.ADDRESS, Telephony.Sms.DATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void call(String name, String number, int type, int minutesAgo) {
        calls.row(CallLog.Calls.CACHED_NAME, name, CallLog.Calls.NUMBER, number, CallLog.Calls.TYPE, type,
                CallLog.Calls.DATE, NOW - minutesAgo * 60_000L);
    }

    private void openExplore() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list);
        drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.nav_item_layout).performClick();
        Driver.settle();
    }

    /**
     * A layout pass of the whole screen, as a device makes before the user can tap.
     */
    private void layOutScreen() throws Exception {
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Driver.settle();
    }

    private RecyclerView shown() throws Exception {
        Driver.settle();
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.explore_view_flipper);
        RecyclerView list = (RecyclerView) ((ViewGroup) flipper.getCurrentView()).getChildAt(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    private static List<String> texts(View view) {
        return Views.texts(view, v -> v.getVisibility() == View.VISIBLE && v.getText().length() > 0);
    }

    private void filter(int position) throws Exception {
        layOutScreen();
        ((Spinner) main.findViewById(R.id.explore_spinner)).setSelection(position, false);
        layOutScreen();
    }

    @Test
    public void theHistoryIsListedInBothViewsAndByFilterAndARowIsLookedUp() throws Exception {
        call("Alice Moreton", "+442079460456", CallLog.Calls.INCOMING_TYPE, 1);
        call(null, "+442079460123", CallLog.Calls.MISSED_TYPE, 2);
        call("Bob Hansen", "+4533112233", CallLog.Calls.OUTGOING_TYPE, 3);
        messages.row(Telephony.Sms.ADDRESS, "+4532150000", Telephony.Sms.DATE, NOW - 60_000L);
        openExplore();

        List<String> list = texts(shown());
        assertTrue(list.toString(), list.containsAll(java.util.Arrays.asList("Alice Moreton", "(+44) 20 7946 0123", "Bob Hansen")));
        main.findViewById(R.id.explore_indicator_grid_view).performClick();
        List<String> grid = texts(shown());
        assertTrue(grid.toString(), grid.containsAll(java.util.Arrays.asList("Alice Moreton", "(+44) 20 7946 0123", "Bob Hansen")));

        filter(3);
        assertEquals(1, shown().getAdapter().getItemCount());
        assertTrue(texts(shown()).contains("(+44) 20 7946 0123"));
        filter(4);
        assertTrue(texts(shown()).toString(), texts(shown()).contains("+4532150000"));

        filter(3);
        shown().getChildAt(0).performClick();
        Driver.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CallerIdActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("search").contains("Riverside Dental Clinic"));
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyState() throws Exception {
        openExplore();

        assertEquals(View.VISIBLE, main.findViewById(R.id.explore_empty_view).getVisibility());
        assertEquals(0, shown().getAdapter().getItemCount());
    }

    @Test
    public void theFirstPageHoldsSixteenRowsAndEachMoreAddsTen() throws Exception {
        for (int i = 0; i < 30; i++) {
            call("Caller " + i, "+4420794601" + (10 + i), CallLog.Calls.INCOMING_TYPE, i);
        }
        openExplore();
        filter(1);
        assertEquals(16, shown().getAdapter().getItemCount());

        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) main.findViewById(R.id.list_swipe_refresh)).setLoadingMore(true);
        assertEquals(26, shown().getAdapter().getItemCount());
        assertTrue(texts(shown()).contains("Caller 25"));
    }

    @Test
    public void moreTextsFollowOnAfterSendersWithoutANumber() throws Exception {
        for (int i = 0; i < 4; i++) {
            messages.row(Telephony.Sms.ADDRESS, "BANK", Telephony.Sms.DATE, NOW - i * 60_000L);
        }
        for (int i = 0; i < 20; i++) {
            messages.row(Telephony.Sms.ADDRESS, "+44207946" + (1000 + i), Telephony.Sms.DATE, NOW - (10 + i) * 60_000L);
        }
        CIApplication.getApplicationFrom(RuntimeEnvironment.getApplication()).getSession().setPremium(1);
        openExplore();
        filter(4);
        assertEquals(12, shown().getAdapter().getItemCount());

        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) main.findViewById(R.id.list_swipe_refresh)).setLoadingMore(true);
        // The second page starts after the sixteen messages read, not after the twelve shown.
        assertEquals(20, shown().getAdapter().getItemCount());
        assertTrue(texts(shown()).contains("+442079461019"));
    }

    @Test
    public void everySixthRowIsAnAdUnlessThePlanIsPremium() throws Exception {
        for (int i = 0; i < 8; i++) {
            call("Caller " + i, "+4420794601" + (10 + i), CallLog.Calls.INCOMING_TYPE, i);
        }
        openExplore();
        filter(1);
        assertTrue(texts(shown()).contains("Sponsored"));
        assertFalse(texts(shown()).contains("Caller 6"));

        CIApplication.getApplicationFrom(main).getSession().setPremium(1);
        openExplore();
        filter(1);
        assertFalse(texts(shown()).contains("Sponsored"));
        assertTrue(texts(shown()).contains("Caller 6"));
    }
}
