package core;

import android.content.Context;

import app.callerid.RatingIntentHandler;

/**
 * Link 8 of the action receiver's chain: a rating (SEND_RATING_REQ) goes to the server.
 */
public class EighthActionHandler extends RatingIntentHandler {

	public EighthActionHandler(Context context) {
		super(context);
	}
}
