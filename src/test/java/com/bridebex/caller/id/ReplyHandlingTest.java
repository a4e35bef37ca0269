package com.bridebex.caller.id;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.bridebex.android.ClientConfig;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.db.dao.Bo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.callerid.Base64Decoder;
import app.callerid.CipherHelper;
import app.callerid.TargetingProvider;

/**
 * Server replies (COMM_END) as the action receiver's chain hands them to ReplyIntentHandler, and
 * the order in which the communication service sends its requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyHandlingTest {

    private ClientConfig config;

    @Before
    public void setUp() {
        Driver.grantPhoneState();
        config = TargetingProvider.getInstance(Driver.app()).getConfig();
    }

    private void deliver(JSONObject commands, String sender) throws Exception {
        Intent reply = new Intent("com.calldorado.android.intent.COMM_END");
        reply.setPackage(Driver.app().getPackageName());
        reply.putExtra("senderClidInit", sender);
        reply.putExtra("requestBundle", new Bundle());
        String json = new JSONObject().put("command", commands).toString();
        reply.putExtra("replyList", Base64Decoder.encode(CipherHelper.encrypt(json.getBytes(StandardCharsets.UTF_8))));
        Driver.app().sendBroadcast(reply);
        Driver.settle();
    }

    private void deliver(JSONObject commands) throws Exception {
        deliver(commands, config.getGuidInit());
    }

    @Test
    public void anAcceptedConfigReplyIsAppliedWithEachCommandItCarries() throws Exception {
        JSONObject commands = new JSONObject()
                .put("config", new JSONObject().put("ret", 0).put("clid", "client-7").put("days", 2).put("name", "Caller ID"))
                .put("server-address", new JSONObject().put("said", "3").put("addresses", new JSONArray().put("http://127.0.0.1:1")))
                .put("sku", new JSONObject().put("suid", "9").put("sku", new JSONArray().put("no_ads")))
                .put("banner-priority", new JSONObject().put("id", "p1")
                        .put("profiles", new JSONArray().put(new JSONObject().put("name", "dfp1").put("sdk-provider", "dfp").put("config", "adunit=1")))
                        .put("zones", new JSONObject().put("call", new JSONArray().put("dfp1"))))
                .put("targeting-current", new JSONObject().put("taid", "t5").put("data", "age=30"))
                .put("reengage", new JSONObject().put("ret", 0).put("reid", "list1")
                        .put("banner", new JSONArray().put(new JSONObject().put("id", "r1").put("name", "promo").put("message", "Try it")
                                .put("start", 0).put("end", Long.MAX_VALUE))))
                .put("xml", new JSONObject().put("ret", 0).put("xlid", "x2").put("data",
                        "<layout xmlns:ev=\"http://schemas.bridebex.com/enabledviews/\"><enabledviews ev:wic=\"false\" ev:wic_in_contacts=\"true\"/></layout>"));
        long before = System.currentTimeMillis();

        deliver(commands);

        assertEquals("client-7", config.getGuid());
        assertTrue(config.isSrvHandshakeEx());
        // The first accepted handshake starts the activation delay: now plus the days sent.
        long delay = config.getDelay().getTime() - before;
        assertTrue(delay >= 2 * 86400000L && delay < 2 * 86400000L + 60000);
        assertEquals(Arrays.asList("http://127.0.0.1:1"), config.getServerAddressList());
        assertEquals(Arrays.asList("no_ads"), config.getProductIds());
        assertEquals("dfp", TargetingProvider.getInstance(Driver.app()).getBanners()
                .getProfilesByNames(TargetingProvider.getInstance(Driver.app()).getBanners().getZoneIds("call")).get(0).getSdkProvider());
        assertEquals("t5", TargetingProvider.getInstance(Driver.app()).getTargetingData().getTaid());
        assertEquals("list1", Bo.getInstance(Driver.app()).getReEngagementListID());
        SharedPreferences screens = Driver.app().getSharedPreferences(Driver.app().getPackageName() + "settings", 0);
        assertFalse(screens.getBoolean("wic", true));
        assertTrue(screens.getBoolean("wic_in_contacts", false));
        assertEquals(1, config.getCstId());
    }

    @Test
    public void eachLicenceRefusalShowsItsMessageAndLeavesTheClientUnset() throws Exception {
        String[][] cases = {{"11", "Invalid binary id"}, {"13", "package name already in use by another calldorado account!"},
                {"14", "Invalid account id"}, {"15", "Invalid distributor id"}};
        for (String[] refusal : cases) {
            deliver(new JSONObject().put("config", new JSONObject().put("ret", Integer.parseInt(refusal[0]))));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(refusal[1], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        deliver(new JSONObject().put("config", new JSONObject().put("ret", 99).put("msg", "Update the app")));
        assertEquals("Update the app", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("0", config.getGuid());
        assertFalse(config.isSrvHandshakeEx());
    }

    @Test
    public void aReplyForAnotherClientIsIgnoredAndAnEmptyOrGarbledOneCountsAsAFailure() throws Exception {
        deliver(new JSONObject().put("config", new JSONObject().put("ret", 0).put("clid", "other")), "bx-someone-else");
        assertEquals("0", config.getGuid());

        Intent failed = new Intent("com.calldorado.android.intent.COMM_END");
        failed.setPackage(Driver.app().getPackageName());
        failed.putExtra("senderClidInit", config.getGuidInit());
        failed.putExtra("errorString", "java.net.ConnectException");
        failed.putExtra("requestBundle", new Bundle());
        Driver.app().sendBroadcast(failed);
        Driver.settle();
        assertEquals(1, Driver.app().getSharedPreferences("calldorado", 0).getInt("pendingCommFailedNew", 0));

        // Valid Base64 that the app's cipher did not seal: logged and dropped as a failure.
        failed.removeExtra("errorString");
        failed.putExtra("replyList", Base64Decoder.encode(new byte[48]));
        Driver.app().sendBroadcast(failed);
        Driver.settle();
        assertEquals(2, Driver.app().getSharedPreferences("calldorado", 0).getInt("pendingCommFailedNew", 0));
    }

    @Test
    public void theServersKillSwitchStopsTheChain() throws Exception {
        deliver(new JSONObject().put("config", new JSONObject().put("ks", true)));
        assertTrue(config.isKillSwitchOn());

        Intent init = new Intent("com.calldorado.android.intent.INITSDK").setPackage(Driver.app().getPackageName());
        Driver.app().sendBroadcast(init);
        Driver.settle();
        assertNull(org.robolectric.Shadows.shadowOf(Driver.app()).getNextStartedService());
    }

    /**
     * The request path the connection asks for; the answer is an empty 200.
     */
    private static String answer(Socket connection) throws Exception {
        String line = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).readLine();
        connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        return line.split(" ")[1];
    }

    @Test
    public void requestsGoOutOneAtATimeInTheOrderStarted() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            CalldoradoCommunicationService service = Robolectric.buildService(CalldoradoCommunicationService.class).create().get();
            for (String path : new String[]{"/first", "/second"}) {
                service.onStartCommand(new Intent().putExtra("host", "http://127.0.0.1:" + server.getLocalPort())
                        .putExtra("method", path).putExtra("command", "config"), 0, 1);
            }
            server.setSoTimeout(5000);
            try (Socket first = server.accept()) {
                // While the first is unanswered, the second does not connect.
                server.setSoTimeout(500);
                assertThrows(SocketTimeoutException.class, server::accept);
                assertEquals("/first", answer(first));
            }
            server.setSoTimeout(5000);
            try (Socket second = server.accept()) {
                assertEquals("/second", answer(second));
            }
        }
    }

    @Test
    public void theChannelCipherRoundTripsWithTheIvInFrontOrApart() throws Exception {
        byte[] text = "{\"phone\":\"+4512345678\"}".getBytes(StandardCharsets.UTF_8);
        assertEquals(new String(text, StandardCharsets.UTF_8), CipherHelper.decrypt(CipherHelper.encrypt(text)));
        byte[] iv = CipherHelper.generateIv();
        byte[] sealed = CipherHelper.encrypt(text, iv);
        assertEquals(new String(text, StandardCharsets.UTF_8), CipherHelper.decrypt(Base64Decoder.decode(Base64Decoder.encode(sealed).getBytes()), iv));
        assertFalse(Arrays.equals(sealed, CipherHelper.encrypt(text, CipherHelper.generateIv())));
        assertNotEquals(new String(text, StandardCharsets.UTF_8), CipherHelper.decrypt(sealed, new byte[16]));
    }
}
