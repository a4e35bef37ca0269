package com.bridebex.caller.id;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.calldorado.android.XMLAttributes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.callerid.EventsDbHelper;
import app.callerid.ResourceLoader2;
import app.callerid.TargetingProvider;
import server.CallerIdServer;

/**
 * What a host app tells the caller-ID part through the action receiver's chain, behind the
 * activation delay.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CallerIdServer server;

    @Before
    public void setUp() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TargetingProvider.getInstance(app).getConfig().setDelay(new Date(System.currentTimeMillis() - 60000));
        TargetingProvider.getInstance(app).getConfig().setGuid("client-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTriggerAsksTheServerForTheSetupAndAReplacedPackageStartsItAgain() throws Exception {
        broadcast(new Intent("com.calldorado.android.intent.TRIGGER_SEND"));
        Driver.runUntil(() -> server.count("config") == 1);
        assertEquals(1, server.count("config"));

        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.calldorado.android.intent.INITSDK".equals(sent.getAction())));
    }

    @Test
    public void theHostAppsTargetingIconAndReEngagementAreKept() throws Exception {
        broadcast(new Intent("com.calldorado.android.intent.TARGETING").putExtra("targeting_type", 0)
                .putExtra("targeting_info", new JSONObject().put("age", "34").put("gender", "female").toString()));
        assertEquals("female", TargetingProvider.getInstance(app).getTargeting().getUserTargeting().getGender());

        broadcast(new Intent("com.calldorado.android.intent.SET_CUSTOM_ICON").putExtra("icon", "big_star"));
        assertArrayEquals(ResourceLoader2.loadBytes(app, "big_star"), XMLAttributes.getInstance(app).getAppIconBytes());

        broadcast(new Intent("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT").putExtra("name", "spring")
                .putExtra("message", "Spring offers").putExtra("btn_background_color", "#FF0000"));
        Cursor client = new EventsDbHelper(app).getReadableDatabase().rawQuery("SELECT message FROM re_engagement_client WHERE _id = ?",
                new String[]{"spring"});
        assertTrue(client.moveToFirst());
        assertEquals("Spring offers", client.getString(0));
        client.close();
    }
}
