package com.bridebex.caller.id;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.bridebex.caller.id.call_blocker.CallBlockerFragment;
import com.bridebex.caller.id.explorer.ExploreFragmentNew;
import com.bridebex.caller.id.login_signup.EmailLoginFragment;
import com.bridebex.caller.id.login_signup.SignupFlowFragment;
import com.bridebex.caller.id.my_profile.EditProfileFragment;
import com.bridebex.caller.id.navigation_drawer.NavigationAdapter;
import com.bridebex.caller.id.navigation_drawer.NavigationListener;
import com.bridebex.caller.id.navigation_drawer.NavigationMenuItem;
import com.bridebex.caller.id.navigation_drawer.NavigationMenuList;
import com.bridebex.caller.id.notifications.NotificationItem;
import com.bridebex.caller.id.notifications.NotificationsFragment;
import com.bridebex.caller.id.search.PhoneSearchFragment;
import com.bridebex.caller.id.ui.activities.InAppLoginActivity;
import com.bridebex.caller.id.ui.fragments.RecommendFragment;
import com.bridebex.caller.id.ui.fragments.SignUpFragment2;
import com.bridebex.caller.id.views.dialogs.DialogHandler;

import app.callerid.ContactSyncFragment;
import app.callerid.ContactUpdateFragment;
import app.callerid.FragmentCallback;
import app.callerid.HostCallbacks;
import app.callerid.SettingsCallbacks;
import app.callerid.SettingsFragment;

import common.SignupArgs;

import common.CountryCodes;
import com.bridebex.caller.id.walkthrough.OnBoardingActivity;

/**
 * The main screen: a toolbar, the navigation drawer and the content frame that shows one
 * SuperFragment at a time. The first start goes through the walkthrough once.
 */
