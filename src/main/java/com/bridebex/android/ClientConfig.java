package com.bridebex.android;

import android.content.Context;

import java.util.List;

import app.callerid.Config;

/**
 * The client configuration as the bridebex screens and services read it: the stored Config, with
 * the switches they ask about under their own names.
 */
public class ClientConfig extends Config {

	private final Context context;

	public ClientConfig(Context context, String sourceTag) {
		super(context, sourceTag);
		this.context = context;
	}

	public boolean isKillSwitchOn() {
		return isKillSwitch();
	}

	/**
	 * When set, the action receiver runs its chain without the phone-permission check.
	 */
	public boolean isBypassActionReceiver() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean("bypassActionReceiver", false);
	}

	public boolean getCfgIsOptInAccepted() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean("cfgIsOptInAccepted", false);
	}

	/**
	 * The stats switch: events are stored and sent while it is on.
	 */
	public boolean isStatsEnabled() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean("statsEnabled", true);
	}

	/**
	 * The products whose purchase turns the ads off: the SKUs of the server's billing info.
	 */
	public List<String> getProductIds() {
		return getBillingList();
	}

	public void setAdsEnabled(boolean enabled) {
		setShowAds(enabled);
	}
}
