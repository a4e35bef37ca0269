/*
 * Describes one advertising profile. fromJson reads name, sdk-provider and config from a JSON
 * object, and toJson writes the same three keys back. configure turns a profile's
 * semicolon-separated key=value config into the fields the ad adapters read: ad unit id,
 * application id, size, strict flag, parameters and a valid flag. configure reads the argument's
 * provider and config but writes into this object, so a profile can configure itself or take
 * settings from another. Which keys count and when the result is valid depend on the provider,
 * matched without regard to case.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import util.Constants;
import app.callerid.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerProfile implements Serializable {



    public BannerProfile() {}


    public String getName() {
        return name;
    }

    public String getSdkProvider() {
        return sdkProvider;
    }

    public String getConfig() {
        return config;
    }

    // Name of the advertisement profile,
    // used for logging
    String name = null;

    // name of provider
    String sdkProvider = null;

    // Raw string
    String config = null;


    /**
     * Each key is read in its own try, so a missing key leaves that field null while the others
     * are still read.
     */
    public static BannerProfile fromJson(JSONObject obj) {
        BannerProfile bannerProfile = new BannerProfile();
        try {
            bannerProfile.name = obj.getString("name");
        } catch (JSONException e) {
        }
        try {
            bannerProfile.sdkProvider = obj.getString("sdk-provider");
        } catch (JSONException e) {
        }

        try {
            bannerProfile.config = obj.getString("config");
        } catch (JSONException e) {
        }
        return bannerProfile;
    }

    /**
     * org.json's put removes the key when the value is null, so a null field is left out of the
     * result rather than written as null.
     */
    public static JSONObject toJson(BannerProfile mProfile) {

        if (mProfile == null) {
            return null;
        }

        // Create a new Json Object
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", mProfile.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("sdk-provider", mProfile.getSdkProvider());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("config", mProfile.getConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Set only by the smaato branch of configure.
     */
    String applicationId = "";
    String adUnitId = "";

    /**
     * False until configure finds the provider's required id; each configure call starts by
     * resetting it.
     */
    boolean valid = false;

    String adSize = "";

    Boolean strict = false;

    /**
     * Filled only by applyPubnative; configure resets the string and flag fields but not this map,
     * so its entries carry over between calls.
     */
    Map<String, String> params = new HashMap<String, String>();

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The same values under the names the ad adapters use.
     */
    public String getUnitId() {
        return getAdUnitId();
    }

    public String getSize() {
        return getAdSize();
    }

    /**
     * Returns the same map instance as getParams, not a copy.
     */
    public Map<String, String> getParameters() {
        return params;
    }

    public String getAdSize() {
        return adSize;
    }

    public boolean isValid() {
        return valid;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Resets every field except params, then picks a branch by the argument's sdk-provider; an
     * unknown provider keeps the reset values and leaves valid false. A null provider or config
     * throws NullPointerException. Each config item must be key=value with a non-empty value,
     * because a missing value makes pair2[1] throw ArrayIndexOutOfBoundsException. Keys a branch
     * does not recognize are ignored, except in pubnative.
     */
    public void configure(BannerProfile profile) {
        valid = false;
        strict = false;
        adUnitId = "";
        applicationId = "";
        adSize = "";

        // Example: "adspaceid=123;applicationid=456;adsize=MMA" gives adUnitId 123 and
        // applicationId 456, valid only if Constants.isNumeric accepts both, strict true because
        // no strict key is given, and adSize MMA.
        if (profile.getSdkProvider().equalsIgnoreCase("smaato")) {
            String info = profile.getConfig();
            String[] pair = info.split(";");
            String strictString = null;
            for (String item : pair) {
                String[] pair2 = item.split("=");
                String key = pair2[0];
                String value = pair2[1];
                if (key.equalsIgnoreCase("adspaceid")) {
                    adUnitId = value;
                } else if (key.equalsIgnoreCase("applicationid")) {
                    applicationId = value;
                } else if (key.equalsIgnoreCase("strict")) {
                    strictString = value;
                } else if (key.equalsIgnoreCase("adsize")) {
                    adSize = value;
                }

            }
            if (!(adUnitId.isEmpty() || applicationId.isEmpty())) {
                if (Constants.isNumeric(applicationId) && Constants.isNumeric(adUnitId)) {
                    valid = true;
                }
            }
            // strict is false only when the value is "false" in any letter case; an absent key or
            // any other value makes it true.
            if (strictString == null || !strictString.equalsIgnoreCase("false")) {
                strict = true;
            } else {
                strict = false;
            }
            if (adSize.isEmpty()) {
                adSize = "BANNER";
            }
        } else if (profile.getSdkProvider().equalsIgnoreCase("dfp")) {
            // For dfp only adunitid and adsize count; valid needs a non-empty adunitid, and the
            // size defaults to VIDEO rather than BANNER.
            String info = profile.getConfig();
            String[] pair = info.split(";");
            for (String item : pair) {
                String[] pair2 = item.split("=");
                String key = pair2[0];
                String value = pair2[1];
                if (key.equalsIgnoreCase("adunitid")) {
                    adUnitId = value;
                } else if (key.equalsIgnoreCase("adsize")) {
                    adSize = value;
                }


            }

            if (!(adUnitId.isEmpty())) {
                valid = true;
            }
            if (adSize.isEmpty()) {
                adSize = "VIDEO";
            }
        } else if (profile.getSdkProvider().equalsIgnoreCase("mopub")) {

            String info = profile.getConfig();
            Logger.log();
            // mopub splits on = only, so the config holds a single pair: "adunitid=abc" gives
            // adUnitId abc, while "adunitid=abc;adsize=X" gives the value "abc;adsize".
            String[] pair = info.split("=");
            new StringBuilder("info: ").append(pair.toString());
            Logger.log();

            String key = pair[0];
            String value = pair[1];

            new StringBuilder("Key and value = ").append(key).append(", ").append(value);
            Logger.log();

            if (key.equalsIgnoreCase("adunitid")) {
                adUnitId = value;
            } else if (key.equalsIgnoreCase("adsize")) {
                adSize = value;
            }

            if (!(adUnitId.isEmpty())) {
                valid = true;
            }
            if (adSize.isEmpty()) {
                adSize = "BANNER";
            }
        } else if(profile.getSdkProvider().equalsIgnoreCase("flurry")) {
            applyFlurry(profile);
        } else if (profile.getSdkProvider().equalsIgnoreCase("facebook")) {
            applyFacebook(profile);
        } else if (profile.getSdkProvider().equalsIgnoreCase("pubnative")) {
            applyPubnative(profile);
        }
        // Logs this object's own name and provider, not the argument's.
        new StringBuilder("NAME = ").append(name).append(" : PROVIDER = ").append(sdkProvider).append(" : ID = ").append(adUnitId)
                .append(" : Size = ").append(adSize);
        Logger.log();

    }


    /**
     * Called by configure after its reset; it resets nothing itself. The adsize key sets adSize,
     * every other key goes into params, and valid becomes true once app_token has a non-empty
     * value. adSize gets no default here, so it stays empty when absent. Example:
     * "app_token=abc;placement=x" gives params {app_token=abc, placement=x} and valid true.
     */
    public void applyPubnative(BannerProfile profile) {
        String info = profile.getConfig();
        String[] pair = info.split(";");
        for (String item : pair) {
            String[] pair2 = item.split("=");
            String key = pair2[0];
            String value = pair2[1];

            new StringBuilder("Key and value = ").append(key).append(", ").append(value);
            Logger.log();


            if (key.equalsIgnoreCase("adsize")) {
                adSize = value;
            } else {
                params.put(key, value);
                if (key.equalsIgnoreCase("app_token") && !value.isEmpty()) {
                    valid = true;
                }
            }

        }
    }


    /**
     * Same parsing as flurry: valid needs a non-empty adunitid, and adSize defaults to BANNER.
     */
    private void applyFacebook(BannerProfile profile) {

        String info = profile.getConfig();
        Logger.log();
        String[] pair = info.split(";");
        new StringBuilder("info: ").append(pair.toString());
        Logger.log();
        for (String item : pair) {
            String[] pair2 = item.split("=");

            String key = pair2[0];
            String value = pair2[1];

            if (key.equalsIgnoreCase("adunitid")) {
                adUnitId = value;
            } else if (key.equalsIgnoreCase("adsize")) {
                adSize = value;
            }
        }
        if (!(adUnitId.isEmpty())) {
            valid = true;
        }

        if (adSize == null || adSize.isEmpty()) {
            adSize = "BANNER";
        }
    }

    /**
     * Sets adUnitId and adSize from the config. Valid when an ad unit id is present; the size
     * defaults to BANNER.
     */
    private void applyFlurry(BannerProfile profile) {

        String info = profile.getConfig();
        String[] pair = info.split(";");
        for (String item : pair) {
            String[] pair2 = item.split("=");
            String key = pair2[0];
            String value = pair2[1];

            if (key.equalsIgnoreCase("adunitid")) {
                adUnitId = value;
            } else if (key.equalsIgnoreCase("adsize")) {
                adSize = value;
            }
        }
        if (!(adUnitId.isEmpty())) {
            valid = true;
        }
        if (adSize.isEmpty()) {
            adSize = "BANNER";
        }
    }

}
