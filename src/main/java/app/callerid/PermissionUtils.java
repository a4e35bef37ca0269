/*
 * Runtime permission checks that report every permission as granted below API 23, where Android
 * grants permissions at install time. On newer releases a permission must pass the ordinary
 * permission check and, when it maps to an app op, the app-op mode for this package.
 * canDrawOverlays checks the overlay setting in the same way.
 */
package app.callerid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.AppOpsManagerCompat;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getSimpleName();

    public static boolean hasPermission(Context c, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int check = checkOp(c, permission);
        switch (check) {
            case PackageManager.PERMISSION_GRANTED:
                DebugLog2.debug(TAG, "GRANTED " + permission);
                break;
            default:
                DebugLog2.warn(TAG, "DENIED " + permission);
                break;
        }
        // Any code other than PERMISSION_GRANTED, including the -2 app-op result, counts as
        // denied.
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasPermissions(Context c, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean hasAllPermissions = true;
        // The loop keeps going after a denial so that every missing permission gets its own
        // warning.
        for (int i = 0; i < permissions.length; i++) {
            int check = checkOp(c, permissions[i]);
            if (check != PackageManager.PERMISSION_GRANTED) {
                DebugLog2.warn(TAG, "DENIED: " + permissions[i] + " missing for Ringlane");
                hasAllPermissions = false;
            }
        }
        return hasAllPermissions;
    }

    private static int checkOp(Context context, String permission) {
        try {
            final int pid = android.os.Process.myPid();
            final int uid = android.os.Process.myUid();
            String packageName = context.getPackageName();
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED;
            }

            // A null op means the permission has no app op, so passing checkPermission is enough.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (op == null) {
                return PackageManager.PERMISSION_GRANTED;
            }
            // Without a package name, the first package registered for this uid is used; if there
            // is none, the permission counts as denied.
            if (packageName == null) {
                String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                if (packageNames == null || packageNames.length <= 0) {
                    return PackageManager.PERMISSION_DENIED;
                }
                packageName = packageNames[0];
            }
            // noteProxyOp records the operation with the app-op system as well as returning its
            // mode.
            int mode = AppOpsManagerCompat.noteProxyOp(context, op, packageName);
            if (mode != AppOpsManagerCompat.MODE_ALLOWED) {
                // denied through app ops
                return -2;
            }
            return PackageManager.PERMISSION_GRANTED;
        } catch (NoClassDefFoundError ignored) {
        }
        // A NoClassDefFoundError from the support or framework classes falls through to here, and
        // the permission is treated as granted.
        return PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoClassDefFoundError e) {
            return true;
        }
    }
}
