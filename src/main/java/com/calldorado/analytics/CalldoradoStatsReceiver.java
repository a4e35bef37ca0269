package com.calldorado.analytics;

import android.content.Context;

import com.bridebex.analytics.BridebexStatsReceiver;

/**
 * The caller-ID screens' stats calls, carried out by BridebexStatsReceiver.
 */
public final class CalldoradoStatsReceiver {

	/**
	 * Sends every stats event still waiting.
	 */
	public static void sendStats(Context context) {
		BridebexStatsReceiver.sendSystemCleanup(context);
	}

	public static void onWicShown(Context context) {
		BridebexStatsReceiver.sendWicClickEvent(context, "wic_shown");
	}

	/**
	 * The ad for the after-call screen could not be loaded before the screen.
	 */
	public static void sendPreloadFailed(Context context, String zone) {
		BridebexStatsReceiver.sendAdImpressionTime(context, "preload_failed_" + zone);
	}
}
