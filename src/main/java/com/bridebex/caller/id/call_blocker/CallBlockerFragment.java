/*
 * Builds the automatic call-blocking screen from two lists: a settings list whose switches and
 * action write into the block-type store, and a floating-action menu whose four entries open
 * screens or dialogs for adding blocked numbers and prefixes. getView wires the views and the
 * reveal animator, fetches the stores, then builds both lists. onResume and each successful
 * addition recompute the blocked total shown on the row with id 7. Most user actions also send a
 * behavioural analytics event, and the canFab flag tracks whether the menu is open so that a back
 * press collapses it first.
 */
package com.bridebex.caller.id.call_blocker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import common.AnalyticsEvent;
import app.callerid.AppSettings;
import common.BlockTypeStore;
import common.DisplayUtils;
import app.callerid.Logger;
import app.callerid.TargetingProvider;
import common.PrefixStore;
import common.BlockTypeListener;
import common.BlockedListFragment;
import common.BlockFromCallLogFragment;
import common.BlockFromContactsFragment;
import common.FabRevealAnimator;
import common.FabAnimationListener;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.call_blocker.dialogs.ActionBlockTypeDialog;
import com.bridebex.caller.id.call_blocker.dialogs.NumberBlockDialog;
import com.bridebex.caller.id.call_blocker.dialogs.PrefixBlockDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallBlockerFragment extends SuperFragment {
    private static final String TAG = CallBlockerFragment.class.getSimpleName();
    private ListView mainList, fabList;
    private CallBlockerMainAdapter mainAdapter;
    private CallBlockerFabAdapter fabAdapter;
    private FabButton fabButton;
    /**
     * Built with the FAB, the backdrop, the menu view and the primary and transparent dark
     * colours; collapse() is called after a menu pick and on back while the menu is open.
     */
    private FabRevealAnimator fabAnimator;
    private View fabBackdrop;
    private View fabMenuView;

    /**
     * Holds the persistent block flags and lists; it is read to build the rows and written on
     * every toggle, mode choice or addition.
     */
    private BlockTypeStore blockerSettings;

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.call_blocker_fragment;
    }

    private AppSettings dataStore;

    @Override
    protected View getView(View baseView) {
        fabButton = (FabButton) baseView.findViewById(R.id.main_fab);
        mainList = (ListView) baseView.findViewById(R.id.call_blocker_list);
        fabList = (ListView) baseView.findViewById(R.id.call_blocker_fab_list);
        fabBackdrop = baseView.findViewById(R.id.fab_backdrop);
        fabMenuView = baseView.findViewById(R.id.fab_menu);


        int fromColor = getResources().getColor(R.color.primaryColor);
        int toColor = getResources().getColor(R.color.transparent_primary_dark);
        fabAnimator = new FabRevealAnimator(fabButton, fabBackdrop, fabMenuView, fromColor, toColor);
        fabAnimator.setListener(new FabAnimationListener() {
            @Override
            public void onOpenStart() {
                super.onOpenStart();
                // canFab is set as soon as opening starts, not only when it ends, so a back press
                // during the opening animation already collapses the menu.
                canFab = true;
            }

            @Override
            public void onOpenEnd() {
                super.onOpenEnd();
                canFab = true;
            }

            @Override
            public void onCloseStart() {
                super.onCloseStart();
            }

            @Override
            public void onCloseEnd() {
                // canFab is cleared only once closing has finished, so back presses during the
                // close still return false and call collapse again.
                canFab = false;
                super.onCloseEnd();
            }
        });


        // The store must be fetched before setupMainList, which reads its hidden and international
        // flags into the initial switch states.
        blockerSettings = TargetingProvider.getInstance(getMainActivity()).getBlockStore();
        dataStore = getCiaApplication().getSettingsStore();

        // refreshCounts needs mainAdapter, which only setupMainList creates.
        setupMainList();
        setupFabList();

        return baseView;
    }

    private void setupMainList() {
        // The first argument is the item id looked up by findById and the adapter
        CallBlockerList items = new CallBlockerList();
        // Rows 0, 4 and 6 are headers whose heading travels in actionText; rows 2 and 3 are switch
        // rows seeded from the store; row 5 is the action row naming the block mode; row 7 opens
        // the blocked list and carries the badge.
        items.add(new CallBlockerItem(0, 0, null, null, false, getString(R.string.automatic_blocking), true, false, false));
        items.add(new CallBlockerItem(2, R.drawable.ic_call_blocker_hidden_numbers, getString(R.string.block_hidden_numbers), getString(R.string.block_hidden_numbers_info), blockerSettings.isHiddenNumbersBlocked(), null, false, true, true));
        items.add(new CallBlockerItem(3, R.drawable.ic_call_blocker_international_numbers, getString(R.string.block_international), getString(R.string.block_international_info), blockerSettings.isInternationalBlocked(), null, false, true, true));
        items.add(new CallBlockerItem(4, 0, null, null, false, getString(R.string.common_spammers), true, false, false));
        items.add(new CallBlockerItem(5, R.drawable.ic_call_blocker_action, getString(R.string.call_action), null, false, getString(R.string.block_selected), false, false, true));
        items.add(new CallBlockerItem(6, 0, null, null, false, getString(R.string.blocked_numbers), true, false, false));
        items.add(new CallBlockerItem(7, R.drawable.nav_block, getString(R.string.view_blocked_list), null, false, null, false, false, false));

        mainAdapter = new CallBlockerMainAdapter(getActivity(), items, new CallBlockerMainAdapter.ActionListener() {
            @Override
            public void onItemToggled(CallBlockerItem item, boolean checked) {
                // Switch changes from rows 2 and 3 arrive here with the new state; each case sends
                // an On or Off event and then writes that same state to the store, so the store
                // follows the switch.
                switch (item.getItemType()) {
                    case 1: // common spammers
                        if (checked) {
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("Common Spammer On")
                                            .setLabel("click_commonspammers_on")
                                            .build());
                        } else {
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("Common Spammer Off")
                                            .setLabel("click_commonspammers_off")
                                            .build());
                        }
                        blockerSettings.setCommonSpammersBlocked(checked);
                        break;
                    case 2: // hidden numbers
                        Logger.log(TAG, "enabled " + checked);
                        if (checked) {
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("Hidden Numbers On")
                                            .setLabel("click_hiddennumbers_on")
                                            .build());
                        } else {
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("Hidden Numbers Off")
                                            .setLabel("click_hiddennumbers_off")
                                            .build());
                        }
                        blockerSettings.setHiddenNumbersBlocked(checked);
                        break;
                    case 3: // international numbers
                        if (checked) {
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("International Numbers On")
                                            .setLabel("click_internationalnumbers_on")
                                            .build());
                        } else {
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("International Numbers Off")
                                            .setLabel("click_internationalnumbers_off")
                                            .build());
                        }
                        blockerSettings.setInternationalBlocked(checked);
                        break;
                }
            }

            @Override
            public void onActionClicked() {
                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Call Blocker")
                                .setAction("How to Block")
                                .setLabel("click_howtoblock_action")
                                .build());

                // The dialog receives the store and reports the chosen mode: true means hang up,
                // false means mute.
                new ActionBlockTypeDialog(getMainActivity(), blockerSettings, new BlockTypeListener() {
                    @Override
                    public void onBlockTypeSelected(boolean callHangup) {
                        // The row label is updated and redrawn before the store is written;
                        // without an adapter only the store changes.
                        if (mainAdapter != null) {
                            mainAdapter.getCallBlockerList().findById(5)
                                    .setActionText(callHangup ? getString(R.string.block_selected) : getString(R.string.mute_selected));
                            mainAdapter.notifyDataSetChanged();
                        }
                        // This persisted choice is what setupMainList reads back to label row 5
                        // when the screen is built again.
                        blockerSettings.setHangUp(callHangup);
                        if (callHangup)
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("How to Block")
                                            .setLabel("click_hangup")
                                            .build());
                        else
                            CIApplication.getInstance(getActivity().getApplicationContext())
                                    .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                                    .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                            .setCategory("Call Blocker")
                                            .setAction("How to Block")
                                            .setLabel("click_mute")
                                            .build());
                    }
                }).show();
            }

            @Override
            public void onBlockedListClicked() {
                // Opens the blocked-list screen titled with the same string as row 7, passing
                // false for both showFragment flags like every navigation in this class.
                getMainActivity().showFragment(BlockedListFragment.newInstance(), getString(R.string.view_blocked_list), false, false);

            }
        });

        mainList.setAdapter(mainAdapter);

        // Row 5 is built with the block label, so this overrides it from the stored setting:
        // hang-up keeps block_selected, otherwise mute_selected is shown. findById returns null
        // when no row has id 5, so that id has to stay in the list.
        mainAdapter.getCallBlockerList().findById(5).setActionText(blockerSettings.isHangUp() ? getString(R.string.block_selected) : getString(R.string.mute_selected));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are recomputed on every resume so changes made while another screen was shown
        // appear on return.
        refreshCounts();

        Logger.log(TAG, "onResume callblocker frag");

    }

    public void refreshCounts() {
        // The badge is the sum of the three store collections; for example 2 prefixes, 5 numbers
        // and 10 common spammers give 17, shown as "(17)" once notifyDataSetChanged redraws the
        // row.
        int prefixSize = blockerSettings.getBlockedPrefixes().size();
        int numberMapSize = blockerSettings.getBlockedNumbers().size();
        int commonSpammerSize = blockerSettings.getCommonSpammers().size();
        mainAdapter.getCallBlockerList().findById(7).setBadgeCount(prefixSize + numberMapSize + commonSpammerSize);
        mainAdapter.notifyDataSetChanged();
        Logger.log(TAG, "numberMapSize: " + numberMapSize);
        Logger.log(TAG, "commonSpammerSize: " + commonSpammerSize);
    }

    private void setupFabList() {
        // Order matters: handleFabItem switches on positions 0 to 3 and the fab adapter shows the
        // icon only at position 3, so reordering or adding entries means changing both.
        ArrayList<FabItem> fabItemList = new ArrayList<>();

        fabItemList.add(new FabItem(getString(R.string.from_contacts)));
        fabItemList.add(new FabItem(getString(R.string.from_call_log)));
        fabItemList.add(new FabItem(getString(R.string.block_caller_id_prefix)));
        fabItemList.add(new FabItem(getString(R.string.block_caller_id)));

        fabAdapter = new CallBlockerFabAdapter(getActivity(), fabItemList);
        fabList.setAdapter(fabAdapter);

        fabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // One generic event is sent for every pick; handleFabItem then sends a more
                // specific one.
                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Call Blocker")
                                .setAction("Block New Number")
                                .setLabel("click_blocknewnumber")
                                .build());

                handleFabItem(position);
                // Collapsing after each pick also clears canFab once the close ends.
                fabAnimator.collapse();
            }
        });
    }

    private void handleFabItem(int position) {
        switch (position) {
            case 0:
                // Positions 0 and 1 navigate to other screens, while 2 and 3 open dialogs over
                // this one and save their result here.
                getMainActivity().showFragment(BlockFromContactsFragment.newInstance(), getString(R.string.from_contacts), false, false);

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Call Blocker")
                                .setAction("Block New Number")
                                .setLabel("click_blockfromcontacts")
                                .build());

                break;
            case 1:
                getMainActivity().showFragment(BlockFromCallLogFragment.newInstance(), getString(R.string.block_from_calllog), false, false);

                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Call Blocker")
                                .setAction("Block New Number")
                                .setLabel("click_block_calllog")
                                .build());
                break;
            case 2:
                new PrefixBlockDialog(getMainActivity(), new PrefixStore() {
                    @Override
                    public void onEntered(String enteredPrefix, String countryCode) {
                        // The callback's second argument is the key added to the blocked prefixes
                        // and its first argument the key added to the country prefixes, both with
                        // null values; each map is fetched from the store and saved back whole.
                        blockerSettings.getBlockedPrefixes().put(countryCode, null);
                        blockerSettings.saveBlockedPrefixes(blockerSettings.getBlockedPrefixes());

                        blockerSettings.getCountryPrefixes().put(enteredPrefix, null);
                        blockerSettings.saveCountryPrefixes(blockerSettings.getCountryPrefixes());

                        // After saving, the badge is recomputed and a BLOCK broadcast is sent so
                        // any receiver registered for that action learns the lists changed.
                        refreshCounts();
                        Intent intent = new Intent("com.bridebex.caller.id.BLOCK");
                        getMainActivity().sendBroadcast(intent);

                    }
                }).show();

                // The event is sent when the dialog opens, not when a prefix is entered, so it
                // counts openings rather than additions.
                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Call Blocker")
                                .setAction("Block New Number")
                                .setLabel("click_block_prefix")
                                .build());
                break;
            case 3:
                new NumberBlockDialog(getMainActivity(), new PrefixStore() {
                    @Override
                    public void onEntered(String prefix, String number) {
                        Date date = new Date();
                        // A minute-precision timestamp in the default locale, stored as the
                        // blocked number's value.
                        String onlyDate = "" + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);

                        // The key is the formatted number, so both the duplicate check and the
                        // stored entry use that form.
                        number = DisplayUtils.formatNumber(getActivity().getApplicationContext(), number, null, prefix);

                        // A number already present is ignored: its first timestamp is kept,
                        // nothing is saved, and no recount or broadcast happens.
                        if (!blockerSettings.getBlockedNumbers().containsKey(number)) {
                            blockerSettings.getBlockedNumbers().put(number, onlyDate);
                            blockerSettings.saveBlockedNumbers(blockerSettings.getBlockedNumbers());

                            Logger.log(TAG, "pre: " + prefix);
                            // The prefix used for formatting is also recorded as a key in the
                            // country prefixes.
                            blockerSettings.getCountryPrefixes().put(prefix, null);
                            blockerSettings.saveCountryPrefixes(blockerSettings.getCountryPrefixes());

                            refreshCounts();
                            Intent intent = new Intent("com.bridebex.caller.id.BLOCK");
                            getMainActivity().sendBroadcast(intent);
                        }
                    }
                }).show();

                // As in the prefix case, this counts openings of the dialog.
                CIApplication.getInstance(getActivity().getApplicationContext())
                        .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .send(new AnalyticsEvent.AnalyticsEventBuilder()
                                .setCategory("Call Blocker")
                                .setAction("Block New Number")
                                .setLabel("click_block_number")
                                .build());

                break;
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.automatic_call_blocking);
    }

    @Override
    protected boolean canGoBack() {
        // While the menu is open or still animating, a back press only collapses it and returns
        // false instead of true.
        if (canFab) {
            fabAnimator.collapse();
            return false;
        } else return true;
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return true;
    }

    public static CallBlockerFragment newInstance() {
        return new CallBlockerFragment();
    }
}
