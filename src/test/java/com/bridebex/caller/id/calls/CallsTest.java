package com.bridebex.caller.id.calls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.callerid.TargetingProvider;

/**
 * The call jobs: place a call, detect and look up calls, the incoming-call window, blocking on
 * ring. They run behind the handshake's activation delay, which each test sets as a passed
 * handshake would leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void handshakeDone() {
        TargetingProvider.getInstance(app).getConfig().setDelay(new Date(System.currentTimeMillis() - 60000));
        TargetingProvider.getInstance(app).getConfig().setGuid("client-1");
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void makeCallPlacesTheCallOnlyAfterTheActivationDelay() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Intent makeCall = new Intent("com.calldorado.android.intent.MAKE_CALL").putExtra("phone", "+4533112233");
        broadcast(makeCall);
        assertNull(shadowOf(app).getNextStartedActivity());

        handshakeDone();
        broadcast(makeCall);
        Intent placed = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:+4533112233", placed.getDataString());
    }
}
