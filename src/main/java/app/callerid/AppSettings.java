/*
 * Keeps the app's user, login and display settings in the private shared-preferences file
 * "adaffix". Some values live in fields that the constructor loads and the setters write through.
 * Others are read straight from preferences on every call. A few getters do both: they refresh
 * their field from storage and use the field's last value as the fallback. Every write to
 * preferences uses commit, so the value is on disk when the setter returns. Several methods are
 * aliases for the same key, such as setLoginFlag and setProfileCompleted, or setEmail and
 * getAlias.
 */
package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridebex.caller.id.communication.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings {

	private boolean enabled = false;
	/**
	 * Token and session id are kept only in memory: no setter here writes them to preferences, so
	 * a new AppSettings starts with both null.
	 */
	private String token;
	private String sessionId;
	private boolean cached = false;
	private Boolean loggedIn = false;
	private Boolean skipProfileUpdate = false;
	private Boolean previousLoggedIn = false;
	private Context context;
	private String guid;
	private String userTag = "";
	/**
	 * Fallback used when "windowDisplayTime" has never been stored; getWindowDisplayTime
	 * overwrites it from preferences on each call.
	 */
	private int windowDisplayTime = 16;
	private boolean enabledEx = true;
	/**
	 * An integer level rather than a flag; isPremium treats any value above zero as premium.
	 */
	private int premium;
	private boolean showWindowWhenFound = true;
	private boolean showNoResultScreen = true;
	private boolean showAds = false;
	private User user;
	private String userImageUrl;

	public AppSettings(Context context) {

		// Must be assigned first, because getPremium, called below, reads preferences through this
		// context and may write back to them.
		this.context = context;

		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);

		// Each read passes the field's initializer as the default, so a missing key keeps the
		// value declared above; for example, cfgEnabledEx stays true on a fresh install.
		enabledEx = preferences.getBoolean("cfgEnabledEx", enabledEx);
		enabled = preferences.getBoolean("cfgEnabled", enabled);

		premium = getPremium();
		guid = preferences.getString("cfgGuid", guid);


		skipProfileUpdate = preferences.getBoolean("hasSkipedProfileUpdate", skipProfileUpdate);
		String obj = preferences.getString("User object", "");
		// An empty or malformed stored string makes JSONObject throw, and user stays null; on a
		// first run there is no user until setUser is called.
		try {
			JSONObject user_obj = new JSONObject(obj);
			user = User.of(SignUpData.fromJson(user_obj));
		} catch (JSONException e) {
		}
		userImageUrl = preferences.getString("user_image_url", "");
		loggedIn = preferences.getBoolean("loggedInNew", loggedIn);
		// configComplete is declared further down, but field initializers run before the
		// constructor body, so its default false is already set here.
		configComplete = preferences.getBoolean("cfgComplete", configComplete);
		previousLoggedIn = preferences.getBoolean("previous_logged_in", previousLoggedIn);

	}

	public Boolean getPreviousLoggedIn() {
		return previousLoggedIn;
	}

	/**
	 * loggedIn must not be null, since putBoolean unboxes it; the field and the stored key change
	 * together.
	 */
	public void setPreviousLoggedIn(Boolean loggedIn) {
		this.previousLoggedIn = loggedIn;
		SharedPreferences sp = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("previous_logged_in", loggedIn);
		editor.commit();
	}

	public User getUser() {
		return user;
	}

	/**
	 * Keeps the User built from the sign-up data in memory and stores the sign-up data itself as
	 * JSON under "User object", which the constructor parses back on the next start.
	 */
	public void setUser(SignUpData user) {
		this.user = User.of(user);
		String user_string = SignUpData.toJson(user).toString();
		SharedPreferences pref = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("User object", user_string);
		editor.commit();
	}

	/**
	 * Alias of setUser, as is saveSignUpData.
	 */
	public void saveUser(SignUpData user) {
		setUser(user);
	}

	public void saveSignUpData(SignUpData user) {
		setUser(user);
	}

	/**
	 * The e-mail and password typed on the first sign-up step, for the second one.
	 */
	public String getAlias() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getString("alias", null);
	}

	/**
	 * Writes the key that getAlias reads, so an e-mail stored here comes back from getAlias.
	 */
	public void setEmail(String email) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putString("alias", email).commit();
	}

	public String getPassword() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getString("password", null);
	}

	public void setPassword(String password) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putString("password", password).commit();
	}

	/**
	 * Whether the server had the user's profile complete at login.
	 */
	public boolean getLoginFlag() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("profileCompleted", false);
	}

	public void setLoginFlag(boolean completed) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("profileCompleted", completed).commit();
	}

	/**
	 * Delegates to setLoginFlag, so both names write "profileCompleted".
	 */
	public void setProfileCompleted(boolean completed) {
		setLoginFlag(completed);
	}

	public void setUserImageUrl(String url) {
		userImageUrl = url;
		SharedPreferences pref = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("user_image_url", url);
		editor.commit();
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the cached flag and persists it under cfgEnabled; acceptTerms calls this after
	 * recording the terms.
	 */
	public void enable() {
		this.enabled = true;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("cfgEnabled", enabled);
		editor.commit();
	}

	public Boolean getLoggedIn() {
		return loggedIn;
	}

	/**
	 * isLoggedIn, isSignedIn and getLoggedIn all read the same cached field; the primitive
	 * versions unbox it.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isSignedIn() {
		return loggedIn;
	}

	public void setSignedIn(boolean signedIn) {
		setLoggedIn(signedIn);
	}

	/**
	 * loggedIn must not be null, since putBoolean unboxes it; setSignedIn passes a primitive,
	 * which always meets this.
	 */
	public void setLoggedIn(Boolean loggedIn) {
		this.loggedIn = loggedIn;

		SharedPreferences sp = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("loggedInNew", loggedIn);
		editor.commit();

	}

	public Boolean getSkipProfileUpdate() {
		return skipProfileUpdate;
	}

	/**
	 * Writes the same key that the constructor reads, so changing the key here would leave earlier
	 * saved values unread.
	 */
	public void setSkipProfileUpdate(Boolean skip) {
		skipProfileUpdate = skip;

		SharedPreferences sp = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasSkipedProfileUpdate", skip);
		editor.commit();
	}

	/**
	 * Public and mutable, so other code can change it without persisting; setConfigComplete is the
	 * path that also writes cfgComplete.
	 */
	public boolean configComplete = false;

	public boolean isConfigComplete() {
		return configComplete;
	}

	public void setConfigComplete(boolean complete) {
		configComplete = complete;

		SharedPreferences sp = context.getSharedPreferences("adaffix", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("cfgComplete", complete);
		editor.commit();
	}

	/**
	 * Reads the level from preferences on every call, falls back to the cached value when the key
	 * is absent, and refreshes the cache.
	 */
	public int getPremium() {

		SharedPreferences preferences = context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		try {
			premium = preferences.getInt("cfgPremium", premium);
		} catch (ClassCastException castEx) {
			// older versions stored this value as a boolean
			premium = preferences.getBoolean("cfgPremium", false) ? 1 : 0;
			// Rewrites the converted value as an int, so the next read takes the getInt path; for
			// example, a stored true becomes 1.
			setPremium(premium);
		}
		return premium;
	}

	public void setPremium(int premium) {

		this.premium = premium;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Removing and then putting in one editor leaves a single int under cfgPremium, whatever
		// type was stored there before.
		editor.remove("cfgPremium");
		editor.putInt("cfgPremium", this.premium);
		editor.commit();
	}

	public int getWindowDisplayTime() {

		SharedPreferences preference = context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		// Re-read on each call; the cached value, 16 until something is stored or set, is only the
		// fallback.
		windowDisplayTime = preference.getInt("windowDisplayTime", this.windowDisplayTime);
		return this.windowDisplayTime;
	}

	public void setWindowDisplayTime(int time) {

		this.windowDisplayTime = time;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt("windowDisplayTime", this.windowDisplayTime);
		editor.commit();
	}

	public boolean isEnabledEx() {
		return enabledEx;
	}

	public void setEnabledEx(boolean enabledEx) {
		this.enabledEx = enabledEx;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("cfgEnabledEx", enabledEx);
		editor.commit();

	}

	public boolean isShowWindowWhenFound() {
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		// The key is "showWindowWhenFoundInContactBook"; the value is re-read on each call and
		// defaults to true.
		showWindowWhenFound = preferences.getBoolean("showWindowWhenFoundInContactBook", showWindowWhenFound);
		return showWindowWhenFound;
	}

	public boolean isShowNoResultScreen() {
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		showNoResultScreen = preferences.getBoolean("showNoResultScreen", showNoResultScreen);
		return showNoResultScreen;
	}

	public void setShowWindowWhenFound(boolean showWindowWhenFound) {
		this.showWindowWhenFound = showWindowWhenFound;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("showWindowWhenFoundInContactBook", this.showWindowWhenFound);
		editor.commit();

	}

	public void setShowNoResultScreen(boolean showNoResultScreen) {
		this.showNoResultScreen = showNoResultScreen;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("showNoResultScreen", this.showNoResultScreen);
		editor.commit();

	}

	public boolean isShowAds() {
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		// Defaults to false while nothing is stored.
		showAds = preferences.getBoolean("showAds", showAds);
		return showAds;
	}

	public void setShowAds(boolean showAds) {
		this.showAds = showAds;
		SharedPreferences preferences = this.context.getSharedPreferences("adaffix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("showAds", showAds);
		editor.commit();

	}


	/**
	 * The app settings screen's switches: caller ID after calls, also for contacts, also for
	 * unknown callers; developer mode; the check interval in hours.
	 */
	public boolean isCiaEnabled() {
		// The three caller-ID switches default to true when never set; developer mode defaults to
		// false.
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("ciaEnabled", true);
	}

	public void setCiaEnabled(boolean enabled) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("ciaEnabled", enabled).commit();
	}

	public boolean isContactsEnabled() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("contactsEnabled", true);
	}

	public void setContactsEnabled(boolean enabled) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("contactsEnabled", enabled).commit();
	}

	public boolean isUnknownEnabled() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("unknownEnabled", true);
	}

	public void setUnknownEnabled(boolean enabled) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("unknownEnabled", enabled).commit();
	}

	public boolean isDeveloperMode() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("developerMode", false);
	}

	public void setDeveloperMode(boolean on) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("developerMode", on).commit();
	}

	public int getInterval() {
		// Six hours when nothing is stored.
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getInt("interval", 6);
	}

	public void setInterval(int hours) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putInt("interval", hours).commit();
	}

	public boolean isTermsAccepted() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("termsAccepted", false);
	}

	/**
	 * Accepting the terms turns the app on.
	 */
	public void acceptTerms() {
		// Two commits in order: the terms flag, then cfgEnabled through enable, which also updates
		// the cached enabled field.
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("termsAccepted", true).commit();
		enable();
	}

	public boolean isWalkthroughShown() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("walkthroughShown", false);
	}

	public void setWalkthroughShown(boolean shown) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("walkthroughShown", shown).commit();
	}

	public boolean isPremium() {
		// Goes through getPremium, so it reflects stored data rather than only the cached field.
		// Any level above zero counts: 2 is premium and 0 is not.
		return getPremium() > 0;
	}

	public boolean isUpgraded() {
		return isPremium();
	}

	/**
	 * The explored history shows only what came after this time (0: everything).
	 */
	public long getLogsClearedTime() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getLong("logsClearedTime", 0);
	}

	public void setLogsClearedTime(long time) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putLong("logsClearedTime", time).commit();
	}

	/**
	 * The explore filter: 0 all, 1 incoming, 2 outgoing, 3 missed, 4 texts.
	 */
	public int getExploreFilter() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getInt("exploreFilter", 0);
	}

	public void setExploreFilter(int filter) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putInt("exploreFilter", filter).commit();
	}

	/**
	 * The explore view: 0 list, 1 grid.
	 */
	public int getExploreViewMode() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getInt("exploreViewMode", 0);
	}

	public void setExploreViewMode(int mode) {
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putInt("exploreViewMode", mode).commit();
	}

	/**
	 * Counts the app events (searches, blocks, backups, saved contacts, shares) that the
	 * reminders follow.
	 */
	public void registerLocalEvent() {
		// Reads the current count and stores it plus one in a separate commit; starting from the
		// default 0, three calls leave 3.
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putInt("localEvents", getLocalEventType() + 1).commit();
	}

	/**
	 * Returns the counter that registerLocalEvent increments, or 0 before the first event.
	 */
	public int getLocalEventType() {
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getInt("localEvents", 0);
	}

	/**
	 * Whether the first, second or third reminder was shown (1, 2, 3).
	 */
	public boolean isReminderShown(int reminder) {
		// The key is the prefix plus the number, so reminder 2 reads "reminderShown2"; any int is
		// accepted, not just 1 to 3.
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getBoolean("reminderShown" + reminder, false);
	}

	public void setReminderShown(int reminder) {
		// Only ever sets true; nothing here clears a reminder flag.
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putBoolean("reminderShown" + reminder, true).commit();
	}

	public boolean isFirstReminderShown() {
		return isReminderShown(1);
	}

	public boolean isSecondReminderShown() {
		return isReminderShown(2);
	}

	public boolean isThirdReminderShown() {
		return isReminderShown(3);
	}

	/**
	 * The notification centre's list, as JSON.
	 */
	public String getNotificationsJson() {
		// Defaults to "[]", an empty JSON array, so a parser gets valid input on first use.
		return context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).getString("notifications", "[]");
	}

	public void setNotificationsJson(String json) {
		// Stores the string as given; callers must make sure it is valid JSON.
		context.getSharedPreferences("adaffix", Context.MODE_PRIVATE).edit().putString("notifications", json).commit();
	}
}
