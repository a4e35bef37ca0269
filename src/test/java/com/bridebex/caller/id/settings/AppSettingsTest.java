package com.bridebex.caller.id.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.callerid.AppSettings;
import app.callerid.SettingsFragment;
import app.callerid.TargetingProvider;

/**
 * The job "app settings": the drawer's settings screen, its switches and what they are kept in,
 * the check interval, the caller window preview, and the developer taps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private static final int SETTINGS = 9;

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView rows;

    @Before
    public void openSettings() {
        settings().setWalkthroughShown(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list);
        drawer.getAdapter().getView(SETTINGS, null, drawer).findViewById(R.id.nav_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = (ListView) main.findViewById(R.id.list_view);
    }

    private static AppSettings settings() {
        return CIApplication.getInstance(RuntimeEnvironment.getApplication()).getSettingsStore();
    }

    private View row(int position) {
        return rows.getAdapter().getView(position, null, rows).findViewById(R.id.linear_layout_top_level_container);
    }

    @Test
    public void switchesAreKeptAndAnnouncedOnLeaving() throws Exception {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        row(1).performClick();
        row(3).performClick();
        assertFalse(settings().isCiaEnabled());
        assertTrue(settings().isContactsEnabled());
        assertFalse(settings().isUnknownEnabled());
        assertFalse(TargetingProvider.getInstance(main).getConfig().getPermissionFlags().getUnknownCaller());

        controller.pause();
        Intent announced = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.calldorado.android.intent.PRIORITY", announced.getAction());
        assertFalse(announced.getBooleanExtra("wic", true));
        assertFalse(announced.getBooleanExtra("wic_in_contacts", true));

        // The action receiver keeps them as the local call settings: the next request carries them.
        Driver.grantPhoneState();
        shadowOf(Looper.getMainLooper()).idle();
        main.sendBroadcast(new Intent("com.calldorado.android.intent.INITSDK").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent request;
        do {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"config".equals(request.getStringExtra("command")));
        JSONArray sent = new JSONObject(request.getStringExtra("setting")).getJSONArray("settings");
        assertEquals(8, sent.length());
        for (int i = 0; i < sent.length(); i++) {
            assertFalse(sent.getJSONObject(i).getBoolean("active"));
        }
    }

    @Test
    public void theIntervalIsPickedFromItsList() {
        row(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, settings().getInterval());
        assertEquals("16 hours", ((TextView) rows.getAdapter().getView(5, null, rows).findViewById(R.id.text_view_setting_small_text)).getText().toString());
    }

    @Test
    public void theIntervalCanStillBePickedAfterTheScreenIsTurned() {
        row(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, settings().getInterval());
        rows = (ListView) controller.get().findViewById(R.id.list_view);
        assertEquals("16 hours", ((TextView) rows.getAdapter().getView(5, null, rows).findViewById(R.id.text_view_setting_small_text)).getText().toString());
    }

    @Test
    public void thePreviewWindowKeepsWhereItWasClosed() {
        WindowManager windows = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        int shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size();
        row(4).performClick();
        assertEquals(shown + 1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        View preview = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(shown);
        ((WindowManager.LayoutParams) preview.getLayoutParams()).y = 300;
        preview.findViewById(R.id.wic_dismiss_btn).performClick();
        assertEquals(shown, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        assertEquals(300, TargetingProvider.getInstance(main).getConfig().getWicY());
    }

    @Test
    public void sixTapsOnAboutSwitchDeveloperMode() {
        for (int tap = 0; tap < 5; tap++) {
            row(7).performClick();
        }
        assertFalse(settings().isDeveloperMode());
        row(7).performClick();
        assertTrue(settings().isDeveloperMode());
        assertTrue(TargetingProvider.getInstance(main).getConfig().isDebugMode());
    }
}
