/*
 * Wraps a Google Mobile Ads PublisherAdView for the current profile of an AdView. The constructor
 * sizes the view from the profile's ad-size string. It also installs a listener that reports
 * success through refreshAdView, or failure through next so that AdView moves to the next profile.
 * requestAd sends a request whose network extras carry the user's age plus URL-encoded key/value
 * pairs from targeting. lock serializes access to publisherAdView across construction, requestAd,
 * getAdView and destroy.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calldorado.android.ad.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import app.callerid.Logger;
import app.callerid.TargetingProvider;

public class DfpAdapter extends AdAdapter {
	
	private final String ADAPTER_NAME = "CIA Publisher Adapter";
	private AdView adView;
	
	private final Object lock = new Object();
	private Activity activity;
	private PublisherAdView publisherAdView;
	private long requestTime, loadedTime = 0 ;

	public DfpAdapter(AdView adView) {
		
		this.adView = adView;

		// Taken at construction, so the time passed to printTime includes setup as well as the
		// network round trip.
		requestTime = System.currentTimeMillis();


		activity = adView.getActivity();
		TargetingProvider.getInstance(activity.getApplicationContext());
		// Relies on AdView having set current before it constructs the adapter.
		final String adUnitId = adView.getCurrent().getAdUnitId();
		Logger.trace();

		if(activity == null)
			return;

		synchronized (lock) {
			publisherAdView = new PublisherAdView(activity);
			publisherAdView.setAdUnitId(adUnitId);
			// Only the exact string "BANNER" takes this single-size path; every other value is
			// parsed as a list by applyAdSizes.
			if (adView.getCurrent().getAdSize().equals("BANNER")) {
				publisherAdView.setAdSizes(AdSize.BANNER);
				
			} else {
				applyAdSizes();
			}
			
			

			publisherAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					new StringBuilder("onReceiveAd  ").append(Thread.currentThread());
					Logger.trace();
					loadedTime = System.currentTimeMillis();

					adView.printTime("Succes - DFP",(loadedTime-requestTime));
					adView.refreshAdView();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					loadedTime = System.currentTimeMillis();

					adView.printTime("Failed - DFP",(loadedTime-requestTime));
					// Failure hands control back to AdView, which posts its move to the next
					// profile.
					adView.next();
					new StringBuilder("onFailedToReceiveAd  ").append(Thread.currentThread());
					Logger.trace();
					new StringBuilder("onFailedToReceiveAd errorCode = ").append(Integer.toString(errorCode));
					Logger.trace();
				}

				@Override
				public void onAdClosed() {
					new StringBuilder("onDismissScreen  ").append(Thread.currentThread());
					Logger.trace();
				}

				@Override
				public void onAdLeftApplication() {
					new StringBuilder("onLeaveApplication  ").append(Thread.currentThread());
					Logger.trace();
				}

				@Override
				public void onAdOpened() {
					new StringBuilder("onPresentScreen  ").append(Thread.currentThread());
					Logger.trace();
					// Opening the ad is counted both as a click and as an open.
					reportAdClick(adView.getContext(),"DFP","???");

					reportAdOpened(adView.getContext());

				}
			});
		}
	}

	private void applyAdSizes(){

		TargetingProvider.getInstance(activity.getApplicationContext());
		// Example: "MEDIUM_RECTANGLE,320:50" gives [MEDIUM_RECTANGLE, AdSize(320,50)]. Parts are
		// not trimmed, so " SMART_BANNER" and any unknown name map to BANNER. A non-numeric custom
		// size throws NumberFormatException, which is not caught here.
		String adSizes[] = adView.getCurrent().getAdSize().split(",");
		AdSize adSizeArr[] = new AdSize[adSizes.length];
		int currentIndex=0;
		for (String adSize : adSizes) {
			Logger.trace();
			AdSize newAdSize;
			if (!adSize.contains(":")) {
				if (adSize.equals("MEDIUM_RECTANGLE")) {
					newAdSize = AdSize.MEDIUM_RECTANGLE;
				} else if (adSize.equals("SMART_BANNER")) {
					newAdSize = AdSize.SMART_BANNER;
				} else {
					newAdSize = AdSize.BANNER;
				}
			} else {
				// Custom size given as "width:height"
				String[] size = adSize.split(":");
				int x = Integer.parseInt(size[0]);
				int y = Integer.parseInt(size[1]);
				newAdSize = new AdSize(x, y);
			}
			adSizeArr[currentIndex] = newAdSize;
			currentIndex++;
		}
		publisherAdView.setAdSizes(adSizeArr);
	}

	
	
	@Override
	public void requestAd() {
		new StringBuilder("requestAd  ").append(Thread.currentThread());
		Logger.trace();

		

		synchronized (lock) {
			// The age and targeting pairs travel to the ad network as AdMob network extras.
			AdMobExtras extras = new AdMobExtras(buildRequestExtras());
			PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
			TargetingProvider.getInstance(adView.getActivity().getApplicationContext());
			builder.addNetworkExtras(extras);
			PublisherAdRequest publisherAdRequest = builder.build();
			publisherAdView.loadAd(publisherAdRequest);
		}
	}

	@Override
	public ViewGroup getAdView() {
		new StringBuilder("getAdView  ").append(Thread.currentThread());
		Logger.trace();

		synchronized (lock) {
			return publisherAdView;
		}
	}

	@Override
	public void destroy() {
		synchronized (lock) {
			publisherAdView.destroy();
		}
	}

	private Bundle buildRequestExtras() {
		TargetingProvider targetingProvider = TargetingProvider.getInstance(adView.getActivity().getApplicationContext());
		banners = targetingProvider.getBanners();

		Bundle extras = new Bundle();
		if (targetingProvider.getTargeting() != null &&
                targetingProvider.getTargeting().getUserTargeting() != null) {
			new StringBuilder(" sampleApplication.getTargeting() ").append(targetingProvider.getTargeting());
			Logger.trace();
			new StringBuilder(" sampleApplication.getTargeting().getUserTargeting() ").append(targetingProvider.getTargeting().getUserTargeting());
			Logger.trace();

			String age = targetingProvider.getTargeting().getUserTargeting().getAge();
			// The age key is added only when the age is present and non-empty.
			if (age != null && !age.isEmpty()) {
				extras.putString("age", age);
			}
		}
		Hashtable<String, String> params = getTargetingParams();
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			try {
				// Values are URL-encoded as UTF-8, so "a b" becomes "a+b". Java requires UTF-8
				// support, so the catch is not reached for that reason.
				extras.putString(key,  URLEncoder.encode(params.get(key), "UTF-8"));
				Logger.trace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return extras;
	}

	// Targeting params come as a flat list of alternating keys and values
	private Hashtable<String,String> getTargetingParams() {
		// Pairs are read two at a time. For [k1, v1, k2], k1 maps to v1; then reading k2's missing
		// value throws NoSuchElementException, which is caught, and k2 is dropped. Hashtable
		// throws NullPointerException on a null key or value, which also skips that pair. A
		// repeated key keeps its last value.
		Hashtable<String, String> result = new Hashtable<String, String>();
		List<String> params = adView.getTargeting().buildTargetingParams();
		if (params != null) {
			for (Iterator<String> it = params.iterator(); it
					.hasNext();) {
				try {
					String k = it.next();
					String v = it.next();
					result.put(k, v);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
