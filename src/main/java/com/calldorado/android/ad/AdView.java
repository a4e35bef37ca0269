/*
 * A FrameLayout that tries the banner profiles of one zone in order, one ad provider at a time,
 * until one of them delivers an ad. The constructor resolves the profile list and posts the first
 * attempt. The chosen adapter then calls refreshAdView on success or next on failure. Each step is
 * posted to mHandler, so it runs on the thread that built the view. The field index is the shared
 * cursor that each failure advances, and destroy cancels queued attempts and reports a load that
 * never finished.
 */
package com.calldorado.android.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.Banners;
import com.calldorado.android.Targeting;
import com.calldorado.android.ad.adaptor.AdAdapter;
import com.calldorado.android.ad.adaptor.DfpAdapter;
import com.calldorado.android.ad.adaptor.FacebookNativeAdapter;
import com.calldorado.android.ad.adaptor.MopubAdapter;
import com.calldorado.android.ad.adaptor.PubnativeAdapter;
import com.calldorado.data.BannerProfile;

import java.util.ArrayList;

import app.callerid.Logger;
import app.callerid.TargetingProvider;

public class AdView extends FrameLayout  {
	private String TAG = AdView.class.getSimpleName();
	private static final int MAKE_VISIBLE = 0;
	private static final int ANIMATION_COMPLETE = 2;
	private Activity activity;
	
	
	/**
	 * Set from the successful adapter's view in refreshAdViewOnUiThread; destroy hides it.
	 */
	public ViewGroup adcontainer;
	protected boolean isIncoming;
	protected boolean isBusiness;
	protected boolean isInContacts;
	protected boolean missedCall;
	private boolean isSearch;
	private BannerProfile current;
	
	private Banners banners;
	private Targeting targeting;
	private  String zone;

	/**
	 * Position in bannerProfiles of the profile being tried. Only nextOnUIThread changes it, and
	 * it is never reset, so one AdView makes a single pass through the list.
	 */
	private int index = 0;

	private ArrayList<BannerProfile> bannerProfiles = null;
	private AdAdapter mCurrentAdAdapter;
	

