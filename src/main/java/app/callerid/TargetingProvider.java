package app.callerid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.bridebex.android.ClientConfig;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.data.Item;
import com.calldorado.android.Banners;
import com.calldorado.android.Targeting;

import common.BlockTypeStore;

/**
 * The per-process caller-ID singleton: the stored configuration, the ad banner profiles, the
 * targeting data, the screen priority, and the device values that every server request carries.
 */
public final class TargetingProvider {

	private static TargetingProvider instance;

	private final Context context;
	private final ClientConfig config;
	private final Banners banners;
	private final Targeting targeting;
	private final PriorityHolder priorityHolder;
	private final CallStateTracker callState;
	private final BlockTypeStore blockStore;
	private final WicController wicController = new WicController();
	private final SharedPreferences prefs;

	private TargetingProvider(Context context) {
		this.context = context;
		config = new ClientConfig(context, "TargetingProvider");
		banners = new Banners(context);
		targeting = new Targeting(context);
		priorityHolder = new PriorityHolder(context);
		callState = new CallStateTracker(context);
		blockStore = new BlockTypeStore(context);
		prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
	}

	public static synchronized TargetingProvider getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TargetingProvider(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The instance made by the last getInstance(Context).
	 */
	public static TargetingProvider getInstance() {
		return instance;
	}

	public ClientConfig getConfig() {
		return config;
	}

	/**
	 * The settings of the caller-ID window: the config the call screens read.
	 */
	public ClientConfig getWicSettings() {
		return getConfig();
	}

	public Banners getBanners() {
		return banners;
	}

	public Targeting getTargeting() {
		return targeting;
	}

	public Targeting getTargetingData() {
		return targeting;
	}

	public PriorityHolder getPriorityHolder() {
		return priorityHolder;
	}

	/**
	 * The call the caller screens are about.
	 */
	public CallStateTracker getAccount() {
		return callState;
	}

	public CallStateTracker getCurrentCall() {
		return callState;
	}

	public CallStateTracker getCallStateTracker() {
		return callState;
	}

	/**
	 * The incoming-call window.
	 */
	public WicController getWicController() {
		return wicController;
	}

	/**
	 * The caller-ID screens now open: one while an older login or sign-up screen is in front.
	 */
	public TargetingProvider getSession() {
		return this;
	}

	public int getActiveScreenCount() {
		return CIApplication.isActive() ? 1 : 0;
	}

	/**
	 * Calls the item's first number.
	 */
	public void openItem(Context context, Item item) {
		if (item != null && item.hasPhones()) {
			context.sendBroadcast(new Intent("com.calldorado.android.intent.MAKE_CALL")
					.putExtra("phone", item.getPhones().get(0).getNumber()).setPackage(context.getPackageName()));
		}
	}

	public BlockTypeStore getBlockStore() {
		return blockStore;
	}

	public String getSdkVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public TargetingProvider getPermissionState() {
		return this;
	}

	public boolean hasPhoneStatePermission() {
		return PermissionUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Caller ID is off when the user turned every caller screen off.
	 */
	public boolean isCallerIdDisabled() {
		return config.isCallerIdWarningShown();
	}

	public void setPackageName(String packageName) {
		prefs.edit().putString("packageName", packageName).commit();
	}

	public void setAccountId(String accountId) {
		config.setAccountId(accountId);
	}

	public String getAppId() {
		return prefs.getString("appId", null);
	}

	public void setAppId(String appId) {
		prefs.edit().putString("appId", appId).commit();
	}

	/**
	 * "0" turns the purchase sync at start off.
	 */
	public String getSyncMode() {
		return prefs.getString("syncMode", "0");
	}

	/**
	 * True once the server has accepted the setup handshake.
	 */
	public boolean isSdkLoaded() {
		return config.isSrvHandshakeEx();
	}

	/**
	 * "1" when the app is exempt from battery optimisation, else "0".
	 */
	public String getAm() {
		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return Build.VERSION.SDK_INT >= 23 && power.isIgnoringBatteryOptimizations(context.getPackageName()) ? "1" : "0";
	}

	/**
	 * Where the caller-ID window sits on the screen.
	 */
	public String getAv() {
		return String.valueOf(config.getWindowLocation());
	}

	/**
	 * The binary id: this build's version code.
	 */
	public String getBnid() {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/**
	 * The advertising id once the ad layer has stored it, else "".
	 */
	public String getAdid(Context context) {
		return prefs.getString("adid", "");
	}

	public String getMcc(Context context) {
		String operator = operator(context);
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public String getMnc(Context context) {
		String operator = operator(context);
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	private static String operator(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony == null ? null : telephony.getNetworkOperator();
		return operator == null ? "" : operator;
	}

	/**
	 * Whether an ad or a dialog in its place has been shown for the last lookup.
	 */
	private boolean adDisplayed;

	public TargetingProvider getAdState() {
		return this;
	}

	public void setDisplayed(boolean displayed) {
		adDisplayed = displayed;
	}

	public TargetingProvider getBillingProvider() {
		return this;
	}

	/**
	 * The billing provider: Google Play.
	 */
	public String getBpid() {
		return "google";
	}

	public TargetingProvider getSpidProvider() {
		return this;
	}

	/**
	 * The id of the screen priority in force, "0" before the server has sent one.
	 */
	public String getSpid() {
		ScreenPriorityParser priority = priorityHolder.getPriority();
		return priority == null ? "0" : priority.getSpid();
	}
}
