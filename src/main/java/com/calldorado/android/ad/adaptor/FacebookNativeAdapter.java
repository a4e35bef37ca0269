/*
 * Connects a Facebook NativeAd to the AdAdapter contract used by the host AdView. The constructor
 * records the start time, reads the current slot's unit id and size, creates the NativeAd and
 * attaches a listener. requestAd then starts the load. On success the listener builds either an
 * image card or a video card, depending on whether the slot size is "IMAGE", stores it for
 * getAdView, logs the elapsed time and calls the host's refreshAdView. On error it logs the time
 * and calls the host's next(). Clicks go through the inherited trackClick and reportClick helpers.
 * The lock guards nativeAd during creation, loading and destroy.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.android.ad.AdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import app.callerid.DebugLog2;
import app.callerid.TargetingProvider;

public class FacebookNativeAdapter extends AdAdapter {

	private final String providerName = "Facebook";
	private final String tag = FacebookNativeAdapter.class.getSimpleName();
	private Activity activity;
	private RelativeLayout adContent;
	/**
	 * Set once in the constructor, so the times reported here run from adapter creation, not from
	 * requestAd.
	 */
	private long startTime;
	private long eventTime = 0;
	private AdView adHost;
	
	public void setAdHost(AdView adHost) {
		
		this.adHost = adHost;
	}


	
	private String adSize;
	private NativeAd nativeAd;
	/**
	 * Guards nativeAd so that creating, loading and destroying it do not overlap across threads.
	 */
	private final Object lock = new Object();
	

	@SuppressWarnings("deprecation")
	public FacebookNativeAdapter(final AdView adHost) {
		setAdHost(adHost);
		activity = adHost.getActivity();
		startTime = System.currentTimeMillis();
		// banners is inherited from AdAdapter.
		banners = TargetingProvider.getInstance(activity.getApplicationContext()).getBanners();
		String adUnitId = adHost.getCurrent().getUnitId();
		
		DebugLog2.log();
		adSize = adHost.getCurrent().getSize();
		
		new StringBuilder("size = ").append(adSize);
		DebugLog2.log();
		
		synchronized (lock) {
			
			Context context = adHost.getContext();
			nativeAd = new NativeAd(context, adUnitId);
			nativeAd.setAdListener(new AdListener() { 
				
				@Override
				public void onError(Ad ad, AdError error) {
				
					eventTime = System.currentTimeMillis();
					adHost.printTime("Failed - Facebook", (eventTime - startTime));
					adHost.next();
				
					
				}
				
				/*
				 * The ad returned successfully
				 */
				@Override
					public void onAdLoaded(Ad ad) {
						
					
					new StringBuilder("onReceiveAd  ").append(Thread.currentThread());
					DebugLog2.log();
					
				
					// The size is read again from the host's current slot when the ad loads, not
					// taken from adSize captured in the constructor. Any value other than exactly
					// "IMAGE" (case-sensitive) gets the video layout.
					if (adHost.getCurrent().getSize().equals("IMAGE")) {
						
						
						FacebookNativeAd facebookNativeAd = null;
						facebookNativeAd = new FacebookNativeAd(adHost.getContext());
						
						facebookNativeAd.populateAd(nativeAd);
						// adContent stays null until a load succeeds, so getAdView returns null
						// before then.
						adContent = facebookNativeAd;
						
					
					} else {
						
						
						FacebookNativeAdVideo facebookNativeAdVideo = null;
						facebookNativeAdVideo = new FacebookNativeAdVideo(adHost.getContext());
						
						facebookNativeAdVideo.populateAd(nativeAd);
						adContent = facebookNativeAdVideo;
						
					
					}
					
					
					eventTime = System.currentTimeMillis();
					adHost.printTime("Succes - Facebook", (eventTime - startTime));
					
					// adContent is assigned before this call, so getAdView already returns the new
					// card if the host asks for it during the refresh.
					adHost.refreshAdView();
					
				}
				
				@Override
				public void onAdClicked(Ad ad) {
					
					trackClick(adHost.getContext(), providerName, "???");	
					reportClick(adHost.getContext());
	
				}
					
				
			});

			

		}

	}
	
	/**
	 * *************************************************************************
	 * Inherited methods from AdAdapter
	 * *************************************************************************
	 */
	@Override
	public void requestAd() {
		
		synchronized (lock) {

			// loadAd returns at once; the result arrives later through the listener set in the
			// constructor.
			nativeAd.loadAd();
		
		}

	}

	@Override
	public ViewGroup getAdView() {
		
		return adContent;
	

	}

	
	@Override
	public void destroy() {
		
		DebugLog2.log();
		synchronized (lock) {

			nativeAd.destroy();

		}

	}

}
