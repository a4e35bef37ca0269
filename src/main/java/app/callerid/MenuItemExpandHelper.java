/*
 * Static wrappers that pass action-view expansion and its state query to the MenuItem.
 */
package app.callerid;

import android.view.MenuItem;

class MenuItemExpandHelper {

	public static boolean expandActionView(MenuItem item) {
		return item.expandActionView();
	}

	public static boolean isActionViewExpanded(MenuItem item) {
		return item.isActionViewExpanded();
	}
}
