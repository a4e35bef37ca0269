package com.bridebex.android.ui;

import app.callerid.TargetingProvider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import core.CallerIdWarningDialog;
import core.CallerStrings;
import core.DialogConfig;
import common.DisplayUtils;
import common.DrawableUtils;
import common.Logger2;
import common.MessageHelper;
import core.OverlayPermissionDialog;
import app.callerid.PermissionUtils;
import common.PermissionDeniedDialog;
import common.PermissionFlags;
import core.PermissionRegistry;
import core.PermissionStatsEvent;
import core.RippleHelper;
import core.SdkTrigger;
import core.WebDialog;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.bridebex.android.ui.views.checkbox.CheckBoxMaterial;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Activity whose rows are identified by item numbers 8001 to 8010; header close button uses id
 * 8000, and API 21+ devices get CheckBoxMaterial boxes while older ones get plain CheckBox boxes.
 */
public class SettingsActivity extends Activity {

    private static final String logTag = SettingsActivity.class.getSimpleName();

    /**
     * Counts consecutive taps on the debug row; it is reset by any scroll of the list and after
     * the fifth tap, and being static it is shared by every instance of this screen.
     */
    public static int clickCount = 0;
    /**
     * True from onStart until onStop, and static, so other code can tell whether a settings screen
     * is currently in front.
     */
    public static boolean visible = false;
    Context appContext;
    SharedPreferences prefs;
    /**
     * Filled by setupMaterialListener, so they are only non-null on API 21 and above; the
     * permission code compares pendingPermissionBox against them by identity.
     */
    private CheckBoxMaterial redialBox, missedCallBox, completedCallBox, unknownCallerBox, locationBox, callerIdInContactsBox, wicBox;
    /**
     * Working copies of the settings; the true defaults are overwritten by loadSettings before any
     * row is built. Each feature flag has an "InContacts" companion that is only true while both
     * the feature and callerIdInContacts are on.
     */
    boolean wic = true, wicInContacts = true, redial = true, redialInContacts = true, missedCall = true, missedCallInContacts = true,
            completedCall = true, completedCallInContacts = true, callerIdInContacts = true, unknownCaller = true, locationEnabled = true;
    /**
     * Root container passed to MessageHelper so messages are shown over the whole screen.
     */
    RelativeLayout rootLayout;
    LinearLayout contentLayout;
    /**
     * Holds every setting row inside the scroll view; all findViewById lookups for rows go through
     * this layout, so it must be built before updateCallerIdScreenState or onResume run.
     */
    LinearLayout settingsLayout = null;

    // check boxes for devices below API 21
    private CheckBox redialBoxKitkat;
    private CheckBox missedCallBoxKitkat;
    private CheckBox completedCallBoxKitkat;
    private CheckBox unknownCallerBoxKitkat;
    private CheckBox callerIdInContactsBoxKitkat;
    private CheckBox wicBoxKitkat;
    private CheckBox locationBoxKitkat;

    // manage runtime permissions
    private ArrayList<String> pendingStats;
    /**
     * Fixed order of the three runtime permissions; a permission's index here is its character
     * position in permissionStatus.
     */
    private ArrayList<String> permissionList;
    /**
     * One character per entry of permissionList, persisted in default shared preferences.
     */
    private String permissionStatus;

    /**
     * Used only by check boxes that require a permission. Stores a reference to a pending check box in case the user accepts a permission request, allowing the update of the check box
     */
    private static CheckBoxMaterial pendingPermissionBox;

    // record whether a check box has been altered
    private boolean settingsChanged = false;

    // record whether checking settings should record stats - we don't want to record setting a checkbox when restoring it to its previous position
    private boolean listenForChanges = true;

