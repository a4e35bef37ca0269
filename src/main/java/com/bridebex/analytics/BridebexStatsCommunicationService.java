package com.bridebex.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.TargetingProvider;
import core.EventStore;

/**
 * Sends stored stats events to the server, one row per start, and reports each dispatch back to
 * BridebexStatsReceiver, which deletes the row once the server took it.
 */
public class BridebexStatsCommunicationService extends Service {

	private static final String EXTRA_ROW_ID = "rowId";

	public static String buildEventTransmitString(String event, long timestamp, Context context) {
		return transmitString(event, timestamp, context);
	}

	public static String buildActiveUsersTransmitString(String event, Context context) {
		return transmitString(event, System.currentTimeMillis(), context);
	}

	private static String transmitString(String event, long timestamp, Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("event", event);
			json.put("timestamp", timestamp);
			json.put("package", context.getPackageName());
			json.put("clid", TargetingProvider.getInstance(context).getConfig().getGuid());
		} catch (JSONException e) {
		}
		return json.toString();
	}

	public static void startDispatch(Context context, long rowId) {
		context.startService(new Intent(context, BridebexStatsCommunicationService.class).putExtra(EXTRA_ROW_ID, rowId));
	}

	/**
	 * The row is confirmed and already deleted; nothing is left to send for it.
	 */
	public static void finishDispatch(Context context, long rowId) {
		context.stopService(new Intent(context, BridebexStatsCommunicationService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final long rowId = intent == null ? -1 : intent.getLongExtra(EXTRA_ROW_ID, -1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				BridebexStatsReceiver.sendDispatchCompleted(BridebexStatsCommunicationService.this, rowId, dispatch(rowId));
			}
		}, "BridebexStats").start();
		return START_NOT_STICKY;
	}

	/**
	 * Posts the row's event as the "stats" command to the first server of the list.
	 */
	private BridebexStatsCommunicationServiceStatusCode dispatch(long rowId) {
		String event = rowId == -1 ? null : new EventStore(this).getEvent(rowId);
		List<String> servers = TargetingProvider.getInstance(this).getConfig().getServerAddressList();
		if (event == null || servers.isEmpty()) {
			return BridebexStatsCommunicationServiceStatusCode.STATUS_ERROR;
		}
		try {
			JSONObject command = new JSONObject().put("stats", new JSONObject(event));
			CalldoradoCommunicationService.post(servers.get(0) + "/", new JSONObject().put("command", command));
			return BridebexStatsCommunicationServiceStatusCode.STATUS_OKAY;
		} catch (Exception e) {
			return BridebexStatsCommunicationServiceStatusCode.STATUS_ERROR;
		}
	}
}
