package com.bridebex.caller.id.settings;

import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.Views;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridebex.android.ClientConfig;
import com.bridebex.android.ui.SettingsActivity;
import com.bridebex.permissions.OptInActivity;
import com.bridebex.permissions.PermissionCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.callerid.TargetingProvider;
import common.PermissionFlags;
import server.CallerIdServer;

/**
 * The jobs "consent and permissions" and "caller-ID settings".
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * A new process: the opt-in and permission flow's running flags start cleared.
     */
    @org.junit.After
    public void newProcess() {
        core.PermissionRegistry.optInRunning = false;
        core.PermissionRegistry.requestInProgress = false;
    }

    private static ClientConfig config() {
        return TargetingProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig();
    }

    private static View withText(View view, String text) {
        return Views.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text));
    }

    /**
     * Opens the caller-ID settings, goes on from their setup prompt, and answers the opt-in.
     */
    private static Activity answerTheOptIn(String answer) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent optIn = shadowOf(settings).getNextStartedActivity();
        assertEquals(OptInActivity.class.getName(), optIn.getComponent().getClassName());
        OptInActivity consent = Robolectric.buildActivity(OptInActivity.class, optIn).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), answer).performClick();
        return consent;
    }

    private static boolean all(PermissionFlags flags, boolean value) {
        return flags.getWic() == value && flags.getMissedCall() == value && flags.getCompletedCall() == value
                && flags.getRedial() == value && flags.getUnknownCaller() == value && flags.getLocationEnabled() == value;
    }

    @Test
    public void acceptingTheOptInTurnsCallerIdOnAndAsksForTheMissingPermissions() {
        Activity consent = answerTheOptIn("Accept");

        assertTrue(all(config().getPermissionFlags(), true));
        Intent permissions = shadowOf(consent).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), permissions.getComponent().getClassName());
        assertTrue(((ArrayList<?>) permissions.getSerializableExtra("bridebexPermissions")).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void rejectingTheOptInTurnsCallerIdOffAndAsksForNothing() {
        Activity consent = answerTheOptIn("No thanks");

        assertTrue(all(config().getPermissionFlags(), false));
        assertNull(shadowOf(consent).getNextStartedActivity());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void eachAskedPermissionIsGrantedOrDenied() {
        ArrayList<String> asked = new ArrayList<>();
        asked.add(Manifest.permission.READ_PHONE_STATE);
        asked.add(Manifest.permission.WRITE_CONTACTS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionCheckActivity.class)
                .putExtra("bridebexPermissions", asked).putExtra("requestPermissionActivity", true);
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();

        android.widget.ListView rows = findList((ViewGroup) check.getWindow().getDecorView());
        rows.getAdapter().getView(0, null, rows).performClick();
        answer(check, PackageManager.PERMISSION_GRANTED);
        rows.getAdapter().getView(1, null, rows).performClick();
        answer(check, PackageManager.PERMISSION_DENIED);
        withText(check.getWindow().getDecorView(), "Continue").performClick();

        assertTrue(check.isFinishing());
        String status = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("permissionDeniedDoNotAskAgainStatus", "");
        assertEquals("phone state granted", '0', status.charAt(0));
        assertNotEquals("contacts denied", '0', status.charAt(1));
    }

    @Test
    public void closingWithARowUnansweredOrAnsweringAnAddedRowEndsTheCheck() {
        ArrayList<String> asked = new ArrayList<>();
        asked.add(Manifest.permission.READ_PHONE_STATE);
        asked.add(Manifest.permission.WRITE_CONTACTS);
        ArrayList<String> added = new ArrayList<>();
        added.add(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionCheckActivity.class)
                .putExtra("bridebexPermissions", asked).putExtra("requestPermissionActivity", true)
                .putExtra("customPermissions", new core.PermissionItem().buildDisplayList(RuntimeEnvironment.getApplication(), added));
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();

        android.widget.ListView rows = findList((ViewGroup) check.getWindow().getDecorView());
        rows.getAdapter().getView(2, null, rows).performClick();
        answer(check, PackageManager.PERMISSION_GRANTED);
        rows.getAdapter().getView(0, null, rows).performClick();
        answer(check, PackageManager.PERMISSION_GRANTED);
        check.onBackPressed();

        assertTrue(check.isFinishing());
    }

    @Test
    public void comingBackFromTheSystemSettingsSendsTheSetupHandshake() throws Exception {
        CallerIdServer server = new CallerIdServer();
        try {
            Driver.useServer(server);
            Driver.grantPhoneState();
            ArrayList<String> asked = new ArrayList<>();
            asked.add(Manifest.permission.READ_CONTACTS);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionCheckActivity.class)
                    .putExtra("bridebexPermissions", asked).putExtra("requestPermissionActivity", true);
            PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();

            shadowOf(check).callOnActivityResult(168, Activity.RESULT_CANCELED, null);
            Driver.settle();
            assertEquals(1, server.count("config"));
        } finally {
            server.stop();
        }
    }

    private static void answer(Activity activity, int result) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    private static android.widget.ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.ListView) {
                return (android.widget.ListView) child;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void aCallerIdSwitchIsKeptAndReadBackFromTheConfig() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        View row = withText(controller.get().getWindow().getDecorView(), "Missed calls");
        while (!(row instanceof ViewGroup) || findCheck((ViewGroup) row) == null) {
            row = (View) row.getParent();
        }
        CompoundButton missed = findCheck((ViewGroup) row);
        assertTrue(missed.isChecked());
        missed.performClick();
        controller.pause().stop();

        assertFalse(config().getPermissionFlags().getMissedCall());
        assertTrue(config().getPermissionFlags().getCompletedCall());
    }

    private static CompoundButton findCheck(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                return (CompoundButton) child;
            }
            if (child instanceof ViewGroup && findCheck((ViewGroup) child) != null) {
                return findCheck((ViewGroup) child);
            }
        }
        return null;
    }
}
