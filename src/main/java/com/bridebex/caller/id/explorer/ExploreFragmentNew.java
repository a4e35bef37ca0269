/*
 * Shows the phone's recent calls and text messages in a list or a two-column grid, filtered by a
 * spinner and paged in by swiping up. A first load reads at most MAX_LOG_LENGTH rows per mode in
 * an AsyncTask and caches them in one list per mode. The task's callback then points the shared
 * exploreList at that cache and rebuilds both adapters on it. Later pages of LIMIT rows are read
 * into loadedPage off the main thread and appended to exploreList on it. Every query skips rows
 * dated before the stored logs-cleared time, and tapping an entry starts a number search.
 */
package com.bridebex.caller.id.explorer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import common.AnalyticsEvent;
import common.CallLogEntry;
import common.ColorUtil;
import common.CountryUtil;
import app.callerid.Logger;
import c5.LogLoadCallback;
import common.ProfileClickListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.search.Country;
import com.bridebex.caller.id.search.SearchUtil;
import com.bridebex.caller.id.views.CustomSpinnerBlackTitle;
import com.bridebex.caller.id.views.spinners.SpinnerAdapter;
import com.bridebex.caller.id.views.spinners.SpinnerEnum;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for the view-mode buttons, the filter spinner, entry taps, and the
 * load-more and refresh gestures of both swipe layouts.
 */
public class ExploreFragmentNew extends SuperFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ProfileClickListener, OnLoadMoreListener, OnRefreshListener {

    private static final String TAG = ExploreFragmentNew.class.getSimpleName();

    /**
     * The call modes 1 to 3 equal both their spinner index and the CallLog.Calls type constants
     * for incoming, outgoing and missed calls. MODE_SHOW_ALL_LOG equals spinner index 0, and the
     * readers treat it as "no type filter". MODE_SMS_LOG sits at spinner index 4 and is also
     * stored as the type of every text message entry.
     */
    public static final int MODE_SMS_LOG = -1;
    public static final int MODE_INCOMING_CALLS_LOG = 1;
    public static final int MODE_OUTGOING_CALLS_LOG = 2;
    public static final int MODE_MISSED_CALLS_LOG = 3;
    private static final int MODE_SHOW_ALL_LOG = 0;

    private MainActivity context;

    private View exploreEmptyView;
    private ExploreListAdapter exploreListAdapter;
    private ExploreGridAdapter exploreGridAdapter;
    private ViewFlipper exploreViewFlipper;
    private Spinner exploreSpinner;
    private SpinnerAdapter spinnerAdapter;

    private int listBackgroundColor;
    /**
     * Static, so it is shared by all instances; getView reloads it each time the view is built.
     */
    private static List<Country> countries;
    /**
     * Upper bound on the rows read by a first load in readCallLogList and getTextMessages; later
     * pages use LIMIT instead.
     */
    private static final int MAX_LOG_LENGTH = 16;

    private ContentResolver contentResolver;
    private PhoneNumberUtil phoneNumberUtil;

    /**
     * Each flag is set by showChosenLog's callback once its mode's list has been read, so that
     * onItemSelected can switch back to that mode from the cache without querying again.
     */
    private boolean isAllLoaded, isIncomingLoaded, isOutgoingLoaded, isMissedLoaded, isSmsLoaded;


    /**
     * One cache per mode. The readers only append to these, so a list must be cleared before it is
     * read again, as refreshLogs and the clear-logs item do.
     */
    private ArrayList<CallLogEntry> allList = new ArrayList<>();
    private ArrayList<CallLogEntry> incomingCallList = new ArrayList<>();
    private ArrayList<CallLogEntry> outgoingCallList = new ArrayList<>();
    private ArrayList<CallLogEntry> missedCallList = new ArrayList<>();
    private ArrayList<CallLogEntry> textMessagesList = new ArrayList<>();

    /**
     * The list both adapters display. It is always one of the per-mode lists, never a copy, so a
     * page appended here also lands in that mode's cache. It is static and is set to null in
     * onDestroy.
     */
    private static ArrayList<CallLogEntry> exploreList = new ArrayList<>();


    private SwipeToLoadLayout exploreListSwipeToLoadLayout;
    private RecyclerView exploreListRecyclerView;
    private SwipeToLoadLayout exploreGridSwipeToLoadLayout;
    private RecyclerView exploreGridRecyclerView;

    private SearchUtil searchUtil;
    private ProgressBar exploreProgressBar;

    /**
     * Page size of every load-more query, used in its SQL LIMIT clause.
     */
    private final int LIMIT = 10;

    /**
     * Rows of the latest load-more page, read off the main thread and appended on it.
     */
    private final ArrayList<CallLogEntry> loadedPage = new ArrayList<>();

    /**
     * Cursor rows read so far in text message mode, including skipped senders.
     */
    private int smsRowsRead;

    /**
     * Set while the spinner's first selection report is still to come.
     */
    private boolean skipInitialSelection;

    private ImageButton exploreListIndicator;
    private ImageButton exploreGridIndicator;

    /**
     * Country passed to every search started from a tapped entry; getView picks it from the SIM.
     */
    private Country selectedCountry;


    public static ExploreFragmentNew newInstance() {
        ExploreFragmentNew fragment = new ExploreFragmentNew();

        return fragment;
    }

