package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The "targeting-current" command: the targeting id and its key/value pairs, sent as
 * "key=value;key=value".
 */
public final class CurrentTargetingParser implements Serializable {
	private String taid = "0";
	private List<String> entries = new ArrayList<String>();

	public String getTaid() {
		return taid;
	}

	public List<String> getEntries() {
		return entries;
	}

	public static CurrentTargetingParser fromJson(JSONObject json) {
		CurrentTargetingParser parser = new CurrentTargetingParser();
		parser.taid = json.optString("taid", parser.taid);
		for (String pair : json.optString("data", "").split(";")) {
			String[] tuple = pair.split("=");
			if (tuple.length == 2) {
				parser.entries.add(tuple[0]);
				parser.entries.add(tuple[1]);
			}
		}
		return parser;
	}
}
