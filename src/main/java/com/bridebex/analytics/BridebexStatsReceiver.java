/*
 * Receives statistics broadcasts aimed at this class, writes each event into an EventStore and
 * asks the communication service to transmit the stored row by its id. The static send and record
 * methods build explicit intents that carry an action plus extras (an event string or string list,
 * and a timestamp) and broadcast them here, so every event crosses a broadcast before onReceive
 * checks two settings and routes it by action. A dispatch-completed broadcast deletes the row once
 * the service reports success, and boot and cleanup broadcasts hand every row the store lists as
 * unfinished back to the service. Active-user pings add daily and monthly events only when the
 * calendar period differs from the one stored in a private SharedPreferences file. EventNames
 * turns call-context flags into fixed event names.
 */
package com.bridebex.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.callerid.TargetingProvider;
import common.Logger2;
import core.EventStore;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Slouží jako receiver pro eventy, vše sbírá do EventStore a posílá do BridebexStatsCommunicationService
 */
public class BridebexStatsReceiver extends BroadcastReceiver {
    // Prefs
    private SharedPreferences prefs;

    // Úložiště eventů čekajících na odeslání
    private EventStore eventStore;

    // Kontextový objekt
    private Context context;

    // Konstanta s názvem prefs souboru
    private static final String SHARED_PREFS_FILE_NAME = "com.bridebex.stats.receiver.shared_preferences";
    /**
     * Key under which the time in milliseconds of the last daily active-user event is stored; the
     * value 0, which is also the default when the key is absent, means no daily event has been
     * recorded yet.
     */
    private static final String DAILY_ACTIVITY_TIMESTAMP_KEY = "com.bridebex.stats.receiver.preferences.daily_active_timestamp";
    /**
     * Same scheme as the daily key, but for the monthly active-user event, so the two periods are
     * tracked independently of each other.
     */
    private static final String MONTHLY_ACTIVITY_TIMESTAMP_KEY = "com.bridebex.stats.receiver.preferences.monthly_active_timestamp";

