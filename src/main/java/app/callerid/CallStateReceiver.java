/*
 * Tracks each call through the phone-state broadcasts, blocks listed callers, and drives an
 * in-call window and post-call screens. The call's number, direction, start time, length and
 * outcome are kept in a shared tracker. A ringing or off-hook transition clears any stored
 * searches and looks the number up in contacts. For a contact the window is filled at once;
 * otherwise an encrypted search request is broadcast, and a worker thread fills the window when
 * the search finishes. The idle transition measures the call, decides whether it was missed or
 * completed and, per the screen settings, starts the banner service with either the contact search
 * or the server search. Worker threads share a lock, an initialized flag and a thread list from
 * the base receiver, and each one waits on the lock until the flag is false or the thread is
 * interrupted.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.calldorado.android.Banners;
import com.calldorado.android.Targeting;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.BannerLoadingService;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.Search;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CallStateReceiver extends BaseReceiver {

    static final String TAG = CallStateReceiver.class.getSimpleName();
    /**
     * Static, so every instance shares it: the number from the new-outgoing-call broadcast stays
     * here until later phone-state broadcasts need it, for example to fill a missing phone on the
     * outgoing window's contact item.
     */
    private static String savedNumber;
    private static String incomingNumber;
    /**
     * Static previous state, used to tell a real transition from a repeated broadcast and to tell
     * an answered call from a dialled one. It starts as IDLE but each constructor overwrites it
     * from the tracker.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    Context context2;
    CallStateTracker phoneState;
    Config searchStore;
    private CallSettings screenConfig;
    private WicController wicScreen;
    private Banners banners;
    private Targeting targeting;

    /**
     * Takes every collaborator from the inherited settings. It reloads lastState from the tracker,
     * so a new instance continues from the tracked state instead of assuming IDLE.
     */
    public CallStateReceiver(Context context) {
        super(context);
        context2 = context;
        searchStore = settings.getConfig();
        banners = settings.getBanners();
        wicScreen = settings.getWicController();
        phoneState = settings.getCallStateTracker();
        // Because lastState is static, this resets the value for all instances, not only this one.
        lastState = phoneState.getPhoneState();
        targeting = settings.getTargeting();
    }

    /**
     * Handles one broadcast. A new outgoing call only records the number. A phone-state broadcast
     * becomes a CALL_STATE value and runs the matching transition, unless that state repeats the
     * last one. Any other action, or a receiver with no screen settings or not active, goes to the
     * parent receiver when one exists.
     */
    @Override
    public void handleIntent(Intent intent) {
        // Re-read on every broadcast, so a change to the screen settings applies from the next
        // call event; the helper methods below read this field rather than the config.
        screenConfig = settings.getConfig().getScreenCallSettings();

        // Nothing to show for this receiver, so the intent goes down the chain; with no parent it
        // is dropped.
        if (screenConfig.isEmpty() || !active) {
            if (parent != null) {
                parent.handleIntent(intent);
            }

            return;
        }

        // The dialled number is stored and the outgoing flag is set, with no other work. The later
        // off-hook broadcast then finds this number in the tracker and runs handleOutgoingCall.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            Logger.print_stacktrace();
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            phoneState.setPhoneNumber(savedNumber);
            phoneState.setIncoming(false);

            return;
        }

        if (!intent.getAction().equals("android.intent.action.PHONE_STATE"))
        {
            if (parent != null)
                parent.handleIntent(intent);
            return;
        }

        Logger.print_stacktrace();

        String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        Logger.debug(TAG, "TelephonyManager.EXTRA_STATE: " + stateStr);

        String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Kept in a static field so that handleIncomingCall can put it into a contact item that
        // has no phone number.
        incomingNumber = number;
        Logger.debug(TAG, "TelephonyManager.EXTRA_INCOMING_NUMBER: " + number);

        new StringBuilder("mSavedNumber: ").append(savedNumber);
        Logger.print_stacktrace();
        new StringBuilder("PhoneState.phoneNumber: ").append(phoneState.getPhoneNumber());
        Logger.print_stacktrace();

        // A state string that matches none of the three leaves 0, which equals CALL_STATE_IDLE, so
        // it is handled as idle.
        int state = 0;

        if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE))
        {
            Logger.print_stacktrace();

            state = TelephonyManager.CALL_STATE_IDLE;

        }
        else
        {
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else
            {
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING))
                {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }
            }
        }


        Logger.print_stacktrace();

        // Written before the repeat check, so the tracker shows the current state even when the
        // broadcast is then ignored. The worker threads and the idle-only service starts read this
        // value.
        phoneState.setPhoneState(state);
        Logger.debug(TAG, "onCallStateChanged() state: " + state + ", number: " + number + ", mLastState: " + lastState);

        // A second broadcast with the same state would redo the transition's work, such as showing
        // post-call screens twice, so it is dropped here.
        if(lastState == state)
        {
            System.out.println("Last state return....");
            return;
        }

        switch (state)
        {

            // Call ended. Each path below first settles lastCallLength and lastCallSuccessful,
            // then picks the missed or the completed screen.
            case TelephonyManager.CALL_STATE_IDLE:

                Logger.print_stacktrace();
                wicScreen.hideWic(true);
                // A ringer muted for this call, by the window's quick action or the call blocker,
                // comes back.
                phoneState.setMuted(false);
                Logger.print_stacktrace();
                Date date = new Date();
                Logger.print_stacktrace();


                // For an incoming call, reaching IDLE from anything other than OFFHOOK means it
                // was never answered; for example RINGING then IDLE gives a missed call of length
                // 0.
                if(phoneState.isIncoming())
                {
                    Logger.print_stacktrace();
                    if(lastState != TelephonyManager.CALL_STATE_OFFHOOK)
                    {
                        Logger.print_stacktrace();
                        phoneState.setLastCallSuccessful(false);
                        phoneState.setLastCallLength(0);

                        // The block database is opened only for this one lookup and closed
                        // straight away; a null instance counts as no match.
                        BlockDatabase db = BlockDatabase.getInstance(context2);
                        int id = 0;

                        if (db != null) {
                            id = db.findIdByNumber(phoneState.getPhoneNumber());
                            db.close();
                        }

                        // A blocked caller gets no post-call screen. lastState is set here because
                        // this return skips the update at the end of the method.
                        if (id != 0 || settings.getBlockStore().isBlocked(phoneState.getPhoneNumber())) {
                            new StringBuilder("onMissedCall blocked number calling: ").append(phoneState.getPhoneNumber());
                            Logger.print_stacktrace();

                            lastState = state;
                            return;
                        }
                    }
                    else
                    {
                        Logger.print_stacktrace();

                        // For an answered call the start time was set at OFFHOOK, so this measures
                        // talk time. For example, 95,400 ms gives 95 s after the integer division
                        // below.
                        long timeWhenLastStopped = date.getTime();
                        long callLength = timeWhenLastStopped - phoneState.getTimeWhenCallWasInitiated();

                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("mm:ss:ms");
                        SimpleDateFormat dateFormatmm = new SimpleDateFormat("HH:mm:ss:ms");

                        new StringBuilder("timeWhenLastStateChangeWasInitiated: ").append(dateFormatmm.format(date));
                        Logger.print_stacktrace();

                        new StringBuilder(" phoneState.getTimeWhenCallWasInitiated(): ").append(dateFormatmm.format(phoneState.getTimeWhenCallWasInitiated()));
                        Logger.print_stacktrace();

                        new StringBuilder("callLength without reading the log: ").append(dateFormat2.format(callLength));
                        Logger.print_stacktrace();

                        // Whole seconds, truncated: 1,999 ms becomes 1.
                        phoneState.setLastCallLength((timeWhenLastStopped-phoneState.getTimeWhenCallWasInitiated())/1000);

                        phoneState.setLastCallSuccessful(true);
                    }
                }
                else
                {
                    Logger.print_stacktrace();
                    new StringBuilder("phoneState.isCallLogUsed() ").append(phoneState.isCallLogUsed()).append(" ");
                    Logger.print_stacktrace();
                    // For an outgoing call that went off-hook, with the call log in use, the
                    // length comes from a delayed call-log read. The delay is 2000 ms for a call
                    // over 300 s and 500 ms otherwise; for example 301,000 ms gives 301 s and a
                    // 2000 ms delay. This branch leaves lastCallSuccessful as the tracker already
                    // holds it, and the missed/completed choice below uses that value.
                    if(phoneState.isCallLogUsed() && lastState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Logger.print_stacktrace();
                        long timeWhenLastStopped = date.getTime();
                        long callLength = timeWhenLastStopped - phoneState.getTimeWhenCallWasInitiated();

                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("mm:ss:ms");
                        SimpleDateFormat dateFormatmm = new SimpleDateFormat("HH:mm:ss:ms");

                        new StringBuilder("timeWhenLastStateChangeWasInitiated: ").append(dateFormatmm.format(date));
                        Logger.print_stacktrace();

                        new StringBuilder(" phoneState.getTimeWhenCallWasInitiated(): ").append(dateFormatmm.format(phoneState.getTimeWhenCallWasInitiated()));
                        Logger.print_stacktrace();

                        new StringBuilder("callLength without reading the log: ").append(dateFormat2.format(callLength));
                        Logger.print_stacktrace();
                        phoneState.scheduleCallLogRead(callLength/1000 > 300 ? 2000 : 500);
                    }
                    else
                    {
                        Logger.print_stacktrace();
                        // For outgoing calls the start time is set when going off-hook. ctTimeout
                        // is in milliseconds and the comparison is strict: with 10000 the limit is
                        // 10, so a 10 s call counts as missed and an 11 s call as completed.
                        phoneState.setLastCallLength((date.getTime() - phoneState.getTimeWhenCallWasInitiated())/1000);

                        phoneState.setLastCallSuccessful(phoneState.getLastCallLength() > settings.getConfig().getCtTimeout()/1000);
                    }

                }


                Logger.print_stacktrace();
                new StringBuilder().append(settings.getConfig().getServerSearch2()).append(" : ").append(initialized).append(" : ").append(settings.getConfig().getContactSearch2());


                Logger.print_stacktrace();
                // If no search is stored when the call ends, one starts now so the post-call
                // screen has a result to wait for.
                // a null, empty or -1 number is not looked up
                if(settings.getConfig().getServerSearch2() == null && settings.getConfig().getContactSearch2() == null
                        && !CIApplication.isInvalidValue(phoneState.getPhoneNumber()))
                {
                    Logger.print_stacktrace();
                    Logger.print_stacktrace();

                    new StringBuilder("searchRequestActive: ").append(initialized);

                    Logger.print_stacktrace();

                    // Does nothing when a search is already pending or a server search is already
                    // stored, so it never starts a second request.
                    createSearch(true, phoneState.getPhoneNumber());

                }

                // The missed branch covers unanswered incoming calls from numbers that are not
                // blocked, and outgoing calls that are not marked successful.
                Logger.print_stacktrace();
                //if missed
                if(!phoneState.isLastCallSuccessful())
                {
                    Logger.print_stacktrace();
                    new StringBuilder("PhoneState on MissedCall: ").append(phoneState.toString());
                    Logger.print_stacktrace();

                    // Hidden again here although it was already hidden at the start of IDLE
                    // handling.
                    wicScreen.hideWic(true);

                    Logger.print_stacktrace();
                    new StringBuilder("mSavedNumber: ").append(savedNumber);

                    Logger.print_stacktrace();
                    String phoneNumber = phoneState.getPhoneNumber();

                    Logger.print_stacktrace();

                    // With no number, no contact lookup is done and no screen is shown.
                    if(phoneNumber != null && !phoneNumber.isEmpty())
                    {
                        ContactApi api = ContactApi.getApi();
                        // Whether the number is a contact decides which setting applies. Incoming
                        // calls use missedCall or missedCallInContact, and outgoing calls use
                        // redial or redialInContact.
                        Contact contact = api.getContact(context2, phoneNumber);

                        if(phoneState.isIncoming()) {
                            Logger.print_stacktrace();

                            //Check if contact exists
                            if (contact == null) {
                                Logger.print_stacktrace();

                                if (screenConfig.isMissedCall()) {
                                    Logger.print_stacktrace();

                                    showSearchAfterMissedCall();
                                }
                            } else {

                                if (screenConfig.isMissedCallInContact()) {
                                    new StringBuilder("Missed Call - contact!=null ").append(contact);

                                    Logger.print_stacktrace();

                                    showSearchAfterMissedCall();
                                } else {
                                    Logger.print_stacktrace();

                                }
                            }
                        }
                        else
                        {
                            Logger.print_stacktrace();

                            if (contact == null) {
                                Logger.print_stacktrace();

                                if (screenConfig.isRedial()) {
                                    Logger.print_stacktrace();
                                    showSearchAfterMissedCall();
                                }
                            } else {

                                if (screenConfig.isRedialInContact()) {
                                    Logger.print_stacktrace();
                                    showSearchAfterMissedCall();
                                } else {
                                    Logger.print_stacktrace();

                                }
                            }
                        }
                    }
                    else
                    {
                        Logger.print_stacktrace();
                    }
                }
                else
                {
                    //if successful

                    if(phoneState.isIncoming())
                    {
                        Logger.print_stacktrace();

                        Logger.print_stacktrace();

                        wicScreen.hideWic(true);

                        Logger.print_stacktrace();

                        //get contact name by number
                        String phoneNumber = phoneState.getPhoneNumber();


                        ContactApi api = ContactApi.getApi();
                        // A null name means the number is not in contacts; it then needs
                        // completedCall, while a contact needs completedCallInContact.
                        String name = api.getName(context2, phoneNumber);

                        boolean startActivity = false;

                        if (name == null) {
                            if (screenConfig.isCompletedCall()) {
                                startActivity = true;
                            } else {
                                Logger.info(TAG, "Not starting activity! ScreenConfig completedCall: " + screenConfig.isCompletedCall());
                            }
                        }
                        else
                        {
                            if (screenConfig.isCompletedCallInContact()) {
                                startActivity = true;
                            } else {
                                Logger.info(TAG, "Not starting activity! ScreenConfig completed_call_in_contacts: " + screenConfig.isCompletedCallInContact());
                            }
                        }

                        if(startActivity)
                        {
                            new StringBuilder("mSavedNumber: ").append(savedNumber);

                            Logger.print_stacktrace();

                            phoneNumber = phoneState.getPhoneNumber();

                            Logger.print_stacktrace();

                            if(phoneNumber != null && !phoneNumber.isEmpty())
                            {
                                // where2go 2 with outgoing false marks a completed incoming call.
                                // The time extra is the call's start time as HH:mm in the default
                                // locale.
                                Intent ce2 = new Intent(context2, BannerLoadingService.class);

                                Logger.print_stacktrace();

                                ce2.putExtra("where2go", 2);
                                ce2.putExtra("missedCall", false);
                                ce2.putExtra("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(phoneState.getTimeWhenCallWasInitiated()));
                                ce2.putExtra("outgoing", false);
                                ce2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

                                new StringBuilder("contactSearch from Config (SharedPreferences): ").append(settings.getConfig().getContactSearch2());
                                Logger.print_stacktrace();

                                // With no contact search stored, the intent is handed to
                                // IncomingCallThread, which waits for the server search to finish
                                // and then adds the search extras.
                                if (settings.getConfig().getContactSearch2() == null) {
                                    IncomingCallThread ict = new IncomingCallThread(this, "startActivityAfterSuccessfulIncomingCall", ce2);
                                    ict.start();
                                }
                                else {
                                    Search contactSearch = settings.getConfig().getContactSearch2();
                                    new StringBuilder("contactSearch=").append(contactSearch);

                                    Logger.print_stacktrace();

                                    // The contact search is sent at once. isBusiness comes from
                                    // its first item and is false when it has no items.
                                    ce2.putExtra("search", contactSearch);

                                    //get the business status
                                    boolean isBusiness = true;
                                    Item firstItem = Search.getItem(contactSearch);

                                    if (Search.hasItem(contactSearch)) {
                                        isBusiness = firstItem.isBusiness();
                                        ce2.putExtra("isBusiness", isBusiness);
                                    }
                                    else {
                                        ce2.putExtra("isBusiness", false);
                                    }

                                    ce2.putExtra("isInContacts", true);

                                    // The service starts only while the tracker reports IDLE;
                                    // otherwise the screen is skipped for this call and only
                                    // logged.
                                    if (phoneState.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
                                    {
                                        context2.startService(ce2);
                                        Logger.print_stacktrace();
                                    }
                                    else {
                                        Logger.info(TAG, "Activity will not start as the Phone State is not IDLE! ");
                                    }
                                }
                            }
                            else
                            {
                                Logger.print_stacktrace();
                            }
                        }
                    }
                    else
                    {
                        Logger.print_stacktrace();
                        new StringBuilder("Outgoing Call Ended: ").append(savedNumber).append(" .Destroying WIC Screen...");
                        Logger.print_stacktrace();

                        String PhoneNumber = phoneState.getPhoneNumber();

                        new StringBuilder("Outgoing Call Ended - PhoneState.phoneNumber : ").append(PhoneNumber).append(" .Destroying WIC Screen...");
                        Logger.print_stacktrace();

                        wicScreen.hideWic(true);

                        Logger.print_stacktrace();

                        ContactApi api = ContactApi.getApi();
                        // The same contact choice as for incoming calls, using the cached
                        // completedCall and completedCallInContact settings.
                        String name = api.getName(context2, PhoneNumber);

                        boolean startActivity = false;

                        long callLength = phoneState.getLastCallLength();
                        Logger.print_stacktrace();

                        boolean completedCall = screenConfig.isCompletedCall();
                        Logger.print_stacktrace();

                        boolean completedCallInContact = screenConfig.isCompletedCallInContact();
                        Logger.print_stacktrace();

                        if (name == null) {
                            if (completedCall) {
                                startActivity = true;
                            }
                        }
                        else {
                            if (completedCallInContact) {
                                startActivity = true;
                            }
                        }


                        if(startActivity)
                        {
                            Intent ce2 = new Intent(context2, BannerLoadingService.class);

                            Logger.print_stacktrace();

                            // where2go 3 with outgoing true marks a completed outgoing call.
                            ce2.putExtra("where2go", 3);
                            ce2.putExtra("missedCall", false);
                            ce2.putExtra("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(phoneState.getTimeWhenCallWasInitiated()));
                            ce2.putExtra("outgoing", true);
                            ce2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

                            new StringBuilder("contactSearch from Config (SharedPreferences): ").append(settings.getConfig().getContactSearch2());
                            Logger.print_stacktrace();

                            if (settings.getConfig().getContactSearch2() == null) {

                                // With no contact search stored, OutgoingCallThread waits for the
                                // server search before starting the service.
                                OutgoingCallThread oct = new OutgoingCallThread(this, "startActivityAfterSuccessfulOutgoingCall",ce2);
                                oct.start();

                            }
                            else {
                                Search contactSearch = settings.getConfig().getContactSearch2();
                                new StringBuilder("contactSearch=").append(contactSearch);

                                Logger.print_stacktrace();

                                ce2.putExtra("search", contactSearch);

                                //get the business status
                                boolean isBusiness = true;
                                Item firstItem = Search.getItem(contactSearch);

                                if (Search.hasItem(contactSearch)) {
                                    isBusiness = firstItem.isBusiness();
                                    ce2.putExtra("isBusiness", isBusiness);
                                }
                                else {
                                    ce2.putExtra("isBusiness", false);
                                }

                                ce2.putExtra("isInContacts", true);

                                if (phoneState.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
                                {
                                    context2.startService(ce2);
                                    Logger.print_stacktrace();
                                }
                                else {
                                    Logger.info(TAG, "Activity will not start as the Phone State is not IDLE! ");
                                }
                            }

                        }
                    }

                }

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:

                // The start time is set on every off-hook. For an answered call this replaces the
                // ringing time, so the measured length covers only talk time.
                phoneState.setTimeWhenCallWasInitiated(new Date().getTime());
                // OFFHOOK after RINGING means the call was answered, and the incoming setup has
                // already run. From any other state this is a dialled call.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {

                    phoneState.setIncoming(false);
                    Logger.print_stacktrace();
                    handleOutgoingCall();
                }

                break;

            case TelephonyManager.CALL_STATE_RINGING:

                Logger.print_stacktrace();
                // A ringing call is incoming, and the tracker takes the broadcast's number,
                // replacing any number stored by an earlier outgoing call.
                phoneState.setIncoming(true);

                Logger.print_stacktrace();

                phoneState.setPhoneNumber(number);

                Logger.print_stacktrace();

                Context ee = context2.getApplicationContext();

                //check if blocked
                BlockDatabase db = BlockDatabase.getInstance(ee);
                int id = 0;
                if (db != null) {
                    id = db.findIdByNumber(number);
                }

                // The call blocker's list and switches stop a call that block.db does not hold.
                if (id == 0 && settings.getBlockStore().isBlocked(number)) {
                    // The tracker stops the call using the block store's settings; no lookup or
                    // window follows.
                    phoneState.block(ee, settings.getBlockStore());
                }
                // a null, empty or -1 number is neither blocked nor looked up
                else if (number == null || number.length() == 0 || number.compareTo("-1") == 0 || number.compareTo("(-1)") == 0) {
                    Logger.print_stacktrace();
                }
                else if (id != 0) {
                    Logger.print_stacktrace();
                    // A number found in block.db is ended, and its block count rises only when
                    // ending the call succeeded. The database stays open for that update and is
                    // closed below.
                    if(phoneState.endCall(ee)) {

                        Logger.print_stacktrace();
                        db.incrementCount(id);
                    }
                }
                else {
                    Logger.print_stacktrace();
                    // The ringing time is kept as the start time, so a call that is never answered
                    // still has a time for the post-call intent.
                    phoneState.setTimeWhenCallWasInitiated(new Date().getTime());

                    Logger.print_stacktrace();

                    handleIncomingCall();

                    Logger.print_stacktrace();
                }

                if (db != null) {
                    db.close();
                }

                Logger.print_stacktrace();
                break;
        }

        // The new state becomes the reference for the next broadcast and is written back to the
        // tracker.
        lastState = state;
        phoneState.setPhoneState(lastState);

        new StringBuilder("CALL_STATE_IDLE 14 mLastState").append(lastState).append(", state: ").append(state);
        Logger.print_stacktrace();

    }

    /**
     * Turns a device contact into a one-item search with return code 0 and stores it as the
     * contact search. A null contact, or no item for its id, clears the stored contact search and
     * the country code and returns null. Callers treat null as "not a contact" and start a server
     * search.
     */
    private Search createSearchFromContact(Contact contact) {

        if (contact != null) {
            Search search = new Search();
            search.setRetCode(0);

            Item contactItem = new Item();
            Logger.print_stacktrace();

            contactItem = ContactApi.getApi().getContactItem(context2, contact.getId());

            if (contactItem != null) {

                // A contact with no phones gets one entry with the current number and type
                // "unknown". This guarantees the phone at index 0 that the window code writes
                // into.
                if (contactItem.getPhones() == null || contactItem.getPhones().size() == 0) {
                    Phone phone = new Phone();
                    phone.setNumber(phoneState.getPhoneNumber());
                    phone.setType("unknown");
                    ArrayList<Phone> phones = new ArrayList<Phone>();
                    phones.add(phone);
                    contactItem.setPhones(phones);
                }

                if (contactItem.getSource() != null) {
                    // Only an item whose source is an empty string takes its name from the
                    // contact; a null source keeps the item's own name. The source is then always
                    // set to "contact".
                    if (contactItem.getSource().equals("")) {
                        contactItem.setName(contact.getName());
                    }
                }

                contactItem.setSource("contact");
                Logger.debug(TAG, "createSearchFromContact item: " + contactItem.toString());

                Search.setItem(search, contactItem);
                Item testing = Search.getItem(search);
                Logger.debug(TAG, "createSearchFromContact item getIsBusiness(): " + testing.isBusiness());
                // Storing the search here lets the idle handler find it later, so a contact call
                // shows the contact data instead of waiting for the server.
                searchStore.setContactSearch(search);

                Logger.debug(TAG, "createSearchFromContact getContactSearch : " + searchStore.getContactSearch2().toString());
                targeting.setCountryCode(contact.getName());

                Logger.debug(TAG, "createSearchFromContact getContactSearch : " + searchStore.getContactSearch2().toString());
                targeting.setCountryCode(contact.getName());

                return search;
            }
        }
        searchStore.setContactSearch(null);
        targeting.setCountryCode(null);

        return null;
    }

    /**
     * Sets up the incoming window. Stale searches are cleared and waiting threads are stopped. The
     * number is then formatted and, if valid, the contact search or a new server search decides
     * what the window shows. The caller must have stored the number in the tracker first.
     */
    private void handleIncomingCall()
    {
        new StringBuilder("Incoming Call - Number: ").append(incomingNumber);
        Logger.print_stacktrace();

        new StringBuilder("Incoming Call - Number from PhoneState: ").append(phoneState.getPhoneNumber());
        Logger.print_stacktrace();

        // Both results from the previous call are dropped, so that neither the window nor the
        // post-call screen shows a stale search.
        searchStore.setContactSearch(null);
        searchStore.setServerSearch(null);

        // Threads still waiting from an earlier call are interrupted. Each thread's interrupt
        // override also removes it from the shared list.
        if (!threads.isEmpty()) {
            for (Thread thread : threads) {
                new StringBuilder("Interrupting thread ").append(thread.getName());
                Logger.print_stacktrace();
                thread.interrupt();
            }
        }

        // When getGuid() compares equal to "0", an init broadcast goes to this package and the
        // method returns without a lookup or a window for this call.
        if (settings.getConfig().getGuid().compareTo("0") == 0){
            Logger.print_stacktrace();

            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.INITSDK");
            intent.setPackage(context2.getPackageName());
            context2.sendBroadcast(intent);

            return;
        }

        String phoneFormat = PhoneNumberFormatter2.format(phoneState.getPhoneNumber());

        // An invalid formatted number gets no lookup, no search and no window.
        if (PhoneNumberFormatter2.isValid(phoneFormat))
        {
            Logger.print_stacktrace();

            ContactApi api = ContactApi.getApi();

            Contact ce = api.getContact(context2, phoneFormat);
            Search contactSearch = createSearchFromContact(ce);
            searchStore.setServerSearch(null);

            // Start the search
            if(contactSearch == null) {
                // false is passed as the search's isAb flag, while outgoing and missed-call
                // searches pass true.
                createSearch(false, phoneFormat);
            }

            targeting.setPhoneNumber(phoneFormat);

            boolean wic	            = screenConfig.isWic();
            boolean wic_in_contact  = screenConfig.isWicInContact();


            // A contact is shown at once with local data, but only when the in-contact window
            // setting is on.
            if (contactSearch != null) {
                /* Contact Exists*/
                if(wic_in_contact) {
                    wicScreen.showWic(context2);

                    if (Search.hasItem(contactSearch)) {
                        if (contactSearch.getItems().get(0).isPhoneMissing()) {
                            // Item 0's first phone gets the raw broadcast number when the item
                            // reports its phone as missing.
                            contactSearch.getItems().get(0).getPhones().get(0).setNumber(incomingNumber);
                        }
                    }

                    wicScreen.displaySearch(contactSearch);


                    wicScreen.makeVisible();
                    wicScreen.scheduleHide();
                }
            }
            else
            {
                //contact Does not Exist
                if (wic) {
                    // For an unknown number the window opens and shows a "searching" status while
                    // a search is pending. WicSearchThread then fills in the result.
                    wicScreen.showWic(context2);
                    if (XMLAttributes.getInstance(context2.getApplicationContext()).isWicSearchTextEnabled()){
                        if (initialized) {
                            wicScreen.setStatus2(LocalizedStrings.forCurrentLocale().searching, phoneFormat);
                        }
                    }

                    WicSearchThread ws = new WicSearchThread();
                    ws.start();

                }
            }
        }
    }

    /**
     * The outgoing counterpart of handleIncomingCall. It uses the number saved from the
     * new-outgoing-call broadcast, passes true as the search's isAb flag, and fills the contact
     * item before opening the window rather than after.
     */
    private void handleOutgoingCall() {

        new StringBuilder("Outgoing Call - Number: ").append(savedNumber);
        Logger.print_stacktrace();

        new StringBuilder("outgoing Call - Number from PhoneState: ").append(phoneState.getPhoneNumber());
        Logger.print_stacktrace();

        searchStore.setContactSearch(null);
        searchStore.setServerSearch(null);

        // Here the list is iterated with no empty check; an empty list simply skips the loop.
        for (Thread thread : threads) {
            new StringBuilder("Interrupting thread ").append(thread.getName());
            Logger.print_stacktrace();
            thread.interrupt();
        }


        if (settings.getConfig().getGuid().compareTo("0") == 0){
            Logger.print_stacktrace();


            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.INITSDK");
            intent.setPackage(context2.getPackageName());
            context2.sendBroadcast(intent);

            return;
        }

        String phoneFormat = PhoneNumberFormatter2.format(phoneState.getPhoneNumber());

        if (PhoneNumberFormatter2.isValid(phoneFormat))
        {
            Logger.print_stacktrace();

            ContactApi api = ContactApi.getApi();

            Contact ce = api.getContact(context2, phoneFormat);
            Search search = createSearchFromContact(ce);
            searchStore.setServerSearch(null);

            //Launch search
            if(search == null) {
                createSearch(true, phoneFormat);
            }

            targeting.setPhoneNumber(phoneFormat);


            boolean wic						= screenConfig.isWic();
            boolean wicInContactsEnabled 	= screenConfig.isWicInContact();

            new StringBuilder("wicInContactsEnabled ").append(wicInContactsEnabled).append(", wicEnabled ").append(wic);
            Logger.print_stacktrace();

            // The in-contact window setting gates the contact case, and for an unknown number the
            // general window setting gates the searching window.
            if (search != null) {
                /* Contact Exists*/
                if(wicInContactsEnabled) {

                    if (Search.hasItem(search)) {
                        if (search.getItems().get(0).isPhoneMissing()) {
                            search.getItems().get(0).getPhones().get(0).setNumber(savedNumber);
                        }
                    }

                    wicScreen.showWic(context2);
                    wicScreen.displaySearch(search);

                    wicScreen.makeVisible();
                    wicScreen.scheduleHide();

                }
            }else {
                //contact Does not Exist
                if (!wic)
                {
                    Logger.info(TAG,"!!! Wic is disabled in ScreenConfig !!!");

                }
                else
                {
                    wicScreen.showWic(context2);


                    new StringBuilder("isWicSearchTextEnabled ").append(XMLAttributes.getInstance(context2.getApplicationContext()).isWicSearchTextEnabled()).append(", searchRequestActive ").append(initialized);
                    Logger.print_stacktrace();

                    if (XMLAttributes.getInstance(context2.getApplicationContext()).isWicSearchTextEnabled()){
                        if (initialized) {
                            wicScreen.setStatus2(LocalizedStrings.forCurrentLocale().searching, phoneFormat);

                        }
                    }

                    WicSearchThread ws = new WicSearchThread();
                    ws.start();
                }
            }
        }
    }

    /**
     * Picks the missed-call screen's source. With no contact search, a server search starts and a
     * thread waits for it. An incoming contact call starts the service at once. An outgoing
     * contact call waits for a server search and falls back to the contact search.
     */
    private void showSearchAfterMissedCall()
    {
        Search contactSearch = settings.getConfig().getContactSearch2();

        if (contactSearch == null)
        {
            //search on the server
            createSearch(true,  phoneState.getPhoneNumber());

            // false means that, if the server result is unusable, no contact search is used in its
            // place.
            MissedCallThread mcThread = new MissedCallThread(false);
            mcThread.start();
        }
        else
        {
            if (phoneState.isIncoming())
            {
                new StringBuilder("contactSearch=").append(contactSearch);
                Logger.print_stacktrace();

                Intent ce2 = new Intent(context2, BannerLoadingService.class);

                new StringBuilder("where2go = ").append(phoneState.isIncoming() ? 2 : 3);
                Logger.print_stacktrace();

                // This branch runs only for incoming calls, so where2go is always 2 and outgoing
                // is always false here.
                ce2.putExtra("where2go", phoneState.isIncoming() ? 2 : 3 );
                ce2.putExtra("missedCall", true);
                ce2.putExtra("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(phoneState.getTimeWhenCallWasInitiated()));
                ce2.putExtra("outgoing", !phoneState.isIncoming());
                ce2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

                ce2.putExtra("search", contactSearch);

                //get the business status
                boolean isBusiness = true;
                Item firstItem = Search.getItem(contactSearch);

                if (Search.hasItem(contactSearch)) {
                    isBusiness = firstItem.isBusiness();
                    ce2.putExtra("isBusiness", isBusiness);
                }
                else {
                    ce2.putExtra("isBusiness", false);
                }

                ce2.putExtra("isInContacts", true);

                if (phoneState.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
                    context2.startService(ce2);
                    Logger.print_stacktrace();
                }
                else {
                    Logger.info(TAG, "Activity will not start as the Phone State is not IDLE! ");
                }
            }
            else
            {
                createSearch(true,  phoneState.getPhoneNumber());
                // true lets the thread send the stored contact search when the server search fails
                // or the phone is not idle.
                MissedCallThread mcThread = new MissedCallThread(true);
                mcThread.start();
            }
        }

    }

    //Starts a search for the passed number.
    private void createSearch(boolean isAB, String phoneNumber)
    {
        // Start the search if there is none
        if(settings.getConfig().getServerSearch2() == null && !initialized) {
            // Reached only when no server search is stored and none is pending; otherwise the
            // method returns with no effect. Setting initialized makes every worker thread block
            // on the lock until the flag is false again.
            Intent intent = new Intent();

            new StringBuilder("Lock hasQueuedThreads createSearch 1: ").append(lock.hasQueuedThreads());
            Logger.print_stacktrace();
            // Mark the search as active so no other search is initiated
            initialized = true;

            new StringBuilder("Lock hasQueuedThreads createSearch 2: ").append(lock.hasQueuedThreads());
            Logger.print_stacktrace();

            //create new search
            byte[] iv = CipherHelper.generateIv();

            Logger.print_stacktrace();
            //Encrypt phone number
            byte[] encrypted = CipherHelper.encrypt(phoneNumber.getBytes(), iv);
            new StringBuilder("Phone number encrypted: ").append(Base64Decoder.encode(encrypted));
            Logger.print_stacktrace();

            // Start intent
            Logger.print_stacktrace();

            // The number's bytes, in the platform default charset, are encrypted with a fresh IV.
            // The IV goes as raw bytes and the ciphertext as Base64. phoneNumber must not be null,
            // because getBytes is called on it.
            intent.putExtra("iv", iv);
            intent.putExtra("phone", Base64Decoder.encode(encrypted));
            intent.putExtra("isAb", isAB);

            // setPackage limits the search broadcast to receivers in this app's own package.
            intent.setAction("com.calldorado.android.intent.SEARCH");
            intent.setPackage(context2.getPackageName());
            context2.sendBroadcast(intent);

        }
    }

    // Offers the no-result screen unless the number is on the no-show list
    void showNoResultScreen() {
        // Both the no-result setting and the user's choice must be on. Then the screen is skipped
        // for a number found on the no-show list, compared without case; a null tracker number
        // matches no entry.
        if (settings.getConfig().isShowNoResult() && settings.getConfig().isShowNoResultUserChoice()) {

            NoShowList noShowList = searchStore.getNoShowList();
            if (noShowList != null) {

                for (String number : noShowList.getNoShowList()) {
                    if(!number.equalsIgnoreCase(phoneState.getPhoneNumber())){

                        continue;
                    }
                    else return;

                }
            }


            // where2go 4 selects the no-result screen. It carries the raw number and the start
            // time instead of a search.
            Intent ce3 = new Intent(context2, BannerLoadingService.class);

            Logger.print_stacktrace();

            ce3.putExtra("where2go", 4 );
            ce3.putExtra("phone", phoneState.getPhoneNumber());
            ce3.putExtra("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(phoneState.getTimeWhenCallWasInitiated()));
            ce3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

            context2.startService(ce3);
        }
    }

    /**
     * Fills the in-call window with the server result once the pending search is no longer marked
     * active. It is named so that the thread list shows which work is waiting.
     */
    final class WicSearchThread extends Thread {
        public WicSearchThread() {
            super("ShowServerSearchOnWIC");
        }

        /**
         * Besides setting the interrupt flag, this removes the thread from the shared list, so
         * later interrupt loops no longer see it.
         */
        @Override
        public void interrupt() {
            super.interrupt();

            if (this != null) {
                Logger.print_stacktrace();
                threads.remove(this);
                threads.size();
                Logger.print_stacktrace();
            }
            else {
                Logger.error("ReceiverThread", "Couldn't interrupt thread since it's null!");
            }
        }

        @Override
        public void run() {
            // Registered so that the next call's setup can interrupt it while it still waits.
            threads.add(this);
            threads.size();
            Logger.print_stacktrace();
            new StringBuilder("Lock count ShowServerSearchOnWIC: ").append(lock.getHoldCount());
            Logger.print_stacktrace();
            synchronized (lock) {
                new StringBuilder("Lock held by ShowServerSearchOnWIC: ").append(lock.isHeldByCurrentThread());
                Logger.print_stacktrace();
                // Each wake-up checks the flag again, so a notify that arrives while initialized
                // is still true sends the thread back to waiting.
                while (initialized && !isInterrupted()) {
                    try {
                        new StringBuilder("Thread ").append(getName()).append(" waiting on WIC");
                        Logger.print_stacktrace();
                        lock.wait();
                    } catch (InterruptedException e) {
                        // InterruptedException clears the thread's interrupt flag. Calling
                        // interrupt again restores it, which ends the loop through isInterrupted.
                        this.interrupt();
                        e.printStackTrace();
                    }
                }

                new StringBuilder("Thread ").append(getName()).append(" released on WIC");
                Logger.print_stacktrace();

                final Search search = settings.getConfig().getServerSearch2();

                if (search != null) {
                    // The window is changed only from posted runnables on the main looper, never
                    // from this worker thread.
                    Handler handler = new Handler(context2.getMainLooper());

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A search with no first item is shown as an unknown contact with the
                            // number; otherwise the result itself is displayed. In both cases the
                            // window becomes visible and its hide is scheduled.
                            if (Search.getItem(search) == null) {
                                wicScreen.setStatus2(LocalizedStrings.forCurrentLocale().unknownContact, phoneState.getPhoneNumber());
                            }
                            else {
                                wicScreen.displaySearch(search);
                            }
                            wicScreen.makeVisible();
                            wicScreen.scheduleHide();
                        }
                    });
                }
                else {
                    Logger.info("ReceiverThread", "Search was null in WIC " + getName());
                    Handler handler = new Handler(context2.getMainLooper());

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // With no stored server search, only the no-results text is shown, and
                            // the window is neither made visible nor scheduled to hide here.
                            wicScreen.showDescription(LocalizedStrings.forCurrentLocale().noResultsMessage);
                        }
                    });
                }
            }
            // Also reached after an interrupt. By then the interrupt override has already removed
            // the thread, so this removal finds nothing.
            threads.remove(this);
            threads.size();
            Logger.print_stacktrace();
        }
    }

    /**
     * Waits for a pending server search after a missed or short call, then starts the banner
     * service with the server result, the stored contact search, or the no-result screen.
     */
    final class MissedCallThread extends Thread {

        /**
         * When true, the stored contact search replaces an unusable server result and the intent
         * reports isInContacts true.
         */
        private final boolean contactSearchMode;

        public MissedCallThread(boolean contactSearchMode) {
            super("StartThreadAfterMissedCall");

            this.contactSearchMode = contactSearchMode;
        }

        @Override
        public void interrupt() {
            super.interrupt();

            if (this != null) {
                Logger.print_stacktrace();
                threads.remove(this);
                threads.size();
                Logger.print_stacktrace();
            }
            else {
                Logger.error("ReceiverThread", "Couldn't interrupt thread since it's null!");
            }
        }

        @Override
        public void run() {
            threads.add(this);

            for (Thread tr : threads) {
                Logger.print_stacktrace();
            }

            new StringBuilder("Lock count StartThreadAfterMissedCall: ").append(lock.getHoldCount());
            Logger.print_stacktrace();
            synchronized (lock) {
                new StringBuilder("Lock held by StartThreadAfterMissedCall: ").append(lock.isHeldByCurrentThread());
                Logger.print_stacktrace();
                while (initialized && !isInterrupted()) {
                    try {
                        Logger.print_stacktrace();
                        lock.wait();
                    } catch (InterruptedException e) {
                        this.interrupt();
                        new StringBuilder("Thread ").append(getName()).append(" exception");
                        Logger.print_stacktrace();
                        e.printStackTrace();
                    }
                }

                Logger.print_stacktrace();

                Search serverSearch = settings.getConfig().getServerSearch2();
                // The server result is used only with return code 0 and while the phone is still
                // idle; any other case falls through to the fallbacks.
                if (serverSearch != null && serverSearch.getRetCode() == 0 && phoneState.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
                    new StringBuilder("serverSearch on missed call:").append(serverSearch);
                    Logger.print_stacktrace();
                    startBannerService(serverSearch);

                }
                else {
                    if (contactSearchMode) {

                        new StringBuilder("contactSearch on missed call:").append(settings.getConfig().getContactSearch2());
                        Logger.print_stacktrace();

                        new StringBuilder("serverSearch on missed call:").append(serverSearch);
                        Logger.print_stacktrace();


                        startBannerService(settings.getConfig().getContactSearch2());
                    }
                    else {
                        // Without a contact fallback, a failed server search on an outgoing call
                        // offers the no-result screen, while an incoming call only logs.
                        if (serverSearch != null) {
                            if(!(phoneState.isIncoming())){
                                showNoResultScreen();
                            }

                            Logger.info("ReceiverThread", "Activity will not start as the Phone State is not IDLE or ret code is not OK! Server returned code: "+ serverSearch.getRetCode());

                        }
                        else {
                            Logger.info("ReceiverThread", "Search was null on missed call "+getName());
                        }
                    }
                }

            }
            threads.remove(this);
            for (Thread tr : threads) {
                Logger.print_stacktrace();
            }
        }


        /**
         * Builds the missed-call intent. where2go is 2 and outgoing false for incoming calls, and
         * 3 and true for outgoing calls, and the start time is formatted as HH:mm. If the tracker
         * number is empty or the search is null, nothing starts.
         */
        private void startBannerService(Search search)
        {
            String phoneNumber = phoneState.getPhoneNumber();

            if(!phoneNumber.isEmpty() && search != null) {

                Intent ce3 = new Intent(context2, BannerLoadingService.class);

                new StringBuilder("where2go = ").append(phoneState.isIncoming() ? 2 : 3);
                Logger.print_stacktrace();

                ce3.putExtra("where2go", phoneState.isIncoming() ? 2 : 3 );
                ce3.putExtra("missedCall", true);
                ce3.putExtra("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(phoneState.getTimeWhenCallWasInitiated()));
                ce3.putExtra("outgoing", !phoneState.isIncoming());
                ce3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

                // A stored contact search replaces the server result when the server's first item
                // is missing or not a business, or the server returned exactly one item. isBusiness
                // is then false.
                if ((settings.getConfig().getContactSearch2() != null && (Search.getItem(search) == null || !Search.getItem(search).isBusiness())) || (settings.getConfig().getContactSearch2() != null && search.getItems().size() == 1)) {
                    ce3.putExtra("isBusiness", false);
                    ce3.putExtra("search", settings.getConfig().getContactSearch2());


                }
                else {
                    // Here the server search is sent. Its first item's business flag is used when
                    // present, otherwise false.
                    Item item = Search.getItem(search);

                    if (item != null && Search.hasItem(search)) {
                        ce3.putExtra("isBusiness", item.isBusiness());
                    }
                    else {
                        ce3.putExtra("isBusiness", false);
                    }

                    ce3.putExtra("search", search);
                }

                // Reports whether this thread runs in contact-search mode, not whether the sent
                // search came from contacts.
                ce3.putExtra("isInContacts", contactSearchMode);

                context2.startService(ce3);
                Logger.print_stacktrace();
            }
            else {
                Logger.info(TAG, "Something went wrong! phoneState.getPhoneNumber(): "+phoneState.getPhoneNumber()+", search: "+search);
            }
        }

    }
}