    public ExploreFragmentNew() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_explore_new;
    }

    @Override
    protected View getView(View view) {

        // Runs each time the fragment view is built: it resolves services and the SIM country,
        // wires the spinner, buttons and swipe layouts, and restores the saved view mode and
        // filter before starting the first load.
        context = (MainActivity) getActivity();
        searchUtil = new SearchUtil(getActivity());
        countries = CountryUtil.loadCountries();
        contentResolver = context.getContentResolver();
        phoneNumberUtil = PhoneNumberUtil.getInstance();

        listBackgroundColor = ColorUtil.getColor(context, R.color.shadowColor);

        // getSimCountryIso can return an empty string, for example with no SIM, and the loop below
        // then never matches a country.
        String isoCountry = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getSimCountryIso();
        Logger.debug(TAG, "isoCountry = " + isoCountry);

        // Compares codes case-insensitively. If several entries match the SIM, the last one wins;
        // the GB entry is remembered as the fallback for when none does.
        Country ukCountry = null;
        for (Country country : countries) {

            if (!TextUtils.isEmpty(isoCountry) && country.countryCode.toLowerCase().equals(isoCountry.toLowerCase())) {
                selectedCountry = country;
            }

            if (country.countryCode.toLowerCase().equals("GB".toLowerCase())) {
                ukCountry = country;
            }
        }

        // Stays null only if the loaded country list has no GB entry and no SIM match.
        if (selectedCountry == null) {
            selectedCountry = ukCountry;
        }

        exploreSpinner = (Spinner) view.findViewById(R.id.explore_spinner);
        CustomSpinnerBlackTitle exploreStaticSpinnerView = (CustomSpinnerBlackTitle) view.findViewById(R.id.explore_static_spinner);
        exploreStaticSpinnerView.setVisibility(View.INVISIBLE);

        // Index 5 is not a filter: onItemSelected treats it as a command that clears all logs.
        String[] spinnerDatalItems = new String[6];
        spinnerDatalItems[0] = getString(R.string.explore_spinner_item_text_show_all);
        spinnerDatalItems[1] = getString(R.string.explore_spinner_item_text_incoming);
        spinnerDatalItems[2] = getString(R.string.explore_spinner_item_text_outgoing);
        spinnerDatalItems[3] = getString(R.string.explore_spinner_item_text_missed);
        spinnerDatalItems[4] = getString(R.string.explore_spinner_item_text_texts);
        spinnerDatalItems[5] = getString(R.string.explore_spinner_item_text_clear_logs);

        // The adapter tracks its own highlighted row through setCurrentSelectedState, which
        // getView and onItemSelected keep in step with the spinner.
        spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.explore_custom_spinner_item, spinnerDatalItems, SpinnerEnum.EXPLORE, true);
        spinnerAdapter.setCurrentSelectedState(0);

        spinnerAdapter.setDropDownViewResource(R.layout.explore_drop_spinner_item_row);
        exploreSpinner.setAdapter(spinnerAdapter);
        exploreSpinner.setPrompt(spinnerDatalItems[0]);
        exploreSpinner.setOnItemSelectedListener(this);

        exploreListIndicator = (ImageButton) view.findViewById(R.id.explore_indicator_list_view);
        exploreGridIndicator = (ImageButton) view.findViewById(R.id.explore_indicator_grid_view);

        // Tints both indicator icons white with SRC_IN, which keeps each drawable's alpha shape
        // and replaces its colour.
        if (exploreListIndicator != null && isAdded()) {
            Drawable d = exploreListIndicator.getDrawable();
            d.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        }
        if (exploreGridIndicator != null && isAdded()) {
            Drawable d = exploreGridIndicator.getDrawable();
            d.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        }

        // Both buttons go to onClick, which switches on the view id.
        exploreListIndicator.setOnClickListener(this);
        exploreGridIndicator.setOnClickListener(this);

        exploreViewFlipper = (ViewFlipper) view.findViewById(R.id.explore_view_flipper);

        // Both layouts start with refresh and load-more disabled; showChosenLog's callback turns
        // refresh on, and checkIfEmpty turns load-more on.
        setupListSwipeToLoadLayout(view);
        setupGridSwipeToLoadLayout(view);

        exploreEmptyView = view.findViewById(R.id.explore_empty_view);
        exploreProgressBar = (ProgressBar) view.findViewById(R.id.explorer_progress_bar);

        // The stored value is the flipper child to show: 0 shows the list and 1 shows the grid, as
        // written back by onClick.
        int listViewMode = getCiaApplication().getPreferences().getExploreViewMode();

        if (listViewMode == 0) {
            exploreListIndicator.setSelected(true);
            exploreViewFlipper.setDisplayedChild(0);
        } else {
            exploreGridIndicator.setSelected(true);
            exploreViewFlipper.setDisplayedChild(1);
        }


        // A stored index of 5, or any value outside 0 to 4, matches no branch below and leaves the
        // show-all mode.
        int spinnerItemindex = getCiaApplication().getPreferences().getExploreFilter();
        spinnerAdapter.setCurrentSelectedState(spinnerItemindex);

        int sequenceNumber = 0;
        if (spinnerItemindex == 0) {
            exploreSpinner.setPrompt(getString(R.string.explore_spinner_item_text_show_all));
            sequenceNumber = MODE_SHOW_ALL_LOG;
        } else if (spinnerItemindex == 1) {
            exploreSpinner.setPrompt(getString(R.string.explore_spinner_item_text_incoming));
            sequenceNumber = MODE_INCOMING_CALLS_LOG;
        } else if (spinnerItemindex == 2) {
            exploreSpinner.setPrompt(getString(R.string.explore_spinner_item_text_outgoing));
            sequenceNumber = MODE_OUTGOING_CALLS_LOG;
        } else if (spinnerItemindex == 3) {
            exploreSpinner.setPrompt(getString(R.string.explore_spinner_item_text_missed));
            sequenceNumber = MODE_MISSED_CALLS_LOG;
        } else if (spinnerItemindex == 4) {
            exploreSpinner.setPrompt(getString(R.string.explore_spinner_item_text_texts));
            sequenceNumber = MODE_SMS_LOG;
        }

        // Set before the load starts, because onLoadMore and refreshLogs read currentType to
        // decide what to query.
        currentType = sequenceNumber;
        // setSelection below still makes the Spinner report a selection once it is laid out. The
        // flag makes onItemSelected swallow that report, which would otherwise clear the adapters
        // and start a second load of the same mode.
        skipInitialSelection = true;
        // Turns the mode back into a spinner index, since only the text message mode (-1) differs
        // from its index (4).
        exploreSpinner.setSelection(sequenceNumber == MODE_SMS_LOG ? 4 : sequenceNumber, false);
        // Passes true so the progress bar shows during the first load.
        showChosenLog(sequenceNumber, true);

        return view;
    }

    /**
     * Finds the list's swipe layout and its recycler view, gives the recycler a vertical
     * LinearLayoutManager, and registers this fragment for pull-to-refresh and load-more.
     */
    private void setupListSwipeToLoadLayout(View view) {

        exploreListSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.list_swipe_refresh);
        // The recycler view is taken as the layout's second child by position, so the layout file
        // must keep it at index 1.
        exploreListRecyclerView = (RecyclerView) exploreListSwipeToLoadLayout.getChildAt(1);
        exploreListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        exploreListRecyclerView.setLayoutManager(linearLayoutManager);

        // Both listeners are registered before the gestures are turned off; the gestures are
        // enabled later, once data has loaded.
        exploreListSwipeToLoadLayout.setOnRefreshListener(this);
        exploreListSwipeToLoadLayout.setOnLoadMoreListener(this);
        {
            exploreListSwipeToLoadLayout.setRefreshEnabled(false);
            exploreListSwipeToLoadLayout.setLoadMoreEnabled(false);
        }

        // Sets the drag ratio of the swipe gesture to 0.75.
        exploreListSwipeToLoadLayout.setDragRatio(0.75f);

        exploreListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

    }

    /**
     * Same set-up as setupListSwipeToLoadLayout, but for the grid layout; its recycler uses a
     * GridLayoutManager with two columns.
     */
    private void setupGridSwipeToLoadLayout(View view) {
        exploreGridSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.grid_swipe_refresh);
        exploreGridRecyclerView = (RecyclerView) exploreGridSwipeToLoadLayout.getChildAt(1);
        exploreGridRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        exploreGridRecyclerView.setLayoutManager(gridLayoutManager);

        exploreGridSwipeToLoadLayout.setOnRefreshListener(this);
        exploreGridSwipeToLoadLayout.setOnLoadMoreListener(this);
        {
            exploreGridSwipeToLoadLayout.setRefreshEnabled(false);
            exploreGridSwipeToLoadLayout.setLoadMoreEnabled(false);
        }

        exploreGridSwipeToLoadLayout.setDragRatio(0.75f);

        exploreGridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    /**
     * Reloads the current mode from scratch for pull-to-refresh. Only the current mode's cache is
     * cleared, because readCallLogList and getTextMessages append to it; other modes keep their
     * cached rows.
     */
    private void refreshLogs() {
        switch (currentType) {
            case MODE_SMS_LOG:
                textMessagesList.clear();
                break;
            case MODE_SHOW_ALL_LOG:
                allList.clear();
                break;
            case MODE_INCOMING_CALLS_LOG:
                incomingCallList.clear();
                break;
            case MODE_MISSED_CALLS_LOG:
                missedCallList.clear();
                break;
            case MODE_OUTGOING_CALLS_LOG:
                outgoingCallList.clear();
                break;
        }

        // Detaches the adapters before the reload, so they do not show a list that is being
        // refilled on a background thread.
        clearAdapters();
        // Passes false for the progress bar, because the swipe layout already shows its own
        // refresh indicator; the load callback stops it.
        showChosenLog(currentType, false);
    }

    /**
     * Empties both recycler views and disables load-more, so no page can be requested while no
     * adapter is attached; checkIfEmpty turns load-more back on.
     */
    private void clearAdapters() {
        exploreListRecyclerView.setAdapter(null);
        exploreGridRecyclerView.setAdapter(null);
        exploreListSwipeToLoadLayout.setLoadMoreEnabled(false);
        exploreGridSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Builds fresh list and grid adapters over the same exploreList object. A later append to
     * exploreList is therefore visible to both, and onLoadMore notifies each of them.
     */
    private void updateExploreList(int currentType) {
        exploreListAdapter = new ExploreListAdapter(getActivity(), exploreList, currentType);
        exploreListAdapter.setListener(this);
        exploreListRecyclerView.setAdapter(exploreListAdapter);

        exploreGridAdapter = new ExploreGridAdapter(getActivity(), exploreList, currentType);
        exploreGridAdapter.setListener(this);
        exploreGridRecyclerView.setAdapter(exploreGridAdapter);
    }

    /**
     * Provides the photo uri of the contact with the chosen number, if that contact has a photo
     *
     * @param id            The contact id
     * @param contactNumber The number to check
     * @return The Uri of the contact's photo, or null if there is none
     */
    public Uri getPhotoUri(final long id, final String contactNumber) {
        Uri uri = null;
        Contact contact;

        if (uri == null) {
            try {
                // ContactApi finds the contact for the number. If there is none, or any later step
                // throws, the catch below ends in a null result.
                contact = ContactApi.getApi().getContactByPhone(context, contactNumber);

                uri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, contact.getId());

                // The stream is opened only to learn whether the contact has a photo: a non-null
                // stream is closed at once and the contact URI is returned.
                InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
                        uri);

                if (photoDataStream != null) {
                    photoDataStream.close();
                    return uri;
                }

            } catch (Exception e) {
                // Ignore
            }
        }
        // Reached when the contact has no photo or the lookup failed.
        return null;
    }

    /**
     * Returns the _ID of the first PhoneLookup match for the number, or 0 when nothing matches or
     * the query throws.
     */
    public int getContactIDFromNumber(String contactNumber) {
        int phoneContactID = 0;
        Cursor contactLookupCursor = null;
        // The number is URI-encoded because it is appended as a path segment; characters such as
        // '+' or '#' would otherwise change the URI.
        contactNumber = Uri.encode(contactNumber);

        try {
            // PhoneLookup.CONTENT_FILTER_URI matches numbers the way the contacts provider
            // normalises them, not by plain string equality.
            contactLookupCursor = contentResolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, contactNumber), new String[]{BaseColumns._ID}, null, null, null);
            if (contactLookupCursor != null && contactLookupCursor.moveToFirst()) {
                phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(PhoneLookup._ID));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactLookupCursor != null) {
                contactLookupCursor.close();
            }
        }

        // 0 is the "not found" value; the cursor is already closed by the finally block.
        return phoneContactID;
    }


    /**
     * Mode of the list on display. onLoadMore and refreshLogs read it, and onItemSelected and
     * getView set it before loading.
     */
    private int currentType = MODE_SHOW_ALL_LOG;

    /**
     * Reads a mode on a background thread through LogLoadTask, then shows it. The callback runs on
     * the main thread after doInBackground has filled the mode's cache.
     */
    private void showChosenLog(final int mode, boolean showLoading) {
        // Each call starts a new task; nothing cancels an earlier one still running.
        new LogLoadTask(this.getMainActivity(), mode, showLoading, new LogLoadCallback() {
            @Override
            public void onLoaded() {
                // Enables pull-to-refresh and stops any running refresh indicator, which ends the
                // gesture refreshLogs started.
                exploreListSwipeToLoadLayout.setRefreshEnabled(true);
                if (exploreListSwipeToLoadLayout.isRefreshing()) {
                    exploreListSwipeToLoadLayout.setRefreshing(false);
                }

                exploreGridSwipeToLoadLayout.setRefreshEnabled(true);
                if (exploreGridSwipeToLoadLayout.isRefreshing()) {
                    exploreGridSwipeToLoadLayout.setRefreshing(false);
                }

                // Points exploreList at the cache the task filled and marks that mode as loaded,
                // so onItemSelected can reuse it without a new query.
                if (mode == MODE_SHOW_ALL_LOG) {
                    exploreList = allList;
                    isAllLoaded = true;
                } else if (mode == MODE_INCOMING_CALLS_LOG) {
                    exploreList = incomingCallList;
                    isIncomingLoaded = true;
                } else if (mode == MODE_OUTGOING_CALLS_LOG) {
                    exploreList = outgoingCallList;
                    isOutgoingLoaded = true;
                } else if (mode == MODE_MISSED_CALLS_LOG) {
                    exploreList = missedCallList;
                    isMissedLoaded = true;
                } else if (mode == MODE_SMS_LOG) {
                    exploreList = textMessagesList;
                    isSmsLoaded = true;
                }

                // Adapters are rebuilt, not notified, because exploreList may now be a different
                // list object.
                updateExploreList(mode);

                // Sets the empty view, background and load-more state from the new list.
                checkIfEmpty();
            }
        }).execute();
    }

    /**
     * Reads up to MAX_LOG_LENGTH call log rows for the given mode, newest first, and appends them
     * to that mode's cache. It runs on LogLoadTask's background thread and does not touch views.
     */
    private void readCallLogList(int sequenceNumber) {

        String[] columns = {
                CallLog.Calls._ID,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE
        };
        Cursor callLogCursor = null;

        // Time of the last clear-logs action; 0 means logs were never cleared, and then no date
        // filter is applied.
        long time = context.getCiApplication().getPreferences().getLogsClearedTime();
        String whereTimeClause = String.valueOf(time);
        String[] selectionArgs = {whereTimeClause};

        try {

            // type stays 0 for show-all, and a 0 type adds no TYPE condition below.
            int type = 0;

            switch (sequenceNumber) {
                case MODE_SHOW_ALL_LOG: {
                    type = 0; // SHOW ALL LOGS
                    break;
                }
                case MODE_INCOMING_CALLS_LOG: {
                    type = CallLog.Calls.INCOMING_TYPE; // SHOW INCOMING CALL LOGS
                    break;
                }
                case MODE_OUTGOING_CALLS_LOG: {
                    type = CallLog.Calls.OUTGOING_TYPE; // SHOW OUTGOING CALL LOGS
                    break;
                }
                case MODE_MISSED_CALLS_LOG: {
                    type = CallLog.Calls.MISSED_TYPE; // SHOW MISSED CALL LOGS
                    break;
                }
            }

            // Builds the WHERE clause from the two filters. Example: missed calls after a clear
            // give "type = 3 AND date >= ?" with the clear time bound to the '?', and show-all
            // with no clear passes a null WHERE, which reads every row.
            if (time != 0) {
                String where = (type == 0) ? CallLog.Calls.DATE + " >= ?" : CallLog.Calls.TYPE + " = " + type + " AND " + CallLog.Calls.DATE + " >= ?";
                callLogCursor = contentResolver.query(android.provider.CallLog.Calls.CONTENT_URI, columns, where, selectionArgs, CallLog.Calls.DEFAULT_SORT_ORDER);
            } else {
                String where = (type == 0) ? null : CallLog.Calls.TYPE + " = " + type;
                callLogCursor = contentResolver.query(android.provider.CallLog.Calls.CONTENT_URI, columns, where, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            }

            if (callLogCursor != null) {
                int idIdx = callLogCursor.getColumnIndex(CallLog.Calls._ID);
                int idNum = callLogCursor.getColumnIndex(CallLog.Calls.NUMBER);
                int idDate = callLogCursor.getColumnIndex(CallLog.Calls.DATE);
                int idName = callLogCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int idType = callLogCursor.getColumnIndex(CallLog.Calls.TYPE);

                // The loop also stops at MAX_LOG_LENGTH: after the row at position 15 is
                // processed, moveToNext reaches position 16, which fails "< 16", so at most 16
                // rows are read.
                if (callLogCursor.moveToFirst()) {
                    do {
                        long id = callLogCursor.getLong(idIdx);
                        String name = callLogCursor.getString(idName);
                        String contactNum = callLogCursor.getString(idNum);
                        int typ = callLogCursor.getInt(idType);
                        long date = callLogCursor.getLong(idDate);

                        // Normalises the stored number to international form with libphonenumber.
                        // A leading '+' is parsed as is, a leading "00" is replaced with '+', and
                        // any other number is prefixed with the current country's dial code. A
                        // parse failure leaves the raw number.
                        String newFormattedCountryNumber = null;
                        if (!CountryUtil.isNullOrEmpty(contactNum)) {
                            if (contactNum.startsWith("+")) {
                                try {
                                    Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(contactNum, "");
                                    newFormattedCountryNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }

                            } else if (contactNum.startsWith("00")) {
                                try {
                                    // Example: "0044 20 1234 5678" becomes "+44 20 1234 5678"
                                    // before parsing.
                                    Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse("+" + contactNum.substring(2), "");
                                    newFormattedCountryNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    if (CountryUtil.getCurrentCountry(context) != null && !TextUtils.isEmpty(CountryUtil.getCurrentCountry(context).dialCode)) {
                                        // Numbers without an international prefix are treated as
                                        // national numbers of CountryUtil's current country; if
                                        // that country or its dial code is missing, no formatting
                                        // is done.
                                        Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse("+" + CountryUtil.getCurrentCountry(context).dialCode + contactNum, "");
                                        newFormattedCountryNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                    }
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Wraps the country code, which is the text before the first space of the
                        // INTERNATIONAL format, in parentheses: "+44 20 1234 5678" becomes "(+44)
                        // 20 1234 5678". onProfileClicked recognises this "(" form.
                        if (newFormattedCountryNumber != null) {
                            int indexSpace = newFormattedCountryNumber.indexOf(" ");
                            String prefix = "(" + newFormattedCountryNumber.substring(0, indexSpace) + ")";

                            contactNum = prefix + newFormattedCountryNumber.substring(indexSpace);
                        }

                        // Entries start unselected.
                        CallLogEntry callLogEntry = new CallLogEntry(id, "", name, contactNum, typ, date, null);
                        callLogEntry.setSelected(false);

                        // Files the entry under the mode it was read for; the default branch puts
                        // any other mode into allList.
                        switch (sequenceNumber) {
                            case MODE_SHOW_ALL_LOG: {
                                allList.add(callLogEntry);
                                break;
                            }
                            case MODE_INCOMING_CALLS_LOG: {
                                incomingCallList.add(callLogEntry);
                                break;
                            }
                            case MODE_OUTGOING_CALLS_LOG: {
                                outgoingCallList.add(callLogEntry);
                                break;
                            }
                            case MODE_MISSED_CALLS_LOG: {
                                missedCallList.add(callLogEntry);
                                break;
                            }
                            default:
                                allList.add(callLogEntry);
                        }

                    } while (callLogCursor.moveToNext() && callLogCursor.getPosition() < MAX_LOG_LENGTH);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callLogCursor != null) {
                callLogCursor.close();
            }
        }
    }

    /**
     * Reads one page of at most LIMIT call log rows for currentType, starting at the given offset,
     * into loadedPage. It uses the same filters and number formatting as readCallLogList, and runs
     * on LoadMoreTask's background thread.
     */
    private void loadMoreCallLogs(int offset) {

        String[] columns = {
                CallLog.Calls._ID,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE
        };
        Cursor callLogCursor = null;

        // Uses the same logs-cleared filter as the first load, so the offset counts the same rows.
        long time = context.getCiApplication().getPreferences().getLogsClearedTime();
        String whereTimeClause = String.valueOf(time);
        String[] selectionArgs = {whereTimeClause};

        try {

            int type = 0;

            switch (currentType) {
                case MODE_SHOW_ALL_LOG: {
                    type = 0; // SHOW ALL LOGS
                    break;
                }
                case MODE_INCOMING_CALLS_LOG: {
                    type = CallLog.Calls.INCOMING_TYPE; // SHOW INCOMING CALL LOGS
                    break;
                }
                case MODE_OUTGOING_CALLS_LOG: {
                    type = CallLog.Calls.OUTGOING_TYPE; // SHOW OUTGOING CALL LOGS
                    break;
                }
                case MODE_MISSED_CALLS_LOG: {
                    type = CallLog.Calls.MISSED_TYPE; // SHOW MISSED CALL LOGS
                    break;
                }
            }

            if (time != 0) {
                String where = (type == 0) ? CallLog.Calls.DATE + " >= ?" : CallLog.Calls.TYPE + " = " + type + " AND " + CallLog.Calls.DATE + " >= ?";
                // The LIMIT clause is appended to the sort order. With offset 16 it reads "LIMIT
                // 16, 10", which skips 16 rows and returns up to the next 10.
                callLogCursor = contentResolver.query(android.provider.CallLog.Calls.CONTENT_URI, columns, where, selectionArgs, CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT " + offset + ", " + LIMIT);
            } else {
                String where = (type == 0) ? null : CallLog.Calls.TYPE + " = " + type;
                callLogCursor = contentResolver.query(android.provider.CallLog.Calls.CONTENT_URI, columns, where, null, CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT " + offset + ", " + LIMIT);
            }

            if (callLogCursor != null) {
                int idIdx = callLogCursor.getColumnIndex(CallLog.Calls._ID);
                int idNum = callLogCursor.getColumnIndex(CallLog.Calls.NUMBER);
                int idDate = callLogCursor.getColumnIndex(CallLog.Calls.DATE);
                int idName = callLogCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int idType = callLogCursor.getColumnIndex(CallLog.Calls.TYPE);

                // No position cap here; the LIMIT clause already bounds the page.
                if (callLogCursor.moveToFirst()) {
                    do {
                        long id = callLogCursor.getLong(idIdx);
                        String name = callLogCursor.getString(idName);
                        String contactNum = callLogCursor.getString(idNum);
                        int typ = callLogCursor.getInt(idType);
                        long date = callLogCursor.getLong(idDate);

                        String newFormattedCountryNumber = null;
                        if (!CountryUtil.isNullOrEmpty(contactNum)) {
                            if (contactNum.startsWith("+")) {
                                try {
                                    Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(contactNum, "");
                                    newFormattedCountryNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }

                            } else if (contactNum.startsWith("00")) {
                                try {
                                    Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse("+" + contactNum.substring(2), "");
                                    newFormattedCountryNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    if (CountryUtil.getCurrentCountry(context) != null && !TextUtils.isEmpty(CountryUtil.getCurrentCountry(context).dialCode)) {
                                        Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse("+" + CountryUtil.getCurrentCountry(context).dialCode + contactNum, "");
                                        newFormattedCountryNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                    }
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (newFormattedCountryNumber != null) {
                            int indexSpace = newFormattedCountryNumber.indexOf(" ");
                            String prefix = "(" + newFormattedCountryNumber.substring(0, indexSpace) + ")";

                            contactNum = prefix + newFormattedCountryNumber.substring(indexSpace);
                        }

                        CallLogEntry callLogEntry = new CallLogEntry(id, "", name, contactNum, typ, date, null);
                        callLogEntry.setSelected(false);

                        // Load-more collects the page in loadedPage, which onLoadMore's callback
                        // appends on the main thread to exploreList, the list showChosenLog pointed
                        // at. The switch below points the per-mode field at that same list again,
                        // so both names keep referring to one object.
                        loadedPage.add(callLogEntry);

                    } while (callLogCursor.moveToNext());
                }
            }

            // The per-mode field is reassigned to the list the page is appended to. MODE_SMS_LOG
            // is not listed because this method only serves call modes.
            switch (currentType) {
                case MODE_SHOW_ALL_LOG: {
                    allList = exploreList;
                    break;
                }
                case MODE_INCOMING_CALLS_LOG: {
                    incomingCallList = exploreList;
                    break;
                }
                case MODE_OUTGOING_CALLS_LOG: {
                    outgoingCallList = exploreList;
                    break;
                }
                case MODE_MISSED_CALLS_LOG: {
                    missedCallList = exploreList;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callLogCursor != null) {
                callLogCursor.close();
            }
        }
    }

    /**
     * Reads up to MAX_LOG_LENGTH SMS rows, newest first, into textMessagesList and records how
     * many rows count toward the next page's offset. It runs on LogLoadTask's background thread.
     */
    private void getTextMessages() {

        // Queries the SMS provider's base URI, so the result is not limited to one message box.
        Uri message = Uri.parse("content://sms");
        Cursor cur = null;
        String[] columns = {
                Telephony.Sms._ID,
                Telephony.Sms.ADDRESS,
                Telephony.Sms.DATE
        };

        long time = context.getCiApplication().getPreferences().getLogsClearedTime();
        String whereTimeClause = String.valueOf(time);
        String[] selectionArgs = {whereTimeClause};

        try {
            if (time != 0) {
                String where = Telephony.Sms.DATE + " >= ?";
                cur = contentResolver.query(message, columns, where, selectionArgs, Telephony.Sms.DEFAULT_SORT_ORDER);
            } else {
                cur = contentResolver.query(message, columns, null, null, Telephony.Sms.DEFAULT_SORT_ORDER);
            }

            if (cur != null) {
                int dateIdx = cur.getColumnIndex(Telephony.Sms.DATE);
                int addressIdx = cur.getColumnIndex(Telephony.Sms.ADDRESS);
                // Stores the row count, capped at MAX_LOG_LENGTH, as the offset for the first
                // load-more. Example: 40 rows gives 16, so the next page starts at row 16 even if
                // some of those 16 senders were skipped below.
                smsRowsRead = Math.min(cur.getCount(), MAX_LOG_LENGTH);

                if (cur.moveToFirst()) {
                    do {
                        String contactNum = cur.getString(addressIdx);

                        // Skips senders whose address is empty once letters and spaces are
                        // removed, for example a purely alphabetic sender name such as "ABC". Any
                        // address that keeps a digit or symbol is shown.
                        if (contactNum != null && contactNum.replaceAll("[a-zA-Z]", "").replace(" ", "").length() > 0) {
                            String name = null;
                            // Reuses the name of an earlier entry with exactly the same address
                            // text, which avoids a contact lookup for each repeated message from
                            // one sender.
                            for (CallLogEntry entry : textMessagesList) {
                                if (entry.getNumber().compareTo(contactNum) == 0) {
                                    name = entry.getName();
                                    break;
                                }
                            }

                            // Looks up the contact name only for an address not seen before in
                            // this list; the result may still be null.
                            if (name == null) {
                                name = ContactApi.getApi().getName(context, contactNum);
                            }

                            long date = cur.getLong(dateIdx);

                            // SMS entries carry id 0 and MODE_SMS_LOG as their type.
                            CallLogEntry smsEntry = new CallLogEntry(0L, "", name, contactNum, MODE_SMS_LOG, date, null);

                            textMessagesList.add(smsEntry);
                        }

                    } while (cur.moveToNext() && cur.getPosition() < MAX_LOG_LENGTH);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Reads one page of at most LIMIT SMS rows from the given offset into loadedPage, with the
     * same sender filter and name reuse as getTextMessages. It runs on LoadMoreTask's background
     * thread.
     */
    private void loadMoreTextMessages(int offset) {

        Uri message = Uri.parse("content://sms");
        Cursor cur = null;
        String[] columns = {
                Telephony.Sms._ID,
                Telephony.Sms.ADDRESS,
                Telephony.Sms.DATE
        };

        long time = context.getCiApplication().getPreferences().getLogsClearedTime();
        String whereTimeClause = String.valueOf(time);
        String[] selectionArgs = {whereTimeClause};

        try {
            if (time != 0) {
                String where = Telephony.Sms.DATE + " >= ?";
                // Example: with smsRowsRead at 16 the clause is "LIMIT 16, 10", the ten rows after
                // those already read.
                cur = contentResolver.query(message, columns, where, selectionArgs, Telephony.Sms.DEFAULT_SORT_ORDER + " LIMIT " + offset + ", " + LIMIT);
            } else {
                cur = contentResolver.query(message, columns, null, null, Telephony.Sms.DEFAULT_SORT_ORDER + " LIMIT " + offset + ", " + LIMIT);
            }

            if (cur != null) {
                int dateIdx = cur.getColumnIndex(Telephony.Sms.DATE);
                int addressIdx = cur.getColumnIndex(Telephony.Sms.ADDRESS);
                // Adds every row returned, skipped senders included, so the next offset continues
                // after this page.
                smsRowsRead += cur.getCount();

                if (cur.moveToFirst()) {
                    do {
                        String contactNum = cur.getString(addressIdx);

                        // Name reuse searches only textMessagesList, which at this point does not
                        // hold the rows of this page, so a sender new on this page is looked up
                        // again for each of its rows.
                        if (contactNum != null && contactNum.replaceAll("[a-zA-Z]", "").replace(" ", "").length() > 0) {
                            String name = null;
                            for (CallLogEntry entry : textMessagesList) {
                                if (entry.getNumber().compareTo(contactNum) == 0) {
                                    name = entry.getName();
                                    break;
                                }
                            }

                            if (name == null) {
                                name = ContactApi.getApi().getName(context, contactNum);
                            }

                            long date = cur.getLong(dateIdx);

                            CallLogEntry smsEntry = new CallLogEntry(0L, "", name, contactNum, MODE_SMS_LOG, date, null);

                            // Collected in loadedPage rather than textMessagesList; onLoadMore's
                            // callback appends the page on the main thread.
                            loadedPage.add(smsEntry);
                        }

                    } while (cur.moveToNext());
                }
            }

            // Keeps the cached SMS list and the displayed list as the same object.
            textMessagesList = exploreList;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Switches between the empty view and the list on the state of exploreList, and turns
     * load-more on only when something is shown, so a swipe up on an empty screen requests
     * nothing.
     */
    private void checkIfEmpty() {

        // A null exploreList, as set by onDestroy, is treated as empty.
        if (exploreList == null || exploreList.isEmpty()) {
            exploreListRecyclerView.setBackgroundColor(Color.TRANSPARENT);
            exploreEmptyView.setVisibility(View.VISIBLE);
            {
                exploreListSwipeToLoadLayout.setLoadMoreEnabled(false);
                exploreGridSwipeToLoadLayout.setLoadMoreEnabled(false);
            }
        } else {
            // Only the list's recycler view receives the background colour; the grid's background
            // is left unchanged.
            exploreListRecyclerView.setBackgroundColor(listBackgroundColor);
            exploreEmptyView.setVisibility(View.INVISIBLE);
            {
                exploreListSwipeToLoadLayout.setLoadMoreEnabled(true);
                exploreGridSwipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.item_menu_explore_calllog);
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return true;
    }

    /**
     * Switches between list and grid. Each button selects itself, deselects the other, stores the
     * choice, flips the view and sends an analytics event.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.explore_indicator_list_view: {

                exploreListIndicator.setSelected(true);
                exploreGridIndicator.setSelected(false);

                // Writes the view mode that getView reads back on the next start, 0 for the list
                // and 1 for the grid.
                getCiaApplication().getPreferences().setExploreViewMode(0);

                exploreViewFlipper.setDisplayedChild(0);

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("List View")
                                .setLabel("click_listview")
                                .build());
                break;
            }
            case R.id.explore_indicator_grid_view: {

                exploreListIndicator.setSelected(false);
                exploreGridIndicator.setSelected(true);

                getCiaApplication().getPreferences().setExploreViewMode(1);

                exploreViewFlipper.setDisplayedChild(1);

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Grid View")
                                .setLabel("click_gridview")
                                .build());

                break;
            }
        }
    }

    /**
     * Handles a spinner choice. Index 5 clears all logs; indexes 0 to 4 switch the mode, loading
     * it first if its cache has never been filled.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.debug(TAG, "Clicked position: " + i);

        // Ignores the report that follows the setSelection call in getView; each later selection
        // is handled.
        if (skipInitialSelection) {
            skipInitialSelection = false;
            return;
        }


        // Clearing stores the current time as the logs-cleared time, so every later query returns
        // only entries dated at or after this moment.
        if (i == 5) {
            clearAdapters();

            // The loaded flags stay set, so picking a filter afterwards shows that filter's
            // now-empty cache without a new query until it is refreshed.
            allList.clear();
            incomingCallList.clear();
            outgoingCallList.clear();
            missedCallList.clear();
            textMessagesList.clear();

            getCiaApplication().getPreferences().setLogsClearedTime(Calendar.getInstance().getTimeInMillis());

            CIApplication.getInstance(getActivity().getApplicationContext())
                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                            .setCategory("Explore")
                            .setAction("Filter")
                            .setLabel("click_filter_clearlogs")
                            .build());

            // After a finished load, exploreList points at one of the lists just cleared, so this
            // shows the empty view and disables load-more.
            checkIfEmpty();
        } else {
            // Index i is 0 to 4 here, and the adapter highlights that row.
            spinnerAdapter.setCurrentSelectedState(i);

            String selectedCriteria = exploreSpinner.getSelectedItem().toString();
            String prompt = selectedCriteria;

            exploreSpinner.setPrompt(prompt);

            // Stores the spinner index, not the mode value, which is why getView maps index 4 back
            // to MODE_SMS_LOG.
            getCiaApplication().getPreferences().setExploreFilter(i);

            int sequenceNumber = MODE_SHOW_ALL_LOG;

            // Adapters are detached first, so the old list is not shown while a new mode loads.
            clearAdapters();

            if (i == 0) {
                sequenceNumber = MODE_SHOW_ALL_LOG;

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_showall")
                                .build());

                // An unloaded mode sets currentType and returns early; showChosenLog's callback
                // then sets exploreList, adapters and the empty state.
                if (!isAllLoaded) {
                    currentType = MODE_SHOW_ALL_LOG;
                    showChosenLog(MODE_SHOW_ALL_LOG, true);
                    return;
                } else {
                    exploreList = allList;
                }

            } else if (i == 1) {
                sequenceNumber = MODE_INCOMING_CALLS_LOG;

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_incoming")
                                .build());

                if (!isIncomingLoaded) {
                    currentType = MODE_INCOMING_CALLS_LOG;
                    showChosenLog(MODE_INCOMING_CALLS_LOG, true);
                    return;
                } else {
                    exploreList = incomingCallList;
                }

            } else if (i == 2) {
                sequenceNumber = MODE_OUTGOING_CALLS_LOG;

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_outgoing")
                                .build());

                if (!isOutgoingLoaded) {
                    currentType = MODE_OUTGOING_CALLS_LOG;
                    showChosenLog(MODE_OUTGOING_CALLS_LOG, true);
                    return;
                } else {
                    exploreList = outgoingCallList;
                }

            } else if (i == 3) {
                sequenceNumber = MODE_MISSED_CALLS_LOG;

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_missed")
                                .build());

                if (!isMissedLoaded) {
                    currentType = MODE_MISSED_CALLS_LOG;
                    showChosenLog(MODE_MISSED_CALLS_LOG, true);
                    return;
                } else {
                    exploreList = missedCallList;
                }
            } else if (i == 4) {
                sequenceNumber = MODE_SMS_LOG;

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_textmessages")
                                .build());

                if (!isSmsLoaded) {
                    currentType = MODE_SMS_LOG;
                    showChosenLog(MODE_SMS_LOG, true);
                    return;
                } else {
                    exploreList = textMessagesList;
                }
            }

            // Reached only for a cached mode: exploreList already points at its cache, so the
            // adapters are rebuilt with no query.
            currentType = sequenceNumber;
            updateExploreList(sequenceNumber);

            checkIfEmpty();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Starts a search for the tapped entry's number with the SIM-based country. Numbers of length
     * 0 or 1 are ignored.
     */
    @Override
    public void onProfileClicked(int position, String contactNumber) {

        if (contactNumber.length() > 1) {
            // search2 gets true as its third argument for "1111" and for numbers beginning with
            // "00", "0+", "+" or "(". The "(" form is the one readCallLogList produces; all other
            // numbers get false.
            if (contactNumber.equals("1111") || contactNumber.startsWith("00") || contactNumber.startsWith("0+") || contactNumber.startsWith("+") || contactNumber.startsWith("(")) {
                searchUtil.search2(contactNumber, selectedCountry, true, null, getMainActivity().getCoordinatorLayout());
            } else {
                searchUtil.search2(contactNumber, selectedCountry, false, null, getMainActivity().getCoordinatorLayout());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the static list that both adapters wrap, so it does not outlive the fragment.
        // onLoadMore's callback checks for null in case a page arrives after this point.
        exploreList = null;
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

        // The offset is the item count of the adapter on display. Both adapters wrap one list, so
        // the next page starts after the rows already shown. Text messages use the count of rows
        // read instead, since skipped senders add no item.
        int offset = 0;
        if (exploreViewFlipper.getDisplayedChild() == 0) {
            offset = exploreListAdapter.getItemCount();
        } else {
            offset = exploreGridAdapter.getItemCount();
        }
        if (currentType == MODE_SMS_LOG) {
            offset = smsRowsRead;
        }

        // Runs on the main thread after the page is read. It appends loadedPage to exploreList,
        // tells both adapters which rows were added and stops the visible layout's loading
        // indicator.
        LogLoadCallback callback = new LogLoadCallback() {
            @Override
            public void onLoaded() {

                // Example: 16 rows shown and a page of 10 calls give notifyItemRangeInserted(16,
                // 10) on both adapters, since both wrap the same list.
                if (exploreList != null) {
                    int start = exploreList.size();
                    exploreList.addAll(loadedPage);
                    exploreListAdapter.notifyItemRangeInserted(start, loadedPage.size());
                    exploreGridAdapter.notifyItemRangeInserted(start, loadedPage.size());
                }
                // Emptied after every page, even when exploreList is null, so the next page never
                // carries rows from this one.
                loadedPage.clear();

                // Stops only the indicator of the layout on display, the one whose gesture started
                // this load.
                if (exploreViewFlipper.getDisplayedChild() == 0) {
                    exploreListSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    exploreGridSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        };

        // The mode and offset are fixed here; the task reads the page in the background and then
        // calls the callback.
        LoadMoreTask loadMoreTask = new LoadMoreTask(context, currentType, offset, callback);
        loadMoreTask.execute();
    }

    /**
     * Pull-to-refresh on either layout reloads the current mode.
     */
    @Override
    public void onRefresh() {
        refreshLogs();
    }

    /**
     * Runs a first load for one mode: the progress bar is shown on the main thread, the right
     * reader runs in the background, then the callback runs on the main thread.
     */
    class LogLoadTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private int logType;
        private boolean showProgress;
        private LogLoadCallback callback;

        public LogLoadTask(Context context, int logType, boolean showProgress, LogLoadCallback callback) {
            this.context = context;
            this.logType = logType;
            this.showProgress = showProgress;
            this.callback = callback;
        }

        /**
         * Runs on the main thread before doInBackground; a refresh passes false here and relies on
         * the swipe layout's indicator.
         */
        @Override
        protected void onPreExecute() {
            if (showProgress) {
                exploreProgressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The readers fill the per-mode caches and touch no views, which lets them run off the
         * main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            if (logType == MODE_SMS_LOG) {
                getTextMessages();
            } else {
                readCallLogList(logType);
            }

            return null;
        }

        /**
         * Hides the bar whether or not this task showed it, then hands over to the callback that
         * displays the list.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (exploreProgressBar.getVisibility() == View.VISIBLE) {
                exploreProgressBar.setVisibility(View.GONE);
            }

            callback.onLoaded();
        }
    }

    /**
     * Loads one LIMIT-sized page for the given mode from the given offset off the main thread,
     * for the callback to append to exploreList.
     */
    class LoadMoreTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the mode and the offset from onLoadMore, so the page is read for the mode that was
         * on display when the gesture began.
         */
        private Context appContext;
        private int logType;
        private int offset;
        private LogLoadCallback callback;

        public LoadMoreTask(Context appContext, int logType, int offset, LogLoadCallback callback) {
            this.appContext = appContext;
            this.logType = logType;
            this.offset = offset;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * MODE_SMS_LOG goes to loadMoreTextMessages, and every other mode goes to
         * loadMoreCallLogs, which reads the field currentType rather than logType.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            if (logType == MODE_SMS_LOG) {
                loadMoreTextMessages(offset);
            } else {
                loadMoreCallLogs(offset);
            }

            return null;
        }

        /**
         * The callback appends loadedPage on the main thread, after the background read has
         * finished.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            callback.onLoaded();
        }
    }
}
