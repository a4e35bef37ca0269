package com.calldorado.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.Base64Decoder;
import app.callerid.CipherHelper;
import app.callerid.CommandJson;
import app.callerid.HttpUrlConnectionClient;
import app.callerid.ResponseBody;
import app.callerid.TargetingProvider;

/**
 * Sends one command to the caller-ID server and broadcasts its reply. The request bundle comes
 * from the handlers' buildParams: "host" and "command", the client's identification, and the
 * command's own values; a tunnelled request ("jsonData", "indentifier") carries its own JSON and
 * may name a path ("method"). The body goes out encrypted (CipherHelper) and Base64-encoded, and
 * the reply comes back the same way. A tunnelled reply is broadcast as CIA_PACKAGE, every other
 * one as COMM_END; both carry "replyList" (still encrypted) or "errorString".
 */
public class CalldoradoCommunicationService extends Service {

	private static final String[] HEADER_KEYS = {"host", "method", "command", "jsonData", "indentifier", "name", "pkid", "diid",
			"acid", "bnid", "apid", "suid", "clid", "mcc", "mnc", "adid", "bpid", "spid", "said", "taid", "package", "addt", "reid",
			"premium", "am", "av", "xlid", "sdks"};

	/** The last request's thread. The requests go out one at a time, each after the one started before it. */
	private static Thread last;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final Bundle params = intent == null ? null : intent.getExtras();
		if (params == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Thread previous = last;
		last = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
				} catch (InterruptedException e) {
					return;
				}
				sendBroadcast(exchange(CalldoradoCommunicationService.this, params));
				stopSelf(startId);
			}
		}, "CalldoradoCommunication");
		last.start();
		return START_NOT_STICKY;
	}

	/**
	 * Runs the request and returns the reply broadcast.
	 */
	static Intent exchange(Context context, Bundle params) {
		boolean tunnel = params.containsKey("indentifier");
		Intent reply = new Intent(tunnel ? "CIA_PACKAGE" : "com.calldorado.android.intent.COMM_END");
		reply.setPackage(context.getPackageName());
		if (tunnel) {
			reply.putExtra("indentifier", params.getString("indentifier"));
		} else {
			reply.putExtra("senderClidInit", TargetingProvider.getInstance(context).getConfig().getGuidInit());
			reply.putExtra("requestBundle", params);
		}
		try {
			String url = params.getString("host") + (params.getString("method") == null ? "/" : params.getString("method"));
			reply.putExtra("replyList", post(url, buildRequest(params, tunnel)));
		} catch (Exception e) {
			reply.putExtra("errorString", e.toString());
		}
		return reply;
	}

	/**
	 * {"request": the client's identification, "command": {command name: its values}}.
	 */
	static JSONObject buildRequest(Bundle params, boolean tunnel) throws JSONException {
		JSONObject header = CommandJson.buildRequest(params.getString("name"), params.getString("pkid"), params.getString("diid"),
				params.getString("acid"), params.getString("bnid"), params.getString("apid"), params.getString("suid"),
				params.getString("clid"), params.getString("mcc"), params.getString("mnc"), params.getString("adid"),
				params.getString("bpid"), params.getString("spid"), params.getString("said"), params.getString("taid"),
				params.getString("package"), params.getBoolean("addt"), params.getString("reid"), 0, params.getBoolean("premium"),
				params.getString("am"), params.getString("av"), params.getString("xlid"), params.getString("sdks"), tunnel);
		JSONObject values;
		if (tunnel) {
			values = new JSONObject(params.getString("jsonData"));
		} else {
			values = new JSONObject();
			for (String key : params.keySet()) {
				if (!isHeaderKey(key)) {
					Object value = params.get(key);
					values.put(key, value instanceof List ? new JSONArray((List<?>) value) : value);
				}
			}
		}
		JSONObject command = new JSONObject();
		command.put(params.getString("command"), values);
		JSONObject request = new JSONObject();
		request.put("request", header);
		request.put("command", command);
		return request;
	}

	private static boolean isHeaderKey(String key) {
		for (String header : HEADER_KEYS) {
			if (header.equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the JSON encrypted and Base64-encoded, and returns the server's answer as it came: the
	 * Base64 text of the encrypted reply.
	 */
	public static String post(String url, JSONObject body) throws Exception {
		HttpURLConnection connection = new HttpUrlConnectionClient("CallerId").open(url, "POST");
		connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		byte[] encrypted = Base64Decoder.encode(CipherHelper.encrypt(body.toString().getBytes(StandardCharsets.UTF_8)))
				.getBytes(StandardCharsets.UTF_8);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(encrypted);
		}
		HttpUrlConnectionClient.connect(connection);
		try {
			return ResponseBody.fromConnection(connection, false).asString();
		} finally {
			connection.disconnect();
		}
	}
}
