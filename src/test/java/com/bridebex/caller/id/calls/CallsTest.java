package com.bridebex.caller.id.calls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.callerid.BannerConfigParser;
import app.callerid.BannerPriorityParser;
import app.callerid.CallSettings;
import app.callerid.EventsDbHelper;
import app.callerid.ReEngagementDao;
import app.callerid.LocalizedStrings;
import app.callerid.TargetingProvider;
import com.bridebex.caller.id.Views;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.Tables;
import com.calldorado.android.ui.AfterCallActivity;
import com.calldorado.android.ui.HelpActivity;
import com.calldorado.android.ui.NoResultActivity;
import com.calldorado.android.ui.views.RatingView;
import com.calldorado.android.ui.ResultActivity;
import com.bridebex.data.ReEngagement;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.mobileads.MoPubView;
import common.BlockTypeStore;
import core.StatsDatabase;
import server.CallerIdServer;

/**
 * The call jobs: place a call, detect and look up calls, the incoming-call window, blocking on
 * ring. They run behind the handshake's activation delay, which each test sets as a passed
 * handshake would leave it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallsTest.EndingTelecom.class)
public class CallsTest {

    private static final String DENTIST = "+442079460123";

    private final Application app = RuntimeEnvironment.getApplication();
    private CallerIdServer server;

    /**
     * The phone's telecom service, which ends the ringing call when asked.
     */
    @Implements(TelecomManager.class)
    public static class EndingTelecom extends ShadowTelecomManager {
        static int ended;

        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The window's caller name fades in and out for ever; frames advance with the clock.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        EndingTelecom.ended = 0;
        server = new CallerIdServer();
        Driver.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void handshakeDone() {
        TargetingProvider.getInstance(app).getConfig().setDelay(new Date(System.currentTimeMillis() - 60000));
        TargetingProvider.getInstance(app).getConfig().setGuid("client-1");
    }

    /**
     * As a handshake leaves it: past the delay, every caller-ID screen on, the window allowed.
     */
    private void callerIdOn() {
        handshakeDone();
        TargetingProvider.getInstance(app).getConfig().setScreenCallSettings(new CallSettings(true, true, true, true, true, true, true, true));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state, String number) throws Exception {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        broadcast(intent);
        Driver.settle();
    }

    /**
     * The windows drawn over other apps.
     */
    private List<View> overlays() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    private List<String> overlayTexts() {
        List<String> texts = new ArrayList<String>();
        for (View window : overlays()) {
            texts.addAll(Views.texts(window, v -> v.getVisibility() == View.VISIBLE));
        }
        return texts;
    }

    private Intent afterCallScreen() throws Exception {
        Driver.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void makeCallPlacesTheCallOnlyAfterTheActivationDelay() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Intent makeCall = new Intent("com.calldorado.android.intent.MAKE_CALL").putExtra("phone", "+4533112233");
        broadcast(makeCall);
        assertNull(shadowOf(app).getNextStartedActivity());

        handshakeDone();
        broadcast(makeCall);
        Intent placed = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:+4533112233", placed.getDataString());
    }

    @Test
    public void aRingingNumberIsLookedUpAndNamedInTheWindowThenTheMissedCallScreenFollows() throws Exception {
        callerIdOn();
        // A hidden caller (hidden numbers not blocked) is not looked up, and spoils no later call.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(0, server.count("search"));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, DENTIST);
        Driver.runUntil(() -> overlayTexts().contains("Riverside Dental Clinic"));
        assertEquals(1, server.count("search"));
        assertTrue(overlayTexts().contains("Riverside Dental Clinic"));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent screen = afterCallScreen();
        assertEquals(AfterCallActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("missedCall", false));
    }

    @Test
    public void anUnknownNumberShowsUnknownAndNoScreenAfterTheCall() throws Exception {
        callerIdOn();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4520000001");
        String unknown = LocalizedStrings.forCurrentLocale().unknownContact;
        Driver.runUntil(() -> overlayTexts().contains(unknown));
        assertTrue(overlayTexts().contains(unknown));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Thread.sleep(300);
        Driver.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNumberOnTheBlockListIsEndedOrMutedWithoutLookup() throws Exception {
        callerIdOn();
        BlockTypeStore blocker = TargetingProvider.getInstance(app).getBlockStore();
        blocker.getBlockedNumbers().put("+4520000002", "2026.12.16 10:00");
        blocker.saveBlockedNumbers(blocker.getBlockedNumbers());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+45 20 00 00 02");
        assertEquals(1, EndingTelecom.ended);
        assertEquals(0, server.count("search"));
        assertTrue(overlayTexts().isEmpty());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Muting instead of hanging up, and hidden numbers: the ringer is silenced for the call.
        blocker.setHangUp(false);
        blocker.setHiddenNumbersBlocked(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "");
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        assertEquals(1, EndingTelecom.ended);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));

        // A number not on the list rings through.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4520000003");
        assertEquals(1, EndingTelecom.ended);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void aBlockedPrefixAndWhileSwitchedOnAnotherCountryAreEndedWithoutLookup() throws Exception {
        callerIdOn();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("se");
        BlockTypeStore blocker = TargetingProvider.getInstance(app).getBlockStore();
        blocker.getBlockedPrefixes().put("0900", null);
        blocker.saveBlockedPrefixes(blocker.getBlockedPrefixes());
        blocker.setInternationalBlocked(true);
        for (String number : new String[] {"0900123456", "+46900123456", "+12025550143", "0812345678", "+46812345678"}) {
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
            phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        }
        assertEquals(3, EndingTelecom.ended);
        // Only the two that rang through were looked up.
        assertEquals(2, server.count("search"));

        blocker.setInternationalBlocked(false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+12025550143");
        Driver.runUntil(() -> overlayTexts().contains("Capitol Hardware"));
        assertTrue(overlayTexts().contains("Capitol Hardware"));
        assertEquals(3, EndingTelecom.ended);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    private View windowAction(int type) {
        for (View window : overlays()) {
            View action = Views.find(window, v -> v instanceof ImageView && Integer.valueOf(type).equals(v.getTag()));
            if (action != null) {
                return action;
            }
        }
        return null;
    }

    @Test
    public void theWindowsQuickActionsMuteTheRingerAndBlockTheCallerWhoseNextCallIsEnded() throws Exception {
        callerIdOn();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, DENTIST);
        Driver.runUntil(() -> overlayTexts().contains("Riverside Dental Clinic"));
        windowAction(6).performClick();
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_RING));
        windowAction(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, DENTIST);
        assertEquals(1, EndingTelecom.ended);
        assertEquals(1, server.count("search"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void anOutgoingCallIsTrackedLookedUpAndAnUnansweredBusinessGetsTheResultScreen() throws Exception {
        callerIdOn();
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, DENTIST));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertFalse(TargetingProvider.getInstance(app).getCallStateTracker().isIncoming());
        assertEquals(DENTIST, TargetingProvider.getInstance(app).getCallStateTracker().getPhoneNumber());
        Driver.runUntil(() -> overlayTexts().contains("Riverside Dental Clinic"));
        assertTrue(overlayTexts().contains("Riverside Dental Clinic"));

        // Hung up at once: too short to count as a completed call, so a redial of a business.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent screen = afterCallScreen();
        assertEquals(ResultActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("outgoing", false));
    }

    @Test
    public void anUpgradeRebuildsTheOldStatsTableAndARemovedPackageDropsOverReEngagements() {
        handshakeDone();
        SQLiteDatabase stats = new StatsDatabase(app).getWritableDatabase();
        stats.execSQL("DROP TABLE stat_events");
        stats.execSQL("create table stat_events(_id integer primary key autoincrement, event text not null, eventTimeStamp integer)");
        stats.close();
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Cursor columns = new StatsDatabase(app).getReadableDatabase().rawQuery("SELECT * FROM stat_events LIMIT 0", null);
        assertEquals(-1, columns.getColumnIndex("eventTimeStamp"));
        columns.close();

        SQLiteDatabase events = new EventsDbHelper(app).getWritableDatabase();
        ReEngagementDao reEngagements = new ReEngagementDao(events);
        long now = System.currentTimeMillis();
        long day = 86400000L;
        reEngagements.insert(new ReEngagement("1", "over", ReEngagement.Type.STATIC_TEXT, null, "", "", new Date(now - 2 * day),
                new Date(now - day), "L", 0, 0, 0, false));
        reEngagements.insert(new ReEngagement("2", "running", ReEngagement.Type.STATIC_TEXT, null, "", "", new Date(now - day),
                new Date(now + day), "L", 0, 0, 0, false));
        // Robolectric keeps only the actions of a manifest filter, so the package's data is left off.
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        Cursor left = events.rawQuery("SELECT name FROM re_engagement", null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("running", left.getString(0));
        left.close();
    }

    private static View described(Activity activity, String description) {
        return Views.find(activity.getWindow().getDecorView(), v -> description.equals(v.getContentDescription()));
    }

    private static View labelled(Activity activity, String text) {
        return Views.find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void theScreenAfterACallShowsTheCallerCallsBackSavesAndSendsARating() throws Exception {
        callerIdOn();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Tables contacts = Tables.serve(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, DENTIST);
        Driver.runUntil(() -> overlayTexts().contains("Riverside Dental Clinic"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        AfterCallActivity screen = Robolectric.buildActivity(AfterCallActivity.class, afterCallScreen()).setup().get();
        assertNotNull(labelled(screen, "Riverside Dental Clinic"));

        described(screen, "callButton").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + DENTIST, call.getDataString());

        described(screen, "saveButton").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor saved = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.DATA2}, null, null, null);
        List<String> values = new ArrayList<String>();
        while (saved.moveToNext()) {
            values.add(saved.getString(0) + "|" + saved.getString(1));
        }
        assertTrue(values.toString(), values.contains("null|Riverside Dental Clinic") && values.contains(DENTIST + "|2"));

        // Rating: nothing goes out before a star is chosen; four of five stars are stored.
        RatingView rating = (RatingView) screen.findViewById(RatingView.ID);
        View send = labelled(screen, LocalizedStrings.forCurrentLocale().send);
        send.performClick();
        ViewGroup stars = (ViewGroup) Views.find(rating, v -> v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 5
                && ((ViewGroup) v).getChildAt(0) instanceof ImageView);
        stars.getChildAt(3).performClick();
        send.performClick();
        Driver.settle();
        assertEquals(1, server.count("review"));
        assertEquals(Arrays.asList("4/5"), server.ratings(DENTIST));
    }

    @Test
    public void anUnknownNumberCanBeIdentifiedAndIsFoundOnTheNextCall() throws Exception {
        callerIdOn();
        TargetingProvider.getInstance(app).getConfig().setShowNoResult(true);
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+4520000004"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent noResult = afterCallScreen();
        assertEquals(NoResultActivity.class.getName(), noResult.getComponent().getClassName());
        Activity unknown = Robolectric.buildActivity(NoResultActivity.class, noResult).setup().get();
        labelled(unknown, LocalizedStrings.forCurrentLocale().helpIdentifyNumber).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals("+4520000004", help.getStringExtra("phone"));
        HelpActivity form = Robolectric.buildActivity(HelpActivity.class, help).setup().get();

        // The number is the one field that must be filled.
        labelled(form, LocalizedStrings.forCurrentLocale().save).performClick();
        Driver.settle();
        assertFalse(form.isFinishing());
        assertEquals(0, server.count("contact-manual"));

        ((EditText) form.findViewById(3521).findViewById(3534)).setText("+4520000004");
        ((EditText) form.findViewById(3522).findViewById(3534)).setText("Jens");
        ((EditText) form.findViewById(3523).findViewById(3534)).setText("Holm");
        labelled(form, LocalizedStrings.forCurrentLocale().save).performClick();
        Driver.settle();
        assertTrue(form.isFinishing());
        assertEquals(1, server.count("contact-manual"));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4520000004");
        Driver.runUntil(() -> overlayTexts().contains("Jens Holm"));
        assertTrue(overlayTexts().contains("Jens Holm"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    private static boolean shows(Activity activity, Class<?> adView) {
        return Views.find(activity.getWindow().getDecorView(), v -> adView.isInstance(v) && ((ViewGroup) v).getChildCount() > 0) != null;
    }

    @Test
    public void theAdAfterACallComesFromTheFirstNetworkInTheZonesOrderThatFills() throws Exception {
        callerIdOn();
        // The banner order a handshake gives this zone: MoPub first, then DFP.
        JSONObject priority = new JSONObject().put("id", "1").put("profiles", new JSONArray()
                .put(new JSONObject().put("name", "mopub-1").put("sdk-provider", "mopub").put("config", "adunitid=unit-1"))
                .put(new JSONObject().put("name", "dfp-1").put("sdk-provider", "dfp").put("config", "adunitid=/1/aftercall;adsize=BANNER")))
                .put("zones", new JSONObject().put("missed_not_in_phonebook_business_bottom", new JSONArray().put("mopub-1").put("dfp-1")));
        TargetingProvider.getInstance(app).getBanners().setProfiles(BannerPriorityParser.fromJson(priority));
        TargetingProvider.getInstance(app).getBanners().setZones(BannerConfigParser.fromJson(priority));

        for (boolean mopubFills : new boolean[]{true, false}) {
            MoPubView.setFill(mopubFills);
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, DENTIST);
            Driver.runUntil(() -> overlayTexts().contains("Riverside Dental Clinic"));
            phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
            Activity screen = Robolectric.buildActivity(AfterCallActivity.class, afterCallScreen()).setup().get();
            Driver.settle();
            assertEquals(mopubFills, shows(screen, MoPubView.class));
            assertEquals(!mopubFills, shows(screen, PublisherAdView.class));
            screen.finish();
        }
        MoPubView.setFill(true);
    }
}
