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
}
