package app.callerid;

import android.content.Context;

/**
 * Applies a package-info command: when another app of the group paces the caller-ID screens,
 * this app's screen settings give way to it.
 */
public final class PackageInfoProcessor {

	public void process(Context context, PackageInfoParser packageInfo) {
		for (PackageItem item : packageInfo.getPackages()) {
			if (!context.getPackageName().equals(item.getName()) && item.isPacemaker()) {
				TargetingProvider.getInstance(context).getConfig().setScreenCallSettings(new CallSettings());
				return;
			}
		}
	}
}
