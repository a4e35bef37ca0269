/*
 * Holds an suid string and a list of SKU strings, converting them to and from a JSONObject with
 * keys suid and sku.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkuParser implements Serializable {
	private String suid = null;
	private List<String> skus = new ArrayList<String>();
	
	public String getSuid() {
		return suid;
	}
	
	public List<String> getSkus() {
		return skus;
	}
	
	/**
	 * A missing suid leaves the field null, and a missing sku array leaves the list empty; both
	 * errors are swallowed.
	 */
	public static SkuParser fromJson(JSONObject jo) {
		SkuParser r = new SkuParser();
		
		try {
			r.suid = jo.getString("suid");
		} catch (JSONException e) { }
		
		try {
			JSONArray ja = jo.getJSONArray("sku");
			// isNull is true past the end of the array or at a JSON null, so reading stops at
			// whichever comes first; ["a", null, "b"] yields only a.
			for (int i = 0; !ja.isNull(i); ++i) {
				r.skus.add(ja.getString(i));
			}
		} catch (JSONException e) { }
		
		return r;
	}
	
	public static JSONObject toJson(SkuParser sl) {
		if (sl == null) {
			return null;
		}
		
		JSONObject ret = new JSONObject();
		
		try {
			ret.put("suid", sl.getSuid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONArray sa = new JSONArray();
		for (String s : sl.getSkus()) {
			sa.put(s);
		}
		
		try {
			ret.put("sku", sa);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
