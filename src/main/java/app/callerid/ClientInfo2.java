package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's screen settings as sent to the server with a request: which client and which
 * state of its settings they are.
 */
public final class ClientInfo2 {
	private String clientId;
	private int clientStateId;
	private boolean active;
	private CallSettings screen;

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientStateId(int clientStateId) {
		this.clientStateId = clientStateId;
	}

	public void activate() {
		active = true;
	}

	public void setScreen(CallSettings screen) {
		this.screen = screen;
	}

	public static JSONObject toJson(ClientInfo2 info) {
		JSONObject json = new JSONObject();
		try {
			json.put("clid", info.clientId);
			json.put("cstid", info.clientStateId);
			json.put("active", info.active);
			if (info.screen != null) {
				json.put("settings", CallSettings.toJsonArray(info.screen));
			}
		} catch (JSONException e) {
		}
		return json;
	}
}
