// Stand-in for the Play Store's billing service on the phone (package com.android.vending), which
// a test hands to the app's bind. The user owns nothing until a test's own call buys a product.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PlayStoreBilling extends IInAppBillingService.Stub {

    private final Map<String, ArrayList<String>> owned = new HashMap<String, ArrayList<String>>();

    /**
     * The user buys a product: type "inapp" or "subs".
     */
    public void buy(String type, String sku) {
        if (!owned.containsKey(type)) {
            owned.put(type, new ArrayList<String>());
        }
        owned.get(type).add(sku);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle purchases = new Bundle();
        purchases.putInt("RESPONSE_CODE", 0);
        purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST",
                owned.containsKey(type) ? new ArrayList<String>(owned.get(type)) : new ArrayList<String>());
        return purchases;
    }
}
