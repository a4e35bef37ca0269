/*
 * Converts between a JSON object with "pkid", "created" and a "package" array and a group of
 * PackageItem objects. fromJson reads each top-level key in its own try block, so a missing or
 * malformed key only leaves that field at its default, and toJson writes the same three keys back.
 * Once a group is built, findPackage looks its items up by clid and getCreatedDate turns the
 * stored creation text into a Date.
 */
package app.callerid;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageInfoParser implements Serializable {
	String packageId;
	/**
	 * Defaults to "0" so getInfo and toJson still have a value when the JSON has no "created" key;
	 * getCreatedDate cannot parse "0" and returns null for it.
	 */
	private String createdAt = "0";
	ArrayList<PackageItem> packages;

	public String getPackageId() {
		return packageId;
	}

	public String getPkid() {
		return packageId;
	}

	/**
	 * The group's id and creation time, for the log.
	 */
	public String getInfo() {
		return "pkid=" + packageId + ", created=" + createdAt;
	}

	public ArrayList<PackageItem> getPackages() {
		if (packages == null)
		{
			packages = new ArrayList<>();
		}
		return this.packages;
	}

	public static PackageInfoParser fromJson(JSONObject json)
	{
		PackageInfoParser group = new PackageInfoParser();
		try
		{
			group.packageId = json.getString("pkid");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			group.createdAt = json.getString("created");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try

		{
			// A failure on any entry ends the loop: items already added stay in the list and later
			// ones are dropped.
			JSONArray packageArray = json.getJSONArray("package");
			int i = 0;
			while (i < packageArray.length()) {
				ArrayList<PackageItem> list = group.getPackages();
				JSONObject itemJson = packageArray.getJSONObject(i);
				PackageItem item = new PackageItem();
				item.setName(itemJson.getString("name"));
				item.setClid(itemJson.getString("clid"));
				item.setApid(itemJson.getString("apid"));
				item.setPacemaker(itemJson.getBoolean("pacemaker"));
				item.setTimestamp(System.currentTimeMillis());
				list.add(item);
				++i;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}

	public static JSONObject toJson(PackageInfoParser group)
	{
		if (group == null){
			return null;
		}

		JSONObject json = new JSONObject();

		try
		{
			// With a null packageId, org.json's put removes the key rather than storing null, so
			// "pkid" is left out.
			json.put("pkid", group.getPackageId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			json.put("created", group.createdAt);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		JSONArray packageArray = new JSONArray();
		for (PackageItem item : group.getPackages()) {
			packageArray.put(PackageItem.toJson(item));
		}

		try {
			json.put("package", packageArray);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}


		return json;
	}

	/**
	 * Returns the first item whose clid matches, so later duplicates are never found; a list that
	 * was never created means no match.
	 */
	public PackageItem findPackage(String clid) {
		if (this.packages != null) {
			for (PackageItem item : packages) {
				if (item.getClid().equals(clid)) {
					return item;
				}
			}
		}

		return null;
	}

	public Date getCreatedDate() {
		// Expects six colon-separated fields, year first and seconds last; text that does not
		// match prints the stack trace and yields null.
		DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(createdAt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
