/*
 * Builds the settings screen and reacts to its rows. onCreateView reads the stored flags from the
 * app's settings store, builds a list of SettingHeader and DisplayOption rows and hands it to
 * SettingsAdapter together with itemCallbacks. Each callback writes the store, updates the Toggles
 * copy and refreshes the adapter, or opens something: a draggable overlay (the WIC view) added
 * through static window fields that WicTouchListener and WicCloseClickListener also use, a
 * full-screen web dialog driven by SettingsWebViewClient, or IntervalDialogFragment. onPause
 * broadcasts the current toggles to this app's own package and removes any overlay still showing.
 * The host activity must implement SettingsCallbacks and be a MainActivity.
 */
package app.callerid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.settings.SettingItemCallbacks;
import com.bridebex.caller.id.settings.SettingsAdapter;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.ui.fragments.SignUpFragment2;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements SignUpFragment2.SignUpListener {
    public static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Static so the close and touch listeners can reach it without holding a window manager of
     * their own; it is set only when the overlay is first shown, so onPause reaches it only after
     * wicView exists.
     */
    static WindowManager wicWindowManager;
    private static WindowManager overlayWindowManager;
    /**
     * Gravity is TOP, so y is the overlay's distance from the top of the window; WicTouchListener
     * rewrites it while dragging and WicCloseClickListener saves it.
     */
    static WindowManager.LayoutParams wicLayoutParams;
    /**
     * Guards against adding the same overlay twice; the close listener and onPause set it back to
     * false once the view is removed.
     */
    public boolean wicShowing = false;
    /**
     * Points at the bar of the most recently opened web dialog; SettingsWebViewClient hides it
     * when a page finishes or fails.
     */
    ProgressBar progressBar;
    /**
     * Set in onCreateView and passed to IntervalDialogFragment as its target fragment.
     */
    private SettingsFragment self;
    private CIApplication app;
    private ListView listView;
    private SettingsAdapter adapter;
    /**
     * Local copy of the two flags that onPause broadcasts; rebuilt from the settings store on
     * every onCreateView.
     */
    private Toggles toggles;
    /**
     * Counts uninterrupted taps on the quaternary action; every other callback resets it to 0.
     */
    private int devTapCount = 0;
    private SettingsCallbacks callbacks;
    /**
     * Held so IntervalDialogFragment can rewrite its subtitle after a new interval is picked.
     */
    private DisplayOption intervalItem;
    private DisplayOption statusItem;
    /**
     * atTop and atBottom are written by WicTouchListener on each move and read when the finger
     * lifts, to decide which position is saved.
     */
    boolean atTop = false;
    boolean atBottom = false;
    /**
     * Compared by WicTouchListener against the overlay's bottom edge to detect that it rests at
     * the bottom.
     */
    int screenBottom;
    View wicView;
    private View overlayView;
    /**
     * Written by SettingsWebViewClient; a finished page hides the progress bar only while this is
     * false.
     */
    boolean pageLoading;
    SettingItemCallbacks itemCallbacks = new SettingItemCallbacks() {
        @Override
        public void onCheckableItemClicked(DisplayOption option) {
            // The value stored is the option's isSecondary flag, which also goes into Toggles so
            // the onPause broadcast sends it.
            app.getSettingsStore().setCiaEnabled(option.isSecondary());
            toggles.setEnableCia(option.isSecondary());
            devTapCount = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSecondaryToggle(DisplayOption option) {
            app.getSettingsStore().setContactsEnabled(option.isSecondary());
            toggles.setEnableContacts(option.isSecondary());
            devTapCount = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTertiaryToggle(DisplayOption option) {
            // This flag goes to the settings store and the WIC settings but not into Toggles, so
            // the onPause broadcast does not carry it.
            app.getSettingsStore().setUnknownEnabled(option.isSecondary());
            TargetingProvider.getInstance(getActivity().getApplicationContext()).getWicSettings().setShowUnknown(option.isSecondary());
            new StringBuilder("show unknown : ").append(option.isSecondary());
            DebugLog.initialize();
            devTapCount = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPrimaryAction() {
            if (!wicShowing) {
                wicShowing = true;

                // Built with a null parent because it is attached to the window manager as its own
                // window, not to the fragment's layout.
                wicView = View.inflate(getActivity(), R.layout.wic_base_layout, null);

                Button wicDismiss = (Button) wicView.findViewById(R.id.wic_dismiss_btn);
                wicDismiss.setVisibility(View.VISIBLE);
                wicDismiss.setOnClickListener(new WicCloseClickListener(SettingsFragment.this));

                wicWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

                // Full width and content height; a system-alert window needs the overlay
                // permission, and FLAG_NOT_FOCUSABLE leaves key input with the activity
                // underneath.
                wicLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

                wicLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

                // Starts where the overlay was last saved, by the close button or at the end of a
                // drag.
                wicLayoutParams.y = TargetingProvider.getInstance(getActivity()).getWicSettings().getWicY();

                wicWindowManager.addView(wicView, wicLayoutParams);
                wicWindowManager.updateViewLayout(wicView, wicLayoutParams);

                wicView.setOnTouchListener(new WicTouchListener(SettingsFragment.this));

            }
            devTapCount = 0;
        }

        @Override
        public void onItemClicked(DisplayOption option) {
            // Passing self makes it the dialog's target fragment, which the dialog reads back in
            // onCreate.
            IntervalDialogFragment.newInstance(self, option).show(getActivity().getSupportFragmentManager(), "dialog");
            devTapCount = 0;
        }

        @Override
        public void onQuaternaryAction() {
            // Six consecutive taps toggle developer mode
            switch (devTapCount) {
                // Cases 0 to 4 only count up; on the sixth tap (count 5) the count returns to 0
                // and developer mode flips in the store, the WIC settings and the host callbacks
                // together. Taps 1 to 5 give counts 1 to 5, and the sixth flips the mode.
                case 0:
                    ++devTapCount;
                    break;
                case 1:
                    ++devTapCount;
                    break;
                case 2:
                    ++devTapCount;
                    break;
                case 3:
                    ++devTapCount;
                    break;
                case 4:
                    ++devTapCount;
                    break;
                case 5:
                    devTapCount = 0;
                    if (app.getSettingsStore().isDeveloperMode()) {
                        app.getSettingsStore().setDeveloperMode(false);
                        TargetingProvider.getInstance(getActivity().getApplicationContext()).getWicSettings().setDeveloperMode(false);
                        callbacks.setDeveloperMode(false);
                    } else {
                        app.getSettingsStore().setDeveloperMode(true);
                        TargetingProvider.getInstance(getActivity().getApplicationContext()).getWicSettings().setDeveloperMode(true);
                        callbacks.setDeveloperMode(true);
                    }
                    Toast.makeText(getActivity(),"You are now a developer",Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onSecondaryAction() {
            // A cancelable full-screen dialog whose web view has JavaScript enabled; the progress
            // bar shows until SettingsWebViewClient hides it.
            final Dialog dlgAbout = new Dialog(getActivity());
            dlgAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgAbout.setCancelable(true);
            dlgAbout.setContentView(R.layout.dialog_website);

            ViewGroup.LayoutParams params = dlgAbout.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            dlgAbout.getWindow().setAttributes((android.view.WindowManager.LayoutParams)
                    params);
            WebView webView = (WebView) dlgAbout.findViewById(R.id.webView);

            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            // Overwrites the shared field, so the web view client always hides the bar of this
            // newest dialog.
            progressBar = (ProgressBar) dlgAbout.findViewById(R.id.page_progress);
            progressBar.setVisibility(View.VISIBLE);
            DebugLog.initialize();

            webView.setWebViewClient(new SettingsWebViewClient(SettingsFragment.this));
            webView.loadUrl("https://vendor.example/faq/");
            dlgAbout.show();
            devTapCount = 0;
        }

        @Override
        public void onTertiaryAction() {
            // Same setup as onSecondaryAction; only the loaded page differs.
            final Dialog dlgAbout = new Dialog(getActivity());
            dlgAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgAbout.setCancelable(true);
            dlgAbout.setContentView(R.layout.dialog_website);

            ViewGroup.LayoutParams params = dlgAbout.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            dlgAbout.getWindow().setAttributes((android.view.WindowManager.LayoutParams)
                    params);
            WebView webView = (WebView) dlgAbout.findViewById(R.id.webView);

            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            progressBar = (ProgressBar) dlgAbout.findViewById(R.id.page_progress);
            progressBar.setVisibility(View.VISIBLE);
            DebugLog.initialize();

            webView.setWebViewClient(new SettingsWebViewClient(SettingsFragment.this));
            webView.loadUrl("https://vendor.example/terms-conditions/");
            dlgAbout.show();
            devTapCount = 0;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast if the host activity does not implement SettingsCallbacks, because the
        // developer-mode toggle calls into it.
        try {
            callbacks = (SettingsCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is not used for layout parameters.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_settings, null);
        this.self = this;
        app = CIApplication.getInstance(getActivity().getApplicationContext());

        listView = (ListView) view.findViewById(R.id.list_view);

        ((MainActivity) getActivity()).setSignUpListener(this);

        // Replaced on each view creation so the toggles match the settings store rather than an
        // earlier view's state.
        if (toggles != null) {
            toggles = null;
        }

        toggles = new Toggles(app.getSettingsStore().isCiaEnabled(), app.getSettingsStore().isContactsEnabled
                ());

        // Holds SettingHeader and DisplayOption objects together; SettingsAdapter receives both
        // kinds in display order.
        ArrayList items = new ArrayList<>();

        // General Settings Section
        items.add(new SettingHeader(getString(R.string.settings_commandcentre)));


        items.add(new DisplayOption(getString(R.string.settings_incominghistory), null,
                true, app.getSettingsStore().isCiaEnabled(), 10));

        items.add(new DisplayOption(getString(R.string.settings_showinfocontacts), null,
                true, app.getSettingsStore().isContactsEnabled(), 20));

        String splitUnknownString = getString(R.string.settings_showinfounknown);
        // The string resource must hold a title and a message on separate lines; without a newline
        // split[1] throws ArrayIndexOutOfBoundsException.
        String[] split = splitUnknownString.split("\n");
        String unknownTitle = split[0];
        String unkownMessage = split[1];

        items.add(new DisplayOption(unknownTitle, unkownMessage,
                true, app.getSettingsStore().isUnknownEnabled(), 50));

        statusItem = new DisplayOption(
                getString(R.string.settings_status),
                getString(R.string.settings_showstatus),
                false,
                false,
                40);
        items.add(statusItem);

        // The subtitle is the stored interval followed by the hours text, in the same format that
        // IntervalDialogFragment writes.
        intervalItem = new DisplayOption(getString(R.string.settings_checkinterval),
                String.valueOf(app.getSettingsStore().getInterval()) + " " +
                        getString(R.string.settings_hours), false, false, 30);
        items.add(intervalItem);

        items.add(new SettingHeader(getString(R.string.about)));

        // About Option
        items.add(new DisplayOption(getString(R.string.common_about),
                        getString(R.string.settings_version) + ": " + "4.3.0.7" , false,
                        false, 110));

        adapter = new SettingsAdapter(getActivity(), items, itemCallbacks);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onPause() {
        if (toggles != null) {
            // inContacts is true only when both flags are on; for example, main flag on and
            // contacts off sends true for each base extra and false for each "_in_contacts" extra.
            // The four features all receive the same pair of values.
            boolean enabled = toggles.isCiaEnabled();
            boolean inContacts  = enabled & toggles.isContactsEnabled();

            Intent enableIntent = new Intent();

            enableIntent.setAction("com.calldorado.android.intent.PRIORITY");
            enableIntent.putExtra("wic", enabled);
            enableIntent.putExtra("wic_in_contacts", inContacts);
            enableIntent.putExtra("redial", enabled);
            enableIntent.putExtra("redial_in_contacts", inContacts);
            enableIntent.putExtra("missed_call", enabled);
            enableIntent.putExtra("missed_call_in_contacts", inContacts);
            enableIntent.putExtra("completed_call", enabled);
            enableIntent.putExtra("completed_call_in_contacts", inContacts);

            // Limits delivery of the broadcast to receivers in this app's own package.
            enableIntent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(enableIntent);

        }
        // removeViewImmediate throws if the view is already detached, for example after the close
        // button removed it, and that exception is swallowed; wicShowing is cleared only when the
        // removal succeeds.
        if(wicView != null){
            try {
                wicWindowManager.removeViewImmediate(wicView);
                wicShowing = false;
            }catch(Exception e){
            }
        }
        if(overlayView != null){
            try {
                overlayWindowManager.removeViewImmediate(overlayView);
            }catch(Exception e){
            }
        }

        // Called after the overlay cleanup, so the fragment has done its own work before the
        // framework's pause handling.
        super.onPause();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.menu_settings);
    }

    /**
     * Requires onCreateView to have run first; IntervalDialogFragment calls it after each pick.
     */
    public void refresh() {
        // Refresh the list to show any changes to the items (interval, status, etc.)
        this.adapter.notifyDataSetChanged();
    }

    /**
     * settingsFragment and item are set by newInstance. When the system makes the dialog again,
     * settingsFragment is the target fragment and item its intervalItem.
     */
    public static final class IntervalDialogFragment extends DialogFragment {
        private SettingsFragment settingsFragment;
        private DisplayOption item;
        private CIApplication app;

        /**
         * Fields set here are lost if the system rebuilds the dialog; the target fragment, set
         * with request code 0, survives and is read back in onCreate.
         */
        public static IntervalDialogFragment newInstance(SettingsFragment settingsFragment,
                                                         DisplayOption item) {
            IntervalDialogFragment fragment = new IntervalDialogFragment();
            fragment.settingsFragment = settingsFragment;
            fragment.item = item;
            fragment.setTargetFragment(settingsFragment, 0);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Runs before super.onCreate so settingsFragment and app are ready when onCreateDialog
            // builds the list; this needs a target fragment whose activity is attached.
            settingsFragment = (SettingsFragment) getTargetFragment();
            app = CIApplication.getInstance(settingsFragment.getActivity().getApplicationContext());
            super.onCreate(savedInstanceState);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Ten choices; list index 0 to 9 maps to 2, 4, 6, 8, 10, 16, 20, 30, 40 and 60 hours
            // in the switch below.
            final String[] items = new String[]{
                    2 + " " + getString(R.string.settings_hours),
                    4 + " " + getString(R.string.settings_hours),
                    6 + " " + getString(R.string.settings_hours),
                    8 + " " + getString(R.string.settings_hours),
                    10 + " " + getString(R.string.settings_hours),
                    16 + " " + getString(R.string.settings_hours),
                    20 + " " + getString(R.string.settings_hours),
                    30 + " " + getString(R.string.settings_hours),
                    40 + " " + getString(R.string.settings_hours),
                    60 + " " + getString(R.string.settings_hours)};

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.settings_checkinterval));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface ignored, int which) {
                    // Example: which = 5 stores 16 and sets the subtitle to "16 " plus the hours
                    // text; an index outside 0 to 9 changes nothing but still refreshes.
                    switch (which) {
                        case 0:
                            app.getSettingsStore().setInterval(2);
                            settingsFragment.intervalItem.setSubtitle(
                                    2 + " " + getString(R.string.settings_hours));
                            break;
                        case 1:
                            app.getSettingsStore().setInterval(4);
                            settingsFragment.intervalItem.setSubtitle(
                                    4 + " " + getString(R.string.settings_hours));
                            break;
                        case 2:
                            app.getSettingsStore().setInterval(6);
                            settingsFragment.intervalItem.setSubtitle(
                                    6 + " " + getString(R.string.settings_hours));
                            break;
                        case 3:
                            app.getSettingsStore().setInterval(8);
                            settingsFragment.intervalItem.setSubtitle(
                                    8 + " " + getString(R.string.settings_hours));
                            break;
                        case 4:
                            app.getSettingsStore().setInterval(10);
                            settingsFragment.intervalItem.setSubtitle(
                                    10 + " " + getString(R.string.settings_hours));
                            break;
                        case 5:
                            app.getSettingsStore().setInterval(16);
                            settingsFragment.intervalItem.setSubtitle(
                                    16 + " " + getString(R.string.settings_hours));
                            break;
                        case 6:
                            app.getSettingsStore().setInterval(20);
                            settingsFragment.intervalItem.setSubtitle(
                                    20 + " " + getString(R.string.settings_hours));
                            break;
                        case 7:
                            app.getSettingsStore().setInterval(30);
                            settingsFragment.intervalItem.setSubtitle(
                                    30 + " " + getString(R.string.settings_hours));
                            break;
                        case 8:
                            app.getSettingsStore().setInterval(40);
                            settingsFragment.intervalItem.setSubtitle(
                                    40 + " " + getString(R.string.settings_hours));
                            break;
                        case 9:
                            app.getSettingsStore().setInterval(60);
                            settingsFragment.intervalItem.setSubtitle(
                                    60 + " " + getString(R.string.settings_hours));
                            break;
                    }
                    // item is null when the dialog was rebuilt without newInstance, so it falls
                    // back to intervalItem; otherwise the passed option gets the same subtitle
                    // text.
                    if (item == null) {
                        item = settingsFragment.intervalItem;
                    }
                    item.setSubtitle(settingsFragment.intervalItem.getSubtitle());
                    settingsFragment.refresh();
                }
            });

            return builder.create();
        }
    }

    /**
     * Holds the two flags that onPause sends; the itemCallbacks update it whenever those rows are
     * toggled.
     */
    final class Toggles {
        boolean ciaEnabled;
        boolean contactsEnabled;

        public Toggles(boolean ciaEnabled, boolean contactsEnabled) {
            this.ciaEnabled = ciaEnabled;
            this.contactsEnabled = contactsEnabled;
        }

        public boolean isCiaEnabled() {
            return ciaEnabled;
        }

        public void setEnableCia(boolean enableCia) {
            ciaEnabled = enableCia;
        }

        public boolean isContactsEnabled() {
            return contactsEnabled;
        }

        public void setEnableContacts(boolean enableContacts) {
            contactsEnabled = enableContacts;
        }
    }
}
