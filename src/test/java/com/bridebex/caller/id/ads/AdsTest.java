package com.bridebex.caller.id.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBilling;
import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.bridebex.android.GoogleSyncService;
import com.bridebex.caller.id.Driver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callerid.AppSettings;
import app.callerid.SkuParser;
import app.callerid.TargetingProvider;
import core.EventStore;
import server.CallerIdServer;

/**
 * The purchase that turns the ads off, and the usage statistics sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CallerIdServer server;

    @Before
    public void setUp() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePurchaseCheckKeepsTheAdsUntilTheUserOwnsTheNoAdsProduct() throws Exception {
        PlayStoreBilling playStore = new PlayStoreBilling();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), playStore);
        ClientConfig config = TargetingProvider.getInstance(app).getConfig();
        // The products a handshake names, then the check it starts.
        config.setBillingInfo(SkuParser.fromJson(new JSONObject().put("suid", "9").put("sku", new JSONArray().put("no_ads"))));

        app.startService(new Intent(app, GoogleSyncService.class));
        Driver.settle();
        assertTrue(config.isAdsEnabled());
        assertEquals(0, new AppSettings(app).getPremium());

        playStore.buy("subs", "other_product");
        playStore.buy("subs", "no_ads");
        app.startService(new Intent(app, GoogleSyncService.class));
        Driver.settle();
        assertFalse(config.isAdsEnabled());
        assertEquals(1, new AppSettings(app).getPremium());
    }

    @Test
    public void anEventIsStoredSentToTheServerAndThenDropped() throws Exception {
        BridebexStatsReceiver.sendAftercallClickEvent(app, "call");
        Driver.runUntil(() -> server.count("stats") == 1);
        Driver.settle();
        assertEquals(1, server.count("stats"));
        assertNull(new EventStore(app).getUnfinishedRowIds());

        // Unsent while the server cannot be reached: the event stays for the next try.
        server.stop();
        BridebexStatsReceiver.sendAftercallClickEvent(app, "sms");
        Driver.settle();
        assertEquals(1, new EventStore(app).getUnfinishedRowIds().length);
    }
}
