package app.callerid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of a package-info group: its package name, client id, app id and whether it paces the
 * others.
 */
public final class PackageItem implements Serializable {
	private String name;
	private String clid;
	private String apid;
	private boolean pacemaker;
	private long timestamp;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClid() {
		return clid;
	}

	public void setClid(String clid) {
		this.clid = clid;
	}

	public String getApid() {
		return apid;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public boolean isPacemaker() {
		return pacemaker;
	}

	public void setPacemaker(boolean pacemaker) {
		this.pacemaker = pacemaker;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public static JSONObject toJson(PackageItem item) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", item.name);
			json.put("clid", item.clid);
			json.put("apid", item.apid);
			json.put("pacemaker", item.pacemaker);
		} catch (JSONException e) {
		}
		return json;
	}
}