	/**
	 * A Handler built without a Looper argument binds to the Looper of the creating thread. Every
	 * posted runnable therefore runs there, and the "OnUiThread" methods depend on AdView being
	 * constructed on the main thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case MAKE_VISIBLE:
					setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	private final Runnable mCreateAdAdapter = new Runnable() {
		@Override
		public void run() {
			createAdAdapterOnUiThread();
		}
	};

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			nextOnUIThread();
		}
	};
	
	private final Runnable mUpdateAdView = new Runnable() {
		@Override
		public void run() {
			refreshAdViewOnUiThread();
		}
	};

	public AdView(Activity activity, String zone, boolean isSearch,
				  boolean isIncoming, boolean isBusiness, boolean isInContacts, boolean missedCall) {
		super(activity);
		this.activity = activity;
		this.isIncoming = isIncoming;
		this.isBusiness = isBusiness;
		this.isInContacts = isInContacts;
		this.missedCall = missedCall;
		this.isSearch = isSearch;

		Logger.trace();
		TargetingProvider targetProvider = TargetingProvider.getInstance(getContext().getApplicationContext());
		this.banners = targetProvider.getBanners();
		this.targeting = targetProvider.getTargeting();
		
		this.zone = zone;
		// Zone names map to profile ids and then to profiles. The order of this list is the
		// fallback order used by next().
		this.bannerProfiles = banners.getProfilesByNames(banners.getZoneIds(zone));

		// Posted rather than called directly, so the first attempt runs after the constructor
		// returns.
		load();
	}

	public BannerProfile getCurrent() {
		return current;
	}

	public Targeting getTargeting() {
		return targeting;
	}
	

	public Activity getActivity() {
		return activity;
	}


	private void load() {
		mHandler.post(mCreateAdAdapter);
	}

	public void destroy() {
		mHandler.removeCallbacks(mCreateAdAdapter);
		mHandler.removeCallbacks(mNext);
		if (mCurrentAdAdapter != null) {
			// completedLoading is only set by refreshAdViewOnUiThread, so "not loaded" is reported
			// when an adapter exists but no ad was ever shown.
			if (!completedLoading) {
				CalldoradoStatsReceiver.sendAdNotLoaded(getActivity(), isIncoming, isBusiness, isInContacts, missedCall);
			}
			mCurrentAdAdapter.destroy();
			if(adcontainer != null) {
				adcontainer.setVisibility(GONE);
			}
			mCurrentAdAdapter = null;
		}
	}
	
	
	public void printTime(String provider, long time){
		Logger.trace();
	}

	private void createAdAdapterOnUiThread() {

		// With no profiles, next() still runs: index goes from 0 to 1, and 1 < 0 fails, so a
		// failed ad result is sent and targeting is reset.
		if(bannerProfiles == null || bannerProfiles.isEmpty()){

			next();
			Logger.trace();
			return;
		}

		// A position past the end falls back to the last profile, so get() cannot go out of range.
		if(index < bannerProfiles.size()) {
			current = bannerProfiles.get(index);
		} else {
			current = bannerProfiles.get(bannerProfiles.size() - 1);
		}

		current.configure(current);

		

		if (current.isValid()) {

			AdAdapter ad = null;
			String provider = current.getSdkProvider();

			// Matching ignores case, so "MoPub" selects MopubAdapter. Any other provider string
			// leaves ad null, which falls through to next() below.
			if (provider.equalsIgnoreCase("dfp")) {
				ad = new DfpAdapter(this);
			} else if (provider.equalsIgnoreCase("mopub")) {
				ad = new MopubAdapter(this);
			} else if (provider.equalsIgnoreCase("facebook")) {
				ad = new FacebookNativeAdapter(this);
			} else if (provider.equalsIgnoreCase("pubnative")) {
				ad = new PubnativeAdapter(this);
			} 

			// The previous adapter is destroyed before it is replaced, so at most one provider
			// view is live at a time.
			if (mCurrentAdAdapter != null) {
				mCurrentAdAdapter.destroy();
			}
			mCurrentAdAdapter = ad;
			
			new StringBuilder("Current adapter valid - Provider: ").append(current.getSdkProvider());
			Logger.trace();

			if (mCurrentAdAdapter != null) {
				Logger.trace();
				mCurrentAdAdapter.requestAd();
				mCurrentAdAdapter.setCallInfo(isIncoming, isBusiness, isInContacts, missedCall);
			} else {
				Logger.trace();
				next();
			}

		} else {
			Logger.trace();
			next();
		}

	}

	/**
	 * Adapter callbacks may arrive on any thread; posting moves the index change onto the
	 * handler's thread.
	 */
	public void next() {
		mHandler.post(mNext);
	}

	/**
	 * Example with 3 profiles: a failure at index 2 makes it 3, 3 < 3 is false, so a failed result
	 * is reported and no further attempt is posted.
	 */
	public void nextOnUIThread() {
		index++;
		if(bannerProfiles != null && index < bannerProfiles.size()) {
			load();
		} else {
			
			CalldoradoStatsReceiver.sendAdResult(getActivity(), isSearch, isIncoming, isBusiness, isInContacts, missedCall, false);
			if(targeting != null) {
				targeting.reset();
			}
		}
	}
	
	public void refreshAdView() {
				mHandler.post(mUpdateAdView);
	}
	
	
	protected boolean completedLoading=false;
	
	private void refreshAdViewOnUiThread() {
		// Set first so that a later destroy() does not report this load as failed. The success
		// result is sent before the adapter's view is checked.
		completedLoading = true;

		Logger.trace();

		CalldoradoStatsReceiver.sendAdResult(getActivity(), isSearch, isIncoming, isBusiness, isInContacts, missedCall, true);

		try {
			if(mCurrentAdAdapter != null) {
				adcontainer = mCurrentAdAdapter.getAdView();
				if(adcontainer != null) {
					// If the adapter's view already has a parent, addView throws
					// IllegalStateException; the catch below logs it and leaves visibility as it
					// was.
					addView(adcontainer);
					setVisibility(VISIBLE);
				} else {
					setVisibility(View.GONE);
				}

			} else {
				this.removeAllViews();
				setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error("sampleApp", "refreshAdViewOnUiThread Exception "+e.getMessage());
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		getParent();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void adImpressionCount(Activity context) {

	}
}
