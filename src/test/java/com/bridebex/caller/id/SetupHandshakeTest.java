package com.bridebex.caller.id;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.bridebex.caller.id.ui.activities.TermsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.CallerIdServer;

/**
 * The setup handshake: Accept on the terms screen sends INITSDK, the handler chain sends the
 * config command through the communication service, and the server's licence refusal is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupHandshakeTest {

    private CallerIdServer server;

    @Before
    public void startServer() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        Driver.grantPhoneState();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void acceptingTheTermsSendsTheHandshakeAndShowsTheRefusal() throws Exception {
        Robolectric.buildActivity(TermsActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();

        assertTrue(Driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals(1, server.count("config"));
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("Invalid account id", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
    }
}
