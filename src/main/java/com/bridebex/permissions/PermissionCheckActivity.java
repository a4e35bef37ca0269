/*
 * Asks the user for the runtime permissions named in the intent and for the draw-over-apps
 * setting, then hands the outcome back through PermissionRegistry.deliverResults and finishes. In
 * list mode (the requestPermissionActivity extra) it builds a screen with one row per permission,
 * and tapping an ungranted row asks for it. Otherwise it goes straight to the system request or to
 * an overlay dialog. Both modes share the static requestCode, whose value minus 57 gives the row
 * or list index a result belongs to, and missingList, which shrinks as permissions are granted.
 * Each answer updates a status digit string kept in default preferences, a slot in permissionNames
 * and permissionStatuses, and a list of stats events. sendResultsAndFinish is the one exit, and
 * only its first call does anything.
 */
package com.bridebex.permissions;

import app.callerid.TargetingProvider;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import core.CallerStrings;
import common.Logger2;
import core.PermissionRegistry;
import core.PermissionItem;
import core.PermissionStatsReporter;
import core.OverlayPermissionDialog;
import core.PermissionDialog;
import core.PermissionStatsEvent;
import common.PermissionFlags;
import core.SdkTrigger;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.bridebex.android.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Expects the serializable extras bridebexPermissions and, outside list mode,
 * askAgainPermissionList; customPermissions, requestPermissionActivity and fromSearch are
 * optional. The lifecycle callbacks also keep the isPermissionCheckRunning flag in the bridebex
 * preferences up to date.
 */
public class PermissionCheckActivity extends Activity {


    /**
     * Shared by list-row taps, the regular request and the overlay request, and static, so every
     * instance sees the same value. Each sender stores 57 plus an offset, and each handler
     * subtracts 57 to recover the row or slot. Example: tapping row 2 stores 59, and the handler
     * reads back position 2. A result whose code differs from the last stored value falls through
     * the matching branches.
     */
    private static int requestCode = 0;
    /**
     * Read only by showPermissionDialog; while it is false, as initialised, that method goes
     * straight to the system permission request.
     */
    private static boolean usePermissionDialog = false;
    private LinearLayout rootLayout;
    private LinearLayout listContainer;
    private LinearLayout buttonContainer;
    /**
     * Rows for the list screen: entries built from bridebexPermissions, followed by any custom
     * items. Adapter positions and the offset carried in requestCode both index this list.
     */
    private ArrayList<PermissionItem> permissionDisplayList;
    private Button continueButton ;
    private Button allowButton ;
    private PermissionDialog permissionDialog;
    private OverlayPermissionDialog overlayDialog;
    /**
     * Set only in list mode. showContinueButton and removeAllowButton call notifyDataSetChanged on
     * it, so those two methods belong to that mode.
     */
    private PermissionListAdapter permissionAdapter;
    private static PermissionCheckActivity instance;
    /**
     * Permission names from the intent; a name's index here picks its digit in
     * permissionStatusString.
     */
    ArrayList<String> bridebexPermissions;
    private boolean requestingActivity;
    /**
     * Supplies buildDisplayList, getPermissionsNeedingInteraction and isGranted to this activity.
     */
    private PermissionItem permissionHelper = new PermissionItem();
    /**
     * Loaded in onCreate. It is written back to preferences by saveStatusAndFinish and after a
     * regular request.
     */
    private String permissionStatusString;
    /**
     * Permissions still waiting on the user. After initPermissions, missingList refers to this
     * same list object, so a removal through either field shows in both.
     */
    private ArrayList<String> needsInteractionList = new ArrayList<String>();
    private ArrayList<String> missingList = new ArrayList<String>();
    private String [] permissionNames; //used to remove null values from result array
    private int [] permissionStatuses; //used to remove null values from result array
    /**
     * True while the overlay settings screen is open, so that onStop does not end the flow when
     * that screen covers this activity. onActivityResult clears it.
     */
    private boolean overlayPending = false;
    /**
     * Event names gathered by recordPermissionStats; sendResultsAndFinish sends them and then
     * clears the list.
     */
    private ArrayList<String> statsEvents;
    /**
     * Grant state of each needsInteractionList entry at start, index for index with
     * initialInteractionList.
     */
    private ArrayList<Boolean> initialStatusList;
    /**
     * Copy of needsInteractionList taken at start; sendResultsAndFinish uses it to name slots that
     * were left null.
     */
    private ArrayList<String> initialInteractionList;
    /**
     * Optional extra rows appended after the built rows. They have no digit in the status string
     * and no result slot.
     */
    private ArrayList<PermissionItem> customPermissions;
    /**
     * From the fromSearch extra. When true, the regular-request path finishes without offering the
     * overlay dialog.
     */
    private boolean fromSearch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsEvents = new ArrayList<>();
        instance = this;

        // List mode shows the full row screen. Otherwise the activity only hosts the system
        // request or an overlay dialog.
        requestingActivity = getIntent().getBooleanExtra("requestPermissionActivity", false);
        fromSearch = getIntent().getBooleanExtra("fromSearch", false);
        Logger2.d("PermissionCheckActivity", "onCreate() requestUsingActivity = " + requestingActivity);
        // This is the same key that saveStatusAndFinish and the regular-request path write, so the
        // digits carry over between runs.
        String PERMISSION_STATUS = "permissionDeniedDoNotAskAgainStatus";

        bridebexPermissions = (ArrayList<String>)
                getIntent().getSerializableExtra("bridebexPermissions");

        // One status digit per entry of bridebexPermissions. The string is rewritten as results
        // come in.
        permissionStatusString = PreferenceManager.getDefaultSharedPreferences(this).getString(PERMISSION_STATUS, "000");

