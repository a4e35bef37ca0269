package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile as the server sends it. The fields are kept in their JSON form, so
 * a stored profile round-trips through fromJson and toJson unchanged.
 */
public class SignUpData {

	protected JSONObject data = new JSONObject();

	public static SignUpData fromJson(JSONObject json) throws JSONException {
		SignUpData user = new SignUpData();
		user.data = new JSONObject(json.toString());
		return user;
	}

	public static JSONObject toJson(SignUpData user) {
		return user.data;
	}

	protected String text(String key) {
		return data.isNull(key) ? null : data.optString(key);
	}

	protected void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * The session token the server gave at login or sign-up ("usid"); the user's requests name
	 * the user by it, under each of these names.
	 */
	public String getToken() {
		return data.optString("usid", null);
	}

	public void setToken(String token) { put("usid", token); }
	public String getUsid() { return getToken(); }
	public void setUsid(String usid) { put("usid", usid); }
	public String getUserId() { return getToken(); }

	public String getEmail() { return text("email"); }
	public void setEmail(String email) { put("email", email); }
	public void setAlias(String alias) { put("alias", alias); }
	public String getFirstName() { return text("first-name"); }
	public void setFirstName(String name) { put("first-name", name); }
	public String getMiddleName() { return text("middle-name"); }
	public void setMiddleName(String name) { put("middle-name", name); }
	public void setLastName(String name) { put("last-name", name); }
	public String getSurname() { return text("last-name"); }
	public void setSurname(String name) { put("last-name", name); }
	public void setNickName(String name) { put("nick-name", name); }
	public void setStreet(String street) { put("street", street); }
	public void setZip(String zip) { put("zip", zip); }
	public void setCity(String city) { put("city", city); }
	public void setState(String state) { put("state", state); }
	public String getWebsite() { return text("website"); }
	public void setWebsite(String website) { put("website", website); }
	public String getBirthday() { return text("birthday"); }
	public void setBirthday(String birthday) { put("birthday", birthday); }
	public String getGender() { return text("gender"); }
	public void setGender(String gender) { put("gender", gender); }

	/**
	 * What the login hands to ad targeting: the user's gender.
	 */
	public String getDemographics() { return getGender(); }

	public String getPhone() { return text("phone"); }
	public void setPhone(String phone) { put("phone", phone); }

	/**
	 * The mobile number, and whether it has been verified by SMS.
	 */
	public String getMobileNumber() { return text("mobile"); }
	public void setMobileNumber(String number) { put("mobile", number); }
	public void setPhoneNumber(String number) { put("mobile", number); }
	public boolean isMobileVerified() { return data.optBoolean("phone-verified"); }
	public void setMobileVerified(boolean verified) { put("phone-verified", verified); }
	public void setPhoneVerified(boolean verified) { put("phone-verified", verified); }
	public void setVerified(boolean verified) { put("phone-verified", verified); }

	/**
	 * A hidden profile is not public.
	 */
	public boolean isHidden() { return !data.optBoolean("public", true); }
	public void setHidden(boolean hidden) { put("public", !hidden); }
	public void setPublic(boolean visible) { put("public", visible); }

	public String getCompanyName() { return text("business-name"); }
	public void setCompanyName(String name) { put("business-name", name); }
	public void setBusinessName(String name) { put("business-name", name); }
	public String getBusinessType() { return text("business-category"); }
	public void setBusinessType(String type) { put("business-category", type); }
	public void setBusinessCategory(String category) { put("business-category", category); }
	public void setCategory(String category) { put("business-category", category); }
	public String getUserCount() { return text("user-count"); }
	public void setUserCount(String count) { put("user-count", count); }

	/**
	 * The account type, "normal" for an e-mail account, and how the user logged in.
	 */
	public String getType() { return text("type"); }
	public void setType(String type) { put("type", type); }
	public String getAccountType() { return text("type"); }
	public void setLoginType(String type) { put("login-type", type); }

	public String getImageUrl() { return text("image"); }
	public void setImageUrl(String url) { put("image", url); }
	public String getStatus() { return text("status"); }
	public void setOptIn(boolean optIn) { put("newsletter", optIn); }
	public int getContactBackupCount() { return data.optInt("contactbackupcount"); }
	public void setContactBackupCount(int count) { put("contactbackupcount", count); }
	public int getResultCode() { return data.optInt("ret"); }

	/**
	 * 1 once a contacts backup has been made, else 0.
	 */
	public int getBackupState() {
		return data.optInt("backupstate", 0);
	}

	public void setBackupState(int state) {
		try {
			data.put("backupstate", state);
		} catch (JSONException e) {
		}
	}
}
