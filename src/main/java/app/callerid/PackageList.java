/*
 * Serializable holder of an integer cclid and a list of package strings that converts to and from
 * JSON. In the JSON, each package is an object with a "packet" key inside a "package" array.
 * fromJson and toJson use the same keys, so a list survives a round trip.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageList implements Serializable {
    int cclid = 0;
    /**
     * getPackages returns this list itself, and fromJson appends to it directly.
     */
    ArrayList<String> packages = new ArrayList<String>();

    public ArrayList<String> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<String> packages) {
        this.packages = packages;
    }

    public int getCclid() {
        return cclid;
    }

    public void setCclid(int cclid) {
        this.cclid = cclid;
    }

    /**
     * Missing or malformed fields are skipped without error. No "cclid" leaves 0, and a bad array
     * element stops the loop but keeps the elements already added; e.g.
     * {"cclid":5,"package":[{"packet":"a"},{}]} yields cclid 5 and packages ["a"].
     */
    public static PackageList fromJson(JSONObject jsonObject) {
        PackageList packageList = new PackageList();

        try {
            packageList.setCclid(jsonObject.getInt("cclid"));
        } catch (JSONException e) {
        }

        try {
            JSONArray array = jsonObject.getJSONArray("package");

            for(int i=0; i<array.length(); i++) {
                packageList.getPackages().add(array.getJSONObject(i).getString("packet"));
            }
        } catch (JSONException e) {
        }

        return packageList;
    }

    /**
     * Null input returns null; otherwise the object always has "cclid" and a "package" array,
     * which is empty when there are no packages.
     */
    public static JSONObject toJson(PackageList packageList) {
        if (packageList == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cclid", packageList.getCclid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray array = new JSONArray();

            for(String s: packageList.getPackages()) {
                JSONObject o = new JSONObject();
                o.put("packet", s);
                array.put(o);
            }

            jsonObject.put("package", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