    /**
     * Each broadcast goes through two checks before the switch: stats must be enabled in the
     * targeting config, and the event-logging flag in the settings prefs must be true. Only after
     * both pass are the prefs, store and context fields set, because every helper below reads them
     * from fields rather than from parameters.
     */
    @Override
    public void onReceive(Context parContext, Intent intent) {
        // The config value is true when stats are enabled, so a false value stops all handling,
        // including dispatch-completed, boot and cleanup broadcasts, not only new events.
        boolean killSwitch = TargetingProvider.getInstance(parContext.getApplicationContext()).getConfig().isStatsEnabled();
        if (!killSwitch) { // KS (kill switch)
            Logger2.debug("com.bridebex.BridebexStatsReceiver", "onReceive but stats disabled");
            return;
        }

        Logger2.debug("com.bridebex.BridebexStatsReceiver", "onReceive");

        // Mode 0 is MODE_PRIVATE. When the key is absent the default true keeps logging on, so
        // only an explicit false stored under this key turns it off.
        SharedPreferences settingsPrefs = parContext.getApplicationContext().getSharedPreferences("bridebex", 0);
        Boolean eventLogEnabled = settingsPrefs.getBoolean("com.bridebex.EVENT_LOGGING_ENABLED_SHARED_PREFS_KEY", true);
        if (!eventLogEnabled) {
            Logger2.debug("com.bridebex.BridebexStatsReceiver", "Skipping event logging, disabled from server.");
            return;
        }

        Logger2.debug("com.bridebex.BridebexStatsReceiver", "Dispatching logging event to server.");

        // Refreshed on each receive so the active-user helpers read their timestamps from this
        // file; it must be set before the switch runs handleActiveUserPing.
        prefs = parContext.getSharedPreferences(SHARED_PREFS_FILE_NAME, 0);

        // Created lazily and reused for later broadcasts to the same receiver instance; the
        // helpers still check for null because they return early without a store.
        if (eventStore == null)
            eventStore = new EventStore(parContext);

        context=parContext;

        // A switch on the action string; an action that matches no case falls out of the switch
        // with nothing stored or sent.
        switch (intent.getAction()) {
            case ACTION_ACTIVE_USER_PING:
                Logger2.debug("com.bridebex.BridebexStatsReceiver", "Handle active user ping");
                handleActiveUserPing();
                break;
            case ACTION_EVENT_SERVICE_DISPATCH_COMPLETED:
                // A missing id extra yields -1, which handleDispatchCompleted treats as "no row"
                // and skips the delete.
                long eventRow = intent.getLongExtra(PARAM_EXTRA_EVENT_SERVICE_ID, -1);
                BridebexStatsCommunicationServiceStatusCode statusCode = (BridebexStatsCommunicationServiceStatusCode)intent.getSerializableExtra(PARAM_EXTRA_EVENT_SERVICE_RESULT_CODE);
                Logger2.debug("com.bridebex.BridebexStatsReceiver", "Handle dispatch completed statusCode=" + statusCode + ", id=" + eventRow);
                handleDispatchCompleted(eventRow, statusCode);
                break;
            // Boot and cleanup run the same path: every unfinished row the store reports is handed
            // to the service again.
            case ACTION_EVENT_SYSTEM_BOOTED:
                Logger2.debug("com.bridebex.BridebexStatsReceiver", "Handle system boot = ACTION_SYSTEM_BOOTED");
                processUnfinishedDispatches();
                break;
            case ACTION_EVENT_CLEANUP_AFTER_TRANSMITSUCCESS:
                Logger2.debug("com.bridebex.BridebexStatsReceiver", "ACTION_EVENT_CLEANUP_AFTER_TRANSMITSUCCESS");
                processUnfinishedDispatches();
                break;

            // event: ad impression
            case ACTION_AD_IMPRESSION:
                // A missing timestamp extra yields 0L; each sender in this class that uses this
                // action puts a timestamp.
                String imp=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(imp,timeStamp);
                break;

            // event: page impression
            case ACTION_PAGE_IMPRESSION:
                String impPage=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp2=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(impPage,timeStamp2);
                break;

            // event: ad impression time
            case ACTION_AD_IMPRESSION_TIME:
                String impTime=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp3=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(impTime,timeStamp3);
                break;
            // event: intermediate ad impression
            case ACTION_AD_IMPRESSION_INTERMEDIATE:
                // Intermediate events have no timestamp extra and are stored verbatim instead of
                // being wrapped by the service's transmit-string builder.
                String impInter=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                dispatchIntermediateEvent(impInter);
                break;
            case ACTION_LIFECYCLE:
                // Lifecycle events follow the same verbatim path as intermediate events.
                String impLife=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                dispatchLifeCycleEvent(impLife);
                break;

            // event: click to save
            case ACTION_CLICK_TO_SAVE:
                String clickToSave=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp4=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(clickToSave,timeStamp4);
                break;
            case ACTION_NO_SHOW:
                String noShow=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStampNs=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(noShow,timeStampNs);
                break;
            // event: ad click
            case ACTION_AD_CLICK_EVENT:
                // The event string is read twice, once for the log line and once for dispatch;
                // both reads return the same extra.
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_BANNER_CLICK: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                String click = intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp5 = intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP, 0L);
                dispatchStringEvent(click, timeStamp5);
                break;

            case ACTION_WIC_CLICK_EVENT:
                String strWic=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp14=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(strWic,timeStamp14);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_WIC_CLICK_EVENT: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                break;
            case ACTION_OTPIN_CLICK_EVENT:
                String strOptin=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp15=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(strOptin,timeStamp15);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_OTPIN_CLICK_EVENT: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                break;
            case ACTION_AFTERCALL_CLICK_EVENT:
                String strAftercall=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp16=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(strAftercall,timeStamp16);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_AFTERCALL_CLICK_EVENT: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                break;
            case ACTION_IDLE:
                String idle=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp17=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(idle,timeStamp17);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_AFTERCALL_CLICK_EVENT: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                break;
            case ACTION_RINGING:
                String ringing=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp18=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(ringing,timeStamp18);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_AFTERCALL_CLICK_EVENT: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                break;
            case ACTION_START_ACTIVITY:
                String start_activity=intent.getStringExtra(PARAM_EXTRA_EVENT_STRING);
                long timeStamp19=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                dispatchStringEvent(start_activity,timeStamp19);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_AFTERCALL_CLICK_EVENT: "+ intent.getStringExtra(PARAM_EXTRA_EVENT_STRING));
                break;
            // event: Settings Click Event
            case ACTION_SETNGS_CLICK_EVENT:
                // Each name in the list becomes its own row and its own dispatch, and all of them
                // share the single timestamp extra. For example, a list of three names gives three
                // inserts and three startDispatch calls with one time.
                ArrayList<String> impSettings=intent.getStringArrayListExtra(PARAM_EXTRA_EVENT_ARRAY);

                for(String s: impSettings) {
                    long timeStamp6=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                    dispatchStringEvent(s,timeStamp6);
                    Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_SETTINGS_CLICK_EVENT: "+ s);

                }
                break;

            // event: permission click event
            case ACTION_PERMISSION_CLICK_EVENT:
                // Same per-item handling as the settings list: one stored row and one dispatch for
                // each permission event name.
                ArrayList<String> permiss=intent.getStringArrayListExtra(PARAM_EXTRA_EVENT_ARRAY);

                for(String s: permiss) {
                    long timeStamp7=intent.getLongExtra(PARAM_EXTRA_EVENT_TIMESTAMP,0L);
                    dispatchStringEvent(s,timeStamp7);
                    Logger2.info("com.bridebex.BridebexStatsReceiver", "ACTION_PERMISSION_CLICK_EVENT: "+ s);

                }
                break;
        }
    }

    /**
     * Zapíše event do eventstoru
     * @param event n.p. AdShown atd.
     * @param timestamp čas události
     */
    private void dispatchStringEvent(String event, long timestamp) {
        // The event is logged before the checks, so dropped events still appear in the debug log.
        Logger2.debug("com.bridebex.BridebexStatsReceiver", "Dispatch event: " + event);

        // A null store or a null or empty name is dropped without storing or dispatching anything.
        if(eventStore == null || event == null || event.equals(""))
            return;

        // The row holds the transmit string the service builds from the name, the timestamp and
        // the context, not the bare name. The returned row id is the handle that startDispatch
        // receives and that later comes back in the dispatch-completed broadcast.
        long rowId = eventStore.insert(BridebexStatsCommunicationService.buildEventTransmitString(event,timestamp, context));
        // Inserting first means the row already exists under the id the service is given.
        BridebexStatsCommunicationService.startDispatch(context, rowId);

        Logger2.info("com.bridebex.BridebexStatsReceiver", "handleStringEventDispatch for rowID=" + rowId);
    }

    /**
     * Same checks and order as dispatchStringEvent, but the event string is inserted as-is, with
     * no timestamp and no transmit-string wrapping.
     */
    private void dispatchIntermediateEvent(String event) {
        Logger2.debug("com.bridebex.BridebexStatsReceiver", "Dispatch event: " + event);

        if (eventStore == null || event == null || event.equals(""))
            return;

        long rowId = eventStore.insert(event);
        BridebexStatsCommunicationService.startDispatch(context, rowId);

        Logger2.info("com.bridebex.BridebexStatsReceiver", "handleStringEventDispatchIntermediate for rowID=" + rowId);
    }

    /**
     * Same body as dispatchIntermediateEvent; only the log text differs, so the two actions can be
     * told apart in logs.
     */
    private void dispatchLifeCycleEvent(String event) {
        Logger2.debug("com.bridebex.BridebexStatsReceiver", "Dispatch event: " + event);

        if (eventStore == null || event == null || event.equals(""))
            return;

        long rowId = eventStore.insert(event);
        BridebexStatsCommunicationService.startDispatch(context, rowId);

        Logger2.info("com.bridebex.BridebexStatsReceiver", "handleStringEventDispatchLifeCycle for rowID=" + rowId);
    }




    /**
     * The ping carries no payload; whether anything is stored depends only on the saved timestamps
     * checked in recordActiveUsers.
     */
    private void handleActiveUserPing() {
        recordActiveUsers();
    }

    /**
     * při přijetí úspěchu či selhání odeslání; při úspěchu se řádek smaže a předá service
     * @param eventRow
     * @param statusCode
     */
    private void handleDispatchCompleted(long eventRow, BridebexStatsCommunicationServiceStatusCode statusCode) {
        // Only STATUS_OKAY changes state: the row is deleted and the service is told to finish
        // that id. On STATUS_ERROR the row is left in the store, where processUnfinishedDispatches
        // can pick it up on a later boot or cleanup broadcast if the store lists it as unfinished.
        // Other status values do nothing here.
        switch(statusCode) {
            case STATUS_OKAY:
                // -1 stands for a missing id extra; a null store means there is nothing to delete
                // from.
                if(eventRow != -1 && eventStore != null) {
                    // The row is removed before finishDispatch is called, so the service is only
                    // told to finish after the row is gone.
                    eventStore.delete(eventRow);
                    BridebexStatsCommunicationService.finishDispatch(context, eventRow);
                    Logger2.debug("com.bridebex.BridebexStatsReceiver", "Completed event string dispatch for row id: " + eventRow);
                }
                break;
            case STATUS_ERROR:
                Logger2.debug("com.bridebex.BridebexStatsReceiver", "Error");
        }
    }

    /**
     * v případě restartu provede přeposlání zachycených eventů
     */
    private void processUnfinishedDispatches() {
        // With no store there are no rows to re-send.
        if(eventStore == null)
            return;

        // Row ids come from the store's own notion of unfinished rows; this method only forwards
        // them and does not change the store.
        long[] rowIds = eventStore.getUnfinishedRowIds();

        // A null array is treated like an empty one: nothing is re-sent.
        if(rowIds == null)
            return;

        // každý nedokončený řádek znovu předá service k odeslání
        for(long rowId : rowIds) {
            // -1 entries are skipped, because -1 is the "no row" value used elsewhere in this
            // class.
            if (rowId != -1) {
                BridebexStatsCommunicationService.startDispatch(context, rowId);
                Logger2.info("com.bridebex.BridebexStatsReceiver", "processUnfinishedDispatches for rowID=" + rowId);
            }
        }
    }

    /**
     * Zaloguje denní a měsíční aktivitu
     */
    private void recordActiveUsers() {
        // The daily check runs before the monthly check, and each uses its own key, so one ping
        // can insert zero, one or two rows. On the very first ping both stored stamps are 0, so
        // both events are inserted.
        addDailyActiveUsersStat();
        addMonthlyActiveUsersStat();
    }

    /**
     * Logování denní aktivity, pokud se od posledního záznamu změnil den nebo měsíc.
     * Uloží čas události.
     * Zpráva se vytvoří metodou buildActiveUsersTransmitString.
     * Používá timestamp z aktuálního času a získá rowId pro odeslání
     */
    private void addDailyActiveUsersStat(){
        // Both calendars use the default time zone and locale, so the day and month boundaries
        // follow the device's local time.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();

        // A default of 0 means no earlier record; the explicit prefTimestamp == 0 test triggers
        // the event, whatever date the epoch falls on in the local zone.
        Long prefTimestamp = prefs.getLong(DAILY_ACTIVITY_TIMESTAMP_KEY, 0);
        then.setTimeInMillis(prefTimestamp);

        // An event is added when the stored day-of-month or month differs from now. Example: stamp
        // on the 14th, ping on the 15th of the same month: the day differs, so the event is
        // inserted. A second ping later on the 15th finds day and month equal and adds nothing.
        // The month check stops the 15th of one month matching the 15th of the next.
        if (prefTimestamp == 0 || then.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH) || then.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            // The name ActiveUsers goes to the service's builder, and the built string is what
            // gets stored.
            long rowId = eventStore.insert(BridebexStatsCommunicationService.buildActiveUsersTransmitString("ActiveUsers",context));

            // The stamp is saved before dispatch, so further pings on the same day are skipped
            // even if this transmission later fails; retrying is left to the stored row.
            saveDailyActiveTimestamp(now.getTimeInMillis());
            BridebexStatsCommunicationService.startDispatch(context, rowId);

            Logger2.info("com.bridebex.BridebexStatsReceiver", "addDailyActiveUsersStat for rowID=" + rowId);
        }
    }

    /**
     * ukládá denní aktivitu
     * @param timestamp
     */
    private void saveDailyActiveTimestamp(long timestamp) {
        // commit() writes synchronously, so the stamp is on disk before the caller goes on to
        // startDispatch.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(DAILY_ACTIVITY_TIMESTAMP_KEY, timestamp);
        editor.commit();
    }

    /**
     * to samé jako addDailyActiveUsersStat, ale místo dne a měsíce porovnává
     * měsíc a rok
     */
    private void addMonthlyActiveUsersStat() {
        // Mirrors the daily method with its own key; the two methods share no state other than the
        // prefs file.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();

        Long prefTimestamp = prefs.getLong(MONTHLY_ACTIVITY_TIMESTAMP_KEY, 0);
        then.setTimeInMillis(prefTimestamp);

        // An event is added when month or year differs. Example: stamp in January, ping in
        // February: the month differs, so the event is inserted. A stamp in January of one year
        // and a ping in January of the next differ only by year, which the year check catches.
        if (prefTimestamp == 0 || then.get(Calendar.MONTH) != now.get(Calendar.MONTH) || then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            long rowId = eventStore.insert(BridebexStatsCommunicationService.buildActiveUsersTransmitString("MonthlyActiveUsers", context));

            // As with the daily stat, the stamp is saved before dispatch, so this period counts
            // once even if sending fails.
            saveMonthlyActiveTimestamp(now.getTimeInMillis());
            BridebexStatsCommunicationService.startDispatch(context, rowId);

            Logger2.info("com.bridebex.BridebexStatsReceiver", "addMonthlyActiveUsersStat for rowID=" + rowId);
        }
    }

    /**
     * Synchronous write of the monthly stamp, the same as saveDailyActiveTimestamp but under the
     * monthly key.
     */
    private void saveMonthlyActiveTimestamp(long timestamp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(MONTHLY_ACTIVITY_TIMESTAMP_KEY, timestamp);
        editor.commit();
    }


    /**
     * Action strings shared by the senders below and the cases in onReceive; a sender and its case
     * must use the same constant, or the broadcast reaches no case.
     */
    private static final String ACTION_AD_IMPRESSION = "com.bridebex.stats.receiver.actions.ad_impression";
    private static final String ACTION_PAGE_IMPRESSION = "com.bridebex.stats.receiver.actions.page_impression";
    private static final String ACTION_AD_IMPRESSION_TIME = "com.bridebex.stats.receiver.actions.ad_impression_time";
    private static final String ACTION_AD_CLICK_EVENT = "com.bridebex.stats.receiver.actions.ad_click_event";
    private static final String ACTION_SETNGS_CLICK_EVENT = "com.bridebex.stats.receiver.actions.settings_click_event";
    private static final String ACTION_PERMISSION_CLICK_EVENT = "com.bridebex.stats.receiver.actions.permission_click_event";
    private static final String ACTION_AD_IMPRESSION_INTERMEDIATE = "com.bridebex.stats.receiver.actions.ad_impression_intermediate";
    private static final String ACTION_LIFECYCLE = "com.bridebex.stats.receiver.actions.lifecycle";

    /**
     * Control actions: these trigger bookkeeping (ping, completion, re-sending) rather than
     * storing a caller-supplied event string.
     */
    private static final String ACTION_ACTIVE_USER_PING = "com.bridebex.stats.receiver.actions.active_user_ping";
    private static final String ACTION_EVENT_SERVICE_DISPATCH_COMPLETED = "com.bridebex.receiver.actions.service_dispatch_completed";
    private static final String ACTION_EVENT_SYSTEM_BOOTED = "com.bridebex.stats.receiver.actions.system_booted";
    private static final String ACTION_EVENT_CLEANUP_AFTER_TRANSMITSUCCESS = "com.bridebex.stats.receiver.actions.system_cleanup";
    private static final String ACTION_CLICK_TO_SAVE = "com.bridebex.stats.receiver.actions.click_to_save";
    private static final String ACTION_NO_SHOW = "com.bridebex.stats.receiver.actions.no_show";
    private static final String ACTION_WIC_CLICK_EVENT = "com.bridebex.stats.receiver.actions.wic_click_event";

    private static final String ACTION_OTPIN_CLICK_EVENT = "com.bridebex.stats.receiver.actions.optin_click_event";
    private static final String ACTION_AFTERCALL_CLICK_EVENT = "com.bridebex.stats.receiver.actions.aftercall_click_event";
    private static final String ACTION_IDLE = "com.bridebex.stats.receiver.actions.idle";
    private static final String ACTION_RINGING = "com.bridebex.stats.receiver.actions.ringing";
    private static final String ACTION_START_ACTIVITY = "com.bridebex.stats.receiver.actions.start_activity";


    /**
     * Extra keys: the single event string, the list used by the settings and permission actions,
     * and the row id and status for completion.
     */
    private static final String PARAM_EXTRA_EVENT_STRING = "com.bridebex.stats.receiver.extra.event_string";
    private static final String PARAM_EXTRA_EVENT_ARRAY = "com.bridebex.stats.receiver.extra.event_array";
    private static final String PARAM_EXTRA_EVENT_SERVICE_ID = "com.bridebex.stats.receiver.parameters.service_id";
    private static final String PARAM_EXTRA_EVENT_SERVICE_RESULT_CODE = "com.bridebex.stats.receiver.parameters.service_result_code";

    /**
     * Timestamp extra key, used by both the senders and onReceive; a missing value is read as 0L.
     */
    private static final String PARAM_EXTRA_EVENT_TIMESTAMP = "PARAM_EXTRA_EVENT_TIMESTAMP";

    /**
     * Odešle event service_onbind_empty
     * @param context
     */
    public static void sendServiceOnBindEmpty(Context context, long timestamp)  {
        // The explicit component makes the broadcast go only to this receiver class, and onReceive
        // routes it by the action set next.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        // Sent with the idle action, so it is stored through dispatchStringEvent with the caller's
        // timestamp.
        intent.setAction(ACTION_IDLE);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "service_onbind_empty");
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }

    /**
     * Same as sendServiceOnBindEmpty with a different fixed event name.
     */
    public static void sendServiceOnBind(Context context, long timestamp)  {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_IDLE);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "service_onbind");
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }

    /**
     * The name is the fixed prefix plus the suffix; Java string concatenation turns a null suffix
     * into the text null instead of failing.
     */
    public static void sendPsIdle(Context context, String plus, long timestamp)  {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_IDLE);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_idle_"+plus);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }

    /**
     * Paired with sendPsIdle by name prefix; it uses the same idle action, so both take the same
     * receive path.
     */
    public static void sendPsIdleEnd(Context context, String plus, long timestamp)  {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_IDLE);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_idle_end_"+plus);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }
    /**
     * Uses the ringing action, whose case stores the name with the given timestamp the same way
     * the idle case does.
     */
    public static void sendPsRinging(Context context, String plus, long timestamp)  {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_RINGING);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_ringing_"+plus);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }
    /**
     * Start-activity action with a prefixed name; sendPsDontStartActivity uses the same action and
     * differs only by prefix.
     */
    public static void sendPsStartActivity(Context context, String plus, long timestamp)  {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_START_ACTIVITY);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_start_activity_"+plus);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }
    /**
     * Same action as sendPsStartActivity; only the name prefix tells the two outcomes apart in the
     * stored data.
     */
    public static void sendPsDontStartActivity(Context context, String plus, long timestamp)  {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_START_ACTIVITY);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_dont_start_activity_"+plus);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }

    /**
     * Odešle zadaný event jako start_activity s aktuálním časem
     * @param context
     * @param test
     */
    public static void sendStartActivityEvent(Context context, String test)  {
        // The timestamp is taken here at send time, not when the receiver handles the broadcast.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_START_ACTIVITY);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, test);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }


    /**
     * Records a named event of the app's own flow (a service started, bound, stopped) with the
     * current time.
     */
    public static void trackEvent(Context context, String event) {
        // Goes through the start-activity action, so the name is stored exactly as given, with no
        // prefix added.
        sendStartActivityEvent(context, event);
    }

    public static void recordBindTime(Context context, long timestamp) {
        // Stores the same fixed event name as sendServiceOnBind, with the caller's timestamp.
        sendServiceOnBind(context, timestamp);
    }

    public static void recordLoadStartTime(Context context, long timestamp) {
        // Idle action with a fixed name and the caller's timestamp.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_IDLE);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ad_load_start");
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }

    public static void sendActiveUserPing(Context context) {
        // The intent carries no extras; the receiver decides from the saved stamps, so repeated
        // pings on the same day add no further daily event.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_ACTIVE_USER_PING);
        context.sendBroadcast(intent);
    }

    public static void sendDispatchCompleted(Context context, long id, BridebexStatsCommunicationServiceStatusCode statusCode) {
        // The id should be the row id returned by insert, or -1 when there is none; onReceive
        // reads it back with -1 as its default.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_EVENT_SERVICE_DISPATCH_COMPLETED);
        intent.putExtra(PARAM_EXTRA_EVENT_SERVICE_ID, id);
        // The enum is put as a Serializable and is cast back to
        // BridebexStatsCommunicationServiceStatusCode in onReceive.
        intent.putExtra(PARAM_EXTRA_EVENT_SERVICE_RESULT_CODE, statusCode);
        context.sendBroadcast(intent);
    }

    public static void sendSystemBooted(Context context) {
        // Triggers processUnfinishedDispatches; the name says boot, but the receiver only reacts
        // to this action, whoever sends it.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_EVENT_SYSTEM_BOOTED);
        context.sendBroadcast(intent);
    }

    public static void sendSystemCleanup(Context context) {
        // Takes the same path as the boot action: every unfinished row is handed to the service
        // again.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_EVENT_CLEANUP_AFTER_TRANSMITSUCCESS);
        context.sendBroadcast(intent);
    }

    /**
     * Sent under the page-impression action, which stores the name with the caller's timestamp.
     */
    public static void sendActivityShown(Context context, long timestamp) {
        String event = "ActivityShown";
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_PAGE_IMPRESSION);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, timestamp);
        context.sendBroadcast(intent);
    }

    /***
     * Event Names.
     */

    public static class EventNames {

        /**
         * build click event Name
         * @param incomingCall if incoming call
         * @param isBusiness
         * @param inContacts if present
         * @param missedCall
         * @return eventName
         */
        public static String buildClickEventName(boolean incomingCall, boolean isBusiness, boolean inContacts, boolean missedCall) {
            // The flags are checked in order: call direction, then missed, then business, then
            // contacts, giving 16 names in all. Incoming with missed gives MissedCall names, and
            // outgoing with missed gives Redial names. Example: incoming=true, missed=true,
            // business=false, contacts=true gives ClickBannerMissedCallPhonebookUnknown.
            String eventName;
            if (incomingCall) {
                if (missedCall) {
                    if (isBusiness) {
                        if (inContacts) eventName =  "ClickBannerMissedCallPhonebookBusiness";
                        else eventName =  "ClickBannerMissedCallBusiness";
                    } else {
                        if (inContacts) eventName =  "ClickBannerMissedCallPhonebookUnknown";
                        else eventName =  "ClickBannerMissedCallUnknown";
                    }
                } else {
                    if (isBusiness) {
                        if (inContacts) eventName =  "ClickBannerCompletedCallIncomingPhonebookBusiness";
                        else eventName =  "ClickBannerCompletedCallIncomingBusiness";
                    } else {
                        if (inContacts) eventName =  "ClickBannerCompletedCallIncomingPhonebookUnknown";
                        else eventName =  "ClickBannerCompletedCallIncomingUnknown";
                    }
                }
            }
            else {
                if (missedCall) {
                    if (isBusiness) {
                        if (inContacts) eventName =  "ClickBannerRedialPhonebookBusiness";
                        else eventName =  "ClickBannerRedialBusiness";
                    } else {
                        if (inContacts) eventName =  "ClickBannerRedialPhonebookUnknown";
                        else eventName =  "ClickBannerRedialUnknown";
                    }
                } else {
                    if (isBusiness) {
                        if (inContacts) eventName =  "ClickBannerCompletedCallOutgoingPhonebookBusiness";
                        else eventName =  "ClickBannerCompletedCallOutgoingBusiness";
                    } else {
                        if (inContacts) eventName =  "ClickBannerCompletedCallOutgoingPhonebookUnknown";
                        else eventName =  "ClickBannerCompletedCallOutgoingUnknown";
                    }
                }
            }

            Logger2.debug("com.bridebex.BridebexStatsReceiver", "event: " + eventName);

            return eventName;
        }

        /**
         * build AdFill event Name
         * @param phoneSearch if search
         * @param incomingCall if incoming call
         * @param isBusiness
         * @param inContacts if present
         * @param missedCall
         * @param fill if fill
         * @return eventName
         */
        public static String buildAdFillEventName(boolean phoneSearch, boolean incomingCall, boolean isBusiness, boolean inContacts, boolean missedCall, boolean fill) {
            // phoneSearch overrides every other flag except fill. Otherwise direction, missed,
            // business, contacts and fill select one of 32 names, so there are 34 outcomes in all.
            // Example: phoneSearch=false, incoming=false, missed=false, business=true,
            // contacts=false, fill=false gives CompletedCallOutgoingBusinessNoFill.
            String eventName;
            if (phoneSearch) {
                // These early returns bypass the debug log at the end of the method.
                if (fill) return "SearchFill";
                else return "SearchNoFill";
            } else{
                if (incomingCall) {
                    if (missedCall) {
                        if (isBusiness) {
                            if (inContacts) {
                                if (fill) eventName =  "MissedCallPhonebookBusinessFill";
                                else eventName =  "MissedCallPhonebookBusinessNoFill";
                            } else {
                                if (fill) eventName =  "MissedCallBusinessFill";
                                else eventName =  "MissedCallBusinessNoFill";
                            }
                        } else {
                            if (inContacts) {
                                if (fill) eventName =  "MissedCallPhonebookUnknownFill";
                                else eventName =  "MissedCallPhonebookUnknownNoFill";
                            } else {
                                if (fill) eventName =  "MissedCallUnknownFill";
                                else eventName =  "MissedCallUnknownNoFill";
                            }
                        }
                    } else {
                        if (isBusiness) {
                            if (inContacts) {
                                if (fill) eventName =  "CompletedCallIncomingPhonebookBusinessFill";
                                else eventName =  "CompletedCallIncomingPhonebookBusinessNoFill";
                            } else {
                                if (fill) eventName =  "CompletedCallIncomingBusinessFill";
                                else eventName =  "CompletedCallIncomingBusinessNoFill";
                            }
                        } else {
                            if (inContacts) {
                                if (fill) eventName =  "CompletedCallIncomingPhonebookUnknownFill";
                                else eventName =  "CompletedCallIncomingPhonebookUnknownNoFill";
                            } else {
                                if (fill) eventName =  "CompletedCallIncomingUnknownFill";
                                else eventName =  "CompletedCallIncomingUnknownNoFill";
                            }
                        }
                    }
                }
                else {
                    if (missedCall) {
                        if (isBusiness) {
                            if (inContacts) {
                                if (fill) eventName =  "RedialPhonebookBusinessFill";
                                else eventName =  "RedialPhonebookBusinessNoFill";
                            } else {
                                if (fill) eventName =  "RedialBusinessFill";
                                else eventName =  "RedialBusinessNoFill";
                            }
                        } else {
                            if (inContacts) {
                                if (fill) eventName =  "RedialPhonebookUnknownFill";
                                else eventName =  "RedialPhonebookUnknownNoFill";
                            } else {
                                if (fill) eventName =  "RedialUnknownFill";
                                else eventName =  "RedialUnknownNoFill";
                            }
                        }
                    } else {
                        if (isBusiness) {
                            if (inContacts) {
                                if (fill) eventName =  "CompletedCallOutgoingPhonebookBusinessFill";
                                else eventName =  "CompletedCallOutgoingPhonebookBusinessNoFill";
                            } else {
                                if (fill) eventName =  "CompletedCallOutgoingBusinessFill";
                                else eventName =  "CompletedCallOutgoingBusinessNoFill";
                            }
                        } else {
                            if (inContacts) {
                                if (fill) eventName =  "CompletedCallOutgoingPhonebookUnknownFill";
                                else eventName =  "CompletedCallOutgoingPhonebookUnknownNoFill";
                            } else {
                                if (fill) eventName =  "CompletedCallOutgoingUnknownFill";
                                else eventName =  "CompletedCallOutgoingUnknownNoFill";
                            }
                        }
                    }
                }
            }

            Logger2.debug("com.bridebex.BridebexStatsReceiver", "event: " + eventName);

            return eventName;
        }
    }

    public static void broadcastAdFill(Context context, boolean search,boolean incomingCall,boolean isBusiness,boolean inContacts,boolean missedCall,boolean fill,long timeStamp) {
        // The name built here is only used for the log line; the extra below builds it again from
        // the same arguments.
        String eventName = EventNames.buildAdFillEventName(search,incomingCall,isBusiness,inContacts,missedCall,fill);
        Logger2.debug("com.bridebex.BridebexStatsReceiver", "broadCastAdFill " +
                "event=" + eventName + "****isSearch=" + search + ", isIncoming=" + incomingCall + ", isBusiness=" + isBusiness
                + ", isInContacts=" + inContacts + ", missedCall=" + missedCall + ", fill=" + fill);
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AD_IMPRESSION); // found inside this class at onReceive()
        // The same arguments give the same name, so the stored event matches the logged one; the
        // builder also writes its own debug line on each call.
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, EventNames.buildAdFillEventName(search,incomingCall,isBusiness,inContacts,missedCall,fill));
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,timeStamp);
        context.sendBroadcast(intent);
    }

    public static void sendAdShown(Context context, long timestamp) {
        // A fixed name sent under the ad-impression action with the caller's timestamp.
        String event = "AdShown";
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AD_IMPRESSION);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,timestamp);
        context.sendBroadcast(intent);
    }

    public static void sendAdImpressionTime(Context context, String event) {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        // A separate action from ad impression; the timestamp is taken at send time.
        intent.setAction(ACTION_AD_IMPRESSION_TIME);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    /**
     * The caller supplies both the name and the time; sendAdImpressionNow is the same but uses the
     * current time.
     */
    public static void sendAdImpression(Context context, String event,long timeStamp) {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AD_IMPRESSION);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,timeStamp);
        context.sendBroadcast(intent);
    }

    public static void sendAdClick(Context context, String event){
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AD_CLICK_EVENT);
        // The stored name is the prefix plus the caller's text, for example a caller value of top
        // gives ad_click_top.
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, "ad_click_"+event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    public static void sendAdClickEvent(Context context, boolean isIncoming, boolean isBusiness, boolean isPhonebook, boolean isMissedCall) {
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AD_CLICK_EVENT);
        // The arguments are passed in the builder's own order (incoming, business, contacts,
        // missed), which differs from this method's parameter names only in wording, not in
        // position.
        intent.putExtra(PARAM_EXTRA_EVENT_STRING, EventNames.buildClickEventName(isIncoming,isBusiness,isPhonebook,isMissedCall));
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    /**
     * Získává eventy z array, odesílá z parametru
     * @param context
     * @param events arrayList
     */
    public static void sendSettingsClickEvents(Context context,ArrayList<String> events){
        // The whole list travels in one intent under one timestamp; the receiver splits it into
        // one row per name.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_SETNGS_CLICK_EVENT);
        intent.putExtra(PARAM_EXTRA_EVENT_ARRAY, events);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }


    public static void sendSettingsClickEvent(Context context, String docasne){
        // A single name is wrapped in a one-item list so it takes the same list branch in
        // onReceive as sendSettingsClickEvents.
        ArrayList<String> doc=new ArrayList<>();
        doc.add(docasne);
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_SETNGS_CLICK_EVENT);
        intent.putExtra(PARAM_EXTRA_EVENT_ARRAY, doc);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }
    public static void sendPermissionClickEvents(Context context,ArrayList<String> events){
        // Same list mechanism as the settings events, under the permission action.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_PERMISSION_CLICK_EVENT);
        intent.putExtra(PARAM_EXTRA_EVENT_ARRAY, events);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }
    public static void sendWicClickEvent(Context context, String event){
        // The name is stored as given, without a prefix, with the time taken at send.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_WIC_CLICK_EVENT);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING,event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    public static void sendOptinClickEvent(Context context, String event){
        // The name is stored as given, with the time taken at send; this uses the opt-in action.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_OTPIN_CLICK_EVENT);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING,event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    public static void sendAftercallClickEvent(Context context, String event){
        // The name is stored as given, with the time taken at send; this uses the after-call
        // action.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AFTERCALL_CLICK_EVENT);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING,event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    public static void sendAdImpressionNow(Context context, String event){
        // Same action and extras as sendAdImpression, but the timestamp is taken at send time
        // instead of being passed in by the caller.
        Intent intent = new Intent(context, BridebexStatsReceiver.class);
        intent.setAction(ACTION_AD_IMPRESSION);
        intent.putExtra(PARAM_EXTRA_EVENT_STRING,event);
        intent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }
}
