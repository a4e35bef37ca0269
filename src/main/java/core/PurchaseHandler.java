package core;

import android.content.Context;

import app.callerid.AppSettings;
import common.Logger2;

/**
 * Turns the app premium when the purchase check finds one of the products bought.
 */
public class PurchaseHandler {

	public void onPurchaseFound(Context context, String tag) {
		Logger2.info(tag, "Purchase found, premium on");
		new AppSettings(context).setPremium(1);
	}
}
