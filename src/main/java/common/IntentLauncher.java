package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a number or an e-mail to the phone's own apps.
 */
public final class IntentLauncher {

    public static void callNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
    }

    public static void sendEmail(Activity activity, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.warn("IntentLauncher", "No e-mail app: " + e.getMessage());
        }
    }

    /**
     * A mail with subject and body for the user to address.
     */
    public static void sendEmail(Activity activity, String subject, String body) {
        sendEmail(activity, "", subject, body);
    }
}
