/*
 * Turns a MAKE_CALL broadcast that carries a phone number into a phone call, while this handler is
 * active. Any other intent goes to the parent handler in the chain.
 */
package app.callerid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MakeCallHandler extends BaseReceiver {

    private static final String TAG = MakeCallHandler.class.getSimpleName();

    public MakeCallHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both the action and the active flag must hold. An inactive handler forwards even a
        // MAKE_CALL intent to its parent.
        if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL") && active) {
            Logger.debug();
            this.intent = intent;
            String phone = intent.getStringExtra("phone");
            // A missing phone extra ends handling here without forwarding.
            if (phone != null) {
                Logger.debug();
                // With CALL_PHONE granted, the number is called at once; without it, the dialer
                // only opens with the number filled in. For example, phone 5551234 becomes
                // tel:5551234 in either case.
                String action = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                Intent i = new Intent(action, Uri.parse("tel:" + phone));
                // NEW_TASK lets startActivity run from a context that is not an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                context.startActivity(i);
            }
        } else {
            if (parent != null)
                parent.handleIntent(intent);
        }
    }

}
