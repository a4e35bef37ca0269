/*
 * Pairs a package name with its CallSettings and converts the pair to and from a JSONObject with
 * keys "package" and "settings". The settings go through CallSettings' array helpers. fromJson
 * leaves defaults in place for missing or malformed keys, and toJson skips null fields, so neither
 * direction throws on partial data.
 */
package app.callerid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageSettings implements Serializable {


    private String packageName = "";
    private CallSettings settings;

    public CallSettings getSettings() {
        return settings;
    }

    public String getPackageName() {
        return packageName;
    }

    public PackageSettings() {

    }

    public static PackageSettings fromJson(JSONObject jsonObject) {

        PackageSettings packageSettings = new PackageSettings();

        try {
            // A missing "package" key leaves the name as the empty string. A missing "settings"
            // key leaves settings null.
            packageSettings.packageName = jsonObject.getString("package");
        } catch (JSONException e) {

        }

        try {
            packageSettings.settings = CallSettings.fromJsonArray(jsonObject.getJSONArray("settings"));
        } catch (JSONException e) {

        }

        return packageSettings;

    }

    public static JSONObject toJson(PackageSettings packageSettings) {
        // A null input yields null rather than an empty object.
        if (packageSettings == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();


            try {
                if (packageSettings.getPackageName() != null) {
                    jsonObject.put("package", packageSettings.getPackageName());
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }

            try {
                if (packageSettings.getSettings() != null) {
                    jsonObject.put("settings", CallSettings.toJsonArray(packageSettings.getSettings()));
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }


        return jsonObject;
    }
}
