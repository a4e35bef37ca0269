/*
 * Shows an after-call or search result screen for one phone number: a header, a contact card with
 * quick actions (call, SMS, add or save contact, block), and a list of follow-up or business
 * entries, with a banner ad slot pinned to the bottom. onCreate reads the launching intent into
 * flags and a parsed Search result, trims a configured follow-up plan to fit those flags, builds
 * the whole view tree in code, then decides which list is visible. Ads arrive asynchronously: the
 * activity binds one of two ad services and registers itself as their Observer, and update()
 * forwards each AdResultSet to showAd. Permission requests, contact picker/editor launches and
 * their results are matched by fixed request codes (60, 68, 888, 889). The per-permission result
 * is kept as one status character per permission in default shared preferences.
 */
package com.bridebex.android.ui;

import app.callerid.TargetingProvider;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import common.AbItem;
import common.AdResultSet;
import common.AdView;
import core.CallerStrings;
import common.ContactNameCallback;
import common.CountryCodes;
import common.DeviceNumber;
import common.DisplayUtils;
import common.DrawableUtils;
import common.EventTracker;
import common.FeedbackCallback;
import common.FirstTimeDialog;
import common.FollowUpItem;
import common.FollowUpPlan;
import common.FollowUpType;
import common.InterstitialLoader;
import common.IntentLauncher;
import common.Logger2;
import common.MessageHelper;
import common.PermissionDeniedDialog;
import common.PermissionFlags;
import core.PermissionStatsEvent;
import app.callerid.PermissionUtils;
import common.QuickAction;
import common.RatingCallback;
import common.RatingResult;
import common.ReEngagementHandler;
import common.ReminderTask;
import common.ShareHelper;
import common.UndoListener;
import common.ViewFader;
import common.BlockTypeStore;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.bridebex.android.ad.AdLoadingService;
import com.bridebex.android.ad.alwaysloading.AlwaysLoadingService;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.caller.id.contact.ContactApiSdk5;
import com.calldorado.android.db.dao.Bo;
import com.bridebex.android.db.dao.EventModel;
import com.bridebex.android.ui.Dialogs.DialogHandler;
import com.bridebex.android.ui.FollowUpList.ABListAdapter;
import com.bridebex.android.ui.FollowUpList.FollowUpListAdapter;
import com.bridebex.android.ui.views.LinearListView;
import com.bridebex.data.Address;
import com.bridebex.data.Email;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.ReEngagement;
import com.bridebex.data.Search;

import app.callerid.ContactManualParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so the ad services can push an AdResultSet (or null) into update() once it
 * is loaded.
 */
public class CallerIdActivity extends Activity implements Observer {

    private static final String logTag = CallerIdActivity.class.getSimpleName();

    /**
     * Holds the most recently created instance; onCreate assigns it. Service connections register
     * it as the ad observer, and permission requests and contact launches use it as their
     * Activity, so it must be set before any of those run.
     */
    private static CallerIdActivity currentActivity;

    private AdLoadingService adLoadingService;

    private AlwaysLoadingService alwaysLoadingService;

    /**
     * Starts from the "screen_type" extra, but processIntent overrides it with 8 for spam items
     * and 6 for items without a name. It selects the follow-up plan, the tab title, whether the
     * header is disguised (6) and the screen recorded with a review.
     */
    private int screenType;

    private TabBarView tabBar;

    /**
     * Parsed from the "search" JSON extra; stays null when the extra is missing or empty. getName,
     * getAddress, getPhone and getRating index into its item list.
     */
    private Search searchResult;

    private LinearListView listView;

    /**
     * True only when the "search" extra parsed as JSON; saveContact and the search follow-up use
     * it to choose between the primary item's number and the account number.
     */
    private boolean hasSearchObject;

    private boolean isBusiness;

    private boolean isIncoming;

    private boolean isInContacts;

    private boolean missedCall;

    private boolean isSearchResult = false;

    private boolean isSpam = false;

    private boolean manualSearch;

    /**
     * Taken from the "zone" extra and used as the prefix of the interstitial zone name.
     */
    private String zone = "";

    private AdView currentAdView;

    private QuickActionView quickActionView;

    private LinearLayout contactLayout;

    private RelativeLayout rootLayout;

    /**
     * When true, entries of type 200 are left out of both the follow-up and business lists;
     * updateViewVisibility forces it on for a fresh launch of screen type 1.
     */
    private boolean postLoading;

    /**
     * onPause counts an ad as seen only when at least 1000 ms have passed since this time; it is
     * reset on each resume while an ad is shown.
     */
    private long lastImpressionTime;

    /**
     * Set in onCreate before the layout is built; the quick-action set, the add-contact button and
     * HeaderView all read it.
     */
    private boolean freshLaunch = false;

    /**
     * Mirrors isBusiness, set in buildLayout; when true and a type-200 entry exists, the business
     * list is tried before the follow-up list.
     */
    private boolean showTabBar = true;

    /**
     * The trimmed plan from buildFollowUpList; populateFollowUpList walks its entries in order to
     * build the visible rows.
     */
    private FollowUpPlan followUpList = null;

    /**
     * Rebuilt from scratch by every populateFollowUpList call and handed to the adapter, so it
     * reflects only the latest build.
     */
    private ArrayList<FollowUpItem> followUpItems = new ArrayList<FollowUpItem>();

    /**
     * Rebuilt by populateAbList; stays empty unless the screen type is 5.
     */
    private ArrayList<AbItem> abItems = new ArrayList<AbItem>();

    private InterstitialLoader interstitialAd;

    /**
     * The primary item of the search result. saveContact and addContact replace it with a
     * one-phone Item built from the account number when no item exists.
     */
    private Item item;

    /**
     * Counts header taps in debug mode; reset to 0 each time it reaches 2.
     */
    private int tapCount = 0;

    /**
     * Ensures onPause sends the ad-shown event at most once per activity instance.
     */
    private boolean impressionLogged = false;

    private boolean isResumed = false;

    private DebugDialog debugDialog;

    private TargetingProvider appManager;

    /**
     * Set by showAd when an ad view is attached; gates impression timing in onResume and onPause.
     */
    private boolean adShown = false;


    /**
     * True when the trimmed plan contains a type-200 entry; showAd then skips the bottom banner,
     * and updateViewVisibility tries the business list first.
     */
    public boolean isSpecialFollowUpShown() {
        return showSpecialFollowUp;
    }

    private boolean showSpecialFollowUp = false;

    /**
     * Ordered quick-action type codes handed to QuickActionView. addQuickActions always puts types
     * 0 and 1 first, which onActivityResult relies on when it swaps an entry by position.
     */
    private ArrayList<QuickAction> quickActions = new ArrayList<QuickAction>();

    /**
     * Set when a filled ad is shown and left at 0 otherwise, so onPause logs a display duration
     * only after an actual fill.
     */
    private long adShownStartTime = 0;

    /**
     * Incremented on every onResume; showAd passes resumeCount != 1 to the event tracker, so only
     * an ad shown during the first resume is tracked with false.
     */
    private int resumeCount = 0;

    /**
     * Set when update() delivers a null result; afterwards every ad shown is reported with the
     * "ActivityRefill" label instead of fill or no-fill.
     */
    private boolean isAdRefill = false;

