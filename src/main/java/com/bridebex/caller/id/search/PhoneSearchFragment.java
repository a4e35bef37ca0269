/*
 * Drives the phone-number search screen, which has an input field, a country picker, a search
 * button and a history list backed by ContactGeneralAdapter over a SearchCache. onCreateView wires
 * all views and picks a starting country: the cached country code first, otherwise the SIM
 * country, otherwise the locale country, with GB as the fallback in those last two cases. That
 * country supplies the dial code for searches and is handed to the adapter. Typed text filters the
 * adapter, and the keyboard search action or the search button calls searchNumber. History clicks
 * and deletions come back through a SearchEntryListener, and tapping the header opens a
 * clear-history dialog.
 */
package com.bridebex.caller.id.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.AnalyticsEvent;
import common.ContactEntry;
import common.CountryPickerFactory;
import common.DismissCallback;
import app.callerid.Logger;
import common.SearchCallback;
import app.callerid.ViewUtils;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.SuperFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneSearchFragment extends SuperFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, but only while it still points at this
     * fragment, so a newer fragment's reference survives an older view being destroyed.
     */
    public static PhoneSearchFragment instance;
    /**
     * Replaced on every onCreateView with SearchUtil.getCountries(), and used only for the initial
     * country lookup here.
     */
    public static List<Country> countries = new ArrayList<>();
    /**
     * Static, so it is shared by all instances; each search from the keyboard action or the search
     * button first sets it to -1.
     */
    private static int historyIndex = 0;
    private final int maxInputLength = 20;
    private ContactGeneralAdapter adapter;
    private SearchUtil searchUtil;
    private RecyclerView recyclerView;
    private SearchEntryListener historyListener;
    /**
     * Non-null once onCreateView has run, though its countryCode can stay null if no country
     * matched; its dialCode is prefixed to numbers in searchNumber.
     */
    private Country selectedCountry;
    private RelativeLayout historyLayout;
    private SearchCache searchCache;
    private ImageView clearButton;
    private EditText phoneInput;
    private View rootView;
    private LinearLayout countryButton;
    private ImageView flagView;
    private ImageView searchButton;

    /**
     * The arguments are read in onCreateView, where the presence of the "DEEPLINK_DO_SEARCH" key
     * triggers a search for the "DEEPLINK_SEARCH" value.
     */
    public static PhoneSearchFragment newInstance(Bundle args) {
        PhoneSearchFragment f = new PhoneSearchFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_search;
    }

    @Override
    protected View getView(View parentView) {
        // Returns null until onCreateView has assigned recyclerView.
        return recyclerView;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_search);
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return false;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_contents, container, false);


        instance = this;
        searchUtil = new SearchUtil(getActivity());
        countries = SearchUtil.getCountries();
        // Tries the light spinner background first; if that throws, it looks the view up again and
        // applies the dark variant only when the view exists.
        try {
            ((ImageView) rootView.findViewById(R.id.spinner)).setBackgroundResource(R.drawable.selector_spinner_ligth);
        }catch (Exception e){
            ImageView spinner = (ImageView) rootView.findViewById(R.id.spinner);
            if (spinner != null)spinner.setBackgroundResource(R.drawable.selector_spinner_dark);
        }

        phoneInput = (EditText) rootView.findViewById(R.id.searchBar);
        TextInputLayout inputLayout = (TextInputLayout) rootView.findViewById(R.id.numberPadFieldLayout);

        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Logger.d("PhoneSearchFragment", "IME_ACTION_SEARCH ");
                    // Finds the field through the activity rather than using the phoneInput field,
                    // so it gets the first view with id searchBar in the activity's hierarchy.
                    EditText phoneInput = (EditText) getMainActivity().findViewById(R.id.searchBar);
                    historyIndex = -1;
                    searchNumber(phoneInput, v);
                    // Returning true consumes the search action so the editor does not handle it
                    // again.
                    return true;
                } else {
                    Logger.d("PhoneSearchFragment", "!IME_ACTION_SEARCH ");
                    return false;
                }
            }

        });

        inputLayout.setHint(getString(R.string.search_hint));
        inputLayout.setVisibility(View.VISIBLE);
        flagView = (ImageView) rootView.findViewById(R.id.flagView);
        countryButton = (LinearLayout) rootView.findViewById(R.id.countryButton);
        searchButton = (ImageView) rootView.findViewById(R.id.searchButton);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        clearButton = (ImageView) rootView.findViewById(R.id.clearButton);
        ImageView headerSpinner = (ImageView) rootView.findViewById(R.id.historyHeaderLabel);
        clearButton.setOnClickListener(this);
        // The color filters are applied only while the fragment is attached and the views exist.
        if (headerSpinner != null && isAdded())
            headerSpinner.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN);
        if (clearButton != null && isAdded())
            clearButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST_IN);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewUtils.fixCursor(getMainActivity(), phoneInput);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hidden whenever the field is empty, shown whenever it has text.
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-filters the history list with the current text; adapter is only
                // created further down this method, so no text change may fire before then.
                adapter.getFilter().filter(editable);
            }
        });

        // The field outlives the view, so country detection below runs only while no country code
        // has been chosen yet.
        if (selectedCountry == null) {
            selectedCountry = new Country();
        }
        if (selectedCountry.countryCode == null) {
            // Compares the cached code case-insensitively against every country, and the last
            // match wins; if nothing matches, countryCode stays null, because this branch has no
            // GB fallback.
            String countryCode = searchUtil.getCache().getCountry();
            if (countryCode != null) {
                for (Country entry : countries
                        ) {
                    if (entry.countryCode.toLowerCase().equals(countryCode.toLowerCase())) {
                        selectedCountry = entry;
                    }
                }

            } else {
                // The SIM's ISO code, e.g. "gb", is matched case-insensitively, so it selects the
                // entry whose code is "GB".
                String simCountry = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
                Country gbCountry = null;
                if (simCountry != null && !TextUtils.isEmpty(simCountry)) {
                    for (Country c : countries) {
                        if (c.countryCode.toLowerCase().equals(simCountry.toLowerCase())) {
                            selectedCountry = c;
                        }
                        // GB is remembered in the same pass so it can serve as the fallback
                        // without a second loop.
                        if (c.countryCode.toLowerCase().equals("GB".toLowerCase())) {
                            gbCountry = c;
                        }
                    }
                } else {
                    // Used only when the SIM reports no country, taking the country part of the
                    // configured locale instead.
                    String defaultCountryCode = getResources().getConfiguration().locale.getCountry();
                    for (Country countryItem : countries) {
                        if (countryItem.countryCode.toLowerCase().equals(defaultCountryCode.toLowerCase())) {
                            selectedCountry = countryItem;
                        }
                        if (countryItem.countryCode.toLowerCase().equals("GB".toLowerCase())) {
                            gbCountry = countryItem;
                        }
                    }
                }
                // Fall back to GB when no country matched
                if(selectedCountry.countryCode == null && gbCountry != null)
                    selectedCountry = gbCountry;
            }

        }
        // The flag is set only when a country was resolved; otherwise the flag view keeps whatever
        // it showed before.
        if (selectedCountry.countryCode != null)
            flagView.setImageDrawable(SearchUtil.getFlagDrawable(selectedCountry.countryCode.toLowerCase(Locale.ROOT), getMainActivity()));
        countryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CIApplication.getInstance(getActivity().getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Search").setAction("Country Code").setLabel("click_countrycode").build());
                // On a pick, the handler stores the country in the cache, rebuilds and re-filters
                // the adapter list with no text, and pops the picker off the back stack via
                // onBackPressed.
                getMainActivity().showFragment( CountryPickerFactory.create(new CountryPickerListener2() {
                    @Override
                    public void onCountryPicked(Country c) {
                        Logger.d("PhoneSearchFragment", "country clicked. name = " + c.countryName);
                        selectedCountry = c;
                        searchUtil.getCache().setCountry(c);
                        adapter.setNewUIList();
                        adapter.getFilter().filter(null);
                        getMainActivity().onBackPressed();
                    }
                }), getString(R.string.title_select_country),false,false);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText phoneInput = (EditText) getMainActivity().findViewById(R.id.searchBar);
                historyIndex = -1;
                // Uses the same path as the keyboard search action, including the historyIndex
                // reset.
                searchNumber(phoneInput, v);
                CIApplication.getInstance(getActivity().getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Search").setAction("Search").setLabel("click_search").build());
            }
        });

        historyListener = new SearchEntryListener() {
            @Override
            public void onEntryClicked(ContactEntry entry) {
                CIApplication.getInstance(getActivity().getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Search").setAction("Click Search History").setLabel("click_searchhistory").build());
                // A history click shows the stored search result directly without running a new
                // search.
                searchUtil.showSearchResult(entry.getSearch());
            }

            @Override
            public void onEntryDeleted(final ContactEntry entry, final int index) {

                // The entry is removed only once the dialog reports onDismiss, and the given index
                // is ignored: the position is recomputed from the adapter's current list, and
                // indexOf yields -1 if the entry is gone.
                getMainActivity().getDialogManager().showDismissDialog(new DismissCallback(){
                    @Override
                    public void onDismiss() {
                        List uiList = adapter.getmUIList();
                        searchUtil.removeCacheEntry(uiList.indexOf(entry));
                        adapter.setNewUIList();
                        adapter.notifyDataSetChanged();
                        updateHistoryVisibility(historyLayout);
                    }
                });

            }
        };
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearHistoryDialog();
            }
        });
        searchCache = searchUtil.getCache();
        // The adapter receives the selectedCountry object chosen above, along with the shared
        // cache and the history listener.
        adapter = new ContactGeneralAdapter(getMainActivity(), this, historyListener, searchCache, selectedCountry);
        recyclerView.setAdapter(adapter);
        // Filtering with null fills the list from the unfiltered history on first display.
        adapter.getFilter().filter(null);

        Bundle args = getArguments();
        // A deep link searches immediately: "441234" becomes "00441234" and is sent with the flag
        // true, the same flag searchNumber uses for numbers that already carry an international
        // prefix.
        if (args != null && args.containsKey("DEEPLINK_DO_SEARCH")){
            String number = args.getString("DEEPLINK_SEARCH");
            if(number != null && !number.isEmpty()){
                Logger.d("PhoneSearchFragment", "Phone number to search: " + number);
                searchUtil.search2("00" + number, selectedCountry, true, new SearchCallback() {
                    @Override
                    public void onComplete() {
                        adapter.setNewUIList();
                        adapter.notifyDataSetChanged();
                    }
                }, getMainActivity().getRootView());
            }
        }

        // Runs after the adapter is populated, so the header is hidden when the history starts out
        // empty.
        updateHistoryVisibility(historyLayout);
        return rootView;
    }

    /**
     * The history header is shown only while the adapter has at least one item.
     */
    private void updateHistoryVisibility(RelativeLayout historyLayout) {
        if(adapter.getItemCount() == 0){
            ViewUtils.setVisibility(historyLayout, false);
        }else {
            ViewUtils.setVisibility(historyLayout, true);
        }
    }


    /**
     * Returns false and leaves the keyboard open when the field is empty; otherwise it starts a
     * search and hides the keyboard. The callbacks passed to search2 do nothing.
     */
    public boolean searchNumber(EditText phoneInput, View v) {
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            // With a dialCode of 44, this gives "+44".
            String countryString = "+" + selectedCountry.dialCode;
            Logger.i("PhoneSearchFragment", "country addidtion = " + countryString);
            String number = phoneInput.getText().toString();
            // Inputs of up to three characters always get the dial code, e.g. "123" becomes
            // "+44123" with the flag false. This branch also guarantees substring(0, 2) below only
            // runs on strings of length four or more.
            if (number.length() <= 3) {
                searchUtil.search2(countryString + number, selectedCountry, false, new SearchCallback() {
                            @Override
                            public void onComplete() {
                            }
                        }
                        , getMainActivity().getRootView());
            } else {
                // A "00" prefix, e.g. "00441234", is sent unchanged with the flag true.
                if (number.substring(0, 2).equals("00")) {
                    searchUtil.search2(number, selectedCountry, true, new SearchCallback() {
                                @Override
                                public void onComplete() {
                                }
                            }
                            , getMainActivity().getRootView());
                } else if (number.charAt(0) == '(' || number.charAt(0) == '+') {
                    searchUtil.search2(number, selectedCountry, true, new SearchCallback() {
                                @Override
                                public void onComplete() {
                                }
                            }
                            , getMainActivity().getRootView());
                } else {
                    // Any other number of four or more characters gets the dial code, e.g.
                    // "1234567" becomes "+441234567" with the flag false.
                    searchUtil.search2(countryString + number, selectedCountry, false, new SearchCallback() {
                                @Override
                                public void onComplete() {
                                }
                            }
                            , getMainActivity().getRootView());
                }
            }
            // Hides the keyboard using the clicked view's context and the field's window token.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list and header on every return to the screen; adapter is non-null here
        // because onCreateView runs before onResume.
        adapter.setNewUIList();
        adapter.notifyDataSetChanged();
        updateHistoryVisibility(historyLayout);
    }


    /**
     * This and parenDepth are recounted from the current text at the start of each phoneFilter
     * call.
     */
    private int plusCount;
    private int parenDepth;
    /**
     * Checked with contains, so a multi-character source passes only if it appears as a contiguous
     * run here, e.g. "12" passes but "21" does not.
     */
    private String allowedChars="0123456789+()";

    // Restricts input to phone characters, a single '+' and one leading pair of parentheses
    private  InputFilter phoneFilter =  new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Recounts '+' and the open-parenthesis balance from the existing text, so the
            // counters never depend on earlier calls.
            parenDepth = 0;
            plusCount = 0;
            if (dest != null && dest.length()>0) {
                for (int i = 0; i < dest.length(); i++) {
                    if (dest.charAt(i) == '+') {
                        plusCount++;
                    }
                    if (dest.charAt(i) == '(') {
                        parenDepth++;
                    }
                    if (dest.charAt(i) == ')') {
                        parenDepth--;
                    }
                }
            }

            // Rejects any source that is not a substring of allowedChars.
            if (source != null && !allowedChars.contains("" + source)) {
                return "";
            } else if (dest != null && source != null && source.equals("+") && (plusCount > 0 || (dest.length() != 0 && parenDepth == 0) || (dest.length() != 1 && parenDepth == 1))) {
                return "";
            } else if (dest != null && source != null && source.equals("(") && (parenDepth > 0 || dest.length() != 0)) {
                return "";
            } else if (dest != null && source != null && source.equals(")") && (parenDepth != 1 || dest.length() == 0)) {
                return "";
            } else {
                // These increments only mirror the accepted character, because the next call
                // recounts from dest anyway.
                if (source != null && source.equals("+")) {
                    plusCount++;
                } else if (source != null && source.equals("(")) {
                    parenDepth++;
                } else if (source != null && source.equals(")")) {
                    parenDepth--;
                }
                return null;
            }

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clearButton:
                // Setting empty text also fires onTextChanged and afterTextChanged, which
                // re-filter the list with empty text.
                phoneInput.setText("");
                // Resets the phoneFilter counters to match the now-empty field.
                plusCount = 0;
                parenDepth = 0;
                clearButton.setVisibility(View.INVISIBLE);
                break;
        }

    }


    /**
     * Inflates the warning layout into the rootView field, so after this runs rootView refers to
     * the dialog's view rather than the screen.
     */
    public void showClearHistoryDialog() {
        LayoutInflater inflater = (LayoutInflater) getMainActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(getMainActivity());
        rootView = inflater.inflate(R.layout.dialog_warning, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The view with id CancelButton only dismisses the dialog; the view with id OKButton,
        // bound to cancelButton, clears the history.
        Button okButton = (Button) rootView.findViewById(R.id.CancelButton);
        Button cancelButton =(Button) rootView.findViewById(R.id.OKButton);

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.d("PhoneSearchFragment", "clear log pressed");
                // The dialog can outlive the fragment's attachment, so the clear is skipped and
                // the dialog stays open when there is no activity.
                if (getActivity() != null) {

                    CIApplication.getInstance(getActivity().getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                            .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Search").setAction("Clear Search History").setLabel("click_clearsearchhistory").build());
                    // clearLog records a timestamp instead of emptying the list; the adapter then
                    // rebuilds and re-filters, and the header visibility is updated.
                    searchCache.clearLog();
                    adapter.setNewUIList();
                    adapter.getFilter().filter(null);
                    updateHistoryVisibility(historyLayout);
                    dialog.dismiss();

                }
            }
        });


    }
}
