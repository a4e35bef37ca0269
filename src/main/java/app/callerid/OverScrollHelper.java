/*
 * Static pass-through to View.getOverScrollMode for this package's callers.
 */
package app.callerid;

import android.view.View;

class OverScrollHelper {

	public static int getOverScrollMode(View view) {
		return view.getOverScrollMode();
	}


}
