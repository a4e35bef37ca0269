/*
 * Static wrappers that pass show-as-action and action-view calls straight to the MenuItem.
 */
package app.callerid;

import android.view.MenuItem;
import android.view.View;

class MenuItemActionHelper {

	public static void setShowAsAction(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	/**
	 * Returns the item's own return value, so calls can be chained.
	 */
	public static MenuItem setActionView(MenuItem item, View view) {
		return item.setActionView(view);
	}

	public static MenuItem setActionViewResource(MenuItem item, int resId) {
		return item.setActionView(resId);
	}

	public static View getActionView(MenuItem item) {
		return item.getActionView();
	}
}
