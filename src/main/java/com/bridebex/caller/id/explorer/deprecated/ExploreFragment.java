/*
 * Shows the device call log and SMS senders in a list or a two-column grid that can be switched,
 * filtered by a spinner choice of all, incoming, outgoing or missed calls, or text messages, with
 * a clear-history action as well. Each choice has its own cached list. A background task fills
 * that list with the newest rows, at most MAX_LOG_LENGTH of them, and its callback on the UI
 * thread points the shared static exploreList at it and builds or replaces the list and grid
 * adapters, which both wrap exploreList. Scrolling to the end starts another task that reads the
 * next LIMIT rows, using a SQL offset, into loadedPage, and the callback appends that page to
 * exploreList. Clearing history stores the current time, so later queries return only rows dated
 * at or after it.
 */
package com.bridebex.caller.id.explorer.deprecated;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import common.AnalyticsEvent;
import common.CallLogEntry;
import common.ColorUtil;
import common.CountryUtil;
import core.LoadMoreListener2;
import c5.LogLoadCallback;
import app.callerid.Logger;
import c5.NumberParseException;
import c5.PhoneNumbers.PhoneNumber;
import common.ProfileClickListener;

import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.explorer.ExploreGridAdapter;
import com.bridebex.caller.id.explorer.ExploreListAdapter;
import com.bridebex.caller.id.search.Country;
import com.bridebex.caller.id.search.SearchUtil;
import com.bridebex.caller.id.views.CustomSpinnerBlackTitle;
import com.bridebex.caller.id.views.spinners.SpinnerAdapter;
import com.bridebex.caller.id.views.spinners.SpinnerEnum;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is its own listener in four roles: the list/grid toggle buttons, the spinner
 * selection, profile taps raised by both adapters, and load-more from both recycler views.
 */
public class ExploreFragment extends SuperFragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, ProfileClickListener, LoadMoreListener2 {

    private static final String TAG = ExploreFragment.class.getSimpleName();

    /**
     * Identifies the mode showing all call logs.
     */
    private static final int MODE_SHOW_ALL_LOG = 0;

    /**
     * Negative, so it cannot collide with MODE_SHOW_ALL_LOG (0) or with the positive Calls type
     * constants that the other modes reuse. It is also stored as the call type of every text
     * message entry.
     */
    public static final int MODE_SMS_LOG = -1;
    /**
     * Identifies an incoming data type.
     */
    public static final int MODE_INCOMING_CALLS_LOG = Calls.INCOMING_TYPE;

    /**
     * Identifies an outgoing data type.
     */
    public static final int MODE_OUTGOING_CALLS_LOG = Calls.OUTGOING_TYPE;

    /**
     * Identifies the missed type.
     */
    public static final int MODE_MISSED_CALLS_LOG = Calls.MISSED_TYPE;

    /**
     * Caps the initial read for each type. The do-while loops stop once the cursor position
     * reaches 16, so only positions 0 to 15 are read: 16 rows at most, however many match.
     */
    private static final int MAX_LOG_LENGTH = 16;

    /**
     * Reloaded from CountryUtil in every getView and searched there for the SIM country. Because
     * it is static, every instance of this fragment shares it.
     */
    private static List<Country> countries;
    /**
     * The country whose code matches the SIM country ISO, or else the one coded GB. It is passed
     * to every search started from onProfileClicked, and stays null if neither code is in the
     * country list.
     */
    private Country selectedCountry;

    /**
     * The hosting activity, cast in getView. The readers use it for settings, the SIM country and
     * contact lookups, so no task may run before getView has set it.
     */
    private MainActivity context;
    /**
     * Utility for phone numbers.
     */
    private PhoneNumberUtil phoneNumberUtil;

    /**
     * Content resolver instance.
     */
    private ContentResolver contentResolver;

    /**
     * Drop downer for all types of logs.
     */
    private CustomSpinnerBlackTitle exploreSpinner;

    /**
     * Indicator for list view mode.
     */
    private ImageButton exploreListIndicator;

    /**
     * Indicator for grid view mode.
     */
    private ImageButton exploreGridIndicator;

    /**
     * A docker contains explore list view and grid view.
     */
    private ViewFlipper exploreViewFlipper;

    /**
     * View shown when explore list is empty.
     */
    private View exploreEmptyView;

    /**
     * Progress bar.
     */
    private ProgressBar exploreProgressBar;

    /**
     * Explore list.
     */
    private InfiniteRecyclerView exploreListRecyclerView;
    /**
     * Wraps the list recycler view. setupPullToRefresh disables it, and the first load callback
     * enables it.
     */
    private SwipeRefreshLayout exploreListPullToRefresh;
    /**
     * Rebuilt on every type switch and every refresh. While the list is shown, onLoadMore reads
     * its item count as the next offset.
     */
    private ExploreListAdapter exploreListAdapter;

    /**
     * Explore grid.
     */
    private InfiniteRecyclerView exploreGridRecyclerView;
    /**
     * Wraps the grid recycler view and is handled exactly like the list's swipe layout.
     */
    private SwipeRefreshLayout exploreGridPullToRefresh;
    /**
     * Rebuilt together with the list adapter. While the grid is shown, onLoadMore reads its item
     * count as the offset, and the span lookup reads this field each time.
     */
    private ExploreGridAdapter exploreGridAdapter;

    /**
     * Contains items displayable by explore spinner.
     */
    private SpinnerAdapter spinnerAdapter;

    /**
     * Contains logs for displaying on both of explore list and grid.
     * The population of elements varies. It can contain all call logs (incoming +
     * outgoing + missed), or it can contain elements of just one
     * message type. This will depend on the sort option chosen in the
     * explore spinner.
     */
    private static ArrayList<CallLogEntry> exploreList = new ArrayList<CallLogEntry>();
    /**
     * Per-type caches. Every reader appends without clearing, so refreshLogs and clear history
     * clear the matching list first. After a load-more, the field for the current type is made to
     * refer to exploreList itself.
     */
    private ArrayList<CallLogEntry> allList = new ArrayList<CallLogEntry>();
    private ArrayList<CallLogEntry> incomingCallList = new ArrayList<CallLogEntry>();
    private ArrayList<CallLogEntry> outgoingCallList = new ArrayList<CallLogEntry>();
    private ArrayList<CallLogEntry> missedCallList = new ArrayList<CallLogEntry>();
    /**
     * Also acts as the name lookup for text messages: an address already present here reuses its
     * stored name instead of querying contacts.
     */
    private ArrayList<CallLogEntry> textMessagesList = new ArrayList<CallLogEntry>();

