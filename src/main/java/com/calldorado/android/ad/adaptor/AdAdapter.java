/*
 * Contract each ad provider meets for AdView: start a request, return the loaded view, and release
 * it.
 */
package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;

import com.calldorado.android.Banners;

import app.callerid.BaseAdapter;

public abstract class AdAdapter extends BaseAdapter {

	protected Banners banners;
	
	public abstract void requestAd();
	public abstract ViewGroup getAdView();
	public abstract void destroy();
}
