package app.callerid;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * The "config" command of a server reply: the licence answer ("ret": 0 accepted, 11, 13, 14, 15
 * refused, 99 a message) and, when accepted, the client id and the settings the app applies.
 * Absent keys keep the defaults below; the delay defaults to "never".
 */
public final class ConfigParser implements Serializable {
	private int returnCode = -1;
	private String message;
	private String guid = "0";
	private int sstId;
	private int sclId;
	private String configString;
	private boolean noResultUserChoice = true;
	private int wicDisplayTime;
	private String appName;
	private int sleepCount;
	private int retryCount;
	private int retryTime;
	private Date delayDate = new Date(Long.MAX_VALUE);
	private long days;
	private Integer ctTimeout;
	private String apid;
	private Boolean postLoading;
	private Boolean killSwitch;

	public static ConfigParser fromJson(JSONObject json) {
		ConfigParser parser = new ConfigParser();
		parser.returnCode = json.optInt("ret", parser.returnCode);
		parser.message = json.optString("msg", null);
		parser.guid = json.optString("clid", parser.guid);
		parser.sstId = json.optInt("sstid");
		parser.sclId = json.optInt("sclid");
		parser.configString = json.optString("cfg", null);
		parser.noResultUserChoice = json.optBoolean("nruc", parser.noResultUserChoice);
		parser.wicDisplayTime = json.optInt("wdt");
		parser.appName = json.optString("name", null);
		parser.sleepCount = json.optInt("sc");
		parser.retryCount = json.optInt("rc");
		parser.retryTime = json.optInt("rt");
		if (json.has("delay")) {
			parser.delayDate = new Date(json.optLong("delay"));
		}
		parser.days = json.optLong("days");
		parser.ctTimeout = json.has("ct") ? json.optInt("ct") : null;
		parser.apid = json.optString("apid", null);
		parser.postLoading = json.has("pl") ? json.optBoolean("pl") : null;
		parser.killSwitch = json.has("ks") ? json.optBoolean("ks") : null;
		return parser;
	}

	public int getReturnCode() { return returnCode; }
	public String getMessage() { return message; }
	public String getGuid() { return guid; }
	public int getSstId() { return sstId; }
	public int getSclId() { return sclId; }
	public String getConfigString() { return configString; }
	public boolean getNoResultUserChoice() { return noResultUserChoice; }
	public int getWicDisplayTime() { return wicDisplayTime; }
	public String getAppName() { return appName; }
	public int getSleepCount() { return sleepCount; }
	public int getRetryCount() { return retryCount; }
	public int getRetryTime() { return retryTime; }
	public Date getDelayDate() { return delayDate; }
	public long getDays() { return days; }
	public Integer getCtTimeout() { return ctTimeout; }
	public String getApid() { return apid; }
	public Boolean isPostLoading() { return postLoading; }
	public Boolean getKillSwitch() { return killSwitch; }
}
