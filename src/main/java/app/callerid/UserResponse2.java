package app.callerid;

import com.bridebex.caller.id.communication.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed reply to the "user-get" command, holding the user data and the result code.
 */
public final class UserResponse2 extends common.UserResponse {
    private User user;
    private int resultCode;

    public User getUser() {
        return this.user;
    }

    /**
     * Each key is read in its own try. A missing or mistyped key leaves only that field unset, and
     * the rest still parse. "public" and "phone-verified" are read as booleans and the rest as
     * strings.
     */
    public static UserResponse2 fromJson(String input) {
        JSONObject json = CommandJsonUtils.getCommandObject(input, "user-get");
        UserResponse2 user = new UserResponse2();
        User userData = new User();
        try {
            userData.setUsid(json.getString("usid"));
        } catch (JSONException e) {
        }
        try {
            userData.setFirstName(json.getString("first-name"));
        } catch (JSONException e2) {
        }
        try {
            userData.setLastName(json.getString("last-name"));
        } catch (JSONException e3) {
        }
        try {
            userData.setNickName(json.getString("nick-name"));
        } catch (JSONException e4) {
        }
        try {
            userData.setStreet(json.getString("street"));
        } catch (JSONException e5) {
        }
        try {
            userData.setZip(json.getString("zip"));
        } catch (JSONException e6) {
        }
        try {
            userData.setCity(json.getString("city"));
        } catch (JSONException e7) {
        }
        try {
            userData.setState(json.getString("state"));
        } catch (JSONException e8) {
        }
        try {
            userData.setPublic(json.getBoolean("public"));
        } catch (JSONException e9) {
        }
        try {
            userData.setPhone(json.getString("phone"));
        } catch (JSONException e10) {
        }
        try {
            userData.setPhoneVerified(json.getBoolean("phone-verified"));
        } catch (JSONException e11) {
        }
        try {
            userData.setBirthday(json.getString("birthday"));
        } catch (JSONException e12) {
        }
        try {
            userData.setGender(json.getString("gender"));
        } catch (JSONException e13) {
        }
        try {
            userData.setBusinessName(json.getString("business-name"));
        } catch (JSONException e14) {
        }
        try {
            userData.setBusinessCategory(json.getString("business-category"));
        } catch (JSONException e15) {
        }
        try {
            userData.setType(json.getString("type"));
        } catch (JSONException e16) {
        }
        try {
            // If "ret" is missing, resultCode keeps its default of 0.
            user.resultCode = json.getInt("ret");
        } catch (JSONException e41) {
        }
        user.user = userData;
        return user;
    }
}