    /**
     * Sets up the screen in three stages: an early exit when another app's package is named, SDK
     * setup or initialisation, then building the view tree and loading the permission status.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if another app is requesting this activity
        String packageName = getIntent().getStringExtra("package_name");

        // The package check only runs when the intent carries extras; an intent without extras
        // goes straight on to setup.
        if (getIntent() != null && getIntent().getExtras() != null) {

            Logger2.log(logTag, "onCreate() packageName = " + packageName);

            // A package_name extra naming another app closes this screen, and onCreate returns
            // straight after finish() so none of the setup runs for this instance.
            if (packageName != null && !packageName.equals(getApplicationContext().getPackageName())) {
                // if the request is not for this app, return
                finish();
                return;
            }
        }

        // show the setup dialog, or ask the SDK to initialise
        boolean isInitialised = getSharedPreferences("bridebex", 0).getBoolean("sdkIsInitialized", false);
        // The stored init date is copied into a new Date; isExpired is true as soon as the current
        // time is past it.
        Date lastInitDate = new Date((TargetingProvider.getInstance(getApplicationContext()).getConfig().getInitDate()).getTime());
        Date currentDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
        boolean isExpired = currentDate.after(lastInitDate);

        // When the SDK is initialised and the init date has passed, a setup dialog is shown only
        // if setup is not complete yet; otherwise the SDK is asked to initialise, either through a
        // dialog or a broadcast depending on API level.
        if (isInitialised && isExpired) {
            if (!TargetingProvider.getInstance(this).getConfig().isSetupComplete()) {
                ClientConfig clientConfig = TargetingProvider.getInstance(this).getConfig();
                // The stored name must match a DialogType constant exactly, otherwise Enum.valueOf
                // throws IllegalArgumentException and onCreate fails.
                DialogConfig.DialogType dialogType = DialogConfig.DialogType.valueOf(clientConfig.getDialogTypeName());
                // A server-controlled type is resolved by the config's dialog mode: 0 gives
                // Dialog, 1 gives FullScreen and any other value falls back to Dialog, so mode 7
                // behaves like mode 0.
                if (DialogConfig.DialogType.ServerControlled.equals(dialogType)) {
                    switch (clientConfig.getDialogMode()) {
                        case 0:
                            dialogType = DialogConfig.DialogType.Dialog;
                            break;
                        case 1:
                            dialogType = DialogConfig.DialogType.FullScreen;
                            break;
                        default:
                            dialogType = DialogConfig.DialogType.Dialog;
                            break;
                    }
                }
                // Only FullScreen and Dialog lead to a dialog; any other resolved type shows
                // nothing.
                if (dialogType.equals(DialogConfig.DialogType.FullScreen)) {
                    PermissionRegistry.showDialog(this, TargetingProvider.getInstance(this).getConfig().getTitle(),
                            TargetingProvider.getInstance(this).getConfig().getMessage(), DialogConfig.DialogType.FullScreen);
                } else if (dialogType.equals(DialogConfig.DialogType.Dialog)) {
                    PermissionRegistry.showDialog(this, TargetingProvider.getInstance(this).getConfig().getTitle(),
                            TargetingProvider.getInstance(this).getConfig().getMessage(), DialogConfig.DialogType.Dialog);
                }

            }

        } else {
            // API 23 and above show the permission dialog with this screen's log tag; older
            // devices instead broadcast the init action to the package named in the intent extra,
            // with logging enabled.
            if (DisplayUtils.getApiLevel(this) >= 23) {
                PermissionRegistry.showDialog(this, TargetingProvider.getInstance(this).getConfig().getTitle(),
                        TargetingProvider.getInstance(this).getConfig().getMessage(), DialogConfig.DialogType.Dialog, logTag);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.bridebex.android.intent.INITSDK");
                intent.setPackage(packageName);
                intent.putExtra("EnableLogging", true);
                sendBroadcast(intent);
            }
        }

        // The activity itself serves as the context for listeners and helper calls that run after
        // onCreate.
        appContext = this;

        // The field is static, so it is cleared here to stop a box from an earlier instance of
        // this screen being treated as pending.
        pendingPermissionBox = null;

        // initiate list of pending settings click stats
        pendingStats = new ArrayList<>();

        // Private preferences named after the package plus "settings"; loadSettings uses them to
        // remember that the XML defaults were already written.
        prefs = getSharedPreferences(getPackageName() + "settings", Context.MODE_PRIVATE);

        // read xml defaults and create program defaults - get current settings from program defaults
        loadSettings();

        // Root RelativeLayout containing a vertical content layout with the header on top and the
        // scrolling settings list below it.
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutLayoutParams);

        contentLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());

        // Header with the close button that is looked up below by id 8000.
        final HeaderView settingsHeaderView = new HeaderView(this, null, true);
        settingsHeaderView.addSettingsStyle();
        ViewGroup.LayoutParams headerLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, settingsHeaderView.getHeaderViewAttr().getHeight()));
        settingsHeaderView.setLayoutParams(headerLayoutParams);

        // color the status bar
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(XMLAttributes.getInstance(this).getStatusBarColor());
        }

        // close button of the header
        TextView closeButton = (TextView) settingsHeaderView.findViewById(8000);

        // Closing saves first, so the config is updated before the stat is sent and the activity
        // finishes; the later onStop call finds settingsChanged already false and saves nothing
        // again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
                BridebexStatsReceiver.sendSettingsClickEvent(appContext, PermissionStatsEvent.SETTINGS_CLOSED);
                finish();
            }
        });

        // API 21+ gets a ripple on the close button; older versions get a background drawable
        // built from the two colour strings.
        if (Build.VERSION.SDK_INT >= 21) {
            RippleHelper ripple = new RippleHelper();
            ripple.applyRipple(this, closeButton, true);
        } else {
            closeButton.setBackgroundDrawable(DisplayUtils.createBackground("#D4D4D4", "#00000000"));
        }

        // Same dp padding on left/right and on top/bottom, taken from the XML attributes.
        closeButton.setPadding(
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getHorizontalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getVerticalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getHorizontalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getVerticalPadding()));

        contentLayout.addView(settingsHeaderView);

        // Only the settings list scrolls; the header stays fixed above it.
        ScrollView scrollview = new ScrollView(this);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollview.setLayoutParams(layoutParams);

        settingsLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLinearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsLayout.setLayoutParams(mainLinearLayout);
        settingsLayout.setOrientation(LinearLayout.VERTICAL);

        // Row order is: general header, wic, missed call, completed call, redial, unknown caller,
        // contacts header, contacts, location, placement, about header, web link and debug.
        RelativeLayout headerLayout = createHeaderLayout(this, CallerStrings.getInstance().headerTitle);
        settingsLayout.addView(headerLayout);

        // first item
        FrameLayout item = createSettingItemLayout(this, 50, CallerStrings.getInstance().wicTitle, CallerStrings.getInstance().wicSummary, 8001);
        settingsLayout.addView(item);

        // Item 8002 gets ids 8102 (row), 8202 (icon), 8302 (check box), 8402 (title) and 8502
        // (summary).
        FrameLayout item1 = createSettingItemLayout(this, 47, CallerStrings.getInstance().missedCallTitle, CallerStrings.getInstance().missedCallSummary,
                8002);
        settingsLayout.addView(item1);

        FrameLayout item2 = createSettingItemLayout(this, 46, CallerStrings.getInstance().completedCallTitle, CallerStrings.getInstance().completedCallSummary,
                8003);
        settingsLayout.addView(item2);

        FrameLayout item3 = createSettingItemLayout(this, 51, CallerStrings.getInstance().redialTitle, CallerStrings.getInstance().redialSummary,
                8004);
        settingsLayout.addView(item3);

        // Unknown caller is the last row of its section, so createSettingItemLayout draws no
        // divider under 8008.
        FrameLayout item6 = createSettingItemLayout(this, 63, CallerStrings.getInstance().unknownCallerTitle, CallerStrings.getInstance().unknownCallerSummary,
                8008);
        settingsLayout.addView(item6);

        RelativeLayout headerLayout2 = createHeaderLayout(this, CallerStrings.getInstance().contactsHeaderTitle);
        settingsLayout.addView(headerLayout2);

        // No summary is passed for the contacts and location rows; createSettingItemLayout skips
        // the summary view for 8005 and 8010 in any case.
        FrameLayout item4 = createSettingItemLayout(this, 48, CallerStrings.getInstance().callerIdInContactsTitle, null, 8005);
        settingsLayout.addView(item4);

        FrameLayout locationItem = createSettingItemLayout(this, 18, CallerStrings.getInstance().locationTitle, null, 8010);
        settingsLayout.addView(locationItem);

        // The placement summary starts with option 0 text; onResume replaces it with the text for
        // the saved placement.
        FrameLayout placementItem = createPlacementItemLayout(this, 49, CallerStrings.getInstance().placementTitle, CallerStrings.getInstance().placementOption0,
                8006);
        settingsLayout.addView(placementItem);

        // Runs after the placement row exists because it looks up views of rows 8001, 8005, 8006
        // and 8010 by id; calling it earlier would find null views.
        updateCallerIdScreenState();

        RelativeLayout headerLayout3 = createHeaderLayout(this, CallerStrings.getInstance().aboutHeaderTitle);
        settingsLayout.addView(headerLayout3);

        RelativeLayout webLinkLayout = createWebLinkLayout(this, 52, CallerStrings.getInstance().webLinkTitle, 8007);
        settingsLayout.addView(webLinkLayout);

        RelativeLayout debugLayout = createDebugLayout(this, 53, CallerStrings.getInstance().debugTitle, 8009);
        settingsLayout.addView(debugLayout);

        scrollview.addView(settingsLayout);
        // Any scroll resets the debug tap counter, so the hidden debug actions need taps with no
        // scrolling in between.
        ViewTreeObserver vto = scrollview.getViewTreeObserver();
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                clickCount = 0;
            }
        });

        contentLayout.addView(scrollview);
        rootLayout.addView(contentLayout);
        setContentView(rootLayout);

        // Reports an active user each time the screen is created.
        BridebexStatsReceiver.sendActiveUserPing(this);

        // list of permissions to check - used to identify permissions based on list position when onRequestPermissionResult is called
        permissionList = new ArrayList<>();
        // Order must match the three characters of permissionStatus: phone state at 0, contacts at
        // 1, location at 2.
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.WRITE_CONTACTS);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        // tracks which permissions have been denied. Index is based on the item's position in permissionList. 0 is granted, 1 is denied temporarily, 2 is denied permanently
        permissionStatus = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("permissionDeniedDoNotAskAgainStatus", "000");

    }

    /**
     * On API 23+ the boxes are reconciled with the current runtime permissions every time the
     * screen becomes visible, including after returning from the system settings screens opened
     * from here.
     */
    @Override
    public void onStart() {
        if (Build.VERSION.SDK_INT >= 23) {
            syncPermissions();
        }
        super.onStart();
        visible = true;
    }

    /**
     * Saves on every stop, so settings changed and then left by home or back are still persisted.
     */
    @Override
    public void onStop() {
        saveSettings();
        super.onStop();
        visible = false;
    }

    /**
     * Persists the flags only when some box changed since the last save. The flag is cleared
     * first, so the close button followed by onStop writes once.
     */
    private void saveSettings() {

        Logger2.log(logTag, "mCheckboxHasBeenClicked " + settingsChanged + "mWic = " + wic + ",     mMissed_call = " + missedCall);

        if (settingsChanged) {

            settingsChanged = false;

            // The ten flags are written in this fixed order; callerIdInContacts itself is not
            // stored, and loadSettings rebuilds it from the four in-contacts flags.
            PermissionFlags flags = new PermissionFlags(wic, wicInContacts, redial, redialInContacts, missedCall, missedCallInContacts, completedCall, completedCallInContacts,
                    unknownCaller, locationEnabled);
            ClientConfig config = TargetingProvider.getInstance(this).getConfig();
            config.savePermissionFlags(flags);

            // increase the prompt count
            config.setPromptCount(config.getPromptCount() + 1);
            // Started after the new flags are saved, so the SDK works with the updated settings.
            new SdkTrigger().start(this, logTag);

            // send stats for clicks
            if (!pendingStats.isEmpty()) {
                // Queued stats are sent in one batch and then cleared so they are not sent twice.
                BridebexStatsReceiver.sendSettingsClickEvents(this, pendingStats);
                pendingStats.clear();
            }
        }

    }

