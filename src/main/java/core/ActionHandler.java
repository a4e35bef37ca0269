package core;

import android.content.Intent;

/**
 * One link of the action receiver's chain: it handles the intent or hands it to the next link.
 * app.callerid.BaseReceiver is the handler every link extends.
 */
public interface ActionHandler {

	void setNext(ActionHandler next);

	void handle(Intent intent);
}
