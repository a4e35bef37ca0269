/*
 * Forwards a manual-contact broadcast to the communication service. When the action matches and
 * the receiver is active, the "contact-manual" extra is added to a bundle from buildParams and
 * sent with startService. Any other intent, or one arriving while inactive, is passed to the
 * parent handler in the chain.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.service.CalldoradoCommunicationService;

public class ContactManualHandler extends BaseReceiver{
    private static final String TAG = ContactManualHandler.class.getSimpleName();     	
    public ContactManualHandler(Context context) { super(context); }

    @Override
    public void handleIntent(Intent i) {
        if(i.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL") && active) {
            Logger.log();
            intent = i;
            String contact = this.intent.getStringExtra("contact-manual");
            Logger.log();
            // A missing extra ends handling here without reaching the parent, because the action
            // already matched.
            if (contact != null) {
                Bundle b = buildParams("contact-manual");
                b.putString("contact-manual-data", contact);
                Intent myIntent = new Intent(context, CalldoradoCommunicationService.class);
                myIntent.putExtras(b);
                context.startService(myIntent);
            }
        } else {
            if(parent != null) parent.handleIntent(i);
        }
    }
}
