/*
 * Contract for loaders driven by an AdController instead of an AdView, which expose the loaded
 * view afterwards.
 */
package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;

import com.calldorado.android.Banners;
import com.calldorado.android.ad.banners.AdController;

import app.callerid.BaseAdapter;

public abstract class AdLoader extends BaseAdapter {

	protected Banners banners;
	
	public abstract void loadAd(AdController adController);
	public abstract ViewGroup getAdView();
}
