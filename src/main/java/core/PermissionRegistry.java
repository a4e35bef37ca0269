package core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridebex.android.ClientConfig;
import com.bridebex.android.ui.SettingsActivity;
import com.bridebex.permissions.OptInActivity;
import com.bridebex.permissions.PermissionCheckActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.callerid.PermissionUtils;
import app.callerid.TargetingProvider;

/**
 * Coordinates the caller-ID opt-in and the runtime permission requests: remembers the screen that
 * asked, starts OptInActivity and then PermissionCheckActivity, and hands their results back.
 */
public final class PermissionRegistry {

    public static boolean optInRunning;
    public static boolean requestInProgress;

    private static final String[] CALLER_ID_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static OptInSettings.OptInType optInType = OptInSettings.OptInType.ServerControlled;

    private PermissionRegistry() {
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Whether another opt-in screen is showing; the first screen to ask claims the opt-in. */
    public static boolean isOptInInProgress() {
        boolean running = optInRunning;
        optInRunning = true;
        return running;
    }

    public static OptInSettings.OptInType getOptInType(Context context) {
        return optInType;
    }

    public static boolean isOptInRequired(Context context) {
        return config(context).shouldShowOptIn();
    }

    /** The caller-ID permissions not granted yet. */
    public static ArrayList<String> getPermissions(Context context) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : CALLER_ID_PERMISSIONS) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** After the opt-in: when it was accepted, asks for the permissions still missing. */
    public static void onOptInFinished(Activity activity, boolean required, ArrayList<String> permissions,
                                       OptInSettings.OptInType type, String tag) {
        optInRunning = false;
        if (activity == null || permissions == null || permissions.isEmpty() || requestInProgress
                || !config(activity).getCfgIsOptInAccepted()) {
            return;
        }
        requestInProgress = true;
        activity.startActivity(new Intent(activity, PermissionCheckActivity.class)
                .putExtra("bridebexPermissions", permissions)
                .putExtra("requestPermissionActivity", true));
    }

    /** The permission results: the settings screen, when it asked, shows the new state. */
    public static void deliverResults(String[] permissionNames, int[] statuses) {
        requestInProgress = false;
        if (getCurrentActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getCurrentActivity()).refreshCheckboxes();
        }
    }

    public static void showDialog(Activity activity, String title, String message, DialogConfig.DialogType type) {
        showDialog(activity, title, message, type, "PermissionRegistry");
    }

    /** The setup prompt; going on leads to the opt-in, or straight to the permissions once opted in. */
    public static void showDialog(final Activity activity, String title, String message,
                                  DialogConfig.DialogType type, final String tag) {
        currentActivity = new WeakReference<>(activity);
        optInType = OptInSettings.OptInType.valueOf(type.name());
        if (optInRunning || requestInProgress || (!isOptInRequired(activity) && getPermissions(activity).isEmpty())) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isOptInRequired(activity)) {
                            activity.startActivity(new Intent(activity, OptInActivity.class));
                        } else {
                            onOptInFinished(activity, true, getPermissions(activity), optInType, tag);
                        }
                    }
                }).show();
    }

    private static ClientConfig config(Context context) {
        return TargetingProvider.getInstance(context).getConfig();
    }
}
