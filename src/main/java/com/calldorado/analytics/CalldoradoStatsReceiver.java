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

	/**
	 * An ad after a call: shown, loaded or not, none to show, clicked.
	 */
	public static void sendAdShownStats(Context context, boolean isSearch, boolean isIncoming, boolean isBusiness, boolean isInContacts,
										boolean missedCall, boolean loaded) {
		BridebexStatsReceiver.sendAdShown(context, System.currentTimeMillis());
	}

	public static void sendAdResult(Context context, boolean isSearch, boolean isIncoming, boolean isBusiness, boolean isInContacts,
									boolean missedCall, boolean loaded) {
		BridebexStatsReceiver.sendAdImpressionTime(context, loaded ? "ad_loaded" : "ad_failed");
	}

	public static void sendAdNotLoaded(Context context, boolean isIncoming, boolean isBusiness, boolean isInContacts, boolean missedCall) {
		BridebexStatsReceiver.sendAdImpressionTime(context, "ad_not_loaded");
	}

	public static void sendNoAdStats(Context context, String zone) {
		BridebexStatsReceiver.sendAdImpressionTime(context, "no_ad_" + zone);
	}

	public static void sendClickStats(Context context, boolean isIncoming, boolean isBusiness, boolean isInContacts, boolean missedCall, int button) {
		BridebexStatsReceiver.sendAftercallClickEvent(context, "button_" + button);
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