    /**
     * Builds a section header: a text view filling a RelativeLayout whose top and bottom padding
     * come from the XML vertical padding.
     */
    private RelativeLayout createHeaderLayout(Context context, String headerText) {

        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setContentDescription("Header Layout");

        TextView view = new TextView(context);
        view.setContentDescription("HeaderText");
        // TextView.setTextSize with only a float uses scaled pixels.
        view.setTextSize(XMLAttributes.getInstance(context).getTextSize());
        view.setTextColor(XMLAttributes.getInstance(context).getHeaderTextColor());
        view.setText(headerText);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding()),
                0,
                0,
                0);

        headerLayout.setPadding(0,
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getVerticalPadding()),
                0,
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getVerticalPadding()));

        RelativeLayout.LayoutParams displayRules = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        headerLayout.setBackgroundColor(XMLAttributes.getInstance(context).getHeaderBackground());
        headerLayout.addView(view, displayRules);

        return headerLayout;
    }

    /**
     * Builds a check-box row inside a FrameLayout wrapper so a "new" badge and a bottom divider
     * can overlay it. Ids are itemNumber plus 100 (row), 200 (icon), 300 (check box), 400 (title),
     * 500 (summary) and 600 (badge); updateCallerIdScreenState and refreshCheckboxes depend on
     * these offsets.
     */
    private FrameLayout createSettingItemLayout(final Context context, int resourceId, String title, String summary, final int itemNumber) {

        LinearLayout.LayoutParams displayRules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout itemLayoutWrapper = new FrameLayout(context);
        itemLayoutWrapper.setLayoutParams(displayRules);

        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setBackgroundColor(XMLAttributes.getInstance(context).getItemBackground());
        itemLayout.setId(itemNumber + 100);
        itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemLayout.setLayoutParams(horizontalParams);
        // Left, top and bottom padding come from the XML attributes; the right padding is a fixed
        // 12 dp next to the check box.
        itemLayout.setPadding(DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getHorizontalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getVerticalPadding()),
                DisplayUtils.dpToPx(this, 12),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getVerticalPadding()));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the text column take all space left over by the icon and
        // check box, pushing the box to the right edge.
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textLayout.setLayoutParams(verticalParams);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(context);
        image.setId(itemNumber + 200);
        image.setImageBitmap(DrawableUtils.loadIcon(context, resourceId));

        // Any filter on the drawable is removed so only the view's tint filter applies.
        image.getDrawable().clearColorFilter();
        image.setColorFilter(new PorterDuffColorFilter(XMLAttributes.getInstance(context).getIconTint(), PorterDuff.Mode.SRC_IN));

        LinearLayout.LayoutParams rules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(this).getHorizontalPadding());
        rules.gravity = Gravity.CENTER_VERTICAL;

        itemLayout.addView(image, rules);

        TextView titleView = new TextView(context);
        titleView.setId(itemNumber + 400);
        titleView.setText(title);
        titleView.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getTextSize());

        LinearLayout.LayoutParams titleRules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textLayout.addView(titleView, titleRules);

        // the contacts and location items have no summary
        if (itemNumber != 8005 && itemNumber != 8010) {
            TextView summaryView = new TextView(context);
            summaryView.setId(itemNumber + 500);
            summaryView.setText(summary);
            summaryView.setTextColor(XMLAttributes.getInstance(context).getSummaryColor());
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getSummaryTextSize());

            LinearLayout.LayoutParams summaryRules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayout.addView(summaryView, summaryRules);

        }

        itemLayout.addView(textLayout);

        // The check box type depends on the API level; both start checked but the listener setup
        // immediately sets them to the loaded field value.
        if (Build.VERSION.SDK_INT >= 21) {
            CheckBoxMaterial checkBox = new CheckBoxMaterial(this);
            checkBox.setId(itemNumber + 300);
            checkBox.setChecked(true);

            LinearLayout.LayoutParams checkBoxRules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            checkBoxRules.leftMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());
            checkBoxRules.gravity = Gravity.CENTER_VERTICAL;

            itemLayout.addView(checkBox, checkBoxRules);
            // Also stores the box in its field; an item number without a case keeps the box
            // checked, with no listener and no field.
            setupMaterialListener(itemNumber, checkBox);

        } else {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setId(itemNumber + 300);
            checkBox.setChecked(true);

            LinearLayout.LayoutParams checkBoxRules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            checkBoxRules.leftMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());
            checkBoxRules.gravity = Gravity.CENTER_VERTICAL;
            itemLayout.addView(checkBox, checkBoxRules);
            setupKitkatListener(itemNumber, checkBox);

        }

        itemLayoutWrapper.addView(itemLayout);

        // Rows chosen by isItemShown get the highlight background and a "new" badge aligned to the
        // end of the wrapper.
        if (isItemShown(itemNumber)) {
            itemLayoutWrapper.setBackgroundColor(XMLAttributes.getInstance(context).getHighlightBackground());

            TextView newBoxView = new TextView(context);
            newBoxView.setId(itemNumber + 600);
            newBoxView.setText(CallerStrings.getInstance().newLabel);
            newBoxView.setTextColor(XMLAttributes.getInstance(context).getHighlightTextColor());
            newBoxView.setGravity(Gravity.END);
            newBoxView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getSummaryTextSize());
            // Rounded background with a 3 radius in the highlight colour behind the badge text.
            newBoxView.setBackgroundDrawable(DisplayUtils.createRoundedBackground(this, 3, XMLAttributes.getInstance(context).getHighlightBackground()));

            FrameLayout.LayoutParams newBoxRules = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            newBoxRules.gravity = Gravity.END;
            newBoxRules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(this).getHorizontalPadding());

            newBoxView.setPadding(
                    DisplayUtils.dpToPx(context, 9),
                    DisplayUtils.dpToPx(context, 2),
                    DisplayUtils.dpToPx(context, 9),
                    DisplayUtils.dpToPx(context, 2));

            itemLayoutWrapper.addView(newBoxView, newBoxRules);

        }

        // Every row except 8008 gets a 1 dp divider pinned to the bottom of the wrapper.
        if (itemNumber != 8008) {
            TextView border = new TextView(context);
            border.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());
            FrameLayout.LayoutParams borderRules = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 1));
            borderRules.gravity = Gravity.BOTTOM;
            itemLayoutWrapper.addView(border, borderRules);
        }

        return itemLayoutWrapper;

    }

    /**
     * Builds the placement row with ids itemNumber plus 100 (row), 200 (icon), 300 (title) and 400
     * (summary); for 8006 that gives 8106, 8206, 8306 and 8406, which onResume and
     * updateCallerIdScreenState look up. The whole row is clickable instead of having a check box.
     */
    private FrameLayout createPlacementItemLayout(final Context context, int resourceId, String title, String summary, final int itemNumber) {

        Logger2.log(logTag, "createPlacementItemLayout()    title = " + title + ",       summary = " + summary);

        FrameLayout itemLayoutWrapper = new FrameLayout(context);
        itemLayoutWrapper.setBackgroundColor(XMLAttributes.getInstance(context).getItemBackground());

        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setId(itemNumber + 100);

        itemLayout.setPadding(DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getHorizontalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getVerticalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getHorizontalPadding()),
                DisplayUtils.dpToPx(this, XMLAttributes.getInstance(this).getVerticalPadding()));

        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearlayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayout.setLayoutParams(linearlayoutParams);

        ImageView image = new ImageView(context);
        image.setId(itemNumber + 200);
        image.setImageBitmap(DrawableUtils.loadIcon(context, resourceId));

        image.setColorFilter(new PorterDuffColorFilter(XMLAttributes.getInstance(context).getIconTint(), PorterDuff.Mode.SRC_IN));

        LinearLayout.LayoutParams rules = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The icon's right margin separates it from the text column.
        rules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());
        itemLayout.addView(image, rules);

        LinearLayout innerLinearLayout = new LinearLayout(context);
        innerLinearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setId(itemNumber + 300);
        titleView.setText(title);
        titleView.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getTextSize());

        RelativeLayout.LayoutParams titleRules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleRules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(this.appContext).getHorizontalPadding());

        titleRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleRules.addRule(RelativeLayout.RIGHT_OF, image.getId());
        innerLinearLayout.addView(titleView, titleRules);

        TextView summaryView = new TextView(context);
        summaryView.setId(itemNumber + 400);
        summaryView.setText(summary);
        summaryView.setTextColor(XMLAttributes.getInstance(context).getSummaryColor());
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getSummaryTextSize());

        RelativeLayout.LayoutParams summaryRules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        summaryRules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(this.appContext).getHorizontalPadding());
        summaryRules.addRule(RelativeLayout.BELOW, titleView.getId());
        summaryRules.addRule(RelativeLayout.RIGHT_OF, image.getId());
        innerLinearLayout.addView(summaryView, summaryRules);
        itemLayout.addView(innerLinearLayout);

        // A click sends a stat and opens PlacementDialog; the callback here only updates the
        // summary text and sends a stat for the chosen option.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridebexStatsReceiver.sendSettingsClickEvent(context, PermissionStatsEvent.PLACEMENT_CLICK);
                new PlacementDialog(context, new PositionListener() {
                    @Override
                    public void onPositionSelected(int position) {
                        // The summary is found again by id through settingsLayout rather than
                        // captured, using the same itemNumber plus 400 id.
                        TextView summary = (TextView) settingsLayout.findViewById(itemNumber + 400);
                        // Positions 0 to 2 map to the three option texts; any other position
                        // leaves the summary unchanged and sends no stat.
                        switch (position) {
                            case 0:
                                summary.setText(CallerStrings.getInstance().placementOption0);
                                BridebexStatsReceiver.sendSettingsClickEvent(context, PermissionStatsEvent.PLACEMENT_OPTION_0);
                                break;
                            case 1:
                                summary.setText(CallerStrings.getInstance().placementOption1);
                                BridebexStatsReceiver.sendSettingsClickEvent(context, PermissionStatsEvent.PLACEMENT_OPTION_1);
                                break;
                            case 2:
                                summary.setText(CallerStrings.getInstance().placementOption2);
                                BridebexStatsReceiver.sendSettingsClickEvent(context, PermissionStatsEvent.PLACEMENT_OPTION_2);
                                break;
                        }

                    }
                }
                ).show();

            }
        });

        // Ripple feedback on API 21+, a two-colour drawable over the item background colour below
        // that.
        if (Build.VERSION.SDK_INT >= 21) {
            RippleHelper rippleHelper = new RippleHelper();
            rippleHelper.applyRipple(this, itemLayout, true);
        } else {
            itemLayout.setBackgroundDrawable(DisplayUtils.createBackground("#D4D4D4", DisplayUtils.toHexColor(XMLAttributes.getInstance(this).getItemBackground())));
        }

        itemLayoutWrapper.addView(itemLayout);

        return itemLayoutWrapper;

    }

    /**
     * Callback from PlacementDialog carrying the chosen index; the listener in this class handles
     * 0, 1 and 2.
     */
    public interface PositionListener {
        void onPositionSelected(int selectedPosition);
    }

    /**
     * Refreshes the placement summary every time the screen resumes, so it shows the value stored
     * in the config.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // summary of the placement item
        TextView summary = (TextView) settingsLayout.findViewById(8406);

        int placementCode = TargetingProvider.getInstance(getApplicationContext()).getConfig().getPlacementOption();

        // 0 and 1 select their own texts; every other stored code, for example 5, shows option 2.
        if (placementCode == 0) {
            summary.setText(CallerStrings.getInstance().placementOption0);
        } else if (placementCode == 1) {
            summary.setText(CallerStrings.getInstance().placementOption1);
        } else {
            summary.setText(CallerStrings.getInstance().placementOption2);
        }

    }

    /**
     * Builds the web link row: an inner RelativeLayout (itemNumber plus 100) holds the icon, the
     * title (plus 300) and a divider, and is the clickable part.
     */
    private RelativeLayout createWebLinkLayout(final Context context, int resourceId, String title, final int itemNumber) {

        RelativeLayout itemLayout = new RelativeLayout(context);
        itemLayout.setBackgroundColor(XMLAttributes.getInstance(context).getItemBackground());

        RelativeLayout imageLayout = new RelativeLayout(context);
        imageLayout.setId(itemNumber + 100);

        ImageView image = new ImageView(context);
        image.setId(itemNumber + 200);
        image.setImageBitmap(DrawableUtils.loadIcon(context, resourceId));

        image.setColorFilter(new PorterDuffColorFilter(XMLAttributes.getInstance(context).getIconTint(), PorterDuff.Mode.SRC_IN));

        RelativeLayout.LayoutParams rules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rules.leftMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());
        rules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());

        rules.addRule(RelativeLayout.ALIGN_PARENT_LEFT, imageLayout.getId());
        rules.addRule(RelativeLayout.CENTER_VERTICAL, imageLayout.getId());
        imageLayout.addView(image, rules);

        TextView view = new TextView(context);
        view.setId(itemNumber + 300);
        view.setText(title);
        view.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getTextSize());

        RelativeLayout.LayoutParams summaryRules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        summaryRules.topMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getVerticalPadding());
        summaryRules.bottomMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getVerticalPadding());
        summaryRules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());

        summaryRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        summaryRules.addRule(RelativeLayout.RIGHT_OF, image.getId());
        imageLayout.addView(view, summaryRules);

        TextView border = new TextView(context);
        border.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());

        // The divider height is 1 pixel, not converted from dp as in the check-box rows.
        RelativeLayout.LayoutParams borderRules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        borderRules.addRule(RelativeLayout.BELOW, view.getId());
        imageLayout.addView(border, borderRules);
        itemLayout.addView(imageLayout);

        // Opens the web page in a WebDialog, stretches it to the display size and sends a click
        // stat.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialog dialog = new WebDialog(appContext, "http://vendor.example/?p=998");
                dialog.show();

                // The size is applied after show(), to the window the dialog now has; width and
                // height are the raw display size in pixels.
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                dialog.getWindow().setLayout(width, height);
                BridebexStatsReceiver.sendSettingsClickEvent(appContext, PermissionStatsEvent.WEB_LINK_CLICK);
            }

        });

        if (Build.VERSION.SDK_INT >= 21) {
            RippleHelper rippleHelper = new RippleHelper();
            rippleHelper.applyRipple(this, imageLayout, true);
        } else {
            imageLayout.setBackgroundDrawable(DisplayUtils.createBackground("#D4D4D4", DisplayUtils.toHexColor(XMLAttributes.getInstance(this).getItemBackground())));
        }

        return itemLayout;

    }

    /**
     * Builds the debug row whose title shows the SDK version. Taps are counted in clickCount: the
     * third toggles debug mode, the fourth toggles file logging, the fifth shows the log and
     * offers to send it by email, and the first two do nothing. The count restarts after the fifth
     * tap or any scroll, so a sequence of tap, tap, tap, scroll, tap shows the debug toggle once
     * and then counts the last tap as the first.
     */
    @SuppressLint("SetTextI18n")
    private RelativeLayout createDebugLayout(final Context context, int resourceId, String title, final int itemNumber) {

        RelativeLayout itemLayout = new RelativeLayout(context);
        itemLayout.setBackgroundColor(XMLAttributes.getInstance(context).getItemBackground());

        RelativeLayout imageLayout = new RelativeLayout(context);
        imageLayout.setId(itemNumber + 100);

        ImageView image = new ImageView(context);
        image.setId(itemNumber + 200);
        image.setImageBitmap(DrawableUtils.loadIcon(context, resourceId));

        image.setColorFilter(new PorterDuffColorFilter(XMLAttributes.getInstance(context).getIconTint(), PorterDuff.Mode.SRC_IN));

        RelativeLayout.LayoutParams rules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rules.leftMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());
        rules.rightMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getHorizontalPadding());

        rules.addRule(RelativeLayout.ALIGN_PARENT_LEFT, imageLayout.getId());
        rules.addRule(RelativeLayout.CENTER_VERTICAL, imageLayout.getId());
        imageLayout.addView(image, rules);

        TextView view = new TextView(context);
        view.setId(itemNumber + 300);
        view.setText(title + " " + TargetingProvider.getInstance(context.getApplicationContext()).getSdkVersion());
        view.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getTextSize());

        RelativeLayout.LayoutParams summaryRules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        summaryRules.topMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getVerticalPadding());
        summaryRules.bottomMargin = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(appContext).getVerticalPadding());

        summaryRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        summaryRules.addRule(RelativeLayout.RIGHT_OF, image.getId());
        imageLayout.addView(view, summaryRules);

        TextView border = new TextView(context);
        border.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());

        RelativeLayout.LayoutParams borderRules = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        borderRules.addRule(RelativeLayout.BELOW, view.getId());
        imageLayout.addView(border, borderRules);
        itemLayout.addView(imageLayout);

        // The listener is on the outer layout, unlike the web link row where the inner layout
        // handles clicks.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                TargetingProvider sdkManager = TargetingProvider.getInstance(getApplicationContext());
                if (clickCount == 3) {

                    sdkManager.getConfig().setDebugMode(!sdkManager.getConfig().isDebugMode());
                    // Shows the new debug-mode value as plain "true" or "false".
                    MessageHelper.showMessage(context,
                            rootLayout,
                            "" + sdkManager.getConfig().isDebugMode()
                    );
                } else if (clickCount == 4) {
                    sdkManager.getConfig().setFileLogging(SettingsActivity.this, !sdkManager.getConfig().isFileLogging());
                    MessageHelper.showMessage(context,
                            rootLayout,
                            "File logging activated: " + sdkManager.getConfig().getFileLogger().getStatus()
                    );
                } else if (clickCount == 5) {

                    // The log is shown in a scrollable multi-line text inside a plain Dialog while
                    // the email intent is started.
                    TextView logText = new TextView(SettingsActivity.this);
                    logText.setText(sdkManager.getConfig().getFileLogger().readLog(appContext));

                    ScrollView scrollview = new ScrollView(SettingsActivity.this);
                    logText.setSingleLine(false);
                    scrollview.addView(logText);

                    Dialog dialog = new Dialog(SettingsActivity.this);
                    dialog.setContentView(scrollview);
                    dialog.show();

                    // setData after setType clears the type, so the intent is resolved by the
                    // mailto data alone and only apps handling that scheme match.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("*/*");
                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller SDK log");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, logText.getText());

                    startActivity(emailIntent);

                }
                // Resets after the fifth tap so the next tap starts a new count at 1.
                if (clickCount >= 5) {
                    clickCount = 0;
                }

            }
        });

        return itemLayout;

    }

    /**
     * Decides whether a row gets the "new" highlight. Nothing is highlighted unless the intent
     * extra ShowCurrentScreen is true; after that the choice depends on the phone-state
     * permission, whether caller ID is disabled and the isUnknownCaller extra.
     */
    private boolean isItemShown(int itemNumber) {

        Logger2.log(logTag, "isCurrentScreenAdded()    itemNumber = " + itemNumber + ",       getIntent().getBooleanExtra(\"ShowCurrentScreen\", false) = " +
                getIntent().getBooleanExtra("ShowCurrentScreen", false));

        if (!getIntent().getBooleanExtra("ShowCurrentScreen", false)) {
            return false;
        }

        boolean showCallerIdPerm = getIntent().getBooleanExtra("isUnknownCaller", false);

        boolean permittedPhoneState = TargetingProvider.getInstance(getApplicationContext()).getPermissionState().hasPhoneStatePermission();

        boolean callerIdDisabled = TargetingProvider.getInstance(getApplicationContext()).getPermissionState().isCallerIdDisabled();

        // Example: permission granted, caller ID enabled and isUnknownCaller false highlights 8003
        // only; with isUnknownCaller true, 8008 is highlighted instead, and without the permission
        // while disabled, 8002 is. Rows 8001, 8005 and 8010 are never highlighted.
        switch (itemNumber) {
            case 8002:
                return !permittedPhoneState && callerIdDisabled;
            case 8003:
                return callerIdDisabled && permittedPhoneState || permittedPhoneState && !callerIdDisabled && !showCallerIdPerm;
            case 8004:
                return !permittedPhoneState && !callerIdDisabled && !showCallerIdPerm;
            case 8008:
                // The two halves differ only in the permission, so this is true whenever caller ID
                // is not disabled and isUnknownCaller is set.
                return permittedPhoneState && !callerIdDisabled && showCallerIdPerm || !permittedPhoneState && !callerIdDisabled && showCallerIdPerm;
            default:
                return false;
        }
    }

    /**
     * Sets a Material box to its field value, installs its click listener and stores the box in
     * the matching field. Turning a feature on while its permission is missing on API 23+ makes
     * the box pending and requests the permission; the stat for that click is queued later, when
     * the grant arrives. Every other click queues its stat at once.
     */
    private void setupMaterialListener(final int itemNumber, final CheckBoxMaterial box) {

        Logger2.log(logTag, "setupListener()     itemNumber = " + itemNumber);

        switch (itemNumber) {
            case 8001:
                box.setChecked(wic);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is read from the box after the click has already toggled
                        // it.
                        wic = ((CheckBoxMaterial) v).isChecked();

                        // wicInContacts follows wic only while the contacts integration is on, for
                        // example wic on with contacts off leaves it false.
                        wicInContacts = callerIdInContacts && wic;

                        settingsChanged = true;

                        // Only switching on needs the overlay permission; switching off always
                        // goes to the stat branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && wic && !PermissionUtils.canDrawOverlays(appContext)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            // The overlay settings action is routed by requestPermission to
                            // OverlayPermissionDialog rather than a runtime permission request.
                            requestPermission("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        } else {

                            // send stats for click
                            recordSettingChange("mWic", wic);

                            updateCallerIdScreenState();

                        }

                    }
                });
                // Kept so refreshCheckboxes can set this box later.
                wicBox = box;
                break;
            case 8004:
                box.setChecked(redial);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redial = ((CheckBoxMaterial) v).isChecked();
                        // Same companion rule as wic: redialInContacts is on only when both redial
                        // and contacts integration are on.
                        redialInContacts = callerIdInContacts && redial;

                        settingsChanged = true;

                        // Missed call, completed call, redial and unknown caller all need
                        // READ_PHONE_STATE, and onPermissionResult tells them apart by comparing
                        // the pending box with these fields.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && redial &&
                                !PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                        } else {

                            // send stats for click
                            recordSettingChange("mRedial", redial);

                            updateCallerIdScreenState();

                        }

                    }
                });
                redialBox = box;
                break;
            case 8002:
                box.setChecked(missedCall);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        missedCall = ((CheckBoxMaterial) v).isChecked();
                        missedCallInContacts = callerIdInContacts && missedCall;

                        settingsChanged = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && missedCall &&
                                !PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                        } else {

                            // send stats for click
                            recordSettingChange("mMissed_call", missedCall);

                            updateCallerIdScreenState();

                        }

                    }
                });
                missedCallBox = box;
                break;
            case 8003:
                box.setChecked(completedCall);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completedCall = ((CheckBoxMaterial) v).isChecked();
                        completedCallInContacts = callerIdInContacts && completedCall;

                        settingsChanged = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && completedCall &&
                                !PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                        } else {

                            // send stats for click
                            recordSettingChange("mCompleted_call", completedCall);

                            updateCallerIdScreenState();

                        }

                    }
                });
                completedCallBox = box;
                break;
            case 8008:
                box.setChecked(unknownCaller);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unknown caller has no in-contacts companion to update.
                        unknownCaller = ((CheckBoxMaterial) v).isChecked();

                        settingsChanged = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && unknownCaller &&
                                !PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                        } else {

                            // send stats for click
                            recordSettingChange("mShow_unknown_caller", unknownCaller);

                            updateCallerIdScreenState();

                        }

                    }
                });
                unknownCallerBox = box;
                break;
            // The contacts toggle copies its value only into the companions of features that are
            // on, so for example turning it off with redial off leaves redialInContacts unchanged.
            case 8005:
                box.setChecked(callerIdInContacts);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callerIdInContacts = ((CheckBoxMaterial) v).isChecked();
                        settingsChanged = true;

                        if (wic) {
                            wicInContacts = callerIdInContacts;
                        }
                        if (redial) {
                            redialInContacts = callerIdInContacts;
                        }
                        if (missedCall) {
                            missedCallInContacts = callerIdInContacts;
                        }
                        if (completedCall) {
                            completedCallInContacts = callerIdInContacts;
                        }

                        // With missed call, completed call and redial all off, the box is forced
                        // back off through setCheckedSilently; its click re-runs this listener
                        // with the box unchecked, so the fields follow the box.
                        if (!missedCall && !completedCall && !redial) {

                            // if all checkbox options are unchecked, uncheck the box and display a message
                            setCheckedSilently(callerIdInContactsBox, false);

                            // display a message
                            MessageHelper.showMessage(SettingsActivity.this,
                                    rootLayout,
                                    CallerStrings.getInstance().callerIdDisabledMessage);

                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && callerIdInContacts &&
                                !PermissionUtils.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            requestPermission(Manifest.permission.WRITE_CONTACTS);
                        } else {

                            // send stats for click
                            recordSettingChange("mShow_caller_id_in_contacts", callerIdInContacts);

                        }

                    }
                });
                callerIdInContactsBox = box;
                break;
            case 8010:
                box.setChecked(locationEnabled);
                // Location needs ACCESS_COARSE_LOCATION when switched on; switching off only
                // queues the stat.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationEnabled = ((CheckBoxMaterial) v).isChecked();
                        settingsChanged = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && locationEnabled &&
                                !PermissionUtils.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            // mark the current checkbox as pending and show permission dialog
                            pendingPermissionBox = (CheckBoxMaterial) v;
                            requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                        } else {

                            // send stats for click
                            recordSettingChange("mLocation_enabled", locationEnabled);

                        }

                    }
                });
                locationBox = box;
                break;
        }

    }

    /**
     * Turns a setting key and its new state into an ON or OFF stat event in pendingStats. While
     * listenForChanges is false the call queues nothing and sets the flag back to true, so one
     * silenced call uses up exactly one suppression. A key that matches none of the seven names
     * queues nothing and leaves the flag as it is.
     */
    private void recordSettingChange(String setting, boolean isEnabled) {

        // record only when the change was not made by setCheckedSilently
        if (listenForChanges) {

            if (setting.equals("mWic")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.WIC_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.WIC_OFF);
                }
            }

            if (setting.equals("mMissed_call")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.MISSED_CALL_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.MISSED_CALL_OFF);
                }
            }

            if (setting.equals("mCompleted_call")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.COMPLETED_CALL_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.COMPLETED_CALL_OFF);
                }
            }

            if (setting.equals("mRedial")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.REDIAL_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.REDIAL_OFF);
                }
            }

            if (setting.equals("mShow_unknown_caller")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.UNKNOWN_CALLER_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.UNKNOWN_CALLER_OFF);
                }
            }

            if (setting.equals("mShow_caller_id_in_contacts")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.CALLER_ID_IN_CONTACTS_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.CALLER_ID_IN_CONTACTS_OFF);
                }
            }

            if (setting.equals("mLocation_enabled")) {
                if (isEnabled) {
                    pendingStats.add(PermissionStatsEvent.LOCATION_ON);
                } else {
                    pendingStats.add(PermissionStatsEvent.LOCATION_OFF);
                }
            }

        } else {
            listenForChanges = true;
        }

    }

    /**
     * Overlay access goes through OverlayPermissionDialog; anything else is a runtime request for
     * that single permission with request code 58.
     */
    private void requestPermission(String permission) {

        if (permission.equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
            // display the overlay permission dialog
            new OverlayPermissionDialog(this).show();
        } else {
            // request other permissions
            ArrayList<String> permissionsRequested = new ArrayList<>();
            permissionsRequested.add(permission);
            // Request code 58 is shared with the overlay settings activity started by
            // requestOverlayPermission; onRequestPermissionsResult and onActivityResult each
            // handle it for their own path.
            ActivityCompat.requestPermissions(this, permissionsRequested.toArray(new String[1]), 58);
        }

    }

    /**
     * Handles returns from system screens: 58 means the overlay settings screen, 59 means the app
     * details screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 58) {
            // The result code is ignored; only whether overlays can now be drawn decides the
            // outcome.
            if (!PermissionUtils.canDrawOverlays(appContext)) {

                // the overlay permission was not granted, uncheck the pending box without recording a click
                setCheckedSilently(pendingPermissionBox, false);

            } else {

                // send stats for click
                recordSettingChange("mWic", true);

                updateCallerIdScreenState();
                // Marks the change so saveSettings persists wic on, because the wic listener
                // returned before queuing its stat.
                settingsChanged = true;

            }
        } else if (requestCode == 59) {

            // when the user returns from the app details settings, set recheck pending
            TargetingProvider.getInstance(getApplicationContext()).getConfig().setRecheckPending(true);

        }

    }

    /**
     * Moves a Material box to the given state through a real click so its listener updates the
     * fields, while suppressing that click's stat. Nothing happens when the box already has the
     * target state. Otherwise the box is set to the opposite state and then clicked, which runs
     * its listener with the suppression set.
     */
    private void setCheckedSilently(CheckBoxMaterial box, boolean checked) {
        // reset the check box to the original state
        if (box.isChecked() == checked) {
            return;
        }
        listenForChanges = false;
        box.setChecked(!checked);
        box.performClick();
    }

    /**
     * Handles one runtime permission answer; only the first permission and result are read,
     * matching requestPermission, which asks for one at a time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers empty arrays; nothing changes in that case.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (requestCode == 58) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A grant refreshes dependent rows and records '0' in the status string before
                // queuing the grant stats.
                updateCallerIdScreenState();

                updatePermissionStatus(permissions[0], '0');
                onPermissionResult(permissions[0], '0');

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // On denial the boxes are reconciled first, so boxes needing the denied permission
                // are unchecked before the decision is recorded.
                syncPermissions();

                // A rationale request after denial means the user can still be asked again, so it
                // is recorded as '1'; otherwise it is recorded as a permanent denial, '2'.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // denied temporarily
                    updatePermissionStatus(permissions[0], '1');
                    onPermissionResult(permissions[0], '1');
                } else {
                    // denied permanently
                    updatePermissionStatus(permissions[0], '2');
                    // The denied permission's name is kept so checkPendingPermissions can report a
                    // grant made later in the system settings.
                    getSharedPreferences("bridebex", 0).edit().putString("neverAskAgainTemp", permissions[0]).apply();

                    // ask permission via dialog to open app details settings
                    new PermissionDeniedDialog(this).show();

                }
            }
        }

    }

    /**
     * Opens the system overlay settings for this package; the answer is handled in
     * onActivityResult under request code 58.
     */
    public void requestOverlayPermission() {
        startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + this.getPackageName())), 58);
    }

    /**
     * Unchecks the pending box without queuing a stat.
     */
    public void revertPendingCheck() {
        setCheckedSilently(pendingPermissionBox, false);
    }

    /**
     * Opens this app's details in system settings with request code 59, so onActivityResult can
     * flag a permission recheck on return.
     */
    public void openAppDetailsSettings() {
        // open the app details settings screen referenced by the package name
        Intent appDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
        appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(appDetailsIntent, 59);
    }

    /**
     * Replaces the status character at the permission's index in permissionList and persists the
     * result. Example: "000" with WRITE_CONTACTS (index 1) and '2' becomes "0" + '2' + "0" =
     * "020"; for the last index, ACCESS_COARSE_LOCATION, no suffix is appended, so "000" becomes
     * "002".
     */
    private void updatePermissionStatus(String permission, char decision) {

        int posInList = permissionList.indexOf(permission);
        String permissionStatusTemp = permissionStatus.substring(0, posInList) + decision;
        // The tail is appended only when the replaced character is not the last one.
        if (posInList < permissionStatus.length() - 1) {
            permissionStatusTemp += permissionStatus.substring(posInList + 1);
        }

        permissionStatus = permissionStatusTemp;
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("permissionDeniedDoNotAskAgainStatus", permissionStatus).apply();

    }

    /**
     * Queues the stat for a permission decision: '0' granted, '1' denied for now, '2' denied
     * permanently. A grant also queues the ON stat of the setting that was waiting for it, which
     * the listener held back while the request was pending. Any other permission or character
     * queues nothing.
     */
    public void onPermissionResult(String permission, char decision) {

        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            if (decision == '0') {
                pendingStats.add(PermissionStatsEvent.PHONE_STATE_GRANTED);
                // record a click for the pending box that requires the permission
                if (pendingPermissionBox != null) {
                    // READ_PHONE_STATE serves four rows, so the row is found by comparing the
                    // pending box with each stored box.
                    if (pendingPermissionBox == missedCallBox) {
                        recordSettingChange("mMissed_call", true);
                    } else if (pendingPermissionBox == completedCallBox) {
                        recordSettingChange("mCompleted_call", true);
                    } else if (pendingPermissionBox == redialBox) {
                        recordSettingChange("mRedial", true);
                    } else if (pendingPermissionBox == unknownCallerBox) {
                        recordSettingChange("mShow_unknown_caller", true);
                    }
                }
            } else if (decision == '1') {
                // temporarily denied
                pendingStats.add(PermissionStatsEvent.PHONE_STATE_DENIED_TEMP);
            } else if (decision == '2') {
                // denied permanently
                pendingStats.add(PermissionStatsEvent.PHONE_STATE_DENIED_PERMANENT);
            }

        } else if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            if (decision == '0') {
                pendingStats.add(PermissionStatsEvent.CONTACTS_GRANTED);
                recordSettingChange("mShow_caller_id_in_contacts", true);
            } else if (decision == '1') {
                // temporarily denied
                pendingStats.add(PermissionStatsEvent.CONTACTS_DENIED_TEMP);
            } else if (decision == '2') {
                // denied permanently
                pendingStats.add(PermissionStatsEvent.CONTACTS_DENIED_PERMANENT);
            }
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (decision == '0') {
                pendingStats.add(PermissionStatsEvent.LOCATION_GRANTED);
                recordSettingChange("mLocation_enabled", true);
            } else if (decision == '1') {
                // temporarily denied
                pendingStats.add(PermissionStatsEvent.LOCATION_DENIED_TEMP);
            } else if (decision == '2') {
                // denied permanently
                pendingStats.add(PermissionStatsEvent.LOCATION_DENIED_PERMANENT);
            }
        }

    }

    /**
     * When the config says a permission request is pending, queues a "granted after return" stat,
     * plus the setting's ON stat, for the permission that was denied permanently earlier and is
     * now granted. neverAskAgainTemp holds a single name, so at most one of the three checks can
     * match. The stored name is cleared in every case, so each return is reported only once.
     */
    private void checkPendingPermissions() {

        String neverAskAgainTemp = getSharedPreferences("bridebex", 0).getString("neverAskAgainTemp", "");

        // if a permission request is pending
        if (TargetingProvider.getInstance(getApplicationContext()).getConfig().isPermissionRequestPending()) {

            // if the contacts permission has been granted after being denied permanently
            if (PermissionUtils.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS) &&
                    neverAskAgainTemp.equals(Manifest.permission.WRITE_CONTACTS)) {
                pendingStats.add(PermissionStatsEvent.CONTACTS_GRANTED_AFTER_RETURN);
                recordSettingChange("mShow_caller_id_in_contacts", true);
            }

            if (PermissionUtils.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    neverAskAgainTemp.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                pendingStats.add(PermissionStatsEvent.LOCATION_GRANTED_AFTER_RETURN);
                recordSettingChange("mLocation_enabled", true);
            }

            if (PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE) &&
                    neverAskAgainTemp.equals(Manifest.permission.READ_PHONE_STATE)) {
                pendingStats.add(PermissionStatsEvent.PHONE_STATE_GRANTED_AFTER_RETURN);

                // record a click for the pending box that requires the permission
                if (pendingPermissionBox != null) {
                    if (pendingPermissionBox == missedCallBox) {
                        recordSettingChange("mMissed_call", true);
                    } else if (pendingPermissionBox == completedCallBox) {
                        recordSettingChange("mCompleted_call", true);
                    } else if (pendingPermissionBox == redialBox) {
                        recordSettingChange("mRedial", true);
                    } else if (pendingPermissionBox == unknownCallerBox) {
                        recordSettingChange("mShow_unknown_caller", true);
                    }
                }
            }

        }

        getSharedPreferences("bridebex", 0).edit().putString("neverAskAgainTemp", "").apply();

    }

    /**
     * Reconciles the boxes with the runtime permissions the app currently has. Pending stats are
     * checked first, while neverAskAgainTemp still holds the denied name. Without READ_PHONE_STATE
     * the four phone rows are unchecked. With it, a pending phone row is kept checked, and the
     * contacts and location boxes are unchecked or kept checked depending on their own
     * permissions. The config's recheck flag is cleared at the end in both cases.
     */
    public void syncPermissions() {

        checkPendingPermissions();

        if (PermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {

            boolean checkContacts = false;
            boolean checkLocation = false;

            // if a check box was pending and requires READ_PHONE_STATE, keep it ticked
            if (pendingPermissionBox != null) {
                // Only a pending box belonging to one of the four phone rows is forced on here.
                if (pendingPermissionBox == missedCallBox || pendingPermissionBox == completedCallBox || pendingPermissionBox == redialBox || pendingPermissionBox == unknownCallerBox) {
                    setCheckedSilently(pendingPermissionBox, true);
                }
            }

            // if WRITE_CONTACTS is currently denied, uncheck the box
            if (!PermissionUtils.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)) {
                setCheckedSilently(callerIdInContactsBox, false);
                // When contacts is denied and a request is pending, the contacts box is clicked
                // below so its listener can ask again.
                if (TargetingProvider.getInstance(getApplicationContext()).getConfig().isPermissionRequestPending()) {
                    checkContacts = true;
                }
            } else if (pendingPermissionBox != null && pendingPermissionBox == callerIdInContactsBox) {
                // if WRITE_CONTACTS is granted and the check box was pending and requires WRITE_CONTACTS, keep it ticked
                setCheckedSilently(callerIdInContactsBox, true);
            }

            if (!PermissionUtils.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                setCheckedSilently(locationBox, false);
                if (TargetingProvider.getInstance(getApplicationContext()).getConfig().isPermissionRequestPending()) {

                    checkLocation = true;
                }
            } else if (pendingPermissionBox != null && pendingPermissionBox == locationBox) {
                setCheckedSilently(locationBox, true);
            }

            // perform click on the necessary check boxes without recording stats
            if (checkContacts || checkLocation) {
                // Each performClick runs the box's listener. A listener that asks for a permission
                // instead of recording leaves the flag false, so it is set back to true afterwards.
                // Only one box is clicked, so at most one permission prompt is raised.
                listenForChanges = false;
                if (checkContacts) {
                    callerIdInContactsBox.performClick();
                }
                listenForChanges = false;
                // Location is clicked only when contacts was not, so two permission prompts are
                // never raised at once.
                if (checkLocation && !checkContacts) {
                    locationBox.performClick();
                }
                listenForChanges = true;

            }

        } else {
            // These calls take the Material boxes, so this path assumes the API 21+ set of boxes.
            setCheckedSilently(redialBox, false);
            setCheckedSilently(missedCallBox, false);
            setCheckedSilently(completedCallBox, false);
            setCheckedSilently(unknownCallerBox, false);
        }

        TargetingProvider.getInstance(getApplicationContext()).getConfig().setRecheckPending(false);

    }

    /**
     * Reloads the flags from the config and sets each box of the current API's set directly;
     * setChecked triggers no click listener, so no stats are queued and settingsChanged is
     * unchanged.
     */
    public void refreshCheckboxes() {

        loadSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wicBox.setChecked(wic);
            redialBox.setChecked(redial);
            missedCallBox.setChecked(missedCall);
            completedCallBox.setChecked(completedCall);
            unknownCallerBox.setChecked(unknownCaller);
            callerIdInContactsBox.setChecked(callerIdInContacts);
            locationBox.setChecked(locationEnabled);
        } else {
            wicBoxKitkat.setChecked(wic);
            redialBoxKitkat.setChecked(redial);
            missedCallBoxKitkat.setChecked(missedCall);
            completedCallBoxKitkat.setChecked(completedCall);
            unknownCallerBoxKitkat.setChecked(unknownCaller);
            callerIdInContactsBoxKitkat.setChecked(callerIdInContacts);
            locationBoxKitkat.setChecked(locationEnabled);
        }

        // Dependent rows are refreshed after the boxes so greying and enabling match the reloaded
        // flags.
        updateCallerIdScreenState();

    }

    /**
     * Same role as setupMaterialListener for API levels below 21, where there are no runtime
     * permissions: each listener updates its field and companion, refreshes the dependent rows,
     * marks the change and queues its stat at once.
     */
    private void setupKitkatListener(final int itemNumber, final CheckBox box) {

        Logger2.log(logTag, "setupListenerKitkat()     itemNumber = " + itemNumber);

        switch (itemNumber) {
            case 8001:
                box.setChecked(wic);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wic = ((CheckBox) v).isChecked();
                        wicInContacts = callerIdInContacts && wic;
                        updateCallerIdScreenState();

                        settingsChanged = true;

                        // record stats
                        recordSettingChange("mWic", wic);

                    }
                });
                wicBoxKitkat = box;
                break;
            case 8004:
                box.setChecked(redial);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redial = ((CheckBox) v).isChecked();
                        redialInContacts = callerIdInContacts && redial;
                        updateCallerIdScreenState();

                        settingsChanged = true;

                        // record stats
                        recordSettingChange("mRedial", redial);

                    }
                });
                redialBoxKitkat = box;
                break;
            case 8002:
                box.setChecked(missedCall);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        missedCall = ((CheckBox) v).isChecked();
                        missedCallInContacts = callerIdInContacts && missedCall;
                        updateCallerIdScreenState();

                        settingsChanged = true;

                        // record stats
                        recordSettingChange("mMissed_call", missedCall);

                    }
                });
                missedCallBoxKitkat = box;
                break;
            case 8003:
                box.setChecked(completedCall);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completedCall = ((CheckBox) v).isChecked();
                        completedCallInContacts = callerIdInContacts && completedCall;
                        updateCallerIdScreenState();

                        settingsChanged = true;

                        // record stats
                        recordSettingChange("mCompleted_call", completedCall);

                    }
                });
                completedCallBoxKitkat = box;
                break;
            case 8008:
                box.setChecked(unknownCaller);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unknownCaller = ((CheckBox) v).isChecked();
                        updateCallerIdScreenState();

                        settingsChanged = true;

                        // record stats
                        recordSettingChange("mShow_unknown_caller", unknownCaller);

                    }
                });
                unknownCallerBoxKitkat = box;
                break;
            case 8005:
                box.setChecked(callerIdInContacts);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Follows the Material version: only companions of features that are on
                        // take the new value.
                        callerIdInContacts = ((CheckBox) v).isChecked();

                        if (wic) {
                            wicInContacts = callerIdInContacts;
                        }
                        if (redial) {
                            redialInContacts = callerIdInContacts;
                        }
                        if (missedCall) {
                            missedCallInContacts = callerIdInContacts;
                        }
                        if (completedCall) {
                            completedCallInContacts = callerIdInContacts;
                        }

                        settingsChanged = true;

                        // As in the Material listener, no stat is queued after the box is forced
                        // off.
                        if (!missedCall && !completedCall && !redial) {

                            // if all checkbox options are unchecked, uncheck the box and display a message
                            callerIdInContactsBoxKitkat.setChecked(false);
                            callerIdInContacts = false;
                            wicInContacts = false;

                            // display a message
                            MessageHelper.showMessage(appContext,
                                    rootLayout,
                                    CallerStrings.getInstance().callerIdDisabledMessage);
                            return;

                        }

                        // record stats
                        recordSettingChange("mShow_caller_id_in_contacts", callerIdInContacts);

                    }
                });
                callerIdInContactsBoxKitkat = box;
                break;
            case 8010:
                box.setChecked(locationEnabled);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationEnabled = ((CheckBox) v).isChecked();
                        settingsChanged = true;

                        // record stats
                        recordSettingChange("mLocation_enabled", locationEnabled);

                    }
                });
                locationBoxKitkat = box;
                break;

        }

    }

    /**
     * Applies two rules to the rows that depend on caller ID. With missed call, completed call and
     * redial all off the contacts box is unchecked, and if unknown caller is off too, the wic,
     * contacts and location boxes are disabled and cleared and their fields set false; otherwise
     * caller ID is enabled in the config and the boxes re-enabled. Lastly the placement row is
     * made clickable only while wic is on.
     */
    private void updateCallerIdScreenState() {

        Logger2.log(logTag, "checkCallerIDScreenDisable() mMissedCall = " + missedCall + ",     mCompleted_call = " + completedCall +
                ",     mRedial = " + redial + ",       mShow_unknown_caller = " + unknownCaller);

        // view ids are the item number plus 100 (layout), 200 (icon), 300, 400 and 500 (check box and texts)
        ImageView updatesImage = (ImageView) settingsLayout.findViewById(8201);
        CheckBoxMaterial wicMaterialBox = null;
        CheckBoxMaterial integrationMaterialBox = null;
        CheckBox wicKitkatBox = null;
        CheckBox integrationKitkatBox = null;
        CheckBox locationKitkatBox = null;
        CheckBoxMaterial locationMaterialBox = null;
        // Only one set of boxes exists per device, so only the matching set of lookups is filled
        // and the other stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wicMaterialBox = (CheckBoxMaterial) settingsLayout.findViewById(8301);
            integrationMaterialBox = (CheckBoxMaterial) settingsLayout.findViewById(8305);
            locationMaterialBox = (CheckBoxMaterial) settingsLayout.findViewById(8310);
        } else {
            wicKitkatBox = (CheckBox) settingsLayout.findViewById(8301);
            integrationKitkatBox = (CheckBox) settingsLayout.findViewById(8305);
            locationKitkatBox = (CheckBox) settingsLayout.findViewById(8310);
        }

        ImageView integrationImage = (ImageView) settingsLayout.findViewById(8210);
        TextView integrationSummary = (TextView) settingsLayout.findViewById(8410);
        TextView updatesTitle = (TextView) settingsLayout.findViewById(8401);
        TextView updatesSummary = (TextView) settingsLayout.findViewById(8501);
        ImageView redialImage = (ImageView) settingsLayout.findViewById(8205);
        TextView redialTitle = (TextView) settingsLayout.findViewById(8405);
        ImageView locationImage = (ImageView) settingsLayout.findViewById(8206);
        TextView locationTitle = (TextView) settingsLayout.findViewById(8306);
        TextView placementTitle = (TextView) settingsLayout.findViewById(8406);

        // The contacts box is unchecked here whenever the three call-event features are off, even
        // when unknown caller keeps caller ID on.
        if (!missedCall && !completedCall && !redial) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                integrationMaterialBox.setChecked(false);
            } else {
                integrationKitkatBox.setChecked(false);
            }

        }

        // Example: missed, completed and redial off with unknown caller on leaves this branch out,
        // so wic stays available; turning unknown caller off as well enters it.
        if (!missedCall && !completedCall && !redial && !unknownCaller) {

            Logger2.log(logTag, "Disable caller ID checkboxes");
            wic = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                wicMaterialBox.setEnabled(false);
                wicMaterialBox.setChecked(false);

                integrationMaterialBox.setEnabled(false);
                integrationMaterialBox.setChecked(false);

                locationMaterialBox.setEnabled(false);
                locationMaterialBox.setChecked(false);

            } else {
                wicKitkatBox.setEnabled(false);
                wicKitkatBox.setChecked(false);

                integrationKitkatBox.setEnabled(false);
                integrationKitkatBox.setChecked(false);

                locationKitkatBox.setEnabled(false);
                locationKitkatBox.setChecked(false);
            }

            // disable the settings that depend on the user enabling caller ID
            locationEnabled = false;

            completedCallInContacts = false;
            missedCallInContacts = false;
            redialInContacts = false;
            wicInContacts = false;

            callerIdInContacts = false;

            // The drawable's own filter is cleared before the disabled colour is applied to it, so
            // the greyed look does not depend on earlier filters.
            updatesImage.getDrawable().clearColorFilter();
            redialImage.getDrawable().clearColorFilter();
            integrationImage.getDrawable().clearColorFilter();

            updatesImage.getDrawable().setColorFilter(XMLAttributes.getInstance(appContext).getDisabledIconColor(), PorterDuff.Mode.SRC_IN);
            // Disabled texts keep their colour at half alpha.
            updatesTitle.setTextColor(DisplayUtils.withAlpha(XMLAttributes.getInstance(appContext).getTitleColor(), 0.5f));
            updatesSummary.setTextColor(DisplayUtils.withAlpha(XMLAttributes.getInstance(appContext).getSummaryColor(), 0.5f));

            redialImage.getDrawable().setColorFilter(XMLAttributes.getInstance(appContext).getDisabledIconColor(), PorterDuff.Mode.SRC_IN);
            integrationImage.getDrawable().setColorFilter(XMLAttributes.getInstance(appContext).getDisabledIconColor(), PorterDuff.Mode.SRC_IN);

            redialTitle.setTextColor(DisplayUtils.withAlpha(XMLAttributes.getInstance(appContext).getTitleColor(), 0.5f));
            integrationSummary.setTextColor(DisplayUtils.withAlpha(XMLAttributes.getInstance(appContext).getTitleColor(), 0.5f));

            // Caller ID is switched off in the config and the warning shown only when the config
            // asks for the warning and it has not been shown yet; otherwise the config's caller-ID
            // state is left as it is in this branch.
            if (TargetingProvider.getInstance(getApplicationContext()).getConfig().shouldShowCallerIdWarning() && !TargetingProvider.getInstance(appContext).getConfig().isCallerIdWarningShown()) {

                // disable caller ID and show the warning dialog
                TargetingProvider.getInstance(getApplicationContext()).getConfig().setCallerIdEnabled(false);
                new CallerIdWarningDialog(this).show();

            }

        } else {
            // Each refresh with at least one of the four features on enables caller ID in the
            // config at once, without waiting for saveSettings.
            TargetingProvider.getInstance(getApplicationContext()).getConfig().setCallerIdEnabled(true);
            // enable the dependent checkboxes
            Logger2.log(logTag, "Enable caller ID checkboxes");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wicMaterialBox.setEnabled(true);
                integrationMaterialBox.setEnabled(true);
                locationMaterialBox.setEnabled(true);
            } else {
                wicKitkatBox.setEnabled(true);
                integrationKitkatBox.setEnabled(true);
                locationKitkatBox.setEnabled(true);

            }

            updatesImage.getDrawable().clearColorFilter();
            // One filter with the normal icon tint is shared by the three re-enabled icons.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(XMLAttributes.getInstance(appContext).getIconTint(), PorterDuff.Mode.SRC_IN);
            updatesImage.setColorFilter(colorFilter);
            updatesTitle.setTextColor(XMLAttributes.getInstance(appContext).getTitleColor());
            updatesSummary.setTextColor(XMLAttributes.getInstance(appContext).getSummaryColor());

            redialImage.getDrawable().clearColorFilter();
            redialImage.setColorFilter(colorFilter);

            integrationImage.getDrawable().clearColorFilter();
            integrationImage.setColorFilter(colorFilter);

            redialTitle.setTextColor(XMLAttributes.getInstance(appContext).getTitleColor());
            integrationSummary.setTextColor(XMLAttributes.getInstance(appContext).getTitleColor());

        }

        // 8106 is the placement row (8006 plus 100); only its clickability changes, its listener
        // stays installed.
        LinearLayout locationLayout = (LinearLayout) settingsLayout.findViewById(8106);
        if (!wic) {

            // if wic is disabled, disable the placement item
            locationLayout.setClickable(false);

            locationImage.getDrawable().clearColorFilter();
            locationImage.getDrawable().setColorFilter(XMLAttributes.getInstance(appContext).getDisabledIconColor(), PorterDuff.Mode.SRC_IN);
            locationTitle.setTextColor(DisplayUtils.withAlpha(XMLAttributes.getInstance(appContext).getTitleColor(), 0.5f));
            placementTitle.setTextColor(DisplayUtils.withAlpha(XMLAttributes.getInstance(appContext).getSummaryColor(), 0.5f));

        } else {
            // if wic is enabled, enable the placement item
            locationLayout.setClickable(true);

            locationImage.getDrawable().clearColorFilter();
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(XMLAttributes.getInstance(appContext).getIconTint(), PorterDuff.Mode.SRC_IN);
            locationImage.setColorFilter(colorFilter);
            locationTitle.setTextColor(XMLAttributes.getInstance(appContext).getTitleColor());
            placementTitle.setTextColor(XMLAttributes.getInstance(appContext).getSummaryColor());

        }

    }

    /**
     * Loads the working flags. On the first run the XML defaults are written into this screen's
     * preferences with a marker so it happens once. The flags themselves are then read from the
     * config's PermissionFlags and adjusted to the current overlay permission and to which
     * features are on.
     */
    private void loadSettings() {

        if (!prefs.getBoolean("set_settings_from_xml", false)) {

            // if the default settings have not yet been loaded in, load them in
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("set_settings_from_xml", true);

            // get defaults from xml
            XMLAttributes defaults = XMLAttributes.getInstance(this);

            // set default values
            ed.putBoolean("wic", defaults.getWicDefault());
            ed.putBoolean("wic_in_contacts", defaults.getWicInContactsDefault());

            ed.putBoolean("redial", defaults.getRedialDefault());
            ed.putBoolean("redial_in_contacts", defaults.getRedialInContactsDefault());

            ed.putBoolean("missed_call", defaults.getMissedCallDefault());
            ed.putBoolean("missed_call_in_contacts", defaults.getMissedCallInContactsDefault());

            ed.putBoolean("completed_call", defaults.getCompletedCallDefault());
            ed.putBoolean("completed_call_in_contacts", defaults.getCompletedCallInContactsDefault());

            ed.putBoolean("unknown_caller", defaults.getUnknownCallerDefault());
            ed.putBoolean("location_enabled", defaults.getLocationEnabledDefault());

            // commit writes synchronously, so the marker and defaults are stored before the method
            // continues.
            ed.commit();

        }

        // The fields are taken from the config, so whatever saveSettings last stored wins over the
        // XML defaults.
        PermissionFlags pf = TargetingProvider.getInstance(this).getConfig().getPermissionFlags();
        wic = pf.getWic();
        wicInContacts = pf.getWicInContacts();
        redial = pf.getRedial();
        redialInContacts = pf.getRedialInContacts();
        missedCall = pf.getMissedCall();
        missedCallInContacts = pf.getMissedCallInContacts();
        completedCall = pf.getCompletedCall();
        completedCallInContacts = pf.getCompletedCallInContacts();
        unknownCaller = pf.getUnknownCaller();
        locationEnabled = pf.getLocationEnabled();

        // on API 23 and above without the overlay permission, set wic = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            wic = false;
            wicInContacts = false;
        }

        // if all display modes are disabled, disable the callerid
        if (!missedCall && !completedCall && !redial) {
            if (!unknownCaller) {
                wic = false;
                locationEnabled = false;
            }
            callerIdInContacts = false;
        } else {
            callerIdInContacts = wicInContacts || redialInContacts || missedCallInContacts || completedCallInContacts;
        }

    }

    /**
     * Only delegates to the default back handling; the settings are saved by the onStop that
     * follows.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
