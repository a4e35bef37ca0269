package com.bridebex.caller.id.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.android.ad.AdLoadingService;
import com.bridebex.android.ad.alwaysloading.AlwaysLoadingService;
import com.bridebex.android.ui.CallerIdActivity;
import com.bridebex.android.ui.views.LinearListView;
import com.bridebex.caller.id.Views;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.CallerIdServer;

/**
 * The job "notification centre and reminders", and the rules of the reminders the app's events
 * earn.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private CallerIdServer server;
    private Context app;

    @Before
    public void acceptedTerms() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        app = RuntimeEnvironment.getApplication();
        CIApplication.getInstance(app).getSettingsStore().setWalkthroughShown(true);
    }

    private void acceptTheTerms() {
        CIApplication.getInstance(app).getSettingsStore().acceptTerms();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private static View withText(View view, String text) {
        return Views.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    private static MainActivity openDrawerEntry(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(com.bridebex.caller.id.R.id.navigation_list);
        drawer.getAdapter().getView(position, null, drawer).findViewById(com.bridebex.caller.id.R.id.nav_item_layout).performClick();
        Driver.settle();
        return main;
    }

    /**
     * How many notifications there are once the reminder tasks (background work) have posted the
     * expected number.
     */
    private int postedWhenDone(int expected) throws Exception {
        Driver.runUntil(() -> posted().size() >= expected);
        Driver.settle();
        return posted().size();
    }

    private void events(String action, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            app.sendBroadcast(new Intent(action));
            Driver.settle();
        }
    }

    @Test
    public void aReminderToCallBackFiresAtItsTimeAndTheCentreListsIt() throws Exception {
        acceptTheTerms();
        MainActivity main = openDrawerEntry(0);
        ((EditText) main.findViewById(R.id.searchBar)).setText("+442079460123");
        main.findViewById(R.id.searchButton).performClick();
        Driver.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Driver.bindable(AdLoadingService.class);
        Driver.bindable(AlwaysLoadingService.class);
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Driver.settle();

        View reminder = withText(screen.getWindow().getDecorView(), "Remind me to call back");
        while (!(reminder.getParent() instanceof LinearListView)) {
            reminder = (View) reminder.getParent();
        }
        reminder.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(posted().isEmpty());

        alarm.operation.send();
        Driver.settle();
        assertEquals("Call back Riverside Dental Clinic", title(posted().get(0)));

        MainActivity centre = openDrawerEntry(3);
        assertNotNull(withText(centre.findViewById(com.bridebex.caller.id.R.id.notification_list), "Call back Riverside Dental Clinic"));
    }

    @Test
    public void theBadgeCountsUnseenNotificationsUntilTheCentreIsOpened() throws Exception {
        acceptTheTerms();
        events("com.bridebex.caller.id.FIRST_HIDDEN", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(com.bridebex.caller.id.R.id.navigation_list);
        assertEquals("1", ((TextView) drawer.getAdapter().getView(3, null, drawer).findViewById(com.bridebex.caller.id.R.id.nav_item_count)).getText().toString());

        drawer.getAdapter().getView(3, null, drawer).findViewById(com.bridebex.caller.id.R.id.nav_item_layout).performClick();
        Driver.settle();
        assertEquals(View.INVISIBLE, drawer.getAdapter().getView(3, null, drawer).findViewById(com.bridebex.caller.id.R.id.nav_item_count).getVisibility());
    }

    @Test
    public void everyTenthAppEventBringsTheNextReminderOnce() throws Exception {
        acceptTheTerms();
        events("com.bridebex.caller.id.SEARCH_SUCCELFUL", 9);
        assertTrue(posted().isEmpty());
        events("com.bridebex.caller.id.BLOCK", 1);
        assertEquals(1, postedWhenDone(1));
        assertEquals("Enjoying Caller ID?", title(posted().get(0)));

        events("com.bridebex.caller.id.SHARE", 10);
        assertEquals(2, postedWhenDone(2));
        events("com.bridebex.caller.id.BACKUP", 40);
        assertEquals("the first three reminders only, the later tenths are already shown", 3, postedWhenDone(3));
    }

    @Test
    public void aNumberBlockedAfterACallIsReportedWithItsNumber() throws Exception {
        acceptTheTerms();
        app.sendBroadcast(new Intent("com.bridebex.caller.id.BLOCK_FROM_AFTERCALL").putExtra("phonenumber", "+4532150000"));
        Driver.settle();

        assertEquals("Number blocked", title(posted().get(0)));
        assertEquals("Calls from +4532150000 will not reach you.", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void nothingIsPostedBeforeTheTermsAreAccepted() throws Exception {
        events("com.bridebex.caller.id.FIRST_HIDDEN", 1);
        assertTrue(posted().isEmpty());
    }
}
