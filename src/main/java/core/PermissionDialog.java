package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bridebex.permissions.PermissionCheckActivity;

/**
 * Explains the permissions before the system asks for them; Continue asks.
 */
public class PermissionDialog extends AlertDialog {

    public PermissionDialog(final Activity activity) {
        super(activity);
        setMessage(CallerStrings.getInstance().permissionMessage);
        setButton(BUTTON_POSITIVE, CallerStrings.getInstance().continueButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity instanceof PermissionCheckActivity) {
                    ((PermissionCheckActivity) activity).requestRegularPermissions();
                }
            }
        });
    }
}
