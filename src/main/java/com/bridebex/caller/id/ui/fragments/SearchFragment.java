/*
 * Shows a search box over a list with three tabs (recent call log, phone book, and saved lookup
 * history), and runs a number lookup when text is submitted or a row is tapped. lookupNumber first
 * checks the device contacts through ContactApi; on a match it opens AfterCallActivity with a
 * locally built Search, otherwise a SearchTask callback opens the same activity on success or
 * shows an error dialog on failure. loadEntries refills the shared entries list and swaps the
 * ListView adapter for the chosen tab, and on the history tab onContextItemSelected deletes one
 * row or all rows. tabMode, progressDialog and hostActivity are static, so they are shared by
 * every instance. onAttach requires the host activity to implement SearchCallback, and setupTabs
 * reads hostActivity, so it must run after onCreateView assigns it.
 */
package com.bridebex.caller.id.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.calldorado.android.ui.AfterCallActivity;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.Search;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.list.search.Adapter;

import java.util.ArrayList;
import java.util.List;

import app.callerid.ApiCallback;
import app.callerid.CacheMetadata;
import app.callerid.CallHistoryDatabase;
import app.callerid.CommandJsonUtils;
import app.callerid.ContactCallLogLoader;
import app.callerid.ContactLookupRequest;
import app.callerid.ErrorMapper;
import app.callerid.SearchCallback;
import app.callerid.SearchResultHolder;
import app.callerid.SearchTask;
import app.callerid.TargetingProvider;
import app.callerid.DebugLog;

public class SearchFragment extends Fragment {
    private final static String TAG = SearchFragment.class.getSimpleName();
    /**
     * Set to -1 when a search is submitted from the input box, and to 0, 1 or 2 when a tab is
     * clicked.
     */
    private  static int tabMode;
    private Button phoneBookTab;
    private Button callLogTab;
    private Button savedSearchTab;
    /**
     * Recreated on every lookupNumber call, so it always refers to the most recent lookup's
     * spinner, which the local, success and error paths each dismiss.
     */
    private static ProgressDialog progressDialog = null;
    /**
     * Assigned in onCreateView; the error callback uses it instead of getActivity() to build its
     * dialog, and returns early when it is null.
     */
    private static Activity hostActivity = null;

    public View rootView;
    public EditText searchInput;
    SearchCallback callback;
    static {
        tabMode = 0;
    }

    /**
     * 0 is the call log, 1 the phone book, 2 the saved history; setupTabs and loadEntries share
     * this numbering.
     */
    int currentTab;
    private TextView headerText = null;
    MenuItem searchMenuItem = null;
    Adapter resultsAdapter = null;
    /**
     * Backs resultsAdapter, so removals made in onContextItemSelected appear once
     * notifyDataSetChanged is called; the phone book tab replaces the list object instead of
     * refilling it.
     */
    ArrayList<CacheMetadata> entries  = new ArrayList<CacheMetadata>();
    int[] enabledState = { android.R.attr.state_enabled };
    /**
     * True only while the history tab is selected, so onResume reloads history and lookups made
     * meanwhile show up on return.
     */
    private boolean fromSearch = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast fails at attach time when the host does not implement SearchCallback,
            // rather than later when onStart uses the callback.
            callback = (SearchCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Tells the host each time the fragment becomes visible that the search UI exists.
        if(callback != null)
            callback.onSearchReady();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_dummy, container, false);
        hostActivity = getActivity();
        // Expects arguments holding a "name" string, which becomes the activity title.
        Bundle bundle = this.getArguments();
        String myValue = bundle.getString("name");
        Activity activity = getActivity();
        activity.setTitle(myValue);

