/*
 * A service started with call extras that either preloads ads or opens a post-call screen. When
 * the config has preloading enabled and post-loading off, it builds an AdController. It does this
 * at once if the network is up, otherwise after a NetworkCheckTask finishes. A failed check
 * switches the config to post-loading and reports the failure. In every other case it goes through
 * launchPostCallActivity. LocalBinder hands bound clients this same instance, which also holds an
 * AdLoader through setAdLoader, getAdLoader and clearAdLoader.
 */
package com.calldorado.android.ad;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ad.adaptor.AdLoader;
import com.calldorado.android.ad.banners.AdController;
import com.calldorado.android.ui.AfterCallActivity;
import com.calldorado.android.ui.NoResultActivity;
import com.calldorado.android.ui.ResultActivity;

import app.callerid.BooleanCallback;
import app.callerid.Logger;
import app.callerid.NetworkCheckTask;
import app.callerid.TargetingProvider;
import app.callerid.ViewUtils;

public class BannerLoadingService extends Service {
	private static final String LOG_TAG = BannerLoadingService.class.getSimpleName();

	private final LocalBinder binder = new LocalBinder();
	

	private AdLoader adLoader;


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.trace();

		// With START_STICKY the system can restart the service with a null intent; that case does
		// nothing.
		if(intent != null && intent.getExtras() != null) {
			if(TargetingProvider.getInstance(getApplicationContext()).getConfig().isPreloadEnabled()
					    && !TargetingProvider.getInstance(getApplicationContext()).getConfig().isPostLoading()) {
				if (ViewUtils.isNetworkAvailable(this)) {
					new AdController(getApplicationContext(), intent);
				} else if(!ViewUtils.isNetworkAvailable(this)) {
					new NetworkCheckTask(this, new BooleanCallback() {
						@Override
						public void onResult(boolean success) {
							// The controller is built whether or not the check succeeded. Turning
							// post-loading on makes later starts skip preloading and go straight
							// to launchPostCallActivity.
							new AdController(getApplicationContext(), intent);
							if(!success) {
								TargetingProvider.getInstance(getApplicationContext()).getConfig().setPostLoading(true);
								CalldoradoStatsReceiver.sendPreloadFailed(BannerLoadingService.this,
										AdController.getZone(intent));
							}
						}
					}).execute();
				}
			} else {
				Logger.trace();
				launchPostCallActivity(intent);

			}
		}

		return START_STICKY;
	}

	public void launchPostCallActivity(Intent intent){
		Bundle bundle = intent.getExtras();
		Intent phoneAct = null;
		// where2go selects the screen: 2 opens AfterCallActivity. 3 opens ResultActivity only for
		// a missed call from a business and AfterCallActivity otherwise. 4 opens NoResultActivity.
		int where2go = bundle.getInt("where2go");
		boolean isBusiness = bundle.getBoolean("isBusiness");
		Logger.trace();
		boolean missedCall = bundle.getBoolean("missedCall");
		new StringBuilder("Where2go ").append(where2go).append(", INCOMING 2, OUTGOING 3");
		Logger.trace();
		switch (where2go) {
			case 2:
				phoneAct = new Intent(BannerLoadingService.this, AfterCallActivity.class);
				break;
			case 3:
				if (isBusiness && missedCall) {
					phoneAct = new Intent(BannerLoadingService.this, ResultActivity.class);
				} else {
					phoneAct = new Intent(BannerLoadingService.this, AfterCallActivity.class);
				}

				break;
			case 4:
				phoneAct = new Intent(BannerLoadingService.this, NoResultActivity.class);
				break;
		}

		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
		phoneAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
				Intent.FLAG_FROM_BACKGROUND);


		// Only where2go 2 counts as incoming; 3 and 4 give false.
		bundle.putBoolean("isIncoming", (where2go == 2));

		bundle.putString("zone", AdController.getZone(intent));

		if(TargetingProvider.getInstance(getApplicationContext()).getConfig().isPostLoading()) {
			bundle.putBoolean("postLoading", true);
		} else {
			bundle.putBoolean("postLoading", false);
		}
		phoneAct.putExtras(bundle);
		// The activity starts only when no screen is active, so it never stacks over a visible
		// one.
		if(TargetingProvider.getInstance(getApplicationContext()).getSession().getActiveScreenCount()==0){
			BannerLoadingService.this.startActivity(phoneAct);
		}
	}

	public void setAdLoader(AdLoader adLoader) {
		Logger.trace();
		this.adLoader = adLoader;
	}

	public AdLoader getAdLoader() {
		Logger.trace();
		return adLoader;
	}

	public void clearAdLoader() {
		Logger.trace();
		adLoader = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.trace();
		
		return binder;
	}

	public final class LocalBinder extends Binder {
		public BannerLoadingService getService() {
			Logger.trace();
			return BannerLoadingService.this;
		}
	}
}
