package core;

import android.content.Context;

import app.callerid.BannerStateReceiver;

/**
 * Link 11 of the action receiver's chain: a known host app turns the banners on or off (BANNERSTATE).
 */
public class EleventhActionHandler extends BannerStateReceiver {

	public EleventhActionHandler(Context context) {
		super(context);
	}
}