    /**
     * Set to true only in the initial load callback for that type. When a flag is true,
     * onItemSelected shows the cached list and does not query.
     */
    private boolean isAllLoaded;
    private boolean isIncomingLoaded;
    private boolean isOutgoingLoaded;
    private boolean isMissedLoaded;
    private boolean isSmsLoaded;

    /**
     * Page size for load-more queries. It becomes the row count in the "LIMIT offset, count"
     * clause, so one scroll to the end adds at most 10 rows.
     */
    private final int LIMIT = 10;

    /**
     * Rows of the latest load-more page, read off the UI thread and appended on it.
     */
    private final ArrayList<CallLogEntry> loadedPage = new ArrayList<CallLogEntry>();

    /**
     * Cursor rows read so far in text message mode, including skipped senders.
     */
    private int smsRowsRead;
    /**
     * The mode on screen, one of the MODE_ constants. refreshLogs, onLoadMore and loadMoreCallLogs
     * read it, so it is updated before the load of a new type starts.
     */
    private int currentType = MODE_SHOW_ALL_LOG;

    /**
     * Background color for list.
     */
    private int listBackgroundColor;

    /**
     * Created in getView and used only by onProfileClicked.
     */
    private SearchUtil searchUtil;

    /**
     * Plain factory with no arguments; all setup happens in getView.
     */
    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_explore;
    }

    /**
     * Looks up every view by id in the given root, restores the saved view mode and log type, and
     * starts the first load. The fields the readers depend on (context, contentResolver,
     * phoneNumberUtil) are assigned before that load is started.
     */
    @Override
    protected View getView(View view) {
        context = (MainActivity) getActivity();

        // initialize the search utility
        searchUtil = new SearchUtil(getActivity());

        // Refreshed on each view creation, so a recreated view searches the current country list.
        countries = CountryUtil.getCountries();

        contentResolver = context.getContentResolver();
        phoneNumberUtil = PhoneNumberUtil.getInstance();

        listBackgroundColor = ColorUtil.getColor(context, R.color.background_grey);
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Can be empty when there is no SIM; the loop below checks for that before comparing
        // codes.
        String isoCountry = manager.getSimCountryIso();
        Logger.log(TAG, "isoCountry = " + isoCountry);

        // Holds the GB fallback. The loop visits every country, so if several countries match the
        // SIM ISO, the last match wins.
        Country lastCountry = null;
        for (Country country : countries) {
            // The comparison lower-cases both sides, so a SIM ISO of "us" matches a country code
            // "US".
            if (!TextUtils.isEmpty(isoCountry) &&
                    country.countryCode.toLowerCase().equals(isoCountry.toLowerCase())) {
                selectedCountry = country;
            }
            if (country.countryCode.toLowerCase().equals("GB".toLowerCase())) {
                lastCountry = country;
            }
        }
        // Used only when no country matched the SIM ISO or the ISO was empty; it remains null if
        // GB is also absent.
        if (selectedCountry == null) {
            selectedCountry = lastCountry;
        }

        ///////////////////////////////////////////////
        // drop down spinner //////////////////////////
        ///////////////////////////////////////////////
        exploreSpinner = (CustomSpinnerBlackTitle) view.findViewById(R.id.exploreSpinner);
        // This order fixes the positions onItemSelected switches on: 0 all calls, 1 incoming, 2
        // outgoing, 3 missed, 4 text messages, 5 clear history.
        String[] spinnerItems = new String[] {
                getString(R.string.explore_menu_show_all_calls),
                getString(R.string.explore_menu_incoming_calls),
                getString(R.string.explore_menu_outgoing_calls),
                getString(R.string.explore_menu_missed_calls),
                getString(R.string.explore_menu_text_messages),
                getString(R.string.explore_menu_clear_history),
        };
        spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.white_simple_spinner_item,
                spinnerItems, SpinnerEnum.EXPLORE, false);
        // A provisional selection of the first item. It is replaced below by the saved type once
        // the settings are read.
        spinnerAdapter.setCurrentSelectedState(0);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        exploreSpinner.setAdapter(spinnerAdapter);
        // The prompt shows "show all calls" until the saved type below sets the matching one.
        exploreSpinner.setPrompt(spinnerItems[0]);
        exploreSpinner.setOnItemSelectedListener(this);

        exploreListIndicator = (ImageButton) view.findViewById(R.id.exploreListIndicator);
        exploreGridIndicator = (ImageButton) view.findViewById(R.id.exploreGridIndicator);
        exploreListIndicator.setOnClickListener(this);
        exploreGridIndicator.setOnClickListener(this);

        exploreViewFlipper = (ViewFlipper) view.findViewById(R.id.explore_view_flipper);

        //setup pull to refresh
        //Get list views
        exploreListPullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.explore_list_pull_to_refresh);
        exploreGridPullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.explore_grid_pull_to_refresh);
        // Must run after both swipe layouts are assigned just above, because it sets their colours
        // and listeners straight away.
        setupPullToRefresh();
        exploreListRecyclerView = (InfiniteRecyclerView) view.findViewById(R.id.exploreListRecyclerView);
        exploreGridRecyclerView = (InfiniteRecyclerView) view.findViewById(R.id.exploreGridRecyclerView);

        exploreEmptyView = view.findViewById(R.id.explore_emptyView);
        exploreProgressBar = (ProgressBar) view.findViewById(R.id.exploreProgressBar);

        // Make the current selected view mode as highlighted mode (0 = list).
        if (getCiaApplication().getSettings().getViewMode() == 0) {
            exploreListIndicator.setSelected(true);
            exploreViewFlipper.setDisplayedChild(0);
        } else {
            exploreGridIndicator.setSelected(true);
            exploreViewFlipper.setDisplayedChild(1);
        }

        // Make current selected sort type as default type,
        // otherwise, it will be 'show all calls'.
        // And being clicked sort type will be saved,
        // when user changed a sort type.
        int selectedSortType = getCiaApplication().getSettings()
                .getSelectedType();
        // The saved index is the spinner position stored by onItemSelected. Clear history (5) is
        // not saved there, so values 0 to 4 are expected here.
        spinnerAdapter.setCurrentSelectedState(selectedSortType);
        // Maps positions to modes: 1 to Calls.INCOMING_TYPE, 2 to OUTGOING_TYPE, 3 to MISSED_TYPE
        // and 4 to MODE_SMS_LOG. Any other value keeps 0 and shows all calls.
        int sortType = 0;

        if (selectedSortType == 0) {
            exploreSpinner.setPrompt(getString(R.string.explore_menu_show_all_calls));
            sortType = MODE_SHOW_ALL_LOG;
        } else if (selectedSortType == 1) {
            exploreSpinner.setPrompt(getString(R.string.explore_menu_incoming_calls));
            sortType = MODE_INCOMING_CALLS_LOG;
        } else if (selectedSortType == 2) {
            exploreSpinner.setPrompt(getString(R.string.explore_menu_outgoing_calls));
            sortType = MODE_OUTGOING_CALLS_LOG;
        } else if (selectedSortType == 3) {
            exploreSpinner.setPrompt(getString(R.string.explore_menu_missed_calls));
            sortType = MODE_MISSED_CALLS_LOG;
        } else if (selectedSortType == 4) {
            exploreSpinner.setPrompt(getString(R.string.explore_menu_text_messages));
            sortType = MODE_SMS_LOG;
        }

        // Set before the load starts, because refreshLogs and onLoadMore read currentType and can
        // run once the callback enables pulling and scrolling.
        currentType = sortType;
        // The first true builds layout managers and adapters, which only this first load does. The
        // second true shows the progress bar while rows are read.
        showChosenLog(true, sortType, true);
        return view;
    }

    /**
     * Both swipe layouts run the same refresh of the current type, whichever view mode is shown.
     */
    private void setupPullToRefresh()
    {
        //Set colour scheme
        exploreListPullToRefresh.setColorSchemeColors(ColorUtil.getColor(getActivity(), R.color.orange_light));
        exploreGridPullToRefresh.setColorSchemeColors(ColorUtil.getColor(getActivity(), R.color.orange_light));

        //Set listeners
        exploreListPullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLogs();
            }
        });

        exploreGridPullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLogs();
            }
        });

        //Disable them until logs have actually been loaded
        exploreListPullToRefresh.setEnabled(false);
        exploreGridPullToRefresh.setEnabled(false);
    }

    /**
     * Clearing only the current type's list is required because the readers append: without it a
     * refresh would repeat every row already shown. The loaded flag stays true. showProgress is
     * false so that only the swipe spinner shows, and the load callback stops it. setupAdapters is
     * false, so the layout managers from the first setup are kept.
     */
    private void refreshLogs()
    {
        //Clear the list of the current log type
        switch(currentType) {
            case MODE_SMS_LOG:
                textMessagesList.clear();
                break;
            case MODE_SHOW_ALL_LOG:
                allList.clear();
                break;
            case MODE_INCOMING_CALLS_LOG:
                incomingCallList.clear();
                break;
            case MODE_OUTGOING_CALLS_LOG:
                outgoingCallList.clear();
                break;
            case MODE_MISSED_CALLS_LOG:
                missedCallList.clear();
                break;
        }
        // The cleared list may be the very one the current adapters wrap. Detaching them means the
        // views no longer hold a list that changed without any notify call.
        clearAdapters();

        //Execute call log asynctask
        showChosenLog(false, currentType, false);
    }

    /**
     * Set up the adapter for the list view.
     */
    private void setupListAdapter(int sortType) {
        // For increase performance of explored list,
        // each item of list should be set by same sized.
        exploreListRecyclerView.setHasFixedSize(true);
        exploreListRecyclerView
                .setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is handed exploreList as it stands at this moment, so showChosenLog's
        // callback points exploreList at the loaded list before calling this. sortType is passed
        // through unchanged.
        exploreListAdapter = new ExploreListAdapter(getActivity(),
                exploreList, sortType);
        exploreListAdapter.setListener(this);
        exploreListRecyclerView.setAdapter(exploreListAdapter);
        // Routes end-of-scroll events to onLoadMore, which reads the shown adapter's item count as
        // the next offset.
        exploreListRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * Mirrors setupListAdapter on a two-column grid, and adds a span lookup so that some rows fill
     * the full width.
     */
    private void setupGridAdapter(int sortType) {
        // For increase performance of explored list,
        // each item of list should be set by same sized.
        exploreGridRecyclerView.setHasFixedSize(true);
        // Two columns; the span sizes below are counted in these columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        exploreGridRecyclerView.setLayoutManager(gridLayoutManager);

        exploreGridAdapter = new ExploreGridAdapter(getActivity(),
                exploreList, sortType);
        exploreGridAdapter.setListener(this);
        exploreGridRecyclerView.setAdapter(exploreGridAdapter);
        exploreGridRecyclerView.setOnLoadMoreListener(this);

        // Items of view type 0 span both columns and so take a full row. Types 1 and 2 take one
        // column each, placing two per row. The lookup reads the exploreGridAdapter field on each
        // call, so it follows any adapter set later.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (exploreGridAdapter.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
    }

    /**
     * Removes both adapters and resets each recycler view's loading flags to false and true, the
     * opposite of the values onLoadMore's callback leaves, so every newly shown list starts from
     * the same state.
     */
    private void clearAdapters()
    {
        exploreListRecyclerView.setAdapter(null);
        exploreGridRecyclerView.setAdapter(null);

        exploreListRecyclerView.setLoading(false);
        exploreListRecyclerView.setShouldLoadMore(true);

        exploreGridRecyclerView.setLoading(false);
        exploreGridRecyclerView.setShouldLoadMore(true);
    }

    /**
     * Replaces both adapters for the current exploreList. It keeps the layout managers and span
     * lookup set up earlier by setupListAdapter and setupGridAdapter, and builds none of its own.
     */
    private void updateExploreList(int sortType) {
        exploreListAdapter = new ExploreListAdapter(getActivity(),
                exploreList, sortType);
        exploreListAdapter.setListener(this);
        exploreListRecyclerView.setAdapter(exploreListAdapter);
        exploreListRecyclerView.setOnLoadMoreListener(this);

        exploreGridAdapter = new ExploreGridAdapter(getActivity(),
                exploreList, sortType);
        exploreGridAdapter.setListener(this);
        exploreGridRecyclerView.setAdapter(exploreGridAdapter);
        exploreGridRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * Get photo Uri
     *
     */
    public Uri getPhotoUri(long contactId, String phoneNumber) {
        Uri contactUri = null;
        Contact contact;
        // The contact is always looked up by its phone number.
        int contactID = 0;
        if (contactID == 0) {
            try {
                contact = ContactApi.getApi().getContactByPhone(context,
                        phoneNumber);
                if (contact != null) {
                    contactUri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI,
                            contact.getId());
                    // A null stream means the contact has no photo, so no URI is returned even
                    // though the contact exists.
                    if (ContactsContract.Contacts.openContactPhotoInputStream(
                            contentResolver, contactUri) == null)
                        return null;
                    return contactUri;
                }
            } catch (Exception e) {
                contactUri = null;
            }
        }
        return contactUri;
    }

    /**
     * Get contact id from give number.
     *
     * @param number
     *            - Phone number.
     * @return contact id.
     */
    public int getContactIDFromNumber(String number) {
        Cursor cursor = null;
        int id = 0;
        try {
            // Encodes the number so that characters such as '+' or '#' stay inside one path
            // segment of the filter URI.
            number = Uri.encode(number);
            // define the columns I want the query to return
            String[] projection = new String[] { ContactsContract.PhoneLookup._ID, };

            // build the filter URI
            Uri contactUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number);

            // query time
            cursor = contentResolver.query(contactUri, projection, null, null,
                    null);

            if (cursor == null) {
                return 0;
            }

            if (cursor.moveToFirst()) {
                // Get values from contacts database:
                id = cursor.getInt(cursor
                        .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Show particular type of logs (message type).
     * The type is one through spinner (sorter).
     *
     * @param setupAdapters if true, new adapters are set up, otherwise the existing views are updated
     * @param sort log type
     * @param showProgress whether the progress bar is shown while loading
     */
    private void showChosenLog(final boolean setupAdapters, final int sort, final boolean showProgress) {
        // The task receives the main activity as its context, and the callback captures sort and
        // setupAdapters for when the rows are ready.
        new InitialLoadTask(getMainActivity(), sort, showProgress, new LogLoadCallback() {
            @Override
            public void onLoaded() {
                //Enable pull to refresh for list and grid
                exploreListPullToRefresh.setEnabled(true);
                exploreGridPullToRefresh.setEnabled(true);

                //Stop refreshing
                if(exploreListPullToRefresh.isRefreshing())
                {
                    exploreListPullToRefresh.setRefreshing(false);
                }
                if(exploreGridPullToRefresh.isRefreshing())
                {
                    exploreGridPullToRefresh.setRefreshing(false);
                }

                // Points exploreList at the per-type list itself, not at a copy, so later
                // load-more appends go into that cache as well.
                if (sort == MODE_SHOW_ALL_LOG) {
                    exploreList = allList;
                    // Marks the type as cached, so selecting it again in the spinner skips the
                    // query.
                    isAllLoaded = true;
                } else if (sort == MODE_INCOMING_CALLS_LOG) {
                    exploreList = incomingCallList;
                    isIncomingLoaded = true;
                } else if (sort == MODE_OUTGOING_CALLS_LOG) {
                    exploreList = outgoingCallList;
                    isOutgoingLoaded = true;
                } else if (sort == MODE_MISSED_CALLS_LOG) {
                    exploreList = missedCallList;
                    isMissedLoaded = true;
                } else if (sort == MODE_SMS_LOG) {
                    exploreList = textMessagesList;
                    isSmsLoaded = true;
                }
                // true builds layout managers and adapters, as on the first load. false only swaps
                // adapters, as on type switches and refresh.
                if (setupAdapters) {
                    setupListAdapter(sort);
                    setupGridAdapter(sort);
                    checkIfEmpty();
                } else {
                    updateExploreList(sort);
                    checkIfEmpty();
                }
            }
        }).execute();
    }

    /**
     * Runs one reader off the UI thread. The readers write straight into the fragment's per-type
     * lists, and the callback reads them only from onPostExecute, after doInBackground has
     * returned.
     */
    class InitialLoadTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private int logType;
        private boolean showProgress;
        private LogLoadCallback callback;

        public InitialLoadTask(Context context, int logType, boolean showProgress, LogLoadCallback callback) {
            this.context = context;
            this.logType = logType;
            this.showProgress = showProgress;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // The progress bar appears only for spinner-driven loads; a pull-to-refresh passes
            // false and relies on the swipe spinner.
            if (showProgress) {
                exploreProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // SMS goes to its own reader, so readCallLogList never receives MODE_SMS_LOG from
            // here.
            if (logType == MODE_SMS_LOG) {
                getTextMessages();
            } else {
                readCallLogList(logType);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The bar is hidden whenever it is visible, whatever showProgress was for this task.
            if (exploreProgressBar.getVisibility() == View.VISIBLE) {
                exploreProgressBar.setVisibility(View.GONE);
            }
            callback.onLoaded();
        }
    }

    /**
     * Read calllog list (incoming, outgoing, and missed).
     */
    private void readCallLogList(int mode) {
        // Appends up to MAX_LOG_LENGTH rows of the given mode, newest first, to that mode's list.
        // It never clears the list, so callers clear it before a reload.
        Cursor cursor = null;
        // Set by clear history. A value of 0 means no cut-off; otherwise only rows whose DATE is
        // at or after it are returned, so cleared calls stay hidden.
        long updateTime = context.getCiApplication().getSettings().getLastUpdateTime();
        String[] selectionArgs = new String[]{String.valueOf(updateTime)};
        try {
            String[] projection = new String[]{
                    Calls._ID,
                    Calls.CACHED_NAME,
                    Calls.DATE,
                    Calls.NUMBER,
                    Calls.TYPE};

            int type;
            // Maps the mode to a Calls.TYPE filter, where 0 means no type filter. The call modes
            // already equal the Calls constants, so for them the mapping leaves the value
            // unchanged; any other mode falls back to all calls.
            switch (mode) {
                case MODE_SHOW_ALL_LOG:
                    type = 0;
                    break;
                case MODE_INCOMING_CALLS_LOG:
                    type = Calls.INCOMING_TYPE;
                    break;
                case MODE_OUTGOING_CALLS_LOG:
                    type = Calls.OUTGOING_TYPE;
                    break;
                case MODE_MISSED_CALLS_LOG:
                    type = Calls.MISSED_TYPE;
                    break;
                default:
                    type = 0;
            }

            // With a cut-off and the incoming type this builds "type = 1 AND date >= ?", with the
            // stored time bound as the argument. Without a type it is just the date condition.
            if (updateTime != 0) {
                String where = "";
                if (type != 0) {
                    where = Calls.TYPE + " = " + type + " AND " + Calls.DATE + " >= ?";
                } else {
                    where = Calls.DATE + " >= ?";
                }
                // The DESC sort puts the newest calls first, so the cap keeps the 16 most recent.
                cursor = contentResolver.query(
                        Calls.CONTENT_URI,
                        projection,
                        where,
                        selectionArgs,
                        Calls.DATE + " DESC");
            } else {
                // Without a cut-off, the where clause is null for all calls or only the type
                // condition otherwise, and no arguments are bound.
                String where = null;
                if (type != 0) {
                    where = Calls.TYPE + " = " + type;
                }
                cursor = contentResolver.query(
                        Calls.CONTENT_URI,
                        projection,
                        where,
                        null,
                        Calls.DATE + " DESC");
            }

            if (cursor != null) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int idIdx = cursor.getColumnIndex(Calls._ID);
                int numberIdx = cursor.getColumnIndex(Calls.NUMBER);
                int dateIdx = cursor.getColumnIndex(Calls.DATE);
                int nameIdx = cursor.getColumnIndex(Calls.CACHED_NAME);
                int callTypeIdx = cursor.getColumnIndex(Calls.TYPE);

                String name, phoneNumber;
                String formattedPhoneNumber;
                int callType;
                long date;

                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(idIdx);
                        name = cursor.getString(nameIdx);
                        phoneNumber = cursor.getString(numberIdx);
                        callType = cursor.getInt(callTypeIdx);
                        date = cursor.getLong(dateIdx);

                        // init as null and only populate if the number is valid
                        formattedPhoneNumber = null;

                        // check if the number is not empty
                        if (!CountryUtil.isEmpty(phoneNumber)) {

                            // check if the number is an international
                            if (phoneNumber.startsWith("+")) {
                                // international number starting with +
                                try {
                                    // A number that already starts with '+' is parsed as it
                                    // stands.
                                    PhoneNumber number = phoneNumberUtil.parse(
                                            phoneNumber, "");
                                    formattedPhoneNumber = phoneNumberUtil.format(
                                            number,
                                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }

                            } else if (phoneNumber.startsWith("00")) {
                                // format the international number starting with 00
                                try {
                                    // The leading 00 is replaced by '+', so 0044 20 1234 5678 is
                                    // parsed as +44 20 1234 5678.
                                    PhoneNumber number = phoneNumberUtil.parse("+"
                                            + phoneNumber.substring(2), "");
                                    formattedPhoneNumber = phoneNumberUtil.format(
                                            number,
                                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // if it doesn't start with + or 00, then is another
                                // iso format,
                                // format it by appending the SIM international country
                                // prefix to it
                                try {
                                    // When the SIM country is known and has a dial code, it is put
                                    // in front: dial code 44 and 2012345678 are parsed as
                                    // +442012345678. Otherwise, and whenever parsing fails, the
                                    // number stays exactly as read.
                                    if (CountryUtil.getSimCountry(context) != null
                                            && !TextUtils.isEmpty(CountryUtil
                                            .getSimCountry(context).dialCode)) {
                                        PhoneNumber number = phoneNumberUtil.parse("+"
                                                + CountryUtil.getSimCountry(context).dialCode
                                                + phoneNumber, "");
                                        formattedPhoneNumber = phoneNumberUtil.format(
                                                number,
                                                PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                    }
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Brackets the text before the first space: "+44 20 1234 5678" has its
                        // first space at index 3 and becomes "(+44) 20 1234 5678".
                        // onProfileClicked treats this leading bracket as an international prefix.
                        if (formattedPhoneNumber != null) {
                            int index = formattedPhoneNumber.indexOf(" ");
                            String areaCode = formattedPhoneNumber
                                    .substring(0, index);
                            phoneNumber = "(" + areaCode + ")"
                                    + formattedPhoneNumber.substring(index);
                        }

                        // Call entries get the call-log id, an empty second argument, the cached
                        // name (which can be null), the formatted or raw number, the Calls type,
                        // the date in milliseconds and a null last argument.
                        CallLogEntry element = new CallLogEntry(id,
                                "",
                                name,
                                phoneNumber,
                                callType,
                                date, null);
                        // Each entry starts unchecked.
                        element.setChecked(false);

                        // Each row goes into the list of the mode it was read for;
                        // MODE_SHOW_ALL_LOG and any other value go to allList.
                        switch(mode) {
                            case MODE_INCOMING_CALLS_LOG:
                                incomingCallList.add(element);
                                break;
                            case MODE_OUTGOING_CALLS_LOG:
                                outgoingCallList.add(element);
                                break;
                            case MODE_MISSED_CALLS_LOG:
                                missedCallList.add(element);
                                break;
                            case MODE_SHOW_ALL_LOG:
                            default:
                                allList.add(element);
                        }
                    } while (cursor.moveToNext()
                            && (cursor.getPosition() < MAX_LOG_LENGTH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the next LIMIT call-log rows of currentType, starting at positionStart, into
     * loadedPage, which onLoadMore's callback appends to exploreList. Runs on a worker thread.
     */
    private void loadMoreCallLogs(int positionStart) {
        // Unlike the initial reader it has no MAX_LOG_LENGTH check: the SQL LIMIT bounds the page
        // and every returned row is read. The type comes from currentType at run time; the task's
        // logType only chose this reader over the SMS one.
        Cursor cursor = null;
        // The same cut-off as the initial read, so pages never include calls dated before a clear.
        long updateTime = context.getCiApplication().getSettings().getLastUpdateTime();
        String[] selectionArgs = new String[] { String.valueOf(updateTime) };
        try {
            String[] projection = new String[]{
                    Calls._ID,
                    Calls.CACHED_NAME,
                    Calls.DATE,
                    Calls.NUMBER,
                    Calls.TYPE };

            // Starts at 0 (no type filter), and the switch has no default, so any other mode reads
            // all types.
            int type = MODE_SHOW_ALL_LOG;
            switch (currentType) {
                case MODE_SHOW_ALL_LOG:
                    type = 0;
                    break;
                case MODE_INCOMING_CALLS_LOG:
                    type = Calls.INCOMING_TYPE;
                    break;
                case MODE_OUTGOING_CALLS_LOG:
                    type = Calls.OUTGOING_TYPE;
                    break;
                case MODE_MISSED_CALLS_LOG:
                    type = Calls.MISSED_TYPE;
                    break;
            }

            if (updateTime != 0) {
                String where = "";
                if (type != MODE_SHOW_ALL_LOG) {
                    where = Calls.TYPE + " = " + type + " AND " + Calls.DATE + " >= ?";
                } else {
                    where = Calls.DATE + " >= ?";
                }
                // The LIMIT rides on the sort argument because this query overload has no limit
                // parameter. With offset 16, "date DESC LIMIT 16, 10" skips the 16 newest matching
                // rows and returns at most the next 10.
                cursor = contentResolver.query(
                        Calls.CONTENT_URI,
                        projection,
                        where,
                        selectionArgs,
                        Calls.DATE + " DESC LIMIT " + positionStart + ", " + LIMIT);
            } else {
                String where = null;
                if (type != MODE_SHOW_ALL_LOG) {
                    where = Calls.TYPE + " = " + type;
                }
                cursor = contentResolver.query(
                        Calls.CONTENT_URI,
                        projection,
                        where,
                        null,
                        Calls.DATE + " DESC LIMIT " + positionStart + ", " + LIMIT);
            }

            if (cursor != null) {
                int idIdx = cursor.getColumnIndex(Calls._ID);
                int numberIdx = cursor.getColumnIndex(Calls.NUMBER);
                int dateIdx = cursor.getColumnIndex(Calls.DATE);
                int nameIdx = cursor.getColumnIndex(Calls.CACHED_NAME);
                int callTypeIdx = cursor.getColumnIndex(Calls.TYPE);

                String name, phoneNumber;
                String formattedPhoneNumber;
                int callType;
                long date;

                if(cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(idIdx);
                        name = cursor.getString(nameIdx);
                        phoneNumber = cursor.getString(numberIdx);
                        callType = cursor.getInt(callTypeIdx);
                        date = cursor.getLong(dateIdx);

                        // init as null and only populate if the number is valid
                        formattedPhoneNumber = null;

                        // check if the number is not empty
                        if (!CountryUtil.isEmpty(phoneNumber)) {

                            // check if the number is an international
                            if (phoneNumber.startsWith("+")) {
                                // international number starting with +
                                try {
                                    PhoneNumber pNumber = phoneNumberUtil.parse(
                                            phoneNumber, "");
                                    formattedPhoneNumber = phoneNumberUtil.format(
                                            pNumber,
                                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }

                            } else if (phoneNumber.startsWith("00")) {
                                // format the international number starting with 00
                                try {
                                    PhoneNumber pNumber = phoneNumberUtil.parse("+"
                                            + phoneNumber.substring(2), "");
                                    formattedPhoneNumber = phoneNumberUtil.format(
                                            pNumber,
                                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            } else {// if it doesn't start with + or 00, then is another iso format, format it by appending the SIM international country prefix to it
                                try {
                                    if (CountryUtil.getSimCountry(context) != null
                                            && !TextUtils.isEmpty(CountryUtil
                                            .getSimCountry(context).dialCode)) {
                                        PhoneNumber pNumber = phoneNumberUtil
                                                .parse("+"
                                                        + CountryUtil
                                                        .getSimCountry(
                                                                context).dialCode
                                                        + phoneNumber, "");
                                        formattedPhoneNumber = phoneNumberUtil
                                                .format(pNumber,
                                                        PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                    }
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if(formattedPhoneNumber!= null) {
                            int index = formattedPhoneNumber.indexOf(" ");
                            String areaCode = formattedPhoneNumber.substring(0, index);
                            phoneNumber = "("+areaCode+")"+formattedPhoneNumber.substring(index);
                        }

                        CallLogEntry element = new CallLogEntry(id,
                                "",
                                name,
                                phoneNumber,
                                callType,
                                date, null);
                        element.setChecked(false);

                        // Rows go to loadedPage, not to the cached list; the UI-thread callback in
                        // onLoadMore moves them into exploreList.
                        loadedPage.add(element);
                    } while (cursor.moveToNext());
                }
            }
            // Makes the current type's cache field refer to exploreList, the list the callback
            // extends, so the cache and the shown list are one object afterwards. When exploreList
            // already is that list, as after showChosenLog's callback, nothing changes.
            switch(currentType) {
                case MODE_INCOMING_CALLS_LOG:
                    incomingCallList = exploreList;
                    break;
                case MODE_OUTGOING_CALLS_LOG:
                    outgoingCallList = exploreList;
                    break;
                case MODE_MISSED_CALLS_LOG:
                    missedCallList = exploreList;
                    break;
                case MODE_SHOW_ALL_LOG:
                    allList = exploreList;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Read text messages.
     */
    private void getTextMessages() {
        // Reads up to MAX_LOG_LENGTH rows from the SMS provider, newest first, and keeps one entry
        // per row whose address is left non-empty after letters and spaces are removed.
        Cursor cursor = null;
        long updateTime = context.getCiApplication().getSettings().getLastUpdateTime();
        String[] selectionArgs = new String[] { String.valueOf(updateTime) };

        try {
            String[] projection = new String[] {"_id","address","date"};

            if (updateTime != 0) {
                // The same cut-off as the call readers, applied to the message date.
                cursor = contentResolver.query(
                        Uri.parse("content://sms"),
                        projection,
                        "date >= ?",
                        selectionArgs,
                        "date DESC");
            } else {
                cursor = contentResolver.query(
                        Uri.parse("content://sms"),
                        projection,
                        null,
                        null,
                        "date DESC");
            }

            if(cursor != null) {
                // threadIdx holds the index of the date column, which becomes each entry's
                // timestamp.
                int threadIdx = cursor.getColumnIndex("date");
                int addressIdx = cursor.getColumnIndex("address");
                // Counts provider rows, not kept entries, to give the next offset. With 40
                // matching rows it becomes 16, the cap; with 7 it becomes 7. The assignment resets
                // it on every initial load and refresh.
                smsRowsRead = Math.min(cursor.getCount(), MAX_LOG_LENGTH);

                if(cursor.moveToFirst()) {
                    do {
                        String phone = cursor.getString(addressIdx);
                        //Skip addresses without any digits, e.g. promotional senders
                        if (phone != null && phone.replaceAll("[a-zA-Z]", "").replace(" ", "").length() > 0) {
                            // look up the name in the already loaded messages.
                            String k = null;
                            // Compares the raw address strings exactly, and the first earlier
                            // entry with the same address supplies the name, saving a contact
                            // lookup. Rows added earlier in this same loop count too, because they
                            // go straight into textMessagesList.
                            for (CallLogEntry existing : textMessagesList) {
                                if (existing.getNumber().compareTo(phone) == 0) {
                                    k = existing.getName();
                                    break;
                                }
                            }
                            // if it was not found take Contacts Db name.
                            if (k == null) {
                                // Only addresses not seen before trigger a ContactApi name lookup.
                                k = ContactApi.getApi().getName(context, phone);
                            }

                            // SMS entries carry id 0, MODE_SMS_LOG (-1) as their type and the
                            // message date as their timestamp.
                            CallLogEntry element = new CallLogEntry(0,
                                    "",
                                    k,
                                    phone,
                                    MODE_SMS_LOG,
                                    cursor.getLong(threadIdx), null);
                            // The initial reader appends straight into the SMS cache, which the
                            // load callback then makes exploreList.
                            textMessagesList.add(element);
                        }
                    } while (cursor.moveToNext()
                            && (cursor.getPosition() < MAX_LOG_LENGTH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the next LIMIT SMS rows, starting at positionStart, into loadedPage, which
     * onLoadMore's callback appends to exploreList, and makes textMessagesList that same list.
     * Rows dropped by the address filter leave the page shorter than LIMIT.
     */
    private void loadMoreTextMessages(int positionStart) {
        // Filters and names rows the same way as getTextMessages, but on one LIMIT page at the
        // offset from onLoadMore, and puts the results into loadedPage.
        Cursor cursorForSample = null;
        long updateTime = context.getCiApplication().getSettings().getLastUpdateTime();
        String[] selectionArgs = new String[] { String.valueOf(updateTime) };
        try {
            String[] projection = new String[] {"_id","address","date"};

            if (updateTime != 0) {
                // With offset 16, "date DESC LIMIT 16, 10" returns at most the 10 messages after
                // the 16 newest that match the cut-off.
                cursorForSample = contentResolver.query(
                        Uri.parse("content://sms"),
                        projection,
                        "date >= ?",
                        selectionArgs,
                        "date DESC" +" LIMIT "+positionStart+", "+LIMIT);
            } else {
                cursorForSample = contentResolver.query(
                        Uri.parse("content://sms"),
                        projection,
                        null,
                        null,
                        "date DESC" +" LIMIT "+positionStart+", "+LIMIT);
            }

            if(cursorForSample != null) {
                int threadIdx = cursorForSample.getColumnIndex("date");
                int addressIdx = cursorForSample.getColumnIndex("address");
                // Adds every row of the page, kept or skipped, so the next offset follows provider
                // rows: 16 + 10 = 26 after a full page, even if three senders were dropped.
                smsRowsRead += cursorForSample.getCount();

                if(cursorForSample.moveToFirst()) {
                    do {
                        String phone = cursorForSample.getString(addressIdx);
                        //Skip addresses without any digits, e.g. promotional senders
                        if(phone != null && phone.replaceAll("[a-zA-Z]","").replace(" ","").length() > 0) {
                            // look up the name in the already loaded messages.
                            String k = null;
                            // Searches textMessagesList, to which this page's rows are not added,
                            // so an address repeated within one page is looked up in contacts each
                            // time.
                            for (CallLogEntry existing : textMessagesList) {
                                if (existing.getNumber().compareTo(phone) == 0) {
                                    k = existing.getName();
                                    break;
                                }
                            }

                            // if it was not found take Contacts Db name.
                            if (k == null) {
                                k = ContactApi.getApi().getName(context, phone);
                            }

                            CallLogEntry element = new CallLogEntry(0,
                                    "",
                                    k,
                                    phone, MODE_SMS_LOG, cursorForSample.getLong(threadIdx), null);

                            // Filtered rows never reach loadedPage, so the page can be shorter
                            // than LIMIT, and smsRowsRead keeps the offset correct.
                            loadedPage.add(element);
                        }
                    } while (cursorForSample.moveToNext());
                }
            }
            // Ties the SMS cache to exploreList, the list the callback extends, just as
            // loadMoreCallLogs does for call types.
            textMessagesList = exploreList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorForSample != null) {
                cursorForSample.close();
            }
        }
    }

    /**
     * Null counts as empty as well, which covers exploreList after onDestroy. Colour 0 makes the
     * list background fully transparent; otherwise the grey read in getView is used.
     */
    private void checkIfEmpty() {
        if (exploreList == null || exploreList.isEmpty()) {
            // set emptyview visible
            exploreListRecyclerView.setBackgroundColor(0);
            exploreEmptyView.setVisibility(View.VISIBLE);
        } else {
            exploreListRecyclerView.setBackgroundColor(listBackgroundColor);
            exploreEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.tab_title_explore);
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
     * Saves the view mode as 0 for list and 1 for grid, the values getView reads back, and flips
     * the ViewFlipper to the matching child. Both adapters stay bound, so switching reloads
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.exploreListIndicator:
                exploreListIndicator.setSelected(true);
                exploreGridIndicator.setSelected(false);
                getCiaApplication()
                        .getSettings()
                        .setViewMode(0);
                exploreViewFlipper.setDisplayedChild(0);

                // Each toggle sends one behavioural analytics event with the "Explore" category.
                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("List View")
                                .setLabel("click_listview")
                                .build());
                break;

            case R.id.exploreGridIndicator:
                exploreListIndicator.setSelected(false);
                exploreGridIndicator.setSelected(true);
                getCiaApplication()
                        .getSettings()
                        .setViewMode(1);
                exploreViewFlipper.setDisplayedChild(1);

                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Grid View")
                                .setLabel("click_gridview")
                                .build());
                break;
        }
    }

    /**
     * Position 5 clears history, and positions 0 to 4 pick a type. A type not yet loaded starts a
     * load and returns early, and its callback swaps the adapters; a cached type has them swapped
     * at once below.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Logger.log(TAG, "Clicked position: " + position);

        // Clears every cache and stores the current time as the cut-off used by all readers, so
        // only calls and messages from now on are read. The spinner prompt and the saved type are
        // left unchanged.
        if (position == 5) { // This is for clear history
            clearAdapters();
            allList.clear();
            incomingCallList.clear();
            outgoingCallList.clear();
            missedCallList.clear();
            textMessagesList.clear();
            // Milliseconds since the epoch, the same unit as the call log and SMS date columns
            // compared against it.
            getCiaApplication().getSettings().setLastUpdateTime(Calendar.getInstance().getTimeInMillis());

            CIApplication
                    .getInstance(getActivity().getApplicationContext())
                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                    .track(new AnalyticsEvent.AnalyticsEventBuilder()
                            .setCategory("Explore")
                            .setAction("Filter")
                            .setLabel("click_filter_clearlogs")
                            .build());

            // The adapters were removed above and exploreList normally refers to one of the lists
            // just cleared, so this shows the empty view.
            checkIfEmpty();
        } else {
            // The saved position is read back by getView the next time the view is created.
            spinnerAdapter.setCurrentSelectedState(position);
            String selectedMenuItem = exploreSpinner.getSelectedItem().toString();

            exploreSpinner.setPrompt(selectedMenuItem);
            getCiaApplication().getSettings().setSelectedType(position);

            int sort = MODE_SHOW_ALL_LOG;
            // Both views are emptied before branching, so nothing stale shows while a load runs.
            clearAdapters();
            if (position == 0) {
                sort = MODE_SHOW_ALL_LOG;

                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_showall")
                                .build());

                // currentType is set before the load, so a refresh or load-more during or after it
                // targets the new type.
                if (!isAllLoaded) {
                    currentType = MODE_SHOW_ALL_LOG;
                    showChosenLog(false, MODE_SHOW_ALL_LOG, true);
                    return;
                } else {
                    exploreList = allList;
                }

            } else if (position == 1) {
                sort = MODE_INCOMING_CALLS_LOG;

                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_incoming")
                                .build());

                if (!isIncomingLoaded) {
                    currentType = MODE_INCOMING_CALLS_LOG;
                    showChosenLog(false, MODE_INCOMING_CALLS_LOG, true);
                    return;
                } else {
                    exploreList = incomingCallList;
                }

            } else if (position == 2) {
                sort = MODE_OUTGOING_CALLS_LOG;

                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_outgoing")
                                .build());

                if (!isOutgoingLoaded) {
                    currentType = MODE_OUTGOING_CALLS_LOG;
                    showChosenLog(false, MODE_OUTGOING_CALLS_LOG, true);
                    return;
                } else {
                    exploreList = outgoingCallList;
                }
            } else if (position == 3) {
                sort = MODE_MISSED_CALLS_LOG;

                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_missed")
                                .build());

                if (!isMissedLoaded) {
                    currentType = MODE_MISSED_CALLS_LOG;
                    showChosenLog(false, MODE_MISSED_CALLS_LOG, true);
                    return;
                } else {
                    exploreList = missedCallList;
                }
            } else if (position == 4) {
                sort = MODE_SMS_LOG;

                CIApplication
                        .getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Explore")
                                .setAction("Filter")
                                .setLabel("click_filter_textmessages")
                                .build());

                // SMS follows the same pattern, reading its cache flag and loading through
                // getTextMessages when needed.
                if (!isSmsLoaded) {
                    currentType = MODE_SMS_LOG;
                    showChosenLog(false, MODE_SMS_LOG, true);
                    return;
                } else {
                    exploreList = textMessagesList;
                }
            }

            // Reached only for cached types: the adapters are rebuilt on the cached list with no
            // query.
            currentType = sort;
            updateExploreList(sort);
            checkIfEmpty();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Numbers of one character, or empty ones, are ignored. A prefix of 00, 0+, + or an opening
     * bracket (the form the call log readers produce), or the exact string 1111, selects the
     * international call; every other number is searched as national for selectedCountry.
     */
    @Override
    public void onProfileClicked(int identifier, String number) {
        if(number.length() > 1) {
            if (
                    !number.equals("1111") &&
                            !number.startsWith("00") &&
                            !number.startsWith("0+") &&
                            !number.startsWith("+") &&
                            !number.startsWith("(")
                    ) {
                // numbers without an international prefix
                searchUtil.search2(number, selectedCountry, false, null, getMainActivity().getCoordinatorLayout());
            } else {
                // numbers with an international prefix
                searchUtil.search2(number, selectedCountry, true, null, getMainActivity().getCoordinatorLayout());
            }
        }
    }

    @Override
    public void onDestroy() {
        // exploreList is static and outlives this instance. Nulling it drops the reference, and
        // onLoadMore's callback checks for null before appending.
        exploreList = null;
        super.onDestroy();
    }

    /**
     * The offset for the next page is the item count of the adapter on screen. The list and the
     * grid wrap the same exploreList. Text messages use the count of rows read instead, since
     * skipped senders add no item.
     */
    @Override
    public void onLoadMore(int page, int totalItemsCount) { //Called when user scrolls down and finishes recyclerview
        // The offset is the item count of the adapter on screen. With 16 rows shown, the next
        // query uses LIMIT 16, 10.
        int otherPosition;
        if (exploreViewFlipper.getDisplayedChild() == 0) { //Should select the list adapter's item count
            otherPosition = exploreListAdapter.getItemCount();
        }
        else {
            otherPosition = exploreGridAdapter.getItemCount();
        }
        // For SMS the count of provider rows read replaces the item count, because filtered
        // senders add no item but do move the cursor offset.
        if (currentType == MODE_SMS_LOG) {
            otherPosition = smsRowsRead;
        }
        new LoadMoreTask(context, currentType, otherPosition, new LogLoadCallback() {
            @Override
            public void onLoaded() {
                // Appends on the UI thread and notifies the inserted range on both adapters, since
                // both wrap exploreList. Starting at 16 with 10 new rows, positions 16 to 25 are
                // notified.
                if (exploreList != null) {
                    int start = exploreList.size();
                    exploreList.addAll(loadedPage);
                    exploreListAdapter.notifyItemRangeInserted(start, loadedPage.size());
                    exploreGridAdapter.notifyItemRangeInserted(start, loadedPage.size());
                }
                // Cleared even when exploreList is null, so rows read after onDestroy are dropped
                // and the next page starts empty.
                loadedPage.clear();
                // After each page both views finish loading with loading true and shouldLoadMore
                // false; clearAdapters restores the opposite values when the list is replaced.
                exploreListRecyclerView.onLoadFinished();
                exploreListRecyclerView.setLoading(true);
                exploreListRecyclerView.setShouldLoadMore(false);

                exploreGridRecyclerView.onLoadFinished();
                exploreGridRecyclerView.setLoading(true);
                exploreGridRecyclerView.setShouldLoadMore(false);
            }
        }).execute();
    }

    /**
     * Carries the offset computed on the UI thread at scroll time into the worker thread.
     * onPreExecute does nothing, since load-more shows no progress bar.
     */
    class LoadMoreTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private int logType;
        private int offset;
        private LogLoadCallback callback;

        public LoadMoreTask(Context context, int logType, int offset, LogLoadCallback callback) {
            this.context = context;
            this.logType = logType;
            this.offset = offset;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // logType chooses only the reader; loadMoreCallLogs reads currentType again when it
            // runs.
            if (logType == MODE_SMS_LOG) {
                loadMoreTextMessages(offset);
            } else {
                loadMoreCallLogs(offset);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the reader has filled loadedPage, which is what lets the
            // callback append the page without further locking.
            callback.onLoaded();
        }
    }
}