        // Read only outside list mode, where it must be present because isEmpty is called on it. A
        // non-empty list leads to showPermissionDialog; an empty one leads straight to the overlay
        // dialog.
        ArrayList<String> activityRequestPermissions = (ArrayList<String>)
                getIntent().getSerializableExtra("askAgainPermissionList");

        customPermissions = (ArrayList<PermissionItem>) getIntent().getSerializableExtra("customPermissions");


        // Must run before the branch below, because it fills permissionNames, the adapter and
        // missingList. If nothing is missing it already delivers results and calls finish().
        // finish() only schedules the close, so the code below still runs.
        initPermissions(bridebexPermissions, customPermissions);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (requestingActivity) {
            buildLayout();
        } else {
            if (!activityRequestPermissions.isEmpty()) {
                showPermissionDialog();
            } else {
                showOverlayDialog();
            }
        }
    }


    /**
     * Stacks a scroll area, holding the message and the permission list, above a horizontal row
     * with the Allow and Continue buttons, then sets the result as the content view.
     */
    private void buildLayout() {
        LinearLayout.LayoutParams setup;


        rootLayout = new LinearLayout(this);
        setup = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(setup);
        rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Height 0 with weight 1 lets the scroll area take whatever height the button row leaves.
        // These are the params passed to addView below.
        LinearLayout.LayoutParams scrollViewLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);

        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollViewLayoutSetup = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2);
        scrollViewLayoutSetup.topMargin = dpToPx(this, 20);
        scrollViewLayoutSetup.bottomMargin = dpToPx(this, 20);
        scrollView.setFillViewport(true);

        scrollView.setLayoutParams(scrollViewLayoutSetup);
        scrollView.setPadding(0, 0, 0, 0);

        listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);

        //setup button container

        buttonContainer = new LinearLayout(this);
        buttonContainer.setVerticalGravity(Gravity.BOTTOM);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);


        addHeaderSpace();
        addMessageView();
        addPermissionList();

        // Allow is added first, so it sits left of Continue. Continue starts hidden, so Allow
        // fills the row alone until then.
        addAllowButton();
        addContinueButton();

        //add elements to screen

        scrollView.addView(listContainer);

        rootLayout.addView(scrollView, scrollViewLayout);

        rootLayout.addView(buttonContainer);

        setContentView(rootLayout);
    }

    private void addHeaderSpace() {
    }

    private void addMessageView() {

        RelativeLayout.LayoutParams messageLayout;
        TextView messageView = new TextView(this);

        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageView.setTextColor(Color.parseColor("#000000"));
        messageView.setText(CallerStrings.getInstance().permissionMessage);
        messageLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageView.setPadding(dpToPx(this,20), 0, dpToPx(this,20),dpToPx(this,10));
        messageView.setLayoutParams(messageLayout);

        listContainer.addView(messageView);
    }

    private void addPermissionList() {
        // The adapter is null outside list mode, but buildLayout is only reached in list mode.
        ListView listView = new ListView(getApplicationContext());
        listView.setAdapter(permissionAdapter);

        listContainer.addView(listView);
    }

    private void addAllowButton() {

        allowButton = new Button(this);

        allowButton.setText(CallerStrings.getInstance().allowButtonText);
        allowButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        allowButton.setTextColor(Color.parseColor("#FFFFFF"));
        allowButton.setBackgroundColor(Color.parseColor("#A4A4A4"));
        allowButton.setClickable(true);
        LinearLayout.LayoutParams buttonSetup = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

        allowButton.setLayoutParams(buttonSetup);

        // Delivers whatever results exist and closes, without writing the status string to
        // preferences.
        allowButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        finishActivity();
                    }
                }
        );

        buttonContainer.addView(allowButton);
    }

    private void addContinueButton() {
        continueButton = new Button(this);

        continueButton.setText(CallerStrings.getInstance().continueButtonText);
        continueButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        continueButton.setTextColor(Color.parseColor("#FFFFFF"));
        continueButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
        continueButton.setClickable(true);
        LinearLayout.LayoutParams buttonSetup = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

        continueButton.setLayoutParams(buttonSetup);
        // Hidden until missingList is empty; showContinueButton then shows, enables and recolours
        // it.
        continueButton.setVisibility(View.GONE);

        // Covers the case where nothing was missing when the screen was built.
        if (missingList.size() == 0) {
            showContinueButton();
        }

        continueButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // With nothing missing, the status string is committed first; otherwise
                        // results go back without saving it.
                        if (missingList.size() == 0) {
                            saveStatusAndFinish();
                        } else {
                            finishActivity();
                        }
                    }
                }
        );

        buttonContainer.addView(continueButton);
    }

    /**
     * Fills the row list, the waiting list, the start snapshots and the empty result slots. When
     * nothing needs the user, it delivers results at once.
     */
    private void initPermissions(ArrayList<String> bridebexPermissions, ArrayList<PermissionItem> customPermissions) {
        // Rows built from bridebexPermissions come first, then custom items are appended after
        // them.
        permissionDisplayList = permissionHelper.buildDisplayList(getApplicationContext(), bridebexPermissions);

        if (customPermissions != null && customPermissions.size() != 0) {
            for (int i = 0; i < customPermissions.size(); i++) {
                permissionDisplayList.add(customPermissions.get(i));
            }
        }

        // The adapter exists only in list mode; the dialog path never shows rows.
        if (requestingActivity) {
            permissionAdapter = new PermissionListAdapter(this, permissionDisplayList);
        }

        // Only names from bridebexPermissions are checked, so custom items never enter this list
        // or the result slots.
        needsInteractionList = permissionHelper.getPermissionsNeedingInteraction(getApplicationContext(), bridebexPermissions);

        Logger2.d("PermissionCheckActivity", "permissionsNeedUserInteractionList: " + needsInteractionList);

        //store starting states to use for determining activity
        // calls if onRequestPermissionResults is not called
        initialStatusList =  new ArrayList<>();
        // Takes one snapshot per entry, in the same order. sendResultsAndFinish compares it with
        // the state at the end to tell whether an unanswered slot changed.
        for (int i = 0; i < needsInteractionList.size(); i++) {
            initialStatusList.add(i, permissionHelper.isGranted(getApplicationContext(), needsInteractionList.get(i)));
        }

        Logger2.d("PermissionCheckActivity", "initialStatusList: " + initialStatusList);
        // needsInteractionList shrinks as rows are answered; the result slots keep its order at
        // start.
        initialInteractionList = new ArrayList<>(needsInteractionList);


        // This is an alias, not a copy: missingList and needsInteractionList now share one list
        // object.
        missingList = needsInteractionList;

        // One result slot per permission that needs the user, in initialInteractionList order. A
        // slot stays null until an answer fills it.
        permissionNames  = new String[missingList.size()];
        permissionStatuses = new int[missingList.size()];

        Logger2.d("PermissionCheckActivity", " permissionsMissingList size: " + missingList.size());

        // Nothing to ask, so results go back at once with every slot empty.
        if (missingList.size() == 0) {
            sendResultsAndFinish();
        }
    }

    /**
     * Converts dp to whole pixels with the screen density, rounding up. Example: 20 dp at density
     * 2.75 is 55.0, giving 55; 1 dp at density 1.5 is 1.5, giving 2.
     */
    private static int dpToPx(Context context, int dp) {
        return (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())));
    }


    /**
     * Handles returns from screens started for a result. In list mode it updates the tapped row
     * and the buttons, and also handles code 168. Otherwise it records the overlay answer in the
     * final result slot and finishes. requestInProgress is cleared at the end on every path.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return means the overlay screen is no longer in front, so onStop may end the flow
        // again.
        overlayPending = false;

        Logger2.d("PermissionCheckActivity", "onActivityResult.     requestcode = " + requestCode + ",       resultcode = " + resultCode);

        // List mode: the row's answer updates the row and the buttons, and nothing here finishes
        // the activity.
        if (requestingActivity) {
            //feedback from overlay permission response
            //update permission lists
            if (requestCode == this.requestCode && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The stored code minus 57 is the tapped row. Example: row 3 stored 60, so
                // position 3 is read back.
                int selectedItemPosition = this.requestCode - 57;
                // The row counts as answered whether or not overlay was allowed. Through the
                // shared list, this also drops it from missingList.
                needsInteractionList.remove(permissionDisplayList.get(selectedItemPosition).getPermission());

                // Settings.canDrawOverlays gives the grant state; resultCode is not consulted.
                if (!Settings.canDrawOverlays(this)) {
                    Logger2.d("PermissionCheckActivity","Overlay permission denied");
                } else {
                    Logger2.d("PermissionCheckActivity","Overlay permission granted");

                    permissionDisplayList.get(selectedItemPosition).markGranted();
                    permissionAdapter.notifyDataSetChanged();
                    missingList.remove(permissionDisplayList.get(selectedItemPosition).getPermission());

                    // Once nothing is missing, Continue appears and Allow is taken out of the
                    // button row.
                    if (missingList.size() == 0) {
                        showContinueButton();
                        removeAllowButton();
                    }
                }

                if (missingList.size() == 0) {
                    showContinueButton();
                }

            }


            //user returning from settings
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && requestCode == 168) {
                Logger2.d("PermissionCheckActivity", " ********Getting feedback from user settings: ");

                // Code 168 is a return from the settings screen. A broadcast with the init action
                // is sent, limited to this app's package by setPackage and asking for logging.
                Intent initIntent = new Intent();
                initIntent.setAction("com.calldorado.android.intent.INITSDK");
                initIntent.setPackage(this.getApplicationContext().getPackageName());
                initIntent.putExtra("EnableLogging", true);

                this.sendBroadcast(initIntent);

            }
        }

        //SDK calling the Permission Activity
        else {
            // Outside list mode, the only startActivityForResult call is the overlay request,
            // which stored 57 plus the last missing index.
            if (requestCode == this.requestCode) {
                Logger2.d("PermissionCheckActivity","feedback from overlay permission");


                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Equals missingList.size() - 1 as it was when the overlay screen was opened.
                    // Example: three missing entries stored 59, giving index 2.
                    int selectedItemPosition = this.requestCode - 57;

                    // With nothing missing, results go back now. The steps below still run, and
                    // later finish calls return without doing anything.
                    if (missingList.size() == 0) {
                        sendResultsAndFinish();
                    }

                    // The final slot holds the overlay answer. The regular-request path leaves it
                    // unanswered when overlay was still missing.
                    permissionNames[permissionNames.length-1] = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;

                    // A refusal is stored as status 1 together with setOverlayDeclined(true). That
                    // flag makes requestOverlayPermission finish at once and keeps the regular
                    // path from showing the overlay dialog later.
                    if (!Settings.canDrawOverlays(this)) {
                        PermissionStatsReporter.logEvent(this, "permission_overlay_no");
                        permissionStatuses[permissionNames.length-1] = 1;
                        Logger2.d("PermissionCheckActivity","Overlay permission denied");
                        ClientConfig clientConfig = TargetingProvider.getInstance(this).getConfig();
                        clientConfig.setOverlayDeclined(true);
                        sendResultsAndFinish();
                    } else {
                        PermissionStatsReporter.logEvent(this, "permission_overlay_yes");
                        permissionStatuses[permissionNames.length-1] = 0;
                        Logger2.d("PermissionCheckActivity","Overlay permission granted");

                        // Removes the entry at the stored index only if that index is still inside
                        // the list.
                        if (missingList != null && missingList.size() > selectedItemPosition && selectedItemPosition >=0) {
                            missingList.remove(selectedItemPosition);
                        }

                        Logger2.d("PermissionCheckActivity","overlay.feedback.     permissionsMissingList.size() = " + missingList.size());

                        // Flags are recomputed from the reduced missingList before finishing.
                        triggerSdkInit();

                    }
                    // After a refusal the activity is already finishing, so this only commits the
                    // status string.
                    saveStatusAndFinish();
                }

            }
        }
        // Cleared after every activity result, whichever branch ran.
        PermissionRegistry.requestInProgress = false;
    }

    /**
     * Handles answers from the system permission dialog. In list mode it updates the single tapped
     * row. Otherwise it walks all answers, fills the result slots, and then either finishes or
     * offers the overlay dialog.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the request was cut short. Nothing is updated, and
        // requestInProgress stays set.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        Logger2.d("PermissionCheckActivity", "onRequestPermissionResult.  requestCode = " + requestCode + ",         permissions = " + Arrays.toString(permissions) + ",        grantResults = " + Arrays.toString(grantResults));
        Logger2.d("PermissionCheckActivity", " permissionMissingList.size() " + missingList.size());

        //user interactions from setting page- remove items from needsInteractionList if granted
        if (requestCode == this.requestCode && requestingActivity) {

            // Same offset rule as the overlay case: the stored code minus 57 is the tapped row.
            int selectedItemPosition = this.requestCode - 57;
            Logger2.d("PermissionCheckActivity", " onRequestPermissionResult. activity request ");

            needsInteractionList.remove(permissionDisplayList.get(selectedItemPosition).getPermission());
            // Only grantResults[0] is read, and the row's permission, not permissions[0], is the
            // one that gets updated. A denied overlay row records nothing here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionDisplayList.get(selectedItemPosition).markGranted();
                permissionAdapter.notifyDataSetChanged();
                missingList.remove(permissionDisplayList.get(selectedItemPosition).getPermission());
                updatePermissionStatus(permissionDisplayList.get(selectedItemPosition).getPermission(), 0, selectedItemPosition);
                if (missingList.size() == 0) {
                    showContinueButton();
                }

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                    && !permissionDisplayList.get(selectedItemPosition).getPermission().equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                // If the platform would still show a rationale, the denial is status 1. Otherwise
                // it is treated as do-not-ask-again: status 2, plus a flag written synchronously
                // to default preferences with commit.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionDisplayList.get(selectedItemPosition).getPermission())) {
                    updatePermissionStatus(permissionDisplayList.get(selectedItemPosition).getPermission(), 1, selectedItemPosition);
                    Logger2.d("PermissionCheckActivity", " Permission denied: " + permissionDisplayList.get(selectedItemPosition).getPermission());
                } else {
                    //save preference for denied with do not ask again
                    Logger2.d("PermissionCheckActivity", " Permission denied, do not ask again: " + permissionDisplayList.get(selectedItemPosition).getPermission());
                    updatePermissionStatus(permissionDisplayList.get(selectedItemPosition).getPermission(), 2, selectedItemPosition);

                    PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                            .edit()
                            .putBoolean("permissionDeniedDoNotAskAgain", true).commit();

                }

            }

            // Continue shows and Allow goes once the last missing row is answered.
            if (missingList.size() == 0) {
                showContinueButton();
                removeAllowButton();
            }
        } else if (requestCode == this.requestCode) {
            //feedback from regular permissions request
            //Loop and remove permissions granted from needsInteractionList
            //update permission status string based on grant results
            Logger2.d("PermissionCheckActivity","feedback from regular permission request:" + "    permissionsMissingList.size() = " + missingList.size());
            // Counts the entries already removed from missingList in this pass, so that later
            // answers still find their own entry.
            int num = 0;

            boolean overlayExcluded = false;
            //the last answer is left out when running on API 23 or later, overlay has not been granted
            //and overlay is among the requested permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this) && bridebexPermissions.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
              overlayExcluded = true;
            }

            // When overlayExcluded is set, the last answer is skipped and its slot is left for the
            // overlay flow in onActivityResult.
            for (int i = 0; i < grantResults.length - (overlayExcluded ? 1 : 0); i++) {

                // requestRegularPermissions stored 57, so this is i minus the removals so far.
                // Example: A, B and C are asked and A is granted; A is removed at 0 and num
                // becomes 1, so B maps to 1 - 1 = 0, where it now sits. If A is denied, nothing is
                // removed and B maps to 1.
                int selectedItem = this.requestCode - 57 + i - num;// offset by i, minus the entries already removed from the list
                Logger2.d("PermissionCheckActivity", "permission: " + grantResults[i]);

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    switch (permissions[i]) {
                        case Manifest.permission.READ_PHONE_STATE:
                            Logger2.d("PermissionCheckActivity", "reporting yes to phone state event to Fabric");
                            PermissionStatsReporter.logEvent(this, "permission_phone_yes");
                            break;

                        case Manifest.permission.WRITE_CONTACTS:
                            Logger2.d("PermissionCheckActivity", "reporting yes to contacts event to Fabric");
                            PermissionStatsReporter.logEvent(this, "permission_contacts_yes");
                            break;

                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            Logger2.d("PermissionCheckActivity", "reporting yes to location event to Fabric");
                            PermissionStatsReporter.logEvent(this, "permission_location_yes");
                            break;
                        default:
                            Logger2.d("PermissionCheckActivity", " Stats not sent for unknown permission -perm granted");
                    }


                    Logger2.d("PermissionCheckActivity","removing permission: " + permissions[i] + " from missing permissions list," + "     permissionsMissing.size() = " + missingList.size());

                    // A grant is recorded only while its computed index is inside missingList.
                    // Otherwise neither the list nor the slot changes.
                    if (missingList.size() > selectedItem) {
                        missingList.remove(selectedItem);
                        num++;
                        // Slot i lines up with the request order, which is initialInteractionList
                        // order.
                        updatePermissionStatus(permissions[i], 0, i);
                    }


                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denied overlay entry gets no stat and no slot here; its slot is left for
                    // the overlay flow.
                    if (permissions[i].equals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                        continue;
                    }

                    switch (permissions[i]) {
                        case Manifest.permission.READ_PHONE_STATE:
                            PermissionStatsReporter.logEvent(this, "permission_phone_no");
                            break;

                        case Manifest.permission.WRITE_CONTACTS:
                            PermissionStatsReporter.logEvent(this, "permission_contacts_no");
                            break;

                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            PermissionStatsReporter.logEvent(this, "permission_location_no");
                            break;

                        default:
                            Logger2.d("PermissionCheckActivity", "Stats not sent for unknown permission -perm not granted");
                    }

                    Logger2.d("PermissionCheckActivity","permissionDisplayList.get(selectedItemPosition).getPermission() = " + permissionDisplayList.get(selectedItem).getPermission());

                    // Same rule as list mode: status 1 while a rationale would still show,
                    // otherwise status 2 plus the do-not-ask-again flag, written here with apply.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        updatePermissionStatus(permissions[i], 1, i);
                        Logger2.d("PermissionCheckActivity", " Permission denied: " + permissionDisplayList.get(selectedItem).getPermission());

                    } else {
                        //save preference for denied with do not ask again
                        updatePermissionStatus(permissions[i], 2, i);
                        PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                                .edit()
                                .putBoolean("permissionDeniedDoNotAskAgain", true).apply();
                        Logger2.d("PermissionCheckActivity", " Permission denied, do not ask again: " + permissionDisplayList.get(selectedItem).getPermission());
                    }

                }
            }

            // Stores the updated digits before deciding how to finish.
            PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                    .edit()
                    .putString("permissionDeniedDoNotAskAgainStatus",permissionStatusString).apply();

            Logger2.d("PermissionCheckActivity","permissionsMissingList.size() = " + missingList.size());

            // If phone state is still missing, or the start came from search, the flow ends here
            // without offering overlay.
            if (missingList.contains(Manifest.permission.READ_PHONE_STATE) || this.fromSearch) {
                for (String s : missingList) {
                    Logger2.w("PermissionCheckActivity", "Permission denied after request: " + s);
                }

                // This path never asks for overlay, so the final slot, which is the overlay's when
                // it was left out of the request above, is dropped before results are returned.
                if (overlayExcluded) {
                    permissionNames = Arrays.copyOfRange(permissionNames, 0,permissionNames.length - 1);
                    permissionStatuses = Arrays.copyOfRange(permissionStatuses, 0,permissionStatuses.length -1);
                }

                saveStatusAndFinish();

            } else {
                //check if overlay permission is missing
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fromSearch) {
                    // The overlay dialog is offered only when overlay is not yet allowed and the
                    // config marks it neither declined nor disabled; otherwise the flow finishes.
                    if (!Settings.canDrawOverlays(this) && !TargetingProvider.getInstance(this).getConfig().isOverlayDeclined() && !TargetingProvider.getInstance(this).getConfig().isOverlayDisabled()) {
                        Logger2.d("PermissionCheckActivity","triggering overlay permission");
                        showOverlayDialog();
                    } else {
                        saveStatusAndFinish();
                    }
                } else {
                    Logger2.d("PermissionCheckActivity","all permissions granted");
                    saveStatusAndFinish();
                }
            }


        }
        // Runs after every non-empty answer in both modes, so the config flags follow the latest
        // missingList.
        triggerSdkInit();
        // Reached only after a non-empty answer, because the early return above skips it.
        PermissionRegistry.requestInProgress = false;
    }

    /**
     * Turns missingList into the PermissionFlags stored on the client config, raises the trigger
     * count and then runs SdkTrigger. Every flag starts true and is cleared by what is missing.
     */
    private void triggerSdkInit() {

        TargetingProvider clientConfigManager = TargetingProvider.getInstance(this);
        ClientConfig clientConfig = clientConfigManager.getConfig();

        boolean overlay = true;
        boolean contactsPermission = true;
        boolean phoneStatePermission = true;
        boolean contactsState = true;
        boolean smsPermission = true;
        boolean smsDetailsPermission = true;
        boolean mmsPermission = true;
        boolean contactsRead = true;
        boolean callLogPermission = true;
        boolean coarseLocationPermission = true;

        // Missing phone state clears the phone, SMS, MMS and call-log flags and skips the other
        // checks, so location, contacts and overlay stay true. Example: a missing list of only
        // WRITE_CONTACTS clears contactsPermission, contactsState, smsDetailsPermission and
        // contactsRead, and nothing else.
        if (!missingList.contains(Manifest.permission.READ_PHONE_STATE)) {
            if (missingList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                coarseLocationPermission = false;
            }

            if (missingList.contains(Manifest.permission.WRITE_CONTACTS)) {
                contactsPermission = false;
                contactsState = false;
                smsDetailsPermission = false;
                contactsRead = false;
            }

            // Missing overlay clears overlay and also contactsPermission.
            if (missingList.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                overlay = false;
                contactsPermission = false;
            }
        } else {
            phoneStatePermission = false;
            smsPermission = false;
            mmsPermission = false;
            callLogPermission = false;
        }
        clientConfig.setPermissionFlags(
                new PermissionFlags(
                        overlay,
                        contactsPermission,
                        phoneStatePermission,
                        contactsState,
                        smsPermission,
                        smsDetailsPermission,
                        mmsPermission,
                        contactsRead,
                        callLogPermission,
                        coarseLocationPermission)
        );

        // The count rises on every call, before trigger runs.
        clientConfig.setTriggerCount(clientConfig.getTriggerCount()+1);
        SdkTrigger sdkTrigger = new SdkTrigger();
        sdkTrigger.trigger(this, "PermissionCheckActivity");
        Logger2.d("PermissionCheckActivity", "TRIGGER FROM PERMISSIONCHECK ACTIVITY");
        // If the settings screen is the current activity, its checkboxes are refreshed after the
        // flags change.
        if (PermissionRegistry.getCurrentActivity() instanceof SettingsActivity) {
            ((SettingsActivity) PermissionRegistry.getCurrentActivity()).refreshCheckboxes();
        }
    }

    /**
     * Replaces one character of permissionStatusString with the status digit: 0 granted, 1 denied,
     * 2 denied with do-not-ask-again. The character is the one at the permission's index in
     * bridebexPermissions. Example: "000", with the permission at index 1 and status 2, becomes
     * "020". A permission not in bridebexPermissions leaves the string as it is; the index of one
     * that is must lie inside the string.
     */
    private void updatePermissionStatus(String permission, int i, int selectedItem) {

        // indexOf finds the first match, so a name listed twice only ever updates its first digit.
        int permissionPosition = bridebexPermissions.indexOf(permission);
        // A custom permission is not in bridebexPermissions and has no character to replace.
        if (permissionPosition >= 0) {
            // Keeps the text before the index and adds the new digit; whatever follows the old
            // digit is appended after it.
            String tmpString = permissionStatusString.substring(0, permissionPosition) + i;

            if (permissionPosition < permissionStatusString.length() - 1) {
                tmpString += permissionStatusString.substring(permissionPosition + 1);
            }
            Logger2.w("PermissionCheckActivity","updatePermissionStatusString:    tempString = " + tmpString + ",    permission = " + permission + ",      status = " + i);
            permissionStatusString = tmpString;
        }

        //set permission and status values for return
        if (selectedItem < permissionNames.length) {
            // Result slots are written only when selectedItem fits the array. In the regular path
            // it is the answer index; in list mode it is the tapped row.
            permissionNames[selectedItem] = permission;
            permissionStatuses[selectedItem] = i;
        }

        recordPermissionStats(permission, i);
    }

    /**
     * Maps a permission and status (0, 1 or 2) to an event name, using the SETTINGS_ variants
     * while the settings screen is the current activity. Only phone state, write contacts and
     * coarse location are mapped; other permissions add nothing.
     */
    private void recordPermissionStats(String permission, int permissionStatus) {
        if (PermissionRegistry.getCurrentActivity() instanceof SettingsActivity) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                // PERMISSION_GRANTED is 0, the same value used for a granted digit.
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_PHONE_GRANTED);
                } else if (permissionStatus == 1) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_PHONE_DENIED);
                } else if (permissionStatus == 2) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_PHONE_DENIED_PERMANENTLY);
                }
            } else if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_CONTACTS_GRANTED);
                } else if (permissionStatus == 1) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_CONTACTS_DENIED);
                } else if (permissionStatus == 2) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_CONTACTS_DENIED_PERMANENTLY);
                }
            } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_LOCATION_GRANTED);
                } else if (permissionStatus == 1) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_LOCATION_DENIED);
                } else if (permissionStatus == 2) {
                    statsEvents.add(PermissionStatsEvent.SETTINGS_LOCATION_DENIED_PERMANENTLY);
                }
            }

            // Returns here so that a settings-screen answer is not also recorded as a plain event.
            return;
        }


        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                statsEvents.add(PermissionStatsEvent.PHONE_GRANTED);
            } else if (permissionStatus == 1) {
                statsEvents.add(PermissionStatsEvent.PHONE_DENIED);
            } else if (permissionStatus == 2) {
                statsEvents.add(PermissionStatsEvent.PHONE_DENIED_PERMANENTLY);
            }
        } else if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                statsEvents.add(PermissionStatsEvent.CONTACTS_GRANTED);
            } else if (permissionStatus == 1) {
                statsEvents.add(PermissionStatsEvent.CONTACTS_DENIED);
            } else if (permissionStatus == 2) {
                statsEvents.add(PermissionStatsEvent.CONTACTS_DENIED_PERMANENTLY);
            }
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                statsEvents.add(PermissionStatsEvent.LOCATION_GRANTED);
            } else if (permissionStatus == 1) {
                statsEvents.add(PermissionStatsEvent.LOCATION_DENIED);
            } else if (permissionStatus == 2) {
                statsEvents.add(PermissionStatsEvent.LOCATION_DENIED_PERMANENTLY);
            }
        }
    }

    /**
     * Also asks the list to redraw, so it needs list mode, where the adapter exists.
     */
    private void showContinueButton() {
        continueButton.setEnabled(true);
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setBackgroundColor(Color.parseColor("#96CF5D"));
        permissionAdapter.notifyDataSetChanged();
    }

    private void removeAllowButton() {
        buttonContainer.removeView(allowButton);

        permissionAdapter.notifyDataSetChanged();
    }

    /**
     * commit writes synchronously, so the status string is stored before results are delivered and
     * the activity finishes.
     */
    public void saveStatusAndFinish() {
        PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .edit()
                .putString("permissionDeniedDoNotAskAgainStatus", permissionStatusString).commit();
        sendResultsAndFinish();
    }


    /**
     * Delivers results without saving the status string.
     */
    public void finishActivity() {
        Logger2.d("PermissionCheckActivity","Finishing activity");
        sendResultsAndFinish();
    }

    /**
     * Turns the result slots into gap-free arrays for PermissionRegistry.deliverResults, sends the
     * gathered stats and finishes.
     */
    private void sendResultsAndFinish() {
        // Results are delivered once: a call after the activity has begun to finish does nothing.
        if (isFinishing()) {
            return;
        }
        Logger2.d("PermissionCheckActivity", "finishActivity permissionNames = " + Arrays.toString(permissionNames) + ",       permissionStatus = " + Arrays.toString(permissionStatuses));
        // Clears the running flag before results go out. onStart sets it again if the activity
        // comes back.
        this.getSharedPreferences("bridebex", MODE_PRIVATE).edit().putBoolean("isPermissionCheckRunning", false).commit();

        // remove null values from permissionNames before returning to SDK
        // user can close activity during permission request and leave casualties in these string arrays if not reset.
        if (permissionNames != null) {

            // Indices of the slots to return, in slot order.
            ArrayList<Integer> indexArray = new ArrayList<>();

            // compare all arrays and add index to arraylist if the event is not null or if permissionStatus has changed
            // (in case activity is closed during the request).
            for (int i = 0; i < permissionNames.length; i++) {
                Logger2.d("PermissionCheckActivity", "adding permission: " + permissionNames[i] + " to callback");

                if (permissionNames[i] != null) {
                    indexArray.add(i);
                } else {
                    Logger2.d("PermissionCheckActivity", "Skipped permission: " + permissionNames[i] + " in callback due to null result (likely closed activity mid requesting)");

                    // The copy taken at start names slot i, since needsInteractionList may have
                    // shrunk.
                    String permissionName = initialInteractionList.get(i);
                    String initialStatus = String.valueOf(this.initialStatusList.get(i));
                    String finalStatus = String.valueOf(permissionHelper.isGranted(getApplicationContext(), initialInteractionList.get(i)));
                    Logger2.d("PermissionCheckActivity", "permission name: " + permissionName + ",       initial status = " + initialStatus + ",      new status: " + finalStatus);
                    // An unanswered slot is returned only if its grant state changed since start,
                    // with status 0 or 1 from the current state. Example: a permission not granted
                    // at start and granted now gives status 0; one unchanged in either direction
                    // is dropped.
                    if (this.initialStatusList != null && this.initialStatusList.get(i) != permissionHelper.isGranted(getApplicationContext(), initialInteractionList.get(i))) {
                        indexArray.add(i);
                        permissionNames[i] = initialInteractionList.get(i);

                        if (permissionHelper.isGranted(getApplicationContext(), initialInteractionList.get(i))) {
                            permissionStatuses[i] = PackageManager.PERMISSION_GRANTED;
                        } else {
                            permissionStatuses[i] = 1;
                        }
                    }
                }
            }

            Logger2.d("PermissionCheckActivity" ,"finishActivity altered permissionNames = " + Arrays.toString(permissionNames) + ",    altered permissionStatus = " + Arrays.toString(permissionStatuses));

            if (indexArray != null) {

                String[] permissionNamesResult = new String[indexArray.size()];
                int[] permissionStatusResult = new int[indexArray.size()];

                // With no slots to return, two empty arrays are still delivered, so the caller
                // gets a reply even then.
                if (indexArray.isEmpty()) {
                    PermissionRegistry.deliverResults(new String[0], new int[0]);
                } else {
                    // Copies the kept slots, in order, into arrays without gaps. Example: slots
                    // [A, null, C] with the null one unchanged give [A, C].
                    for (int i = 0; i < indexArray.size(); i++) {
                        permissionNamesResult[i] = permissionNames[(indexArray.get(i))];
                        permissionStatusResult[i] = permissionStatuses[(indexArray.get(i))];
                    }

                    PermissionRegistry.deliverResults(permissionNamesResult, permissionStatusResult);
                }

            } else {
                PermissionRegistry.deliverResults(new String[0], new int[0]);
            }

        } else {
            PermissionRegistry.deliverResults(new String[0], new int[0]);
        }


        // Stats go out once, and the list is then cleared.
        if (!statsEvents.isEmpty()) {
            BridebexStatsReceiver.sendPermissionClickEvents(this, statsEvents);
            statsEvents.clear();
        }

        // After finish(), isFinishing is true, so any later call here returns at once.
        finish();

    }


    /**
     * Back delivers results and finishes, saving the status string only when nothing is missing.
     */
    @Override
    public void onBackPressed() {
        PermissionRegistry.requestInProgress = false;

        if (needsInteractionList.size() == 0 && missingList.size() == 0) {
            saveStatusAndFinish();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onStop() {
        Logger2.d("PermissionCheckActivity", "finishActivity onStop()");
        this.getSharedPreferences("bridebex", MODE_PRIVATE).edit().putBoolean("isPermissionCheckRunning", false).commit();

        // Leaving the foreground ends the flow with results, except while the overlay settings
        // screen is open.
        if (!overlayPending) {
            Logger2.d("PermissionCheckActivity", "Finishing PermissionCheckActivity from onStop()");
            sendResultsAndFinish();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        Logger2.d("PermissionCheckActivity", "onStart()");
        // Set true here and false in onStop, onDestroy and sendResultsAndFinish, so it is true
        // from start until one of those runs.
        this.getSharedPreferences("bridebex", MODE_PRIVATE).edit().putBoolean("isPermissionCheckRunning", true).commit();
        super.onStart();
    }

    /**
     * The first call creates and shows the overlay dialog; later calls only dismiss it.
     */
    private void showOverlayDialog() {
        if (overlayDialog == null) {
            overlayDialog = new OverlayPermissionDialog(this);
            Logger2.d("PermissionCheckActivity","requesting overlay permission");

            overlayDialog.show();
        } else {
            overlayDialog.dismiss();
        }
    }

    /**
     * With the dialog option on, the first call creates and shows PermissionDialog and later calls
     * only dismiss it. Otherwise the system request runs directly.
     */
    private void showPermissionDialog() {
        if (usePermissionDialog) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(this);
                permissionDialog.show();
            } else {
                permissionDialog.dismiss();
            }
        } else {
            requestRegularPermissions();
        }
    }

    /**
     * Asks the platform for every entry of needsInteractionList in one request, with code 57, so
     * the result offsets start at index 0. With an empty list nothing is requested and no answer
     * arrives.
     */
    public void requestRegularPermissions() {
        ArrayList<String> permissionsMissingList = needsInteractionList;

        for (String perm : permissionsMissingList) {
            Logger2.d("PermissionCheckActivity", "Perm: " + perm);
        }

        if (!permissionsMissingList.isEmpty()) {
            requestCode = 57;
            String[] requestPermissions = new String[permissionsMissingList.size()];
            requestPermissions = permissionsMissingList.toArray(requestPermissions);
            ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
        }
    }



    /**
     * If overlay was declined before, results go back at once. Otherwise overlayPending keeps
     * onStop from finishing while the system overlay screen for this package is open.
     */
    public void requestOverlayPermission() {
        if (TargetingProvider.getInstance(this).getConfig().isOverlayDeclined()) {
            sendResultsAndFinish();
        } else {
            try {
                overlayPending = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
                // The code is 57 plus the last missingList index, which onActivityResult reads
                // back as the overlay entry. Example: two missing entries give 58.
                requestCode = (missingList.size() -1 + 57);
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger2.d("PermissionCheckActivity", "Saving shared preferences at onDestroy()");
        // Clears the running flag and closes any open dialog, so that no dialog outlives the
        // activity.
        this.getSharedPreferences("bridebex", MODE_PRIVATE).edit().putBoolean("isPermissionCheckRunning", false).commit();
        dismissDialogs();
        super.onDestroy();
    }

    private void dismissDialogs() {
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Builds each row from scratch. Tapping an ungranted row asks for that permission with code 57
     * plus the row position.
     */
    class PermissionListAdapter extends ArrayAdapter<PermissionItem> {

        private ArrayList<PermissionItem> permissionList;
        private Activity activity;
        private int currentPosition;

        public PermissionListAdapter(Activity activity, ArrayList<PermissionItem> permissionList) {
            // The resource ids are -1 because getView builds every view itself and never inflates
            // one.
            super(activity, -1, -1, permissionList);
            this.activity = activity;
            this.permissionList = permissionList;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            currentPosition = position;

            // convertView is not reused; a new row is built on every call.
            LinearLayout layout = new LinearLayout(PermissionCheckActivity.this);
            layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams setup;

            //permission name/title text view
            TextView permissionTitle = new TextView(PermissionCheckActivity.this);

            permissionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            permissionTitle.setTextColor(Color.parseColor("#000000"));
            permissionTitle.setText("Permission " + getItem(position).getName());

            setup = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            permissionTitle.setPadding(dpToPx(PermissionCheckActivity.this,20), 0,dpToPx(PermissionCheckActivity.this,20),dpToPx(PermissionCheckActivity.this,10));
            permissionTitle.setLayoutParams(setup);

            addDivider(layout);
            layout.addView(permissionTitle);

            //permission message text view and granted / not granted icon view
            LinearLayout horizontalLayout = new LinearLayout(PermissionCheckActivity.this);

            horizontalLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView permissionMessage = new TextView(PermissionCheckActivity.this);
            permissionMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            permissionMessage.setTextColor(Color.parseColor("#000000"));
            // The message text depends on whether the item is present.
            permissionMessage.setText(getItem(position).getMessage(getPermissionIsPresent(position)));

            setup = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);


            permissionMessage.setPadding(dpToPx(PermissionCheckActivity.this, 20), 0, dpToPx(PermissionCheckActivity.this, 20),dpToPx(PermissionCheckActivity.this, 10));
            permissionMessage.setLayoutParams(setup);

            horizontalLayout.addView(permissionMessage);
            ImageView permissionImage = new ImageView(PermissionCheckActivity.this);

            // The background tint shows whether the item is present.
            if (getPermissionIsPresent(position)) {
                layout.setBackgroundColor(Color.parseColor("#2242F739"));

            } else {
                layout.setBackgroundColor(Color.parseColor("#22F62626"));
            }

            //size and margins
            setup = new LinearLayout.LayoutParams(dpToPx(activity, 30), dpToPx(activity, 30), 0);
            setup.setMargins(dpToPx(activity, 10), dpToPx(activity, 10), dpToPx(activity, 10), dpToPx(activity, 10));
            permissionImage.setLayoutParams(setup);

            horizontalLayout.addView(permissionImage);

            // Only rows that are not present get a click listener, so a present row cannot be
            // asked again.
            if (!getPermissionIsPresent(position)) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the shared static code before the request, so the result handlers
                        // can recover this row from it.
                        requestCode = position + 57;
                        Logger2.i("PermissionCheckActivity", " changing status of position: " + position);

                        // The item itself starts the request for its permission, passing this
                        // code.
                        permissionList.get(position).request(activity, permissionList.get(position).getPermission(), requestCode);

                    }
                });
            }

            layout.addView(horizontalLayout);

            return layout;
        }

        private boolean getPermissionIsPresent(int position) {

            return getItem(position).isPresent();
        }



        /**
         * Adds a 1 dp divider line to the given layout. getView calls it before adding the title,
         * so the line sits above the title.
         */
        private TextView addDivider(LinearLayout buttonContainer) {
            TextView divider = new TextView(PermissionCheckActivity.this);

            divider.setBackgroundColor(0x9A323232);

            FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(PermissionCheckActivity.this,1));
            dividerLayoutParams.gravity = Gravity.BOTTOM;

            buttonContainer.addView(divider, dividerLayoutParams);

            return divider;
        }

    }
}
