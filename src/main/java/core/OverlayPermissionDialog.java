package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bridebex.android.ui.SettingsActivity;

/**
 * Explains why caller ID draws over other apps and opens that permission's settings page; the
 * result comes back to the settings screen as request 58 and to the permission screen as 168.
 */
public class OverlayPermissionDialog extends AlertDialog {

    public OverlayPermissionDialog(final Activity activity) {
        super(activity);
        setMessage("To show who is calling while the phone rings, allow caller ID to appear on top of other apps.");
        setButton(BUTTON_POSITIVE, CallerStrings.getInstance().allowButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, activity instanceof SettingsActivity ? 58 : 168);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