        searchInput = (EditText)  rootView.findViewById(R.id.search_input);
        // All three callbacks are empty, so typing starts nothing; a lookup starts only on Enter
        // or the search button.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent e) {
                // Only a key-down Enter event qualifies; editor actions that arrive with a null
                // KeyEvent return false and run no search.
                if((e != null) && (e.getAction() == KeyEvent.ACTION_DOWN) && (e.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    EditText searchInput = (EditText) rootView.findViewById(R.id.search_input);

                    // -1 marks the lookup as coming from typed input rather than from a tab.
                    SearchFragment.tabMode = -1;

                    // The event is consumed only when submitSearch accepted non-empty text.
                    return submitSearch(searchInput, v);
                }
                return false;
            }
        });

        ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.button_search);
        searchButton.setOnClickListener(
                new View.OnClickListener() { @Override public void onClick(View v) {
                    EditText searchInput = (EditText) rootView.findViewById(R.id.search_input);

                    SearchFragment.tabMode = -1;

                    submitSearch(searchInput, v);
                }}
        );
        // Tabs are wired before the first load; the call log tab starts selected, matching
        // currentTab 0.
        setupTabs();
        currentTab = 0;
        loadEntries(currentTab);
        return rootView;
    }
    public void lookupNumber(String text){
        // The spinner is cancelable and shown before the synchronous contact query, so it stays up
        // during both the local and network paths.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.txt_lookup));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();

        // The local phone book is tried first; a network SearchTask runs only when no contact or
        // contact item is found.
        Contact contact = ContactApi.getApi().getContact(getActivity(), text);
        Search search = null;
        if(contact != null){
            search = new Search();
            search.setRetCode(0);
            Item contactItem = new Item();
            contactItem = ContactApi.getApi().getContactItem(getActivity(), contact.getId());
            if(contactItem != null) {
                // When getPhones() is null or empty, a single Phone made from the searched text is set, so
                // the item always carries at least one phone.
                if (contactItem.getPhones() == null || contactItem.getPhones().size() == 0) {
                    Phone phone = new Phone();
                    phone.setNumber(text);
                    phone.setType("unknown");

                    List phones = new ArrayList<Phone>();
                    phones.add(phone);
                    contactItem.setPhones((ArrayList<Phone>) phones);

                }
                // Only an exactly empty getName() is replaced by the contact name; a null value is left
                // alone.
                if (contactItem.getName() != null && contactItem.getName().equals(""))
                    contactItem.setName(contact.getName());
                // Marks the item as coming from the phone book rather than from a network result.
                contactItem.setSource("contact");
                Search.setItem(search, contactItem);
                Search.getItem(search);
            }else{
                // A contact without a contact item falls through to the network lookup below.
                search = null;
            }
        }

        // The searched number is recorded in the targeting data before either path runs.
        TargetingProvider.getInstance(getActivity().getApplicationContext()).getTargetingData().setPhoneNumber(text);

         // For a local hit the result screen opens at once and the spinner is dismissed at the
         // same time.
         if(search != null){
            Intent afterCallIntent = new Intent(getActivity(), AfterCallActivity.class);
            afterCallIntent.putExtra("postLoading", true);
            afterCallIntent.putExtra("zone", "missed_in_phonebook_business_bottom");
            afterCallIntent.putExtra("search", search);
             afterCallIntent.putExtra("isSearch", true);
            getActivity().startActivity(afterCallIntent);
            progressDialog.dismiss();
        }else{
            // Network path: the request carries the raw text, and the callbacks run later,
            // possibly after the fragment has been detached.
            ContactLookupRequest contactLookupRequest = new ContactLookupRequest(text);
            new SearchTask(getActivity(), new ApiCallback() {
                @Override
                public void onSuccess(CommandJsonUtils response) {

                    // Returns before any UI or database work when the fragment is no longer
                    // attached.
                    if(getActivity() == null) return;

                    Search search = ((SearchResultHolder)response).getSearch();


                    // The activity is launched and the spinner dismissed only when
                    // CIApplication.isActive() reports true.
                    if(CIApplication.isActive()) {

                        Intent afterCallIntent = new Intent(getActivity(), AfterCallActivity.class);
                        afterCallIntent.putExtra("postLoading", true);
                        afterCallIntent.putExtra("zone", "missed_in_phonebook_business_bottom");
                        afterCallIntent.putExtra("search", search);
                        afterCallIntent.putExtra("isSearch", true);
                        getActivity().startActivity(afterCallIntent);
                        progressDialog.dismiss();
                    }
                    // This runs whether or not the app is active. It expects search.getItems() to hold at
                    // least one element, since get(0) is cast to Item.
                    CallHistoryDatabase.getInstance(getActivity()).addEntry(search.getItems().get(0));
                }

                @Override
                public void onError(ErrorMapper error) {
                    int msg;
                    // Codes 100 and 101 both show the flagged/banned text; any other code, for
                    // example 404, shows "not found".
                    switch(error.getCode()){
                        case 100:
                        case 101:
                            msg = R.string.txt_number_flagged_banned;
                            break;
                        default:
                            msg = R.string.txt_number_not_found;
                    }
                    // The dialog appears only while the app is active; otherwise the message is
                    // chosen but never shown.
                    if(CIApplication.isActive())
                    {
                    if (SearchFragment.hostActivity == null)
                        return;

                    // The ad state is marked as displayed before the error dialog appears.
                    TargetingProvider.getInstance(SearchFragment.hostActivity.getApplicationContext()).getAdState().setDisplayed(true);

                    final Dialog dialog = new Dialog(SearchFragment.hostActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A transparent window background with full width lets error_dialog's own
                    // layout set the look.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.error_dialog);
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.FILL_PARENT;
                    dialog.getWindow().setAttributes(lp);

                    TextView message = (TextView) dialog.findViewById(R.id.textInfo);
                    message.setText(msg);

                    dialog.show();

                    Button dialogButton = (Button) dialog.findViewById(R.id.button_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    progressDialog.dismiss();
                }
                }

                @Override
                public void onFinish() {

                }
            } ,contactLookupRequest);
        }
    }

    /**
     * Empty text returns false without a lookup or touching the keyboard; otherwise it looks up
     * the text, hides the soft keyboard and returns true.
     */
    public boolean submitSearch(EditText searchInput, View v) {
        // Check that the input is not empty
        if(!TextUtils.isEmpty(searchInput.getText())) {
            lookupNumber(searchInput.getText().toString());
            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            return true;
        }
        return false;
    }
    protected void setupTabs() {

        ListView listView = (ListView) hostActivity.findViewById(R.id.listViewResults);

        // Each tab handler sets currentTab, reloads the list, selects exactly one tab, copies the
        // index into tabMode and sets fromSearch only for the history tab.
        this.callLogTab = (Button) rootView.findViewById(R.id.tab_calllog);
        callLogTab.setEnabled(true);
        callLogTab.setSelected(true);
        callLogTab.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            currentTab = 0;
            loadEntries(currentTab);
            callLogTab.setSelected(true);
            phoneBookTab.setSelected(false);
            savedSearchTab.setSelected(false);
            tabMode = currentTab;
            fromSearch = false;
        }});

        this.phoneBookTab = (Button) rootView.findViewById(R.id.tab_phonebook);
        phoneBookTab.setEnabled(true);
        phoneBookTab.setSelected(false);
        phoneBookTab.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            currentTab = 1;
            loadEntries(currentTab);
            callLogTab.setSelected(false);
            phoneBookTab.setSelected(true);
            savedSearchTab.setSelected(false);
            tabMode = currentTab;
            fromSearch = false;
        }});
        this.savedSearchTab = (Button) rootView.findViewById(R.id.tab_search);
        savedSearchTab.setEnabled(true);
        savedSearchTab.setSelected(false);
        savedSearchTab.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View v) {
            currentTab = 2;
            loadEntries(currentTab);
            callLogTab.setSelected(false);
            phoneBookTab.setSelected(false);
            savedSearchTab.setSelected(true);
            tabMode = currentTab;
            fromSearch = true;
        }});

    }
    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("onResume fromSearch: ").append(fromSearch);
        DebugLog.initialize();
        // Only the history tab is refreshed on resume; the other tabs keep their loaded list.
        if (fromSearch) {
            loadEntries(2);
        }
    }
    @Override
    public void onDestroy() {
        // Cleared so a destroyed instance leaves no pending history reload.
        fromSearch = false;
        super.onDestroy();
    }
    private void loadEntries(int type) {
        int hint = 0;
        // Cleared first so tabs never mix rows; the phone book branch then replaces the list
        // entirely.
        entries.clear();

        // Find the ListView resource.
        final ListView listView = (ListView) rootView.findViewById(R.id.listViewResults);

        // Reattached on every load; a tap puts the row's getPath() value into the search box and
        // looks it up, and an empty value is ignored.
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                if( (resultsAdapter != null) && (resultsAdapter.getCount() > 0) ) {
                    String packageName = ((CacheMetadata) resultsAdapter.getItem(position)).getPath();

                    if (packageName != null && packageName.length() > 0) {
                        EditText searchInput = (EditText) rootView.findViewById(R.id.search_input);
                        searchInput.setText(packageName);
                        lookupNumber(searchInput.getText().toString());
                    }
                }
            }
        });
        // The context menu is removed here and reinstalled only by the history branch, so call log
        // and phone book rows have no delete menu.
        listView.setOnCreateContextMenuListener(null);

        if(type == 0) {
            // Call log

            hint = R.string.browse_app_info_hint;

            // Only the five columns needed to build a CacheMetadata are read, newest first by the
            // default call log order.
            final String[] projection = {CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,  CallLog.Calls.DATE, CallLog.Calls.NUMBER, Calls.TYPE};
            Cursor calls = getActivity().getContentResolver().query(Calls.CONTENT_URI, projection, null, null, Calls.DEFAULT_SORT_ORDER);

            if (calls != null) {

                int idColumn = calls.getColumnIndex(Calls._ID);
                int numberColumn = calls.getColumnIndex(Calls.NUMBER);
                int dateColumn = calls.getColumnIndex(Calls.DATE);
                int nameColumn = calls.getColumnIndex(Calls.CACHED_NAME);
                int typeColumn = calls.getColumnIndex(Calls.TYPE);

                // The condition is checked after moveToNext, so at most rows 0 to 19 are read; an
                // invalid number hits continue, which still runs the condition, so with one
                // invalid row among the first 20 only 19 entries are added.
                if (calls.moveToFirst()) {
                    // Read no more than 20 entries
                    do {
                        String number  = calls.getString(numberColumn);
                        if(CIApplication.isInvalidValue(number))
                            continue;

                        // Call log rows keep the call type and have no info text; history rows
                        // below use -1 for the type instead.
                        entries.add(new CacheMetadata(calls.getLong(idColumn), calls.getInt(typeColumn), calls.getString(nameColumn), number, calls.getLong(dateColumn), null));

                    } while (calls.moveToNext() && calls.getPosition() < 20);
                }

                calls.close();
            }
        } else  if(type == 1) {
            // Phone book
            hint = R.string.browse_app_info_hint;

            // The loader is created lazily and kept in a static field shared by every instance.
            if(ContactCallLogLoader.instance == null) {
                ContactCallLogLoader.instance = new ContactCallLogLoader();
            }

            entries = ContactCallLogLoader.instance.load(getActivity(), ContactCallLogLoader.instance.columns);
        } else  if(type == 2) {
            // History table
            hint = R.string.browse_app_info_hint;

            // Lookup the 20 most recent entries
            CallHistoryDatabase db = CallHistoryDatabase.getInstance(getActivity());
            // History is read newest first with the same 20-row cap as the call log.
            Cursor history = db.query(CallHistoryDatabase.HistoryColumns.CONTENT_URI, "date DESC");
            if (history != null) {
                int idColumn = history.getColumnIndex("_id");
                int nameColumn = history.getColumnIndex("name");
                int numberColumn = history.getColumnIndex("number");
                int dateColumn = history.getColumnIndex("date");
                int infoColumn = history.getColumnIndex("info");

                if (history.moveToFirst()) {
                    do {
                        entries.add(new CacheMetadata(history.getLong(idColumn), -1, history.getString(nameColumn), history.getString(numberColumn), history.getLong(dateColumn), history.getString(infoColumn)));

                    } while (history.moveToNext() && history.getPosition() < 20);
                }

                // Item ids 2 (remove one) and 1 (remove all) must match the cases in
                // onContextItemSelected.
                listView.setOnCreateContextMenuListener( new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        if( (resultsAdapter != null) && (resultsAdapter.getCount() > 0) ) {
                            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                            // The header shows the tapped row's getPackageName() value.
                            menu.setHeaderTitle(((CacheMetadata) resultsAdapter.getItem(info.position)).getPackageName());
                            menu.add(Menu.NONE, 2, Menu.NONE, R.string.context_menu_remove_one);
                            menu.add(Menu.NONE, 1, Menu.NONE, R.string.context_menu_remove_all);
                        }
                    }
                });

                history.close();
            }
            // The database handle is closed after both the cursor read and the menu setup, on
            // every history load.
            db.close();
        }

        // All loaded set the adapter
        if(entries.size() != 0) {
            // Set the ArrayAdapter as the ListView's adapter.
            resultsAdapter = new Adapter(getActivity(), entries);
            listView.setAdapter(resultsAdapter);

        } else {
            String[] stringArray = { getResources().getString(hint) };
            listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.custom_label_view, R.id.label, stringArray));
        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        CallHistoryDatabase db;

        switch(item.getItemId()) {
            case 1:
                db = CallHistoryDatabase.getInstance(getActivity());
                // Remove all: deletes every history row, clears entries and shows the hint label,
                // then notifies the previous adapter.
                db.delete(CallHistoryDatabase.HistoryColumns.CONTENT_URI);
                db.close();

                entries.clear();

                String[] stringArray = { getResources().getString(R.string.browse_app_info_hint) };
                ArrayAdapter<String> emptyAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_label_view, R.id.label, stringArray);

                ListView listView = (ListView) rootView.findViewById(R.id.listViewResults);
                listView.setAdapter(emptyAdapter);
                resultsAdapter.notifyDataSetChanged();

                return true;
            case 2:
                db = CallHistoryDatabase.getInstance(getActivity());

                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

                // The row is taken from resultsAdapter at the long-pressed position, so it is the
                // same object held in entries.
                CacheMetadata metadata = (CacheMetadata) resultsAdapter.getItem(info.position);

                // The row URI is built by appending metadata.getTimestamp() as the id.
                db.delete(ContentUris.withAppendedId(CallHistoryDatabase.HistoryColumns.CONTENT_URI, metadata.getTimestamp()));
                db.close();

                // Removes the object from entries, which backs resultsAdapter, so
                // notifyDataSetChanged drops it from the list.
                entries.remove(metadata);

                // When the last row is removed, the hint label replaces the empty list.
                if(entries.size() == 0) {
                    String[] stringArray2 = { getResources().getString(R.string.browse_app_info_hint) };
                    ArrayAdapter<String> emptyAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.custom_label_view, R.id.label, stringArray2);

                    ListView listView2 = (ListView) rootView.findViewById(R.id.listViewResults);
                    listView2.setAdapter(emptyAdapter2);
                }

                resultsAdapter.notifyDataSetChanged();

                return true;
        }
        // Any other item id falls through to the default handling.
        return super.onContextItemSelected(item);
    }
}
