/*
 * Puts a MoPubView banner behind the AdAdapter contract. The constructor creates the banner with
 * the current slot's unit id, turns off auto-refresh and attaches a listener. requestAd loads the
 * banner once, getAdView hands back the banner view itself, and destroy releases it. The three ˊ
 * overrides in the listener do different things: the no-argument one logs the time and refreshes
 * the host, the error-code one logs the time and calls the host's next(), and the view one tracks
 * and reports a click. Every access to bannerView is done under the lock.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.view.ViewGroup;

import com.calldorado.android.ad.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.callerid.TargetingProvider;

public class MopubAdapter extends AdAdapter {

	private final String providerName = "CIA Publisher Adapter";
	private Activity activity;
	private MoPubView bannerView;
	/**
	 * Times are measured from adapter creation, because this is set only here.
	 */
	private long startTime;
	private long eventTime = 0;
	private AdView adHost;
	private final Object lock = new Object();

	/*
	 * Responsible for Mopub
	 */
	public MopubAdapter(final AdView adHost) {
		this.adHost = adHost;
		activity = adHost.getActivity();
		startTime = System.currentTimeMillis();
		banners = TargetingProvider.getInstance(activity.getApplicationContext())
				.getBanners();
		synchronized (lock) {

			bannerView = new MoPubView(activity);
			bannerView.setAdUnitId(adHost.getCurrent().getUnitId());
			// manually refresh
			bannerView.setAutorefreshEnabled(false);

			bannerView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {

				@Override
				public void ˊ() {
					eventTime = System.currentTimeMillis();
					adHost.printTime("Succes - Mopub", (eventTime - startTime));
					adHost.refreshAdView();
				}

				@Override
				public void ˊ(MoPubErrorCode errorCode) {
					eventTime = System.currentTimeMillis();
					adHost.printTime("Failed - Mopub", (eventTime - startTime));
					adHost.next();

				}

				@Override
				public void ˊ(MoPubView view) {
					trackClick(adHost.getContext(), "Mopub", "???");
					reportClick(adHost.getContext());
				}
			});
		}
	}

	@Override
	public void requestAd() {

		synchronized (lock) {

			bannerView.loadAd();
		}
	}

	@Override
	public void destroy() {

		synchronized (lock) {

			bannerView.destroy();

		}

	}

	@Override
	public ViewGroup getAdView() {
		ViewGroup adContent;

		synchronized (lock) {

			// The banner is returned even before any load finishes, unlike the other adapters,
			// which return null until an ad is ready.
			adContent = bannerView;

		}
		return adContent;
	}
}
