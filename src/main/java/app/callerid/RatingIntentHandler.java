/*
 * Turns a rating broadcast into a request to CalldoradoCommunicationService that carries the
 * rating, review and phid extras. Any other intent, or any intent received while inactive, goes to
 * the parent handler if one is set.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;

public class RatingIntentHandler extends BaseReceiver {
    private static final String TAG = RatingIntentHandler.class.getSimpleName();
    public RatingIntentHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public void handleIntent(Intent _intent) {
        // The action must match and the inherited active flag must be set; otherwise the intent
        // falls through to the parent chain.
        if(_intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ") && active){
            Logger.init();
        	intent = _intent;
            String rating = intent.getStringExtra("rating");
            String review = intent.getStringExtra("review");
            String phid = intent.getStringExtra("phid");
            Intent com = new Intent(context,
                    CalldoradoCommunicationService.class);
            com.putExtras(buildParams("review"));
            // An empty rating is sent as a cancellation without rating or review extras, while
            // phid is added in both cases.
            if (rating.length() == 0) {
                com.putExtra("cancelled", "1");
            } else {
                com.putExtra("rating", rating);
                com.putExtra("review", review);

            }
            com.putExtra("phid", phid);
            context.startService(com);

        }else if(parent!=null){
            parent.handleIntent(_intent);
        }
    }
}
