package com.bridebex.caller.id.communication.model;

import app.callerid.SignUpData;

/**
 * The signed-in user as the newer screens name its fields. It is the same profile as SignUpData,
 * kept in the same JSON, so either screen reads what the other wrote.
 */
public class User extends SignUpData {

    /**
     * The user as a User, sharing the profile's JSON.
     */
    public static User of(SignUpData user) {
        if (user == null || user instanceof User) {
            return (User) user;
        }
        User copy = new User();
        copy.data = SignUpData.toJson(user);
        return copy;
    }

    public int getId() { return data.optInt("id"); }
    public void setId(int id) { put("id", id); }
    public void setUserId(String userId) { setToken(userId); }
    public String getLastName() { return getSurname(); }
    public String getAddress() { return text("street"); }
    public void setAddress(String address) { setStreet(address); }
    public String getZip() { return text("zip"); }
    public String getCity() { return text("city"); }
    public String getPhoneNumber() { return getMobileNumber(); }
    public boolean isVerified() { return isMobileVerified(); }
    public void setAccountType(String type) { setType(type); }
    public boolean isNewsletter() { return data.optBoolean("newsletter"); }
    public void setNewsletter(boolean newsletter) { setOptIn(newsletter); }
    public void setTitle(String title) { put("title", title); }
    public void setPin(String pin) { put("pin", pin); }
    public String getDeviceId() { return text("deviceid"); }
}
