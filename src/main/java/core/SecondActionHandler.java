package core;

import android.content.Context;

import app.callerid.ReplyIntentHandler;

/**
 * Link 2 of the action receiver's chain. The server's replies (COMM_END).
 */
public class SecondActionHandler extends ReplyIntentHandler {

	public SecondActionHandler(Context context) {
		super(context);
	}
}
