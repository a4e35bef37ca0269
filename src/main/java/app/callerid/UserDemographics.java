/*
 * Holds age and gender strings and converts them to and from org.json objects.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDemographics {
    public String age = null;
    public String gender = null;

    public UserDemographics() {
    }

    public UserDemographics(String age, String gender) {
        this.age = age;
        this.gender = gender;
    }

    public UserDemographics(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Reads each key in its own try block, so a missing age still lets gender load. A missing key
     * leaves its field null.
     */
    public static UserDemographics fromJson(JSONObject object) {
        UserDemographics result = new UserDemographics();
        try {
            result.age = object.getString("age");
        } catch (JSONException e) {
        }
        try {
            result.gender = object.getString("gender");
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Returns null for a null input. With org.json, putting a null value leaves the key out of the
     * object.
     */
    public static JSONObject toJson(UserDemographics o) {
        JSONObject jo = null;
        if (o != null) {
            jo = new JSONObject();
            try {
                jo.put("age", o.getAge());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jo.put("gender", o.getGender());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }
}