public class MainActivity extends AppCompatActivity implements SuperFragment.OnFragmentInteractionListener, NavigationListener,
        FragmentCallback, HostCallbacks, SettingsCallbacks {

    private static final int NAV_SEARCH = 1;
    private static final int NAV_BLOCKER = 2;
    private static final int NAV_EXPLORE = 3;
    /**
     * The drawer shows a count beside id 4.
     */
    private static final int NAV_NOTIFICATIONS = 4;
    /**
     * Log in while logged out, the profile while logged in.
     */
    private static final int NAV_ACCOUNT = 5;
    private static final int NAV_BACKUP = 6;
    private static final int NAV_UPDATE = 7;
    private static final int NAV_SETTINGS = 8;
    private static final int NAV_RECOMMEND = 9;
    private static final int NAV_SIGNUP = 10;

    /**
     * The older login screen, started for the contacts backup; its result names the entry to
     * open.
     */
    private static final int REQUEST_LOGIN = 9100;

    private static MainActivity instance;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private CoordinatorLayout coordinatorLayout;
    private NavigationAdapter navigationAdapter;
    private DialogHandler dialogManager;
    private SignUpFragment2.SignUpListener signUpListener;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CIApplication app = CIApplication.getInstance(getApplicationContext());
        if (!app.getSettingsStore().isWalkthroughShown()) {
            app.getSettingsStore().setWalkthroughShown(true);
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
            return;
        }
        instance = this;

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        dialogManager = new DialogHandler(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back to a screen: its title again.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (shown instanceof SuperFragment) {
                    setTitle(((SuperFragment) shown).getTitle());
                }
            }
        });
        refreshNavigation();
        if (savedInstanceState == null && !getIntent().hasExtra("DEEPLINK")) {
            showFragment(PhoneSearchFragment.newInstance(null), getString(R.string.home_title), true, true);
        }
        if (savedInstanceState == null) {
            openDeepLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openDeepLink(intent);
    }

    /**
     * A notification's screen: 0 the notification centre (with its newest entry shown when
     * OPEN_DIALOG is given), 4 the settings.
     */
    private void openDeepLink(Intent intent) {
        if (intent != null && intent.getIntExtra("DEEPLINK", -1) == 0) {
            showFragment(NotificationsFragment.newInstance(intent.hasExtra("OPEN_DIALOG")), getString(R.string.title_notifications), true, true);
        } else if (intent != null && intent.getIntExtra("DEEPLINK", -1) == 4) {
            showFragment(new SettingsFragment(), getString(R.string.menu_settings), true, true);
        }
    }

    /**
     * The count of unseen notifications beside the drawer's notification entry.
     */
    public void updateNavigationBadge() {
        NavigationMenuItem item = navigationAdapter.getNavigationMenuItems().findById(NAV_NOTIFICATIONS);
        item.setCount(NotificationItem.fromJsonArray(getCiApplication().getSettings().getNotificationsJson()).countUnseen());
        navigationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The drawer entries, in their order. Each screen adds its own entry.
     */
    private NavigationMenuList buildNavigation() {
        NavigationMenuList items = new NavigationMenuList();
        items.add(new NavigationMenuItem(NAV_SEARCH, R.drawable.ic_nav_search, getString(R.string.title_search), 0));
        items.add(new NavigationMenuItem(NAV_BLOCKER, R.drawable.nav_block, getString(R.string.title_call_blocker), 0));
        items.add(new NavigationMenuItem(NAV_EXPLORE, R.drawable.ic_nav_explore, getString(R.string.title_explore), 0));
        items.add(new NavigationMenuItem(NAV_NOTIFICATIONS, R.drawable.ic_nav_notifications, getString(R.string.title_notifications), 0));
        items.add(new NavigationMenuItem(NAV_BACKUP, R.drawable.ic_nav_backup, getString(R.string.title_backup), 0));
        items.add(new NavigationMenuItem(NAV_UPDATE, R.drawable.ic_nav_search, getString(R.string.title_update_contacts), 0));
        items.add(new NavigationMenuItem(NAV_RECOMMEND, R.drawable.ic_nav_notifications, getString(R.string.title_recommend), 0));
        if (getCiApplication().getSession().isLoggedIn()) {
            items.add(new NavigationMenuItem(NAV_ACCOUNT, R.drawable.ic_nav_search, getString(R.string.profile_edit_title), 0));
        } else {
            items.add(new NavigationMenuItem(NAV_ACCOUNT, R.drawable.ic_nav_search, getString(R.string.login), 0));
            items.add(new NavigationMenuItem(NAV_SIGNUP, R.drawable.ic_nav_search, getString(R.string.title_signup), 0));
        }
        items.add(new NavigationMenuItem(NAV_SETTINGS, R.drawable.ic_nav_search, getString(R.string.menu_settings), 0));
        return items;
    }

    @Override
    public void onItemSelected(int id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        NavigationMenuItem item = navigationAdapter.getNavigationMenuItems().findById(id);
        if (item == null) {
            return;
        }
        navigationAdapter.getNavigationMenuItems().setActiveById(id);
        navigationAdapter.notifyDataSetChanged();
        if (id == NAV_SEARCH) {
            showFragment(PhoneSearchFragment.newInstance(null), item.getTitle(), true, true);
        } else if (id == NAV_BLOCKER) {
            showFragment(CallBlockerFragment.newInstance(), item.getTitle(), true, true);
        } else if (id == NAV_EXPLORE) {
            showFragment(ExploreFragmentNew.newInstance(), item.getTitle(), true, true);
        } else if (id == NAV_NOTIFICATIONS) {
            showFragment(NotificationsFragment.newInstance(false), item.getTitle(), true, true);
        } else if (id == NAV_ACCOUNT && getCiApplication().getSession().isLoggedIn()) {
            showFragment(EditProfileFragment.newInstance(), item.getTitle(), true, true);
        } else if (id == NAV_ACCOUNT) {
            showFragment(EmailLoginFragment.newInstance(false), item.getTitle(), true, true);
        } else if (id == NAV_SIGNUP) {
            showFragment(SignupFlowFragment.newInstance(new SignupArgs()), item.getTitle(), true, true);
        } else if (id == NAV_BACKUP && getCiApplication().getSession().isLoggedIn()) {
            showFragment(named(new ContactSyncFragment(), item.getTitle()), item.getTitle(), true, true);
        } else if (id == NAV_BACKUP) {
            startActivityForResult(new Intent(this, InAppLoginActivity.class).putExtra("from", NAV_BACKUP), REQUEST_LOGIN);
        } else if (id == NAV_UPDATE) {
            showFragment(named(new ContactUpdateFragment(), item.getTitle()), item.getTitle(), true, true);
        } else if (id == NAV_SETTINGS) {
            showFragment(new SettingsFragment(), item.getTitle(), true, true);
        } else if (id == NAV_RECOMMEND) {
            showFragment(named(new RecommendFragment(), item.getTitle()), item.getTitle(), true, true);
        }
    }

    /**
     * Shows the fragment in the content frame under the title. A root screen starts a new back
     * stack; any other screen goes back to the one before it.
     */
    public void showFragment(Fragment fragment, String title, boolean clearBackStack, boolean root) {
        if (fragment.getArguments() == null) {
            named(fragment, title);
        }
        FragmentManager manager = getSupportFragmentManager();
        if (clearBackStack) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        setTitle(title);
        if (root) {
            manager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else {
            manager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(title).commit();
        }
    }

    /**
     * The older login screen finished: the entry it was opened for, now that the user is in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            refreshNavigation();
            onItemSelected(data.getIntExtra("from", NAV_BACKUP));
        }
    }

    /**
     * The drawer again, for the user's login state: log in and sign up, or the profile.
     */
    public void refreshNavigation() {
        navigationAdapter = new NavigationAdapter(this, buildNavigation(), this);
        ((ListView) findViewById(R.id.navigation_list)).setAdapter(navigationAdapter);
        updateNavigationBadge();
    }

    public void updateLoginState(boolean loggedIn) {
        refreshNavigation();
    }

    public void updateProfileHeader(boolean signedIn) {
        refreshNavigation();
    }

    public void onUserLoggedIn() {
        refreshNavigation();
    }

    /**
     * Whether the server has the user's profile complete; the drawer offers the profile either
     * way.
     */
    public void applyLoginFlag(boolean profileCompleted) {
        refreshNavigation();
    }

    @Override
    public void onProfileUpdated() {
        refreshNavigation();
    }

    /**
     * No upgrade offer is in this app.
     */
    @Override
    public void onUpgradeRequested() {
    }

    /**
     * Developer mode is kept in the settings and the config; the drawer has no developer entries.
     */
    @Override
    public void setDeveloperMode(boolean on) {
    }

    public void setSignUpListener(SignUpFragment2.SignUpListener listener) {
        signUpListener = listener;
    }

    public void clearBackStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popToRoot() {
        clearBackStack();
    }

    /**
     * The dial-code tables.
     */
    public CountryCodes getHelper() {
        return new CountryCodes();
    }

    public CIApplication getCiApplication() {
        return (CIApplication) getApplication();
    }

    /**
     * The older screens read their title from the "name" argument.
     */
    private static Fragment named(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("name", title);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogHandler getDialogManager() {
        return dialogManager;
    }

    public View getRootView() {
        return coordinatorLayout;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
