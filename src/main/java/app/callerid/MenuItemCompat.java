/*
 * Gives menu items one static API for showing them as actions, setting action views and expanding
 * them on any platform level. Each public method first checks for SupportMenuItem and calls it
 * directly. Other items go to IMPL, a per-version strategy chosen once when the class loads:
 * no-ops below API 11, helper calls from API 11, and expand support added from API 14.
 */
package app.callerid;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {
	/**
	 * Assigned once in the static block and never changed afterwards.
	 */
	static MenuItemCompatImpl IMPL;

	static {
		final int version = Build.VERSION.SDK_INT;
		// Checked from the highest level down, so a level 14 device gets the Api14 strategy rather
		// than Honeycomb.
		if (version >= 14) {
			IMPL = new MenuItemCompatApi14();
		} else if (version >= 11) {
			IMPL = new MenuItemCompatHoneycomb();
		} else {
			IMPL = new MenuItemCompatBase();
		}
	}

	public static interface OnActionExpandListener {
		public boolean onMenuItemActionExpand(MenuItem item);
		public boolean onMenuItemActionCollapse(MenuItem item);
	}

	/**
	 * Per-version strategy used only for items that are not SupportMenuItem.
	 */
	static interface MenuItemCompatImpl {
		public void setShowAsAction3(MenuItem item, int actionEnum);
		public MenuItem setActionView3(MenuItem item, View view);
		public MenuItem setActionViewResource(MenuItem item, int resId);
		public View getActionView3(MenuItem item);
		public boolean expandActionView3(MenuItem item);
		public boolean isActionViewExpanded3(MenuItem item);
	}

	/**
	 * Before API 11 none of these features exist: setters do nothing and return the item
	 * unchanged, getActionView3 returns null, and the expand queries return false.
	 */
	static class MenuItemCompatBase implements MenuItemCompatImpl {
		@Override
		public void setShowAsAction3(MenuItem item, int actionEnum) {
		}

		@Override
		public MenuItem setActionView3(MenuItem item, View view) {
			return item;
		}

		@Override
		public MenuItem setActionViewResource(MenuItem item, int resId) {
			return item;
		}

		@Override
		public View getActionView3(MenuItem item) {
			return null;
		}

		@Override
		public boolean expandActionView3(MenuItem item) {
			return false;
		}

		@Override
		public boolean isActionViewExpanded3(MenuItem item) {
			return false;
		}
	}

	static class MenuItemCompatHoneycomb implements MenuItemCompatImpl {
		@Override
		public void setShowAsAction3(MenuItem item, int actionEnum) {
			MenuItemActionHelper.setShowAsAction(item, actionEnum);
		}

		@Override
		public MenuItem setActionView3(MenuItem item, View view) {
			return MenuItemActionHelper.setActionView(item, view);
		}

		@Override
		public MenuItem setActionViewResource(MenuItem item, int resId) {
			return MenuItemActionHelper.setActionViewResource(item, resId);
		}

		@Override
		public View getActionView3(MenuItem item) {
			return MenuItemActionHelper.getActionView(item);
		}

		/**
		 * Expansion is not offered at API 11 to 13, so this always reports false; the Api14
		 * subclass overrides it.
		 */
		@Override
		public boolean expandActionView3(MenuItem item) {
			return false;
		}

		@Override
		public boolean isActionViewExpanded3(MenuItem item) {
			return false;
		}
	}

	/**
	 * Inherits the Honeycomb action-view methods and replaces only the two expand methods.
	 */
	static class MenuItemCompatApi14 extends MenuItemCompatHoneycomb {
		@Override
		public boolean expandActionView3(MenuItem item) {
			return MenuItemExpandHelper.expandActionView(item);
		}

		@Override
		public boolean isActionViewExpanded3(MenuItem item) {
			return MenuItemExpandHelper.isActionViewExpanded(item);
		}
	}

	static public void setShowAsAction2(MenuItem item, int actionEnum) {
		// SupportMenuItem implements these features itself, so it bypasses the version strategy.
		if (item instanceof SupportMenuItem) {
			((SupportMenuItem) item).setShowAsAction(actionEnum);
		} else {
			IMPL.setShowAsAction3(item, actionEnum);
		}
	}

	static public MenuItem setActionView2(MenuItem item, View view) {
		if (item instanceof SupportMenuItem) {
			return ((SupportMenuItem) item).setActionView(view);
		}
		return IMPL.setActionView3(item, view);
	}

	static public MenuItem setActionViewResource(MenuItem item, int resId) {
		if (item instanceof SupportMenuItem) {
			return ((SupportMenuItem) item).setActionView(resId);
		}
		return IMPL.setActionViewResource(item, resId);
	}

	static public View getActionView2(MenuItem item) {
		if (item instanceof SupportMenuItem) {
			return ((SupportMenuItem) item).getActionView();
		}
		return IMPL.getActionView3(item);
	}

	/**
	 * No IMPL fallback exists here: a plain MenuItem is returned unchanged and the provider is not
	 * applied.
	 */
	static public MenuItem setSupportActionProvider2(MenuItem item, SupportActionProvider actionProvider) {
		if (item instanceof SupportMenuItem) {
			return ((SupportMenuItem) item).setSupportActionProvider(actionProvider);
		}
		return item;
	}

	static public boolean expandActionView2(MenuItem item) {
		if (item instanceof SupportMenuItem) {
			return ((SupportMenuItem) item).expandActionView();
		}
		return IMPL.expandActionView3(item);
	}

	static public boolean isActionViewExpanded2(MenuItem item) {
		if (item instanceof SupportMenuItem) {
			return ((SupportMenuItem) item).isActionViewExpanded();
		}
		return IMPL.isActionViewExpanded3(item);
	}
}