    /**
     * Connection for the always-loading service; it stays bound after connecting so the service
     * can keep pushing results, and onPause removes the observer and unbinds.
     */
    private ServiceConnection alwaysLoadingConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.debug(logTag,"Bound to AlwaysLoadingService");
            // The cast only works because the service returns its own LocalBinder, which requires
            // it to run in this process.
            AlwaysLoadingService.LocalBinder binder = (AlwaysLoadingService.LocalBinder) service;
            alwaysLoadingService = binder.getService();
            alwaysServiceBound = true;
            // Registers the static instance, not the connection's enclosing object, as the
            // observer that receives update() calls.
            alwaysLoadingService.setObserver(currentActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            alwaysServiceBound = false;
        }
    };

    private boolean adServiceBound = false;

    /**
     * Connection for the one-shot ad service: it only fetches the service object, registers the
     * observer and then lets go.
     */
    private ServiceConnection adLoadingConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.debug(logTag, "binding to AdLoadingService");
            AdLoadingService.LocalBinder binder = (AdLoadingService.LocalBinder) service;
            adLoadingService = binder.getService();
            adLoadingService.setObserver(currentActivity);
            adServiceBound = true;
            // Unbinds as soon as the observer is registered, so this connection is not held across
            // the lifecycle; results still reach update() through the observer.
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger2.debug(logTag, "unbinding from AdLoadingService");
            adServiceBound = false;
        }
    };

    /**
     * onCreate sets this to true before binding, so onPause unbinds even if onServiceConnected has
     * not been called yet.
     */
    private boolean alwaysServiceBound = false;
    /**
     * The number the quick actions act on: the first phone of the first search item for search
     * results, otherwise the account's number.
     */
    private String phoneNumber;
    /**
     * The display form of phoneNumber from DisplayUtils.formatNumber when a search result exists;
     * the block map is keyed by this form and by its cleaned form.
     */
    private String formattedPhoneNumber;
    /**
     * Fixed order of the three permissions; a permission's index here is its position in
     * permissionDeniedStatus.
     */
    private ArrayList<String> permissionsList;
    /**
     * One character per entry of permissionsList: '0' granted, '1' denied but the platform will
     * still ask, '2' denied without rationale (the platform will not ask again).
     */
    private String permissionDeniedStatus;
    /**
     * Remembers which button asked for WRITE_CONTACTS, so the request-code-60 result can resume
     * the right action.
     */
    private String pendingPermissionSource;

    /**
     * The call order matters: intent parsing fills the flags the follow-up plan depends on, and
     * the layout must exist before visibility is decided, because that step touches the tab bar,
     * list view, quick-action view and root layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = TargetingProvider.getInstance(getApplicationContext());

        // Set before the layout is built, because the contact card, quick actions and header all
        // read it while being created.
        freshLaunch = true;

        // getActionBar exists only from API level 11, so older devices skip hiding it.
        if(Build.VERSION.SDK_INT >= 11) {
            if(getActionBar() != null) {
                getActionBar().hide();
            }
        }

        try {
            currentActivity = this;
        } catch (IllegalStateException e) {
            Logger2.debug(logTag, "Exception. Need to use a Theme.AppCompat theme in this activity. e = " + e.getMessage());
        }
        // handle incoming intent
        isResumed = true;
        // Must run first: it sets screenType, isSpam, isBusiness and phoneNumber, which
        // buildFollowUpList reads.
        processIntent(getIntent());
        buildFollowUpList();
        // Creates tabBar, listView, quickActionView and rootLayout; updateViewVisibility would
        // fail on null views if it ran first.
        buildLayout();
        updateViewVisibility();

        showFirstTimeDialog();

        // Loads after processIntent so the zone from the intent is already known.
        loadInterstitialAd();

        BridebexStatsReceiver.sendActivityShown(getApplicationContext(), System.currentTimeMillis());
        BridebexStatsReceiver.sendActiveUserPing(this);

        EventTracker.trackActivity(this);

        // The order here defines the index used by updatePermissionStatus.
        permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        permissionsList.add(Manifest.permission.WRITE_CONTACTS);
        permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults to "000", one '0' for each of the three permissions.
        permissionDeniedStatus = prefs.getString("permissionDeniedDoNotAskAgainStatus", "000");

        // Ad mode 4 uses the service that stays bound until onPause; any other mode uses the
        // one-shot service that unbinds itself after registering.
        if (TargetingProvider.getInstance(this).getConfig().getAdMode() == 4) {
            Logger2.debug(logTag, "Binding to Always service");
            if (!alwaysServiceBound) {
                alwaysServiceBound = true;
                bindAlwaysLoadingService();
            }
        } else {
            bindAdLoadingService();
        }
    }

    /**
     * Shows the first-time dialog only when the "first_time_dialog_shown" preference is false,
     * this is not a fresh launch and the search was not manual; this method does not set that
     * preference.
     */
    private void showFirstTimeDialog() {
        SharedPreferences prefs2 = getSharedPreferences("bridebex", 0);
        boolean first_time_dialog_shown = prefs2.getBoolean("first_time_dialog_shown", false);
        if (!first_time_dialog_shown && !freshLaunch && !manualSearch) {
            new FirstTimeDialog(this).show();
        }
    }

    private void bindAlwaysLoadingService() {
        Intent intent = new Intent(this, AlwaysLoadingService.class);
        bindService(intent, alwaysLoadingConnection, Context.BIND_AUTO_CREATE);
    }

    public void bindAdLoadingService() {
        Intent intent = new Intent(this, AdLoadingService.class);
        bindService(intent, adLoadingConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Takes the configured plan for screenType and trims it for this number: it puts a banner
     * entry first, removes the warn entry unless spam, removes rating for non-business numbers,
     * removes one of rate or banner-free on a premium config, and removes help-us when the number
     * is already a contact. Entries to drop are collected first and removed after the loops,
     * because removing from the list while a for-each walks it would throw
     * ConcurrentModificationException.
     */
    private void buildFollowUpList() {
        // Must run after processIntent, because spam or nameless items change screenType to 8 or 6
        // there.
        followUpList = appManager.getConfig().getFollowUpFactory().forScreen(screenType);
        ArrayList<FollowUpType> toBeRemoved = new ArrayList<FollowUpType>();

        //Add banner
        if(TargetingProvider.getInstance(getApplicationContext()).getConfig().isBannerEnabled()) {
            // Inserted at index 0 so the banner comes before every configured entry.
            FollowUpType bannerType = new FollowUpType("banner", "ads");
            followUpList.getItems().add(0, bannerType);
        }

        //remove warn unless the number is spam
        if (!isSpam) {
            // Each removal loop breaks at its first match, so only the first entry of that type is
            // dropped.
            for (FollowUpType t : followUpList.getItems()) {
                if (t.getType() == 150) {
                    toBeRemoved.add(t);
                    break;
                }
            }
        }

        //remove the rate if it is not a business
        if (!isBusiness) {
            for (FollowUpType t : followUpList.getItems()) {
                if (t.getType() == 170) {
                    toBeRemoved.add(t);
                    break;
                }
            }
        }

        //on a premium remove the rate
        if (!TargetingProvider.getInstance(getApplicationContext()).getConfig().isFree()) {
            // Breaks on whichever of type 170 or 140 appears first, so a single entry is removed
            // here even when both are present.
            for (FollowUpType t : followUpList.getItems()) {
                if (t.getType() == 170 || t.getType() == 140) {
                    toBeRemoved.add(t);
                    break;
                }
            }
        }

        //remove the helpus if the number is already a contact
        if (ContactApiSdk5.getApi().getContactByPhone(this, phoneNumber) != null) {
            for (FollowUpType t : followUpList.getItems()) {
                if (t.getType() == 180) {
                    toBeRemoved.add(t);
                    break;
                }
            }
        }

        // Done after all checks so a type matched by two rules is still removed in a single step.
        followUpList.getItems().removeAll(toBeRemoved);
        toBeRemoved.clear();

        // Checked on the trimmed list, so a type-200 entry enables the special follow-up only if
        // it survives the removals.
        for (FollowUpType t : followUpList.getItems()) {
            if (t.getType() == 200) {
                showSpecialFollowUp = true;
                break;
            }
        }
    }

    public FollowUpPlan getFollowUpList() {
        return followUpList;
    }

    public int getScreenType() {
        return screenType;
    }

    /**
     * Copies the launching intent's extras into fields and derives the item, spam and screen flags
     * plus the two phone-number forms; it assumes the intent carries extras.
     */
    private void processIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            this.screenType = extras.getInt("screen_type");
            Logger2.debug(logTag, "Search. type =  " + screenType);
            this.zone = extras.getString("zone");
            String searchString = intent.getStringExtra("search");

            Logger2.debug(logTag, "****searchString = " + searchString);

            // A JSON parse failure only clears hasSearchObject; searchResult keeps its previous
            // value, which is null on the first call.
            if (searchString != null && !TextUtils.isEmpty(searchString)) {
                Logger2.debug(logTag, "full searchString = " + searchString);
                try {
                    JSONObject o = new JSONObject(searchString);

                    searchResult = Search.fromJson(o);
                    hasSearchObject = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasSearchObject = false;
                }
            } else {
                hasSearchObject = false;
            }

            if (searchResult != null) {
                Logger2.debug(logTag, "Search object = " + searchResult);
                item = Search.primaryItem(searchResult);
                if (item != null) {
                    isBusiness = item.isBusiness();
                    // Spam wins over naming: a spam item with a name still gets screen 8, while a
                    // non-spam item whose name is null or "" gets screen 6.
                    if (item.getSpam()) {
                        isSpam = true;
                        screenType = 8;
                        Logger2.debug(logTag, "SPAM item.getType() = " + item.getType());
                    } else if (item.getName() == null || item.getName().length() == 0) {
                        Logger2.debug(logTag, "item.getType() = " + item.getType());
                        screenType = 6;
                    }
                }
            }
            // Each boolean extra defaults to false when absent.
            this.postLoading = getIntent().getBooleanExtra("postLoading", false);
            Logger2.debug(logTag, "AdActivity postLoading: " + postLoading);
            this.isIncoming = getIntent().getBooleanExtra("isIncoming", false);
            this.manualSearch = getIntent().getBooleanExtra("manualSearch", false);
            Logger2.debug(logTag, "AdActivity inComing: " + isIncoming);
            Logger2.debug(logTag, "AdActivity isBusiness: " + isBusiness);
            this.isInContacts = getIntent().getBooleanExtra("isInContacts", false);
            Logger2.debug(logTag, "AdActivity isInContacts: " + isInContacts);
            this.missedCall = getIntent().getBooleanExtra("missedCall", false);
            Logger2.debug(logTag, "AdActivity missedCall: " + missedCall);
            this.isSearchResult = getIntent().getBooleanExtra("isSearch", false);
            Logger2.debug(logTag, "AdActivity isSearchResult: " + isSearchResult);
            Logger2.debug(logTag, "procesIntent(). isSpam = " + isSpam);
        }

        // For a search result, the number is the first phone of the first item, or "" when the
        // item list is empty; otherwise it is the account's number.
        if (isSearchResult && searchResult != null) {
            phoneNumber = (searchResult.getItems() != null && !searchResult.getItems().isEmpty()) ? searchResult.getItems().get(0).getPhones().get(0).getNumber() : "";
        } else {
            phoneNumber = appManager.getAccount().getPhoneNumber();
        }

        // Formatting needs the search result, so without one the formatted number is the raw
        // number.
        if (phoneNumber != null && searchResult != null) {
            formattedPhoneNumber = DisplayUtils.formatNumber(getApplicationContext(), phoneNumber, searchResult, null);
        } else {
            formattedPhoneNumber = phoneNumber;
        }
    }

    /**
     * Chooses what the list under the contact card shows: the business list with a tab bar, or the
     * follow-up list alone. When the preferred list comes out empty, it clears the adapter, hides
     * the tab bar where needed and falls back to the other list.
     */
    private void updateViewVisibility() {
        // Forcing postLoading here means type-200 entries are omitted from the lists built below
        // on a fresh search screen.
        if(freshLaunch && screenType == 1) {
            postLoading = true;
        }

        // show the blocked hint with an undo action
        if(TargetingProvider.getInstance(currentActivity).getConfig().isBlockEnabled()) {
            ViewFader.fade(quickActionView.getBlockImageView(), 0.5f);
            final BlockTypeStore block = TargetingProvider.getInstance(currentActivity).getBlockStore();
            MessageHelper.showMessage(currentActivity, rootLayout, CallerStrings.get().blockedText, new UndoListener() {
                @Override
                public void onUndo(View actionView) {
                    // Undo tries the raw account number as the key first and only then its
                    // formatted form, so at most one of the two keys is removed per undo.
                    String frmPhnNum = DisplayUtils.formatNumber(getApplicationContext(), TargetingProvider.getInstance(currentActivity).getAccount().getPhoneNumber(), searchResult, null);
                    if(block.getCallLogAndContactNumberMap().containsKey(TargetingProvider.getInstance(currentActivity).getAccount().getPhoneNumber())) {
                        block.getCallLogAndContactNumberMap().remove(TargetingProvider.getInstance(currentActivity).getAccount().getPhoneNumber());
                        block.saveBlockedNumbers(block.getCallLogAndContactNumberMap());
                        ViewFader.fade(quickActionView.getBlockImageView(), 1.0f);
                    } else if(block.getCallLogAndContactNumberMap().containsKey(frmPhnNum)) {
                        block.getCallLogAndContactNumberMap().remove(frmPhnNum);
                        block.saveBlockedNumbers(block.getCallLogAndContactNumberMap());
                        ViewFader.fade(quickActionView.getBlockImageView(), 1.0f);
                    }
                }
            });
            // Clears the hint flag in the config after the message has been queued.
            TargetingProvider.getInstance(currentActivity).getConfig().setHintShown(false);
        }

        // With a type-200 entry in the plan: business screens start on the business list with
        // tabs, other screens on the follow-up list, and each falls back to the other list when
        // its own is empty.
        if (isSpecialFollowUpShown()) {
            if(showTabBar) {
                tabBar.setVisibility(View.VISIBLE);
                populateAbList();
                // abItems is empty unless screen type is 5, so on other business screens this
                // fallback is what shows the follow-up list.
                if (abItems.isEmpty()) {
                    // make sure tab bar does not show if no business items
                    tabBar.setVisibility(View.GONE);
                    listView.setAdapter(null);
                    populateFollowUpList();
                }
            } else {
                tabBar.setVisibility(View.GONE);
                populateFollowUpList();
                if (followUpItems.isEmpty()) {
                    // make sure listView does not try to load followup items if no items to list
                    listView.setAdapter(null);
                    populateAbList();
                }
            }
        } else if(isBusiness) {
            tabBar.setVisibility(View.VISIBLE);
            populateAbList();
            if(abItems != null && abItems.isEmpty()) {
                // make sure tab bar does not show if no business items
                if(tabBar != null) {
                    tabBar.setVisibility(View.GONE);
                }
                listView.setAdapter(null);
                populateFollowUpList();
            } else {
                if(getFollowUpList().getItems().isEmpty()) {
                    // If there are no follow up items, then only business item should be dislayed
                    tabBar.setVisibility(View.GONE);
                }
            }
        } else {
            tabBar.setVisibility(View.GONE);
            populateFollowUpList();
            if (followUpItems.isEmpty()) {
                // make sure listView does not try to load followup items if no items to list
                listView.setAdapter(null);
                populateAbList();
            }
        }
    }

    /**
     * Starts loading an interstitial ad for the current zone.
     */
    public void loadInterstitialAd() {
        // The zone name is the intent's zone plus "_interstitial", so zone "x" loads
        // "x_interstitial".
        interstitialAd = new InterstitialLoader(this, this.zone + "_interstitial");

        interstitialAd.load();
    }

    /**
     * Builds the view tree in code: the header is pinned to the top, the ad container to the
     * bottom, and a scroll view between them holds the info section, tab bar and list.
     */
    private void buildLayout() {
        if (isBusiness) {
            showTabBar = true;
        } else {
            showTabBar = false;
        }

        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(XMLAttributes.from(getApplicationContext()).getBackgroundColor());
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        headerContainer = new FrameLayout(this);
        // The scroll view's BELOW and ABOVE rules refer to these containers by id, so both need
        // ids before those rules are added.
        DisplayUtils.assignId(headerContainer);
        RelativeLayout.LayoutParams headerContainerRP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainerRP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        headerContainer.setLayoutParams(headerContainerRP);

        headerContainer.addView(createHeaderView());

        adContainer = new FrameLayout(this);
        DisplayUtils.assignId(adContainer);
        RelativeLayout.LayoutParams adContainerRP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainerRP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adContainerRP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adContainer.setLayoutParams(adContainerRP);
        // Hidden until showAd attaches a filled ad.
        adContainer.setVisibility(View.GONE);

        ScrollView rootScrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Being placed between header and ad container keeps the scrolling content from running
        // under either one.
        scrollViewLayoutParams.addRule(RelativeLayout.BELOW, headerContainer.getId());
        scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, adContainer.getId());
        rootScrollView.setLayoutParams(scrollViewLayoutParams);
        rootScrollView.setVerticalScrollBarEnabled(false);

        FrameLayout rootFrameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootFrameLayout.setLayoutParams(frameLayoutLayoutParams);

        contactLayout = new LinearLayout(this);
        contactLayout.setLayoutParams(frameLayoutLayoutParams);
        contactLayout.setOrientation(LinearLayout.VERTICAL);
        contactLayout.setBackgroundColor(XMLAttributes.from(this).getBackgroundColor());
        LinearLayout.LayoutParams contactLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactLayoutLP.gravity = Gravity.CENTER_VERTICAL;

        // Info section first, then tab bar and list; both methods also set the tabBar, listView
        // and quickActionView fields used later.
        addInfoSection(contactLayout);
        addTabBar(contactLayout);

        rootFrameLayout.addView(contactLayout);
        rootScrollView.addView(rootFrameLayout);

        rootLayout.addView(headerContainer);
        rootLayout.addView(rootScrollView);
        rootLayout.addView(adContainer);

        setContentView(rootLayout);
    }

    /**
     * Builds the header around an ImageView whose click behavior depends on mode. A view keeps a
     * single click listener, so in debug mode the debug listener replaces the finish-on-tap
     * listener set for search results.
     */
    private View createHeaderView() {
        ImageView imageView = new ImageView(this);
        if (isSearchResult) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (appManager.getConfig().isDebugEnabled()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapCount++;
                    // Every second tap opens the debug dialog and shows the last ad result
                    // recorded by update().
                    if (tapCount == 2) {
                        tapCount = 0;
                        debugDialog = new DebugDialog(CallerIdActivity.this);
                        debugDialog.show();
                        debugDialog.setAdInfo(lastAdResultSet);
                    }
                }
            });
        }

        // The header is built in disguised form only for screen type 6, the type processIntent
        // assigns to non-spam items without a name.
        boolean disguised = (screenType == 6);
        HeaderView headerView = new HeaderView(this, null, true, freshLaunch,
                isSearchResult, manualSearch, imageView, disguised);

        // Status bar coloring needs API 21; the translucent flag is cleared so the color is
        // actually drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(XMLAttributes.from(this).getStatusBarColor());
        }

        // Fixed 56dp header height, converted to pixels for this display.
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(56, this)));
        headerView.setBackgroundColor(XMLAttributes.from(this).getHeaderBackgroundColor());

        return headerView;
    }

    /**
     * Builds the fixed 180dp info block: contact card above quick actions, on a spam or normal
     * background color.
     */
    private void addInfoSection(LinearLayout parent) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(180, this));

        FrameLayout layout = new FrameLayout(this);
        LinearLayout infoLayout = new LinearLayout(this);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        addContactView(infoLayout);
        addQuickActions(infoLayout);
        if (isSpam) {
            infoLayout.setBackgroundColor(XMLAttributes.from(this).getSpamBackgroundColor());
        } else {
            infoLayout.setBackgroundColor(XMLAttributes.from(this).getNormalBackgroundColor());
        }


        layout.addView(infoLayout);
        parent.addView(layout, lp);
    }

    /**
     * Works out the name, the number and the add-button state for the contact card. For a number
     * in contacts it prefers the device contact's name, found first by the cleaned number and then
     * by the raw item number, and falls back to the item name. Nameless screens show the
     * unknown-name string.
     */
    private void addContactView(LinearLayout parent) {
        boolean bb = isBusiness;
        boolean showAddButton = true;
        String phoneNumber = null;
        String origPhone = null;
        int rating = 0;

        if (item != null) {
            phoneNumber = item.getPhones().get(0).getNumber();
            rating = (int) item.getRating();
            // On the spam screen the add button is always hidden.
            if (screenType == 8) {
                showAddButton = false;
            } else if (isInContacts) {
                String baseNumber;
                if (isSearchResult) {
                    baseNumber = getCleanPhoneNo(phoneNumber);
                } else {
                    baseNumber = getCleanPhoneNo(appManager.getAccount().getPhoneNumber());
                }
                Contact com = ContactApi.getApi().getContactByPhone(this, baseNumber);
                Logger2.debug(logTag, "setupContactView* baseNumber = " + baseNumber + ",      contact = " + com);
                if (com != null) {
                    origPhone = com.getName();
                } else {
                    Contact con = ContactApi.getApi().getContactByPhone(this, phoneNumber);
                    if (con != null) {
                        origPhone = con.getName();
                    }
                }

                // A contact with a null or empty name falls back to the search item's name.
                if (origPhone == null || origPhone.length() < 1) {
                    origPhone = item.getName();
                }
            } else if (screenType == 6) {
                origPhone = CallerStrings.get().unknownName;
                showAddButton = false;
            } else {
                origPhone = item.getName();
            }
            Logger2.debug(logTag, "name = " + origPhone);
        } else if (screenType == 6) {
            origPhone = CallerStrings.get().unknownName;
            DeviceNumber deviceNumber = new DeviceNumber(this);
            phoneNumber = deviceNumber.getNumber();
            showAddButton = false;
        }

        // Outside a fresh launch the add button is never shown, whatever the branches above chose.
        if(!freshLaunch) showAddButton = false;

        String tabTitle = getTabTitle();

        LinearLayout.LayoutParams lineOneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        // Search results and numbers not in contacts show the item's number; saved contacts show
        // the account number instead.
        ContactView contactView = new ContactView(this, tabTitle, origPhone, (isSearchResult || !isInContacts) ? phoneNumber : appManager.getAccount().getPhoneNumber(),
                bb, showAddButton, rating, manualSearch, isSpam, isSearchResult, searchResult, new ContactView.ShareListener() {
            @Override
            public void onShare() {
                new ShareHelper(CallerIdActivity.this, item);
            }
        });
        parent.addView(contactView, lineOneParams);
    }

    /**
     * Maps screenType to a title string: 1 search, 2 completed, 3 missed, 4 and 5 redial, and 6
     * and 8 chosen by call direction and missed state. Any other value gives "".
     */
    private String getTabTitle() {
        String titleText = "";
        switch (screenType) {
            case 1:
                titleText = CallerStrings.get().searchTitle;
                break;
            case 2:
                titleText = CallerStrings.get().completedTitle;
                break;
            case 3:
                titleText = CallerStrings.get().missedTitle;
                break;
            case 4:
                titleText = CallerStrings.get().redialTitle;
                break;
            case 5:
                titleText = CallerStrings.get().redialTitle;
                break;
            // Screen 6 uses the search title for manual searches; otherwise an incoming call shows
            // missed or completed, and an outgoing one redial-missed or completed.
            case 6:
                //check for manual search or callerId and move on from there
                if(manualSearch) {
                    titleText = CallerStrings.get().searchTitle;
                } else {
                    if(isIncoming) {
                        titleText = missedCall ? CallerStrings.get().missedTitle : CallerStrings.get().completedTitle;
                    } else {
                        titleText = missedCall ? CallerStrings.get().redialMissedTitle : CallerStrings.get().completedTitle;
                    }
                }
                break;
            // Spam screens use the same direction rules as screen 6, but without the manual-search
            // case.
            case 8:
                if(isIncoming) { titleText = missedCall ? CallerStrings.get().missedTitle
                        : CallerStrings.get().completedTitle; }
                else { titleText = missedCall ? CallerStrings.get().redialMissedTitle
                        : CallerStrings.get().completedTitle; }
                break;
            default:
                break;
        }
        return titleText;
    }

    /**
     * Fills quickActions: types 0 and 1 always come first, then 2 when no contact matches the
     * number, or 3 when one does. Example: a fresh launch for an unknown number gives [0, 1, 2,
     * 4].
     */
    private void addQuickActions(LinearLayout parent) {
        if(freshLaunch) {
            quickActions.add(new QuickAction(0));
            quickActions.add(new QuickAction(1));

            // The cleaned number is tried first and the raw one second, since contacts may be
            // stored with or without the country prefix.
            String cleanNo = getCleanPhoneNo(phoneNumber);
            Contact contact = (ContactApiSdk5.getApi().getContactByPhone(CallerIdActivity.this, cleanNo));
            if (contact == null) {
                contact = (ContactApiSdk5.getApi().getContactByPhone(CallerIdActivity.this, phoneNumber));
            }
            if (contact == null) {
                quickActions.add(new QuickAction(2));
            } else {
                String type = getAccountType(phoneNumber);
                // On a fresh launch, an existing contact gets type 3 only when its account type is
                // known and is not the one excluded sync account type.
                if (type != null && !type.equals("com.skype.contacts.sync")) {
                    quickActions.add(new QuickAction(3));
                }
            }
            // Type 4 is appended only on a fresh launch, after the contact-dependent action.
            quickActions.add(new QuickAction(4));
        } else {
            quickActions.add(new QuickAction(0));
            quickActions.add(new QuickAction(1));

            String cleanNo = getCleanPhoneNo(phoneNumber);
            Contact contact = (ContactApiSdk5.getApi().getContactByPhone(CallerIdActivity.this, cleanNo));
            if (contact == null) {
                contact = (ContactApiSdk5.getApi().getContactByPhone(CallerIdActivity.this, phoneNumber));
            }
            if (contact == null) {
                quickActions.add(new QuickAction(2));
            } else {
                quickActions.add(new QuickAction(3));
            }
        }

        // Created after the list is complete, because QuickActionView receives the list when it is
        // built.
        quickActionView = createQuickActionView();
        FrameLayout.LayoutParams lineTwoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        parent.addView(quickActionView, lineTwoParams);
    }

    /**
     * Wires each quick-action button to its handler; every handler that acts also sends a click
     * event with its own PermissionStatsEvent.
     */
    private QuickActionView createQuickActionView() {
        return new QuickActionView(this, quickActions, new QuickActionView.QuickActionListener() {
            @Override
            public void onCall() {

                Logger2.debug(logTag, "oncall clicked phoneNumber=" + phoneNumber);
                //check code to be run on applicationInfo.getTargetSdkVersion()
                int SDK_INT = 1;
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    SDK_INT = packageInfo.applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.debug(logTag, "NameNotFoundException: " + e.getMessage());
                    SDK_INT = 23;
                }

                // Without READ_PHONE_STATE the call is not placed here: request code 68 is sent,
                // and onRequestPermissionsResult dials once it is granted. With the permission,
                // the call starts and the screen closes.
                if (Build.VERSION.SDK_INT >= 23 && SDK_INT >= 23) {

                    boolean readPhoneState = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

                    if (!readPhoneState) {
                        ArrayList<String> permissionList = new ArrayList<>();
                        permissionList.add(Manifest.permission.READ_PHONE_STATE);
                        ActivityCompat.requestPermissions(CallerIdActivity.currentActivity(),
                                permissionList.toArray(new String[permissionList.size()]), 68);
                    } else {
                        IntentLauncher.callNumber(CallerIdActivity.this, phoneNumber);
                        CallerIdActivity.this.finish();
                    }
                } else {
                    boolean readPhoneState = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

                    if (!readPhoneState) {
                        ArrayList<String> permissionList = new ArrayList<>();
                        permissionList.add(Manifest.permission.READ_PHONE_STATE);
                        ActivityCompat.requestPermissions(CallerIdActivity.currentActivity(),
                                permissionList.toArray(new String[permissionList.size()]), 68);
                    } else {
                        IntentLauncher.callNumber(CallerIdActivity.this, phoneNumber);
                        CallerIdActivity.this.finish();
                    }
                }

                // Sent after both paths, so a click counts even when only a permission request was
                // made.
                BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.CALL);
            }

            @Override
            public void onSms() {
                try {
                    // Opens an SMS composer for the number; without an app to handle it the
                    // failure is only logged.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Logger2.debug(logTag, "Exception in onSMS(). e = " + e.getMessage());
                }
                BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.SMS);
            }

            @Override
            public void onEmpty1() { }

            @Override
            public void onAddContact() {
                addContact();
                BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.ADD_CONTACT);
            }

            // Saving goes through the contact picker (request 888). On API 23+ with target 23+,
            // missing WRITE_CONTACTS sends request 60 first and records "fromSaveButton" so the
            // result handler calls saveContact.
            @Override
            public void onSave(View v) {
                //check code to be run on applicationInfo.getTargetSdkVersion()
                int SDK_INT = 1;
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    SDK_INT = packageInfo.applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.debug(logTag, "NameNotFoundException: " + e.getMessage());
                    SDK_INT = 23;
                }

                if (Build.VERSION.SDK_INT >= 23 && SDK_INT >= 23) {

                    boolean writeContacts = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS);
                    if (!writeContacts) {
                        requestWriteContactsPermission("fromSaveButton");
                    } else {
                        saveContact();
                    }
                } else {
                    //permissions were given at installation
                    saveContact();
                }


                BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.SAVE);
            }

            @Override
            public void onEmpty2() { }

            @Override
            public void onEmpty3() { }

            // Toggles the block state for the current number. A number counts as blocked when
            // either its formatted form or its cleaned form is a key in the block map. Blocking
            // asks for confirmation first; unblocking happens at once.
            @Override
            public void onBlock(final View blockView) {
                final BlockTypeStore block = TargetingProvider.getInstance(currentActivity).getBlockStore();
                boolean isBlocked = block.getCallLogAndContactNumberMap().containsKey(formattedPhoneNumber)
                        || block.getCallLogAndContactNumberMap().containsKey(getCleanPhoneNo(formattedPhoneNumber));
                Logger2.debug(logTag, "onBlock()   isBlocked = " + isBlocked + ",       block.getCallLogAndContactNumberMap().containsKey(phoneNumber) = " + (block.getCallLogAndContactNumberMap().containsKey(formattedPhoneNumber)) + "    block.getCallLogAndContactNumberMap().containsKey(getCleanPhoneNo(phoneNumber) = " + block.getCallLogAndContactNumberMap().containsKey(getCleanPhoneNo(phoneNumber)));
                if (!isBlocked) {
                    // The dialog names the first search item when it has a non-empty name,
                    // otherwise the formatted number.
                    DialogHandler.showBlockConfirm(currentActivity, !TextUtils.isEmpty(getName(0)) ? getName(0) : formattedPhoneNumber, new DialogHandler.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // handleBlock2 checks the block state again itself, so a change while
                            // the dialog was open is still handled.
                            handleBlock2(phoneNumber, blockView);
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.BLOCK_CONFIRM);
                        }
                        @Override
                        public void onCancel() {
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.BLOCK_CANCEL);
                        }
                    }, rootLayout, false);
                    BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.BLOCK);
                }
                else {
                    if (block.getCallLogAndContactNumberMap().containsKey(formattedPhoneNumber)) {
                        Logger2.debug(logTag, "handleBlock()    removing from blocked list formattedPhoneNumber: " + formattedPhoneNumber);
                        block.getCallLogAndContactNumberMap().remove(formattedPhoneNumber);
                    }
                    if (block.getCallLogAndContactNumberMap().containsKey(getCleanPhoneNo(formattedPhoneNumber))) {
                        Logger2.debug(logTag, "handleBlock()    removing from blocked list formattedPhoneNumber: " + getCleanPhoneNo(formattedPhoneNumber));
                        block.getCallLogAndContactNumberMap().remove(getCleanPhoneNo(formattedPhoneNumber));
                    }
                    block.saveBlockedNumbers(block.getCallLogAndContactNumberMap());
                    MessageHelper.showMessage(currentActivity, rootLayout, CallerStrings.get().unblockText);
                    ViewFader.fade(blockView, 1.0f);
                    BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.UNBLOCK);
                }
            }
        }, isSpam, searchResult);
    }

    /**
     * Stores the source before requesting, because the result arrives later in
     * onRequestPermissionsResult under request code 60.
     */
    public void requestWriteContactsPermission(String sourceButton) {
        pendingPermissionSource = sourceButton;
        ArrayList<String> permList = new ArrayList<>();
        permList.add(Manifest.permission.WRITE_CONTACTS);
        ActivityCompat.requestPermissions(CallerIdActivity.currentActivity(),
                permList.toArray(new String[permList.size()]), 60);
    }

    /**
     * Opens the contact picker with request code 888. Without a parsed search item it first
     * replaces item with a new Item holding only the account number, so onActivityResult can read
     * item's phones.
     */
    private void saveContact() {
        if (hasSearchObject && (item != null)) {

            DisplayUtils.openContactPicker(CallerIdActivity.currentActivity(), item, 888);
        } else {

            ArrayList<Phone> phones = new ArrayList<>();
            Phone phone = new Phone();
            phone.setNumber(appManager.getAccount().getPhoneNumber());
            phones.add(phone);

            item = new Item();
            item.setPhones(phones);

            DisplayUtils.openContactPicker(CallerIdActivity.currentActivity(), item, 888);
        }
    }

    /**
     * Opens this app's system settings page with request code 61; onActivityResult has no case for
     * 61, so the result goes to its default branch.
     */
    public void openAppSettings() {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        CallerIdActivity.this.startActivityForResult(appSettingsIntent, 61);
    }

    /**
     * Handles request 60 (WRITE_CONTACTS from the save button) and 68 (READ_PHONE_STATE from the
     * call button), and only on API 23+. Only the first permission in the result is considered.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= 23) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The results arrive empty when the request was interrupted, so there is nothing to
            // record.
            if (grantResults == null || grantResults.length == 0) return;
            if (requestCode == 60) {
                // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
                if (grantResults[0] == 0) {
                    updatePermissionStatus(permissions[0], '0');
                    updatePermissionDenialState();
                    if (pendingPermissionSource.equals("fromSaveButton"))
                        saveContact();
                } else if (grantResults[0] == -1) {
                    // A false rationale after a denial means the platform will not ask again, so
                    // '2' is stored and the denied dialog is shown.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (showRationale) {
                        updatePermissionStatus(permissions[0], '1');
                    } else {
                        updatePermissionStatus(permissions[0], '2');
                        new PermissionDeniedDialog(this).show();
                    }
                }
            } else if (requestCode == 68) {
                // Dials only if READ_PHONE_STATE is really held now; unlike the direct path in
                // onCall, the activity is not finished here.
                if (grantResults[0] == 0) {
                    if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE) &&
                            PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                        IntentLauncher.callNumber(CallerIdActivity.this, phoneNumber);
                        updatePermissionStatus(permissions[0], '0');
                    }
                } else if (grantResults[0] == -1) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (showRationale) {
                        updatePermissionStatus(permissions[0], '1');
                    } else {
                        updatePermissionStatus(permissions[0], '2');
                        PermissionDeniedDialog deniedDialog = new PermissionDeniedDialog(this);
                    }
                }
            }
        }
    }

    /**
     * Replaces one character of the status string at the permission's index and saves the new
     * string. Example: with "000", WRITE_CONTACTS is index 1, so status '2' gives "0" + '2' + "0"
     * = "020". For the last index no tail is appended. Permissions not in permissionsList are
     * ignored.
     */
    private void updatePermissionStatus(String permission, char status) {
        if (permission != null && permissionsList.contains(permission)) {
            int indexOfPerm = permissionsList.indexOf(permission);
            String updatedStatus = permissionDeniedStatus.substring(0, indexOfPerm) + status;
            if (indexOfPerm < permissionDeniedStatus.length() - 1) {
                updatedStatus += permissionDeniedStatus.substring(indexOfPerm + 1);
            }
            permissionDeniedStatus = updatedStatus;
            String currentPermissionStatus = permissionDeniedStatus;
            PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                    .edit()
                    .putString("permissionDeniedDoNotAskAgainStatus", currentPermissionStatus).apply();
        }
    }

    /**
     * Rebuilds the config's PermissionFlags from the current ones, keeping the phone-state,
     * contacts, location, call-log, SMS and storage values and passing true in the four positions
     * between them, then raises the launch count by one.
     */
    public void updatePermissionDenialState() {
        ClientConfig config = TargetingProvider.getInstance(this).getConfig();
        PermissionFlags oldFlags = config.getPermissionFlags();
        config.setPermissionFlags(
                new PermissionFlags(oldFlags.isPhoneState(), true, oldFlags.isContacts(), true,
                        oldFlags.isLocation(), true, oldFlags.isCallLog(), true,
                        oldFlags.isSms(), oldFlags.isStorage()));
        config.setLaunchCount(config.getLaunchCount() + 1);
    }

    /**
     * Handles returns from the contact picker (888) and the contact editor (889). Both act only
     * when the result is RESULT_OK and item's first phone is now found in the device contacts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug(logTag, "onActivityResult()        requestCode = " + requestCode + ",          resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 888:

                /* If the phone number is in contacts store, show save button as selected */
                if ((item.getPhones() != null) && (item.getPhones().size()>0) && (isPhoneInContacts(CallerIdActivity.this, item.getPhones().get(0).toString()))
                        && (resultCode == RESULT_OK)) {

                    // Marks the number as a contact; later addContact calls then pick their number
                    // from the contact branch.
                    isInContacts = true;
                    if (quickActions != null) {

                        // quickActionType ends as the type at which the loop stopped; the switch
                        // is left unchanged unless a type-2 action exists.
                        int quickActionType = 0;
                        boolean shouldAddSaveButton = false;
                        //looking for the old Add contact quickAction
                        for (QuickAction q : quickActions) {
                            quickActionType = q.getType();
                            if (quickActionType == 2) {
                                shouldAddSaveButton = true;
                                break;
                            }
                        }
                        //removing and adding the new 'Save' button
                        if (!shouldAddSaveButton)
                            break;
                        // remove(int) and add(int, ...) work by position. Because addQuickActions
                        // always puts types 0 and 1 first, a type-2 action is at position 2, so
                        // this swaps it in place for type 3.
                        quickActions.remove(quickActionType);
                        quickActions.add(quickActionType, new QuickAction(3));

                        // findViewWithTag compares with equals, so this finds the button tagged
                        // with the Integer 2; a missing button is skipped.
                        ImageView av = (ImageView) quickActionView.findViewWithTag(quickActionType);

                        if (av != null) {
                            // The found button gets drawable 16 and now opens the contact editor.
                            av.setImageBitmap(DrawableUtils.get(CallerIdActivity.currentActivity(), 16));
                            av.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { addContact(); }
                            });
                        }

                        if(isSpam) {
                            if("acme".equalsIgnoreCase("acme")) {
                                DisplayUtils.setAlpha(av, XMLAttributes.from(currentActivity).getAccentColor());
                            } else {
                                DisplayUtils.setAlpha(av, XMLAttributes.from(currentActivity).getAltAccentColor());
                            }
                        } else {
                            DisplayUtils.setAlpha(av, XMLAttributes.from(currentActivity).getAccentColor());
                        }

                        Logger2.debug(logTag, "onActivityResult()        phone = " + String.valueOf(item.getPhones().get(0)));
                        MessageHelper.showMessage(this, rootLayout, CallerStrings.get().contactSavedText);
                    }
                }
                break;
            // After the contact editor, only a confirmation message is shown; the quick actions
            // are left as they are.
            case 889:
                if ((item.getPhones() != null) && (item.getPhones().size()>0) && (isPhoneInContacts(CallerIdActivity.this, item.getPhones().get(0).toString()))
                        && (resultCode == RESULT_OK)) {
                    Logger2.debug(logTag, "onActivityResult()        phone = " + String.valueOf(item.getPhones().get(0)));
                    MessageHelper.showMessage(this, rootLayout, CallerStrings.get().contactSavedText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the contact editor with request code 889. With an item, the number argument is the
     * cleaned item number (search result) or cleaned account number (in contacts), the device
     * number on screen 6, else null; contacts that are not search results pass the account number
     * instead. Without an item, one is built from the account number.
     */
    private void addContact() {
        if (item != null) {
            String phoneNumber = item.getPhones().get(0).getNumber();
            String name = (isInContacts)
                    ? ((isSearchResult)
                    ? getCleanPhoneNo(phoneNumber)
                    : getCleanPhoneNo(appManager.getAccount().getPhoneNumber()))
                    : ((screenType == 6)
                    ? new DeviceNumber(CallerIdActivity.currentActivity()).getNumber() : null);
            DisplayUtils.openContactEditor(CallerIdActivity.currentActivity(), item, (isSearchResult || !isInContacts) ? name : appManager.getAccount().getPhoneNumber(), 889);
        } else {
            ArrayList<Phone> phones = new ArrayList<>();
            Phone phone = new Phone();
            phone.setNumber(appManager.getAccount().getPhoneNumber());
            phones.add(phone);

            item = new Item();
            item.setPhones(phones);

            DisplayUtils.openContactEditor(CallerIdActivity.currentActivity(), item, getCleanPhoneNo(appManager.getAccount().getPhoneNumber()), 889);
        }
    }

    /**
     * Returns true if the platform's phone lookup finds at least one contact row for the number,
     * and closes the cursor on every path.
     */
    public boolean isPhoneInContacts(Context context, String phoneNumer) {
        android.net.Uri uri = android.net.Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, android.net.Uri.encode(phoneNumer));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Adds the current number to the block map, or removes it when it is already there. The map
     * keys are the formatted number and its cleaned form; an empty number does nothing.
     */
    public void handleBlock2(String phoneNumber, final View blockView) {

        Logger2.debug(logTag, "handleBlock()    phoneNumber = " + phoneNumber);
        if (phoneNumber.isEmpty()) {
            return;
        }

        final BlockTypeStore block = TargetingProvider.getInstance(CallerIdActivity.currentActivity()).getBlockStore();
        boolean phoneNumberIsBlocked = block.getCallLogAndContactNumberMap().containsKey(formattedPhoneNumber)
                || block.getCallLogAndContactNumberMap().containsKey(getCleanPhoneNo(formattedPhoneNumber));
        Logger2.debug(logTag, "handleBlock()   phoneNumberIsBlocked = " + phoneNumberIsBlocked);

        if (!phoneNumberIsBlocked) {
            // A saved contact is stored with the first search item's name as the value; otherwise
            // the value is the block time in "yyyy.MM.dd HH:mm" form.
            if (isInContacts) {
                String name = (searchResult.getItems().get(0)).getName();
                if (name != null) {
                    block.getCallLogAndContactNumberMap().put(formattedPhoneNumber, name);
                } else {
                    Date currentBlockedTime = new Date();
                    String CurrentTimeString = "" + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(currentBlockedTime);
                    block.getCallLogAndContactNumberMap().put(formattedPhoneNumber, CurrentTimeString);
                }

            } else {
                Date currentBlockedTime = new Date();
                String CurrentTimeString = "" + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(currentBlockedTime);
                block.getCallLogAndContactNumberMap().put(formattedPhoneNumber, CurrentTimeString);
            }

            block.saveBlockedNumbers(block.getCallLogAndContactNumberMap());
            // The spam report is sent at most once per activity, even when the number is blocked
            // and unblocked repeatedly.
            sendSpamRequest();
            ViewFader.fade(blockView, 0.5f);
            // Undo removes only the formatted-number key, which is the one just added.
            MessageHelper.showMessage(CallerIdActivity.currentActivity(), rootLayout, CallerStrings.get().blockedText, new UndoListener() {
                @Override
                public void onUndo(View v) {
                    block.getCallLogAndContactNumberMap().remove(formattedPhoneNumber);
                    block.saveBlockedNumbers(block.getCallLogAndContactNumberMap());
                    ViewFader.fade(blockView, 1.0f);
                }
            });

        } else {
            if (block.getCallLogAndContactNumberMap().containsKey(formattedPhoneNumber)) {
                Logger2.debug(logTag, "handleBlock()    removing from blocked list formattedPhoneNumber: " + formattedPhoneNumber);
                block.getCallLogAndContactNumberMap().remove(formattedPhoneNumber);
            }
            if (block.getCallLogAndContactNumberMap().containsKey(getCleanPhoneNo(formattedPhoneNumber))) {
                Logger2.debug(logTag, "handleBlock()    removing from blocked list formattedPhoneNumber: " + getCleanPhoneNo(formattedPhoneNumber));
                block.getCallLogAndContactNumberMap().remove(getCleanPhoneNo(formattedPhoneNumber));
            }

            block.saveBlockedNumbers(block.getCallLogAndContactNumberMap());
            MessageHelper.showMessage(CallerIdActivity.currentActivity(), rootLayout, CallerStrings.get().unblockText);
            ViewFader.fade(blockView, 1.0f);
        }
    }

    /**
     * Finds the contact id for the number, then returns the ACCOUNT_TYPE of the first raw contact
     * row with that id. It returns "" when no row matches or the query throws.
     */
    public String getAccountType(String phoneNumber) {
        Cursor rawContactCursor = null;
        String accountType = "";
        try {
            rawContactCursor = CallerIdActivity.this.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE},
                    ContactsContract.RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(getContactId(phoneNumber, CallerIdActivity.currentActivity()))}, null);
            if ((rawContactCursor != null) && (rawContactCursor.getCount() > 0)) {
                rawContactCursor.moveToFirst();
                accountType = rawContactCursor.getString(rawContactCursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                rawContactCursor.close();
            }
        } catch (Exception e) {
            return accountType;
        } finally {
            rawContactCursor.close();
        }
        return accountType;
    }

    /**
     * Returns the _ID of the last row the phone lookup yields. If no row matches or the query
     * throws, the random starting value is returned instead.
     */
    public static int getContactId(String phoneNumber, Context context) {

        // define the columns I want the query to return
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID};

        // encode the phone number and build the filter URI
        android.net.Uri contactUri = android.net.Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        // query time
        Random r = new Random();
        int contactNo = r.nextInt();
        try {
            Cursor c = context.getContentResolver().query(contactUri, projection, null, null, null);

            if (c != null) {
                // Get values from contacts database:
                while (c.moveToNext()) {
                    contactNo = c.getInt(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactNo;
    }

    /**
     * Creates the tab bar and the list below it; each tab clears the list's adapter before
     * rebuilding its own rows, so rows from the other tab do not remain.
     */
    private void addTabBar(LinearLayout parent) {
        tabBar = new TabBarView(this);
        tabBar.setOnTabBarClickCallback(new TabBarView.OnTabBarClickCallback() {
            @Override
            public void onAbTabClick(View view) {
                listView.setAdapter(null);
                populateAbList();
            }

            @Override
            public void onFollowUpTabClick(View view) {
                listView.setAdapter(null);
                populateFollowUpList();
            }
        });

        listView = new LinearListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(XMLAttributes.from(this).getListBackgroundColor());
        parent.addView(tabBar);
        parent.addView(listView);
    }

    /**
     * Turns a re-engagement record into a type-210 follow-up row inserted at the top of the list.
     * An image of exactly 320x90 becomes a banner; any other image becomes an icon next to the
     * text. Without an image, icon types 1–9 map to drawables 54–62, any other non-zero type to
     * 56, and 0 gives no icon.
     */
    private void addReEngagementItem(ArrayList<FollowUpItem> items, ReEngagement reEngagement, boolean imageReEngagement){
    	FollowUpItem item = new FollowUpItem();
    	item.setType(210);
    	if (imageReEngagement){
    		//if there is already an image and it is a banner use the image as banner
    		Bitmap image = BitmapFactory.decodeByteArray(reEngagement.getImage(), 0, reEngagement.getImage().length);
    		// The sizes stay 0 when the bytes do not decode, so a failed image takes the
    		// icon-and-label path with no icon.
    		int width = 0, height = 0;
    		if (image != null) { 
    			width = image.getWidth();
    			height = image.getHeight();
    		}
    		//if it is a banner bring it in, otherwise use it as an icon next to the text
    		if (width == 320 &&
    		    height == 90){
    			item.setBanner(true);
                item.setBannerImage(image);
    		} else {
    			item.setBanner(false);
                item.setBannerImage(null);
                if (image != null) {
                    item.setIcon(image);
                }
                item.setLabel(reEngagement.getText());
    		}
    	} else {
    		// add if there is some icon to add
            Logger2.debug(logTag,"ReEngagementField icon number: "+reEngagement.getIconType());
            if(reEngagement.getIconType()!= 0) {
                Bitmap bitmap;
                switch (reEngagement.getIconType()){
                    case 1:
                        bitmap = DrawableUtils.get(getApplicationContext(), 54);
                        break;
                    case 2:
                        bitmap = DrawableUtils.get(getApplicationContext(), 55);
                        break;
                    case 3:
                        bitmap = DrawableUtils.get(getApplicationContext(), 56);
                        break;
                    case 4:
                        bitmap = DrawableUtils.get(getApplicationContext(), 57);
                        break;
                    case 5:
                        bitmap = DrawableUtils.get(getApplicationContext(), 58);
                        break;
                    case 6:
                        bitmap = DrawableUtils.get(getApplicationContext(), 59);
                        break;
                    case 7:
                        bitmap = DrawableUtils.get(getApplicationContext(), 60);
                        break;
                    case 8:
                        bitmap = DrawableUtils.get(getApplicationContext(), 61);
                        break;
                    case 9:
                        bitmap = DrawableUtils.get(getApplicationContext(), 62);
                        break;
                    default:
                        bitmap = DrawableUtils.get(getApplicationContext(), 56);
                }
                Logger2.debug(logTag,"ReEngagementField bitmap size: "+bitmap.getWidth()+"x"+bitmap.getHeight());
                item.setIcon(bitmap);
    		}
    		
    		// now the text
    		item.setBanner(false);
            item.setBannerImage(null);
            item.setLabel(reEngagement.getText());
    	}
    	
    	// Index 0 puts the re-engagement row above every plan entry added afterwards.
    	items.add(0,item);
        // Dynamic-text records are also handed to ReEngagementHandler after the row is added.
        if( reEngagement.getType() == ReEngagement.Type.DYNAMIC_TEXT){
            ReEngagementHandler.handleDynamicText(this, reEngagement);
        }
    }

    /**
     * Rebuilds followUpItems: an optional re-engagement row first, then one row per plan entry it
     * knows, in plan order. It then attaches a fresh adapter and a click listener that dispatches
     * on the row type. When no rows result, the list keeps whatever adapter it had, so callers
     * clear it first.
     */
    private void populateFollowUpList() {
        followUpItems.clear();

        //if we have a reEngagement pull it out above itemlist
        Bo daoStore = Bo.getInstance(this);
        // Asks the store for the next re-engagement due at the current time; manual searches never
        // show it.
        final ReEngagement reEngagement = daoStore.getNextReEngagementForDate(Calendar.getInstance().getTime(), null);
        Logger2.debug(logTag, "reEngagement: "+reEngagement);
        if (reEngagement != null && !manualSearch) {
            Logger2.debug(logTag,"reEngagement type: "+reEngagement.getType());
            if (reEngagement.getImage() != null){
            	addReEngagementItem(followUpItems,reEngagement,true);
            } else {
            	addReEngagementItem(followUpItems,reEngagement,false);
            }
        }    
        
        ArrayList<FollowUpType> followUpTypes = getFollowUpList().getItems();
        Logger2.debug(logTag, "FollowUpTypes: "+followUpTypes);
        // Plan entries with types not handled below, such as the inserted banner entry if its type
        // matches none of them, add no row.
        for (FollowUpType ft : followUpTypes) {
            Logger2.debug(logTag, "FollowUpConstant: "+ft.getType());
            switch (ft.getType()) {
                // The address row appears only when the primary item has addresses and
                // getAddress(0) formats a non-empty string.
                case 100:
                    String addr = "";
                    ArrayList<Address> addresses = null;
                    if (getItem() != null) {
                        addresses = getItem().getAddresses();
                    }
                    if (!(addresses == null) && !addresses.isEmpty()) {
                        addr = getAddress(0);
                        if (addr == null) {
                            addr = "";
                        }
                    }
                    if (!(addr == null) && !(addr.isEmpty())) {
                        followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 18), addr, 100));
                    }
                    break;
                case 110:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 17), CallerStrings.get().emailLabel, 110));
                    break;
                case 140:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 13), CallerStrings.get().bannerFreeLabel, 140));
                    break;
                case 150:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 41), CallerStrings.get().warnLabel, 150));
                    break;
                case 160:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 28), CallerStrings.get().reminderLabel, 160));
                    break;
                case 170:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 24), CallerStrings.get().rateLabel, 170));
                    break;
                case 180:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 24), CallerStrings.get().helpUsLabel, 180));
                    break;
                case 190:
                    followUpItems.add(new FollowUpItem(DrawableUtils.get(getApplicationContext(), 45), CallerStrings.get().searchGoogleLabel, 190));
                    break;
                // The type-200 row is an empty placeholder, added only when postLoading is off and
                // the config is free.
                case 200:
                    if (!postLoading &&
                            TargetingProvider.getInstance(getApplicationContext()).getConfig().isFree()) {
                        followUpItems.add(new FollowUpItem(null, "",200));
                    }
                    break;
            }
        }
        if(!followUpItems.isEmpty()) {
            final FollowUpListAdapter adapter = new FollowUpListAdapter(this, followUpItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    // This local FollowUpItem hides the item field inside the listener, so item in
                    // the cases below is the clicked row.
                    FollowUpItem item = (FollowUpItem) adapter.getItem(position);
                    switch (item.getType()) {
                        // Opens a maps search for the primary item's formatted address; an empty
                        // address opens nothing.
                        case 100:
                            Logger2.debug(logTag, "MAPS");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.MAPS);
                            String addr = "";
                            ArrayList<Address> addresses = getItem().getAddresses();
                            if (addresses != null && !addresses.isEmpty()) {
                                addr = getAddress(0);
                            }
                            if (!addr.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.co.in/maps?q=" + addr));
                                startActivity(intent);
                            }
                            break;
                        // Starts an email to the item's first address, or an email with no
                        // recipient when there is none.
                        case 110:
                            Logger2.debug(logTag, "EMAIL");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.EMAIL);
                            if (getItem().getEmails() != null && !getItem().getEmails().isEmpty()) {
                                if(getItem().getEmails().get(0).getEmail() != null && !TextUtils.isEmpty(getItem().getEmails().get(0).getEmail())) {
                                    String email = getItem().getEmails().get(0).getEmail();
                                    IntentLauncher.sendEmail(CallerIdActivity.this, email, "", "");
                                } else {
                                    IntentLauncher.sendEmail(CallerIdActivity.this, "", "", "");
                                }
                            } else {
                                IntentLauncher.sendEmail(CallerIdActivity.this, "", "", "");
                            }
                            break;
                        // Sends the banner-free broadcast only to the package named in the config.
                        case 140:
                            Logger2.debug(logTag, "BANNERFREE");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.BANNERFREE);
                            Intent intent = new Intent("com.bridebex.caller.id.OPEN_BANNERFREE_FROM_BRIDEBEX");
                            intent.setPackage(TargetingProvider.getInstance(CallerIdActivity.this).getConfig().getBannerFreePackage());
                            intent.putExtra("fromBridebex", true);
                            sendBroadcast(intent);
                            break;
                        // The warn email body has "###" replaced by the item's first number,
                        // followed by this app's store link.
                        case 150:
                            Logger2.debug(logTag, "WARN");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.WARN);
                            String number = getItem().getPhones().get(0).getNumber();
                            IntentLauncher.sendEmail(CallerIdActivity.this, CallerStrings.get().warnSubject,CallerStrings.get().warnBody.replace("###",number) + " " + DisplayUtils.getAppStoreUrl(CallerIdActivity.this.getPackageName()));
                            break;
                        // Schedules a reminder for the first search item's number at the chosen
                        // time.
                        case 160:
                            Logger2.debug(logTag, "REMINDER");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.REMINDER);
                            DialogHandler.showReminderDialog(CallerIdActivity.this, new DialogHandler.ReminderCallback() {
                                @Override
                                public void onSet(long chosenMillis) {
                                    Logger2.debug(logTag, "millis " + chosenMillis);
                                    new ReminderTask(CallerIdActivity.this, getPhone(0).getNumber(), chosenMillis, searchResult).execute();
                                    MessageHelper.showMessage(CallerIdActivity.this, rootLayout, CallerStrings.get().reminderSetText);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        // A plain rating is stored with empty review text; the feedback path
                        // stores the rating after the text is entered. insertReviewEvent keeps
                        // only the first submission per activity.
                        case 170:
                            Logger2.debug(logTag, "RATE");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.RATE);
                            final RatingResult result = new RatingResult();
                            DialogHandler.showRatingDialog(CallerIdActivity.this, new RatingCallback() {
                                @Override
                                public void onRatingSelected(float rating) {
                                    result.setRating((int) rating);
                                    insertReviewEvent(result.getRating(), "");
                                    MessageHelper.showMessage(CallerIdActivity.this, rootLayout, CallerStrings.get().thanksText);
                                    BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.RATE_SUBMIT);
                                }

                                @Override
                                public void onRatingFeedback(float rating) {
                                    result.setRating((int) rating);
                                    DialogHandler.showFeedbackDialog(CallerIdActivity.this, new FeedbackCallback() {
                                        @Override
                                        public void onFeedback(String feedback) {
                                            result.setReview(feedback);
                                            insertReviewEvent(result.getRating(), result.getReview());
                                            MessageHelper.showMessage(CallerIdActivity.this, rootLayout, CallerStrings.get().thanksText);
                                        }
                                    });
                                    BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.RATE_FEEDBACK);
                                }
                            });
                            break;
                        // The name dialog stays open until a non-empty name is entered; the name
                        // is then sent once through sendContactUpdate.
                        case 180:
                            Logger2.debug(logTag, "HELP US");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.HELP_US);
                            DialogHandler.showNameDialog(CallerIdActivity.this, new ContactNameCallback() {
                                @Override
                                public void onNameEntered(Dialog dialog, String name) {
                                    if (!TextUtils.isEmpty(name)) {
                                        dialog.dismiss();
                                        sendContactUpdate(name);
                                        MessageHelper.showMessage(CallerIdActivity.this, rootLayout, CallerStrings.get().thanksText);
                                    }
                                }
                            });
                            break;
                        // Searches the web for the account number when no search object exists,
                        // otherwise for the primary item's first number; nothing opens if that
                        // number is empty.
                        case 190:
                            Logger2.debug(logTag, "SEARCH ON GOOGLE");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.SEARCH_GOOGLE);
                            if (item != null) {
                                if(!hasSearchObject) {
                                    String phoneNumber = appManager.getAccount().getPhoneNumber();
                                    String encodedNumber = null;

                                    try {
                                        encodedNumber = URLEncoder.encode(phoneNumber, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String query = "http://www.google.com/search?q=" + encodedNumber;

                                    DialogHandler.openUrl(CallerIdActivity.this, query);
                                } else {
                                    if((getItem().getPhones() != null && !getItem().getPhones().isEmpty()) && (getItem().getPhones().get(0).getNumber() != null && !TextUtils.isEmpty(getItem().getPhones().get(0).getNumber()))) {
                                        String phoneNumber = getItem().getPhones().get(0).getNumber();

                                        String encodedNumber = null;

                                        try {
                                            encodedNumber = URLEncoder.encode(phoneNumber, "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        String query = "http://www.google.com/search?q=" + encodedNumber;

                                        DialogHandler.openUrl(CallerIdActivity.this, query);
                                    }
                                }
                            }
                            break;
                        // Relaunches this app's own launcher activity with the re-engagement URI
                        // as data and CLEAR_TOP, then logs the click.
                        case 210:
                        	Logger2.debug(logTag,"REENGAGEMENT");
                            BridebexStatsReceiver.sendAftercallClickEvent(CallerIdActivity.this, PermissionStatsEvent.REENGAGEMENT);

                            if (reEngagement != null){
                                PackageManager pm = getPackageManager();
                                try {
                                    Intent uri = pm.getLaunchIntentForPackage(getPackageName());
                                    if (uri == null) {
                                        // Thrown so a missing launch intent lands in the same
                                        // empty catch as a missing package, and nothing opens.
                                        throw new PackageManager.NameNotFoundException();
                                    }
                                    uri.addCategory(Intent.CATEGORY_LAUNCHER);
                                    uri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Logger2.debug(logTag,"ReEngagementField prefix path: " + reEngagement.getUri());
                                    uri.setData(Uri.parse(reEngagement.getUri()));
                                    startActivity(uri);
                                    logReEngagementEvent(reEngagement);
                                }  catch (PackageManager.NameNotFoundException e) {
                                }
                            }
                            break;

                    }
                }
            });
        }
    }

    /*
        Stores an event for a click on a re-engagement item.
     */
    private void logReEngagementEvent(ReEngagement item) {
        // Stores a REENGAGE event for the primary item's first number, as a missed or completed
        // screen. It returns without storing when there is no item or no first phone. Inside this
        // method item is the ReEngagement parameter, so item.getValue() reads the record, while
        // this.item is the search item.
        if (this.item == null || this.item.getPhones() == null ||
                this.item.getPhones().get(0) == null) {
            return;
        }
        String phoneNumber = this.item.getPhones().get(0).getNumber();
        Contact iKnow = ContactApi.getApi().getContactByPhone(this, phoneNumber);
        boolean iKnowContact = (iKnow != null);

        boolean businesslize = (this.item != null && this.item.isBusiness());

        boolean isDefaultDialer = TargetingProvider.getInstance(getApplicationContext()).getAccount().isDefaultDialer();
        // DATE_FORMAT is a shared static formatter, so its zone is set to UTC again before each
        // use.
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

        if (this.item.getPhones() == null
                || this.item.getPhones().size() <= 0 || this.item.getPhones().get(0).getNumber() == null) {
            return;
        }

        Bo daoStore = Bo.getInstance(getApplicationContext());
        EventModel engaged = new EventModel(missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED,
                businesslize, isDefaultDialer, iKnowContact, EventModel.Action.REENGAGE, timestamp,
                item.getValue(), "");
        daoStore.insertEvent(engaged);
    }

    /**
     * Builds business rows only for screen type 5, from the plan for screen 7 with a banner entry
     * put first. An unsuppressed type-200 entry adds a placeholder; every other entry advances
     * count and tries the search item at that index, so index 0 (the primary item) is never
     * listed.
     */
    private void populateAbList() {
        abItems.clear();
        int count = 0;
        if(getScreenType() == 5){
            FollowUpPlan plan = appManager.getConfig().getFollowUpFactory().forScreen(7);
            ArrayList<FollowUpType> followUpTypes = plan.getItems();
            //Add banner
            if(TargetingProvider.getInstance(getApplicationContext()).getConfig().isBannerEnabled()) {
                FollowUpType bannerType = new FollowUpType("banner", "ads");
                followUpTypes.add(0, bannerType);
            }

            for(FollowUpType ft:followUpTypes) {
                // Example: entries [A, 200, B] with postLoading off give count 1 for A, a
                // placeholder for 200, and count 2 for B.
                if (ft.getType() == 200 && !postLoading) {
                    abItems.add(new AbItem("", "",0,"",200,0));
                } else {
                    count++;
                    // A row is added only when the item at that index has a name, an address and a
                    // non-empty phone number.
                    if (getName(count) != null && getAddress(count) != null && getPhone(count) != null && !TextUtils.isEmpty(getPhone(count).getNumber())) {
                        abItems.add(new AbItem(getName(count) == null ? "" : getName(count), getAddress(count) == null ? "" : getAddress(count), getRating(count) == null ? 0 : getRating(count), getPhone(count) != null && !TextUtils.isEmpty(getPhone(count).getNumber()) ? getPhone(count).getNumber() : "",220,count));
                    }
                }
            }
            Logger2.debug(logTag,"AbItem list: " + abItems);
            // The click listener is cleared so a listener left by the follow-up list does not act
            // on business rows.
            if(!abItems.isEmpty()) {
                ABListAdapter abListAdapter = new ABListAdapter(this, abItems);
                listView.setAdapter(abListAdapter);
                listView.setOnItemClickListener(null);
            }
        }
    }

    /**
     * Puts a delivered ad into the bottom container, but only on a free config and only when no
     * type-200 entry is in the plan. A null result counts as no fill and switches later reports to
     * the refill label.
     */
    private void showAd(AdResultSet adResultSet) {
        if (TargetingProvider.getInstance(getApplicationContext()).getConfig().isFree()) {
            if (!isSpecialFollowUpShown()) {
                if (adResultSet != null) {

                    currentAdView = adResultSet.getAdView();
                    currentAdView.configure(isIncoming, isBusiness, isInContacts, missedCall);
                    ViewGroup adView = currentAdView.getView();
                    if (adView != null) {
                        // A view can have only one parent, so the ad view is detached from any
                        // previous container before being added here.
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        EventTracker.trackAdResult(this, adResultSet, resumeCount!=1);

                        BridebexStatsReceiver.broadcastAdFill(getApplicationContext(), isSearchResult, isIncoming, isBusiness, isInContacts, missedCall, adResultSet.isFilled(), System.currentTimeMillis());

                        // Once a null result has been seen, every later ad is reported as
                        // "ActivityRefill", whether it is filled or not.
                        if(isAdRefill) {
                            BridebexStatsReceiver.sendAdImpressionNow(getApplicationContext(), "ActivityRefill");
                        } else if (adResultSet.isFilled()) {
                            BridebexStatsReceiver.sendAdImpressionNow(getApplicationContext(), "ActivityFill");
                        } else {
                            BridebexStatsReceiver.sendAdImpressionNow(getApplicationContext(), "ActivityNoFill");
                        }

                        adShown = true;

                        // Only a filled result makes the container visible and starts the timers
                        // that onPause reads.
                        if(adResultSet.isFilled()) {
                            adContainer.setVisibility(View.VISIBLE);

                            Logger2.debug(logTag, "Ad impression - setting timestamp and starting timerthread");
                            adShownStartTime = System.currentTimeMillis();

                            if (isResumed) {
                                lastImpressionTime = System.currentTimeMillis();
                            }
                        }

                    } else {
                        Logger2.debug(logTag, "adView == null");
                    }
                } else {
                    Logger2.debug(logTag, "adResultSet == null, this happens if the ad is still in the waterfall and not received yet or rare case where the ALS has no banner");
                    isAdRefill = true;
                    BridebexStatsReceiver.sendAdImpressionNow(getApplicationContext(), "ActivityNoFill");
                    BridebexStatsReceiver.broadcastAdFill(getApplicationContext(), isSearchResult, isIncoming, isBusiness, isInContacts, missedCall, false, System.currentTimeMillis());
                }
            } else {
                Logger2.debug(logTag, "Ad is shown in follow up list instead");
            }
        } else {
            Logger2.debug(logTag, "User is premium");
        }
    }

    /**
     * Restarts the impression clock while an ad is on screen and counts resumes for the ad
     * tracking in showAd.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug(logTag, "onResume()");
        if(adShown) {
            lastImpressionTime = System.currentTimeMillis();
        }
        isResumed = true;
        resumeCount++;
    }

    /**
     * Logs how long the ad was shown, sends one ad-shown event if the ad stayed at least 1000 ms
     * since the last resume or fill, then unbinds the always-loading service.
     */
    @Override
    protected void onPause() {
        Logger2.debug(logTag, "onPause()");
        isResumed = false;
        if(adShown && adShownStartTime != 0) {
            logAdShownDuration();
        }
        if (!impressionLogged && adShown && ((System.currentTimeMillis() - lastImpressionTime) >= 1000)) {
            BridebexStatsReceiver.sendAdShown(CallerIdActivity.currentActivity(), System.currentTimeMillis());
            impressionLogged = true;
        }

        if(alwaysServiceBound) {
            alwaysServiceBound = false;
            if(alwaysLoadingService != null) {
                Logger2.debug(logTag, "CallerIdActivity removing itself as observer");
                // The observer is removed before unbinding so the service no longer calls into
                // this paused activity.
                alwaysLoadingService.removeObserver();
            }
            Logger2.debug(logTag, "Unbinding from AlwaysLoadingService");
            unbindService(alwaysLoadingConnection);
        }

        super.onPause();
    }

    /**
     * Reports the time since the filled ad appeared in buckets: under 800, 1000 and 1200 ms, else
     * over. Example: 900 ms falls in "ad_shown_less1_0". The over-1200 bucket goes only to the
     * stats receiver, without an EventTracker call.
     */
    private void logAdShownDuration() {
        long shownFor = System.currentTimeMillis() - adShownStartTime;
        if (shownFor < 800) {
            BridebexStatsReceiver.sendAdClick(this, "ad_shown_less0_8");
            EventTracker.trackAdShown(this, "ad_shown_less0_8");
            Logger2.debug(logTag, "AdShownLess0_8");
        } else if ( shownFor < 1000) {
            BridebexStatsReceiver.sendAdClick(this, "ad_shown_less1_0");
            EventTracker.trackAdShown(this, "ad_shown_less1_0");
            Logger2.debug(logTag, "AdShownLess1_0");
        } else if ( shownFor < 1200) {
            BridebexStatsReceiver.sendAdClick(this, "ad_shown_less1_2");
            EventTracker.trackAdShown(this, "ad_shown_less1_2");
            Logger2.debug(logTag, "AdShownLess1_2");
        } else {
            BridebexStatsReceiver.sendAdClick(this, "ad_shown_more1_2");
            Logger2.debug(logTag, "AdShownMore1_2");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores at most one REVIEW event per activity, stamped in UTC, then broadcasts a rating
     * request to this package. It needs item to be non-null, with a first phone.
     */
    public void insertReviewEvent(int rating, String review) {
        if (!reviewSent) {
            reviewSent = true;
            Logger2.info(logTag, "Inserting review event to DB...!");
            EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timestamp = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());
            EventModel.Screen screen = EventModel.Screen.COMPLETED;
            // Screen types without a case, such as 8, keep the COMPLETED default.
            switch (screenType) {
                case 1:
                    screen = EventModel.Screen.SEARCH;
                    break;
                case 2:
                    screen = EventModel.Screen.COMPLETED;
                    break;
                case 3:
                    screen = EventModel.Screen.MISSED;
                    break;
                case 4:
                    screen = EventModel.Screen.REDIAL;
                    break;
                case 5:
                    screen = EventModel.Screen.AUTOSUGGEST;
                    break;
                case 6:
                    screen = EventModel.Screen.UNKNOWN;
                    break;
                default:
                    // Do nothing
            }
            Bo daoStore = Bo.getInstance(getApplicationContext());
            EventModel event = new EventModel(screen, isBusiness, isIncoming, isInContacts, EventModel.Action.REVIEW,
                    timestamp, item.getId(), item.getPhones().get(0).getNumber(), rating, review);
            daoStore.insertEvent(event);
            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.SEND_RATING_REQ");
            intent.setPackage(getPackageName());
            intent.putExtra("rating", "");
            this.sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts the entered name with the account number as manual contact data, at most once per
     * activity.
     */
    public void sendContactUpdate(String name) {
        if(!contactUpdateSent) {
            contactUpdateSent = true;
            Intent intent = new Intent();
            intent.setAction("com.bridebex.android.intent.CONTACT_MANUAL");
            intent.setPackage(getPackageName());
            ContactManualParser contactUpdate = new ContactManualParser();
            contactUpdate.setName(name);
            Logger2.debug(logTag, "Send update contact - Name: " + TargetingProvider.getInstance(this).getAccount().getPhoneNumber());
            Logger2.debug(logTag, "Send update contact - Phone number: " + TargetingProvider.getInstance(this).getAccount().getPhoneNumber());
            contactUpdate.setPhone(TargetingProvider.getInstance(this).getAccount().getPhoneNumber());

            intent.putExtra("contact-manual-data", ContactManualParser.toJson(contactUpdate).toString());
            sendBroadcast(intent);
        }
    }

    /**
     * Each flag limits its send method to one broadcast per activity instance.
     */
    boolean reviewSent = false;
    boolean contactUpdateSent = false;
    boolean spamRequestSent = false;
    /**
     * Broadcasts a spam request for the item's first number, or for the account number when that
     * is missing. Spam screens send the real screenType with status "1"; all others send screen
     * type 5 with status "2".
     */
    private void sendSpamRequest() {
        if(!spamRequestSent) {
            spamRequestSent = true;

            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            if(isSpam) {
                intent.setAction("com.bridebex.android.intent.SPAM_REQUEST");
                intent.putExtra("screenType", screenType);
                if(item != null && (item.getPhones() != null && item.getPhones().get(0) != null && item.getPhones().get(0).getNumber() != null)) {
                    intent.putExtra("spam-number", item.getPhones().get(0).getNumber());
                } else {
                    intent.putExtra("spam-number", appManager.getAccount().getPhoneNumber());
                }
                intent.putExtra("spam-status", "1");
            } else {
                intent.setAction("com.bridebex.android.intent.SPAM_REQUEST");
                intent.putExtra("screenType", 5);
                if(item != null && (item.getPhones() != null && item.getPhones().get(0) != null && item.getPhones().get(0).getNumber() != null)) {
                    intent.putExtra("spam-number", item.getPhones().get(0).getNumber());
                } else {
                    intent.putExtra("spam-number", appManager.getAccount().getPhoneNumber());
                }
                intent.putExtra("spam-status", "2");
            }
            sendBroadcast(intent);
        }

    }


    public Item getItem() {
        return item;
    }

    /**
     * Retrieves instance of {@link CallerIdActivity}.
     *
     * @return current {@link CallerIdActivity}
     */
    public static CallerIdActivity currentActivity() {
        return currentActivity;
    }

    /**
     * Returns number of items in the {@link Search} object in which the item list is wrapped.
     *
     * @return number of items returned by API
     */
    public Integer getItemCount() {
        if (searchResult != null) {
            return searchResult.getItems().size();
        }
        return null;
    }

    /**
     * Retrieves name of the {@link Item} at given position
     *
     * @param index position of the item from API response. maximum index is {@link #getItemCount()}-1
     * @return Name of the {@link Item} item.name
     */
    public String getName(int index) {
        // getItemCount returns null without a search result, but the searchResult check comes
        // first, so that null is never unboxed.
        if (searchResult != null && getItemCount() > index) {
            Logger2.debug(logTag, "***getNAme(). getITemCount() = " + getItemCount());
            return searchResult.getItems().get(index).getName();
        }
        return null;
    }

    /**
     * Retrieves rating of the {@link Item} at given position.
     *
     * @param index position of the item from API response. maximum index is {@link #getItemCount()}-1
     * @return Rating of the {@link Item} item.rating rounded to a whole number, or null if not available.
     */
    public Integer getRating(int index) {
        if (searchResult != null && getItemCount() > index) {
            return Math.round(searchResult.getItems().get(index).getRating());
        }
        return null;
    }

    /**
     * Retrieves address in a single String from {@link Item} at given position.
     *
     * @param index position of the item from API response. maximum index is {@link #getItemCount()}-1
     * @return Adress in a single String item.address
     */
    public String getAddress(int index) {
        // Joins the first address of the item at index into one string. Example: street "Main",
        // number "5", zip "1000", city "Town", country "Land" gives "Main 5\n1000 Town, Land";
        // city and country alone give "Town, Land". A zip without a city is dropped. It returns
        // null when the primary item has no addresses.
        if (searchResult != null && getItemCount() > index) {
            String formatted = "";
            boolean hasStreet = false;
            boolean hasCity = false;
            // The check uses the primary item's addresses, while the formatting below reads the
            // item at index.
            ArrayList<Address> addresses = this.item.getAddresses();

            if (addresses != null && !addresses.isEmpty()) {

                Address address = searchResult.getItems().get(index).getAddresses().get(0);
                if (address.getStreet() != null && !TextUtils.isEmpty(address.getStreet())) {
                    hasStreet = true;
                    formatted = formatted + address.getStreet();
                    if (address.getStreetNo() != null && !TextUtils.isEmpty(address.getStreetNo())) {
                        formatted = formatted + " " + address.getStreetNo();
                    }
                }

                // A zip with city sets hasStreet even without a street, so a following country is
                // joined with ", " rather than on a new line.
                if (address.getCity() != null && !TextUtils.isEmpty(address.getCity())) {
                    hasCity = true;
                    if (address.getZip() != null && !TextUtils.isEmpty(address.getZip())) {
                        if (hasStreet) {
                            formatted = formatted + "\n" + address.getZip() + " " + address.getCity();
                        } else {
                            formatted = formatted + address.getZip() + " " + address.getCity();
                        }
                        hasStreet = true;
                    } else if (hasStreet) {
                        formatted = formatted + "\n" + address.getCity();
                    } else {
                        formatted = formatted + address.getCity();
                    }
                }

                // The country is joined with ", " after a city, on a new line after only a street,
                // and alone when nothing came before it.
                if (address.getCountry() != null && !TextUtils.isEmpty(address.getCountry())) {
                    if (hasStreet) {
                        if (hasCity) {
                            formatted = formatted + ", " + address.getCountry();
                        } else {
                            formatted = formatted + "\n" + address.getCountry();
                        }
                    } else {
                        if (hasCity) {
                            formatted = formatted + ", " + address.getCountry();
                        } else {
                            formatted = formatted + address.getCountry();
                        }
                    }
                }
                return formatted;
            }
        }
        return null;
    }

    /**
     * Returns the first phone of the item at index, or null when the index is past the list or
     * there is no search result.
     */
    public Phone getPhone(int index) {
        if (searchResult != null && getItemCount() > index) {
            return searchResult.getItems().get(index).getPhones().get(0);
        }
        return null;
    }

    /**
     * Strips a leading country code written as "+c", "00c" or "(…c…)" using the CountryCodes
     * table; numbers without such a prefix come back unchanged. Example: if the table holds "12",
     * "+12555" and "0012555" both become "555". The first table entry that matches wins, so the
     * table's iteration order decides between overlapping codes. Null, single-character or
     * unmatched prefixed input returns null.
     */
    private String getCleanPhoneNo(String phoneNo) {
        Logger2.debug(logTag, "getCleanPhoneNo()   phone = " + phoneNo);
        if (phoneNo != null && phoneNo.length() > 1) {
            if (phoneNo.charAt(0) == '+' || phoneNo.substring(0, 2).equals("00") || phoneNo.charAt(0) == '(') {

                Iterator iterator = new CountryCodes().getCountryCodeTable().entrySet().iterator();
                while (iterator.hasNext()) {
                    String code = "" + ((Map.Entry) iterator.next()).getValue();
                    if (phoneNo.charAt(0) == '+' && phoneNo.length() > code.length() && phoneNo.substring(1, code.length() + 1).equals(code)) {
                        return phoneNo.substring(code.length() + 1);
                    } else if (phoneNo.substring(0, 2).equals("00") && phoneNo.length() > (code.length() + 1) && phoneNo.substring(2, code.length() + 2).equals(code)) {
                        return phoneNo.substring(code.length() + 2);
                    } else if (phoneNo.charAt(0) == '(' && phoneNo.contains(")") && phoneNo.length() > phoneNo.indexOf(')') && phoneNo.substring(0, phoneNo.indexOf(')')).contains(code)) {
                        return phoneNo.substring(phoneNo.indexOf(')') + 1);
                    }
                }
            } else {
                return phoneNo;
            }
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // keeps the saved state non-empty and ignores an IllegalStateException thrown while saving
        try {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException e) { }
    }

    /**
     * Kept only in debug mode, so the debug dialog can show the most recent ad result when it
     * opens.
     */
    private AdResultSet lastAdResultSet;
    /**
     * Observer callback from either ad service; data is an AdResultSet or null, and both cases go
     * to showAd.
     */
    @Override
    public void update(Observable observable, Object data) {
        AdResultSet adResultSet = (AdResultSet)data;
        if (adResultSet != null) {
            Logger2.debug(logTag, "updated with new ad - adResultSet = " + adResultSet.toString());
        } else {
            Logger2.debug(logTag, "updated with no ad - adResultSet==null");
        }

        showAd(adResultSet);

        if (TargetingProvider.getInstance(this).getConfig().isDebugEnabled()) {
            lastAdResultSet = adResultSet;
            if (debugDialog != null) {
                debugDialog.setAdInfo(adResultSet);
            }
        }
    }

    public AdView getAdView() {
        return currentAdView;
    }

    /**
     * Created in buildLayout; showAd fills adContainer, and the scroll view's position rules refer
     * to both containers' ids.
     */
    FrameLayout adContainer;
    FrameLayout headerContainer;
}
