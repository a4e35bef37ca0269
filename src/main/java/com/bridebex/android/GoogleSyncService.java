/*
 * Decides whether ads stay on by asking the Play Store billing service which products the
 * signed-in account owns. onStartCommand reads the shared client configuration and binds to the
 * billing service. The binding callback stores the service interface and runs checkPurchases,
 * which compares owned in-app items, then subscriptions, with the configured product ids. The
 * outcome is written back to the configuration, a purchase is reported to PurchaseHandler, and the
 * service unbinds itself once the check ends.
 */
package com.bridebex.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import app.callerid.TargetingProvider;
import common.Logger2;
import core.PurchaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether the current Google account owns any of the configured
 * in-app products or subscriptions and stores the result in the client
 * configuration.
 */
public class GoogleSyncService extends Service {
    private static final String logTag =  GoogleSyncService.class.getSimpleName();
    /**
     * Set in onStartCommand before binding, so it is in place by the time checkPurchases runs from
     * the connection callback.
     */
    ClientConfig config=null;
    List<String> productIds;
    IInAppBillingService billingService;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        config = TargetingProvider.getInstance(getApplicationContext()).getConfig();
        // The package is set so only the Play Store app can answer this bind action;
        // START_NOT_STICKY means a killed service is not restarted to retry the check.
        Intent serviceIntent = new Intent ("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);
        return START_NOT_STICKY;
    }

    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            checkPurchases();
        }
    };

    private void checkPurchases() {
        productIds = config.getProductIds();
        // Starts false, so any failure below (a remote error, a missing item list or null product
        // ids) leaves ads enabled.
        Boolean isPurchased = false;
        try {
            // Uses billing API version 3, type "inapp" and a null continuation token, so only the
            // first page of owned items is read; a RESPONSE_CODE of 0 is the billing API's success
            // code.
            Bundle purchases = billingService.getPurchases(3, getPackageName(), "inapp", (String) null);
            int response = purchases.getInt("RESPONSE_CODE");
            Logger2.debug("Test","response = "+response+ " : package = "+getPackageName());
            if (response == 0) {
                ArrayList<String> ownedSkus = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                Logger2.debug("Test","ownedSkus.size = "+ownedSkus.size());
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    Logger2.debug("Test","skuBought = "+ownedSkus.get(i));
                    String skuBought = ownedSkus.get(i);
                    // The break only leaves this inner loop, and the outer loop keeps scanning;
                    // the result does not change, since the flag only ever goes from false to
                    // true.
                    for(String skuToCheck : productIds){
                        if(skuBought.equals(skuToCheck)){
                            isPurchased = true;
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        catch(NullPointerException n){
            n.printStackTrace();
        }
        // Subscriptions are queried only when no in-app item matched, which saves a second remote
        // call.
        if(!isPurchased) {
            try {
                Bundle purchases = billingService.getPurchases(3, getPackageName(), "subs", (String) null);
                int subResponse = purchases.getInt("RESPONSE_CODE");
                if (subResponse == 0) {
                    ArrayList<String> ownedSubs = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    for (int i = 0; i < ownedSubs.size(); i++) {
                        String sku = ownedSubs.get(i);
                        for (String skuToCheck : productIds) {
                            if (sku.equals(skuToCheck)) {
                                isPurchased = true;
                                break;
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException n) {
                n.printStackTrace();
            }
        }
        // Example: owning a configured subscription but no in-app item gives isPurchased true, so
        // ads are disabled and PurchaseHandler is told.
        config.setAdsEnabled(!isPurchased);
        if(isPurchased){
            PurchaseHandler subscriptionHandler = new PurchaseHandler();
            subscriptionHandler.onPurchaseFound(GoogleSyncService.this, logTag);
        }
        if(billingService!=null) unbindService(billingConnection);
    }
}
