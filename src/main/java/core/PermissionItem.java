package core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.io.Serializable;
import java.util.ArrayList;

import app.callerid.PermissionUtils;

/**
 * One permission of the permission screen (its name, why it is needed, whether it is granted),
 * and, used as a helper, the builder of that screen's rows.
 */
public class PermissionItem implements Serializable {
    public static final String OVERLAY = "android.settings.action.MANAGE_OVERLAY_PERMISSION";

    private String permission;
    private boolean present;

    public PermissionItem() {
    }

    private PermissionItem(String permission, boolean present) {
        this.permission = permission;
        this.present = present;
    }

    public ArrayList<PermissionItem> buildDisplayList(Context context, ArrayList<String> permissions) {
        ArrayList<PermissionItem> list = new ArrayList<PermissionItem>();
        for (String permission : permissions) {
            list.add(new PermissionItem(permission, isGranted(context, permission)));
        }
        return list;
    }

    /**
     * The permissions still to be granted.
     */
    public ArrayList<String> getPermissionsNeedingInteraction(Context context, ArrayList<String> permissions) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public boolean isGranted(Context context, String permission) {
        return OVERLAY.equals(permission) ? PermissionUtils.canDrawOverlays(context) : PermissionUtils.hasPermission(context, permission);
    }

    public String getPermission() {
        return permission;
    }

    public String getName() {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "Phone";
        } else if (Manifest.permission.WRITE_CONTACTS.equals(permission) || Manifest.permission.READ_CONTACTS.equals(permission)) {
            return "Contacts";
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "Location";
        } else if (OVERLAY.equals(permission)) {
            return "Draw over other apps";
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    public String getMessage(boolean present) {
        return present ? "Granted." : "Needed to identify your callers. Tap to allow.";
    }

    public boolean isPresent() {
        return present;
    }

    public void markGranted() {
        present = true;
    }

    public void request(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
