package com.bridebex.android;

import android.content.Context;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import app.callerid.Config;
import common.FollowUpPlan;
import common.PermissionFlags;

/**
 * The client configuration as the bridebex screens and services read it: the stored Config, with
 * the switches they ask about under their own names.
 */
public class ClientConfig extends Config {

	private final Context context;

	public ClientConfig(Context context, String sourceTag) {
		super(context, sourceTag);
		this.context = context;
	}

	public boolean isKillSwitchOn() {
		return isKillSwitch();
	}

	/**
	 * When set, the action receiver runs its chain without the phone-permission check.
	 */
	public boolean isBypassActionReceiver() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean("bypassActionReceiver", false);
	}

	public boolean getCfgIsOptInAccepted() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean("cfgIsOptInAccepted", false);
	}

	/**
	 * The stats switch: events are stored and sent while it is on.
	 */
	public boolean isStatsEnabled() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean("statsEnabled", true);
	}

	/**
	 * The products whose purchase turns the ads off: the SKUs of the server's billing info.
	 */
	public List<String> getProductIds() {
		return getBillingList();
	}

	public void setAdsEnabled(boolean enabled) {
		setShowAds(enabled);
	}

	public boolean isAdsEnabled() {
		return isShowAds();
	}

	/**
	 * Where tunnelled requests go: the setting, else the host the request names.
	 */
	public String getTunnelHost(String host) {
		return prefs().getString("tunnelHost", host);
	}

	public void setTunnelHost(String host) {
		prefs().edit().putString("tunnelHost", host).commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
	}

	private boolean flag(String key, boolean fallback) {
		return prefs().getBoolean(key, fallback);
	}

	private void setFlag(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	private int number(String key, int fallback) {
		return prefs().getInt(key, fallback);
	}

	private void setNumber(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	/**
	 * 2 loads an ad when a caller screen opens; 4 keeps one loaded in the background.
	 */
	public int getAdMode() { return number("adMode", 2); }
	public int getState() { return getAdMode(); }

	/**
	 * Ads are shown to users who have not bought them off.
	 */
	public boolean isFree() { return isShowAds(); }
	public boolean isBannerEnabled() { return flag("bannerEnabled", false); }
	/**
	 * Set when a number was blocked from the caller-ID window; the next caller screen shows the
	 * blocked hint and clears it.
	 */
	public boolean isBlockEnabled() { return flag("blockedHint", false); }
	public void setHintShown(boolean pending) { setFlag("blockedHint", pending); }
	public String getBannerFreePackage() { return context.getPackageName(); }
	public String getPackageName() { return context.getPackageName(); }
	public FollowUpPlan.Factory getFollowUpFactory() { return new FollowUpPlan.Factory(); }

	public boolean isDebugEnabled() { return flag("debugMode", false); }
	public boolean isDebugMode() { return isDebugEnabled(); }
	public void setDebugMode(boolean on) { setFlag("debugMode", on); }
	public boolean isTestAdsEnabled() { return flag("testAds", false); }
	public boolean isForceNoFill() { return flag("forceNoFill", false); }
	public void setForceNoFill(boolean on) { setFlag("forceNoFill", on); }

	public boolean isFileLogging() { return flag("fileLogging", false); }

	public void setFileLogging(Context context, boolean on) {
		setFlag("fileLogging", on);
		getFileLogger().write("File logging " + (on ? "on" : "off"));
	}

	public FileLogger getFileLogger() {
		return new FileLogger(new File(context.getFilesDir(), "callerid.log"), isFileLogging());
	}

	/**
	 * The debug log file of the settings screen.
	 */
	public static class FileLogger {
		private final File file;
		private final boolean on;

		FileLogger(File file, boolean on) {
			this.file = file;
			this.on = on;
		}

		public String getStatus() {
			return on ? "on, " + file.length() + " bytes" : "off";
		}

		void write(String line) {
			try (FileWriter writer = new FileWriter(file, true)) {
				writer.write(new Date() + " " + line + "\n");
			} catch (IOException e) {
				common.Logger2.warn("FileLogger", e.getMessage());
			}
		}

		public String readLog(Context context) {
			try {
				return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
			} catch (IOException e) {
				return e.getMessage();
			}
		}
	}

	/**
	 * The ten caller-ID switches; all on until the user or the opt-in sets them.
	 */
	public PermissionFlags getPermissionFlags() {
		String stored = prefs().getString("permissionFlags", "1111111111");
		boolean[] f = new boolean[10];
		for (int i = 0; i < 10; i++) {
			f[i] = stored.charAt(i) == '1';
		}
		return new PermissionFlags(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]);
	}

	public void setPermissionFlags(PermissionFlags flags) {
		boolean[] f = {flags.getWic(), flags.getWicInContacts(), flags.getRedial(), flags.getRedialInContacts(), flags.getMissedCall(),
				flags.getMissedCallInContacts(), flags.getCompletedCall(), flags.getCompletedCallInContacts(), flags.getUnknownCaller(),
				flags.getLocationEnabled()};
		StringBuilder stored = new StringBuilder();
		for (boolean b : f) {
			stored.append(b ? '1' : '0');
		}
		prefs().edit().putString("permissionFlags", stored.toString()).commit();
	}

	public void savePermissionFlags(PermissionFlags flags) {
		setPermissionFlags(flags);
	}

	public int getLaunchCount() { return number("launchCount", 0); }
	public void setLaunchCount(int count) { setNumber("launchCount", count); }
	public int getPromptCount() { return number("promptCount", 0); }
	public void setPromptCount(int count) { setNumber("promptCount", count); }
	public int getTriggerCount() { return number("triggerCount", 0); }
	public void setTriggerCount(int count) { setNumber("triggerCount", count); }
	public int getOptInCounter() { return number("optInCounter", 0); }
	public void setOptInCounter(int count) { setNumber("optInCounter", count); }

	/**
	 * When the setup dialog may show again: after the first handshake's activation delay.
	 */
	public Date getInitDate() { return getDelay(); }
	public boolean isSetupComplete() { return flag("setupComplete", false); }

	/**
	 * The setup dialog: "ServerControlled", "Dialog" or "FullScreen"; a server-controlled one is
	 * a dialog (mode 0) or full screen (mode 1).
	 */
	public String getDialogTypeName() { return prefs().getString("dialogType", "ServerControlled"); }
	public int getDialogMode() { return number("dialogMode", 0); }
	public int getOptInLayout() { return number("optInLayout", 0); }
	public String getTitle() { return prefs().getString("setupTitle", "Caller ID"); }
	public String getMessage() { return prefs().getString("setupMessage", "Finish setting up caller ID to see who is calling."); }

	public boolean shouldShowOptIn() { return !flag("cfgIsOptInAccepted", false) && !flag("optInRejected", false); }
	public void setOptInAccepted(boolean accepted) { setFlag("cfgIsOptInAccepted", accepted); }
	public void setOptInRejected(boolean rejected) { setFlag("optInRejected", rejected); }
	public void setOptInVisible(boolean visible) { setFlag("optInVisible", visible); }

	public boolean isPermissionRequestPending() { return flag("recheckPending", false); }
	public void setRecheckPending(boolean pending) { setFlag("recheckPending", pending); }
	public boolean isOverlayDeclined() { return flag("overlayDeclined", false); }
	public void setOverlayDeclined(boolean declined) { setFlag("overlayDeclined", declined); }
	public boolean isOverlayDisabled() { return flag("overlayDisabled", false); }

	/**
	 * Turning every caller screen off warns once, until caller ID is on again.
	 */
	public boolean shouldShowCallerIdWarning() { return true; }
	public boolean isCallerIdWarningShown() { return !flag("callerIdEnabled", true); }
	public void setCallerIdEnabled(boolean enabled) { setFlag("callerIdEnabled", enabled); }

	/**
	 * The caller-ID window's place: 0 top, 1 center, 2 bottom, or its own height (setWicY).
	 */
	public int getPlacementOption() { return number("placementOption", 0); }
	public int getWicPosition() { return getPlacementOption(); }
	public void setWicPosition(int position) { setNumber("placementOption", position); }
	public void setCustomPosition(boolean custom) { setFlag("customPosition", custom); }
	public void setWicY(int y) { setNumber("wicY", y); }
	public int getWicY() { return number("wicY", 0); }

	/**
	 * How long the caller-ID window stays, in seconds; 0 leaves it to the layout attributes.
	 */
	public int getWicDelay() { return number("wicDelay", 0); }
	public boolean isSpamEnabled() { return flag("spamEnabled", false); }
	public void setBlockedFlag(boolean blocked) { setFlag("blockedFromWic", blocked); }
	public boolean isUseInitialsImage() { return flag("useInitialsImage", true); }

	/**
	 * The caller-ID window's tooltips: how many layouts showed them, and up to how many do.
	 */
	public int getTooltipCount() { return number("tooltipCount", 0); }
	public void setTooltipCount(int count) { setNumber("tooltipCount", count); }
	public int getTooltipLimit() { return number("tooltipLimit", 3); }

	/**
	 * Whether the after-call screen's ad is loaded before the screen opens.
	 */
	public boolean isPreloadEnabled() { return flag("preloadEnabled", false); }
	public void setWicMoving(boolean moving) { setCustomPosition(moving); }
	public void setDeveloperMode(boolean on) { setDebugMode(on); }

	/**
	 * The switch for callers that are neither contacts nor found (the ninth caller-ID switch).
	 */
	public void setShowUnknown(boolean show) {
		String stored = prefs().getString("permissionFlags", "1111111111");
		prefs().edit().putString("permissionFlags", stored.substring(0, 8) + (show ? '1' : '0') + stored.substring(9)).commit();
	}
}
