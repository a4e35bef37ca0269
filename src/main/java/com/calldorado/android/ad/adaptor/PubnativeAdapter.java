/*
 * Fetches Pubnative native ads through AdLoader2 and shows the first one in a PubnativeAd card.
 * The constructor copies every current slot parameter except "adsize" into the request and creates
 * the card view up front; requestAd then starts the load. When a load finishes with ads, the first
 * model is rendered, and only after rendering completes is the card exposed through getAdView and
 * the host refreshed. An empty list or a failed load calls the host's next(). destroy stops
 * UpdateScheduler under the lock.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.android.ad.AdView;

import java.util.ArrayList;
import java.util.Map;

import net.pubnative.library.model.NativeAdModel;

import app.callerid.AdLoader2;
import app.callerid.AdLoadListener;
import app.callerid.UpdateScheduler;
import app.callerid.DebugLog2;
import app.callerid.TargetingProvider;

public class PubnativeAdapter extends AdAdapter {

	private final String providerName = "Pubnative";
	private final String tag = PubnativeAdapter.class.getSimpleName();
	private Activity activity;
	private RelativeLayout adContainer;
	private long startTime;
	private long eventTime = 0;
	private AdView adHost;
	private AdLoader2 adRequest;
	/**
	 * Created in the constructor; it only gets its child views when the first ad is displayed.
	 */
	private PubnativeAd pubnativeAd;
	private NativeAdModel adModel;
	
	public void setAdHost(AdView adHost) {
		
		this.adHost = adHost;
	}


	
	private String adSize;
	private final Object lock = new Object();
	

	@SuppressWarnings("deprecation")
	public PubnativeAdapter(final AdView adHost) {
		
		this.adHost = adHost;
		setAdHost(adHost);
		activity = adHost.getActivity();
		startTime = System.currentTimeMillis();
		banners = TargetingProvider.getInstance(activity.getApplicationContext()).getBanners();
		adSize = adHost.getCurrent().getSize();
		new StringBuilder("size = ").append(adSize);
		DebugLog2.log();
		
		final Map<String, String> clientParams = adHost.getCurrent().getParams();
		pubnativeAd = new PubnativeAd(activity);
		adRequest = new AdLoader2(activity);
		for (String key : clientParams.keySet()) {
			
			// The check is an exact, case-sensitive match, so only the key "adsize" is left out of
			// the request.
			if(!key.equals("adsize")) {
				adRequest.addParam(key, clientParams.get(key));
			}
		}

	}
	
	/**
	 * *************************************************************************
	 * Inherited methods from AdAdapter
	 * *************************************************************************
	 */
	@Override
	public void requestAd() {
		
		adRequest.load(AdLoader2.AdFormat.NATIVE, new AdLoadListener() {
			@Override
			public void onLoadStarted() {
				new StringBuilder("onReceiveAd Started").append(Thread.currentThread());
				DebugLog2.log();
			}
			@Override
			public void onLoadFinished(ArrayList<? extends NativeAdModel> ads) {
				new StringBuilder("onReceiveAd Finished").append(Thread.currentThread());
				DebugLog2.log();
				new StringBuilder("onReceiveAd ads size = ").append(ads.size());
				DebugLog2.log();
				// Only the first ad in the list is shown. An empty list moves on to the next provider.
				if (ads.isEmpty()) {
					adHost.next();
					return;
				}
				// Any ads after the first in the list are ignored.
				adModel = ads.get(0);
				pubnativeAd.displayBigContentAd(adModel, new OnPubnativeCallback() {
					@Override
					public void onComplete() {
						// Assigned inside the render callback, so getAdView returns null until
						// rendering finishes, and stays null if rendering fails.
						adContainer = pubnativeAd;
						adHost.refreshAdView();
					}
				});
			}
			
			@Override
			public void onLoadFailed(Exception exception) {
				new StringBuilder("onFailedToReceiveAd exception = ").append(exception.getMessage());
				DebugLog2.log();
				// Elapsed time is recorded only on this failure path; a successful load logs no
				// time.
				eventTime = System.currentTimeMillis();
				adHost.printTime("Failed - Facebook", (eventTime - startTime));
				adHost.next();
			}
		});
	}

	@Override
	public ViewGroup getAdView() {
		
		return adContainer;
	}

	
	@Override
	public void destroy() {
		new StringBuilder("willDestroy  ").append(Thread.currentThread());
		DebugLog2.log();
		synchronized (lock) {
			UpdateScheduler.stop();
		}
	}
}
