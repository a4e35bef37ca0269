/*
 * Holds the app's settings in memory and mirrors each one into Android SharedPreferences so that
 * they survive restarts. The constructor reads every stored value from the main preference file,
 * and two ids from a separate "screen_config" file, keeping the field defaults for keys that were
 * never written. It also creates the Logger, generates a local init GUID when neither a GUID nor
 * an init GUID exists, and installs a default server address when none can be parsed. Each setter
 * updates its field and commits at once. Structured values are kept as JSON strings, parsed lazily
 * on first read, and guarded by one lock object per value. The two CallSettings groups live in
 * separate preference files named after the package.
 */
package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bridebex.data.Search;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are not shared through any factory shown here, but sstId is static. Constructing a
 * second Config therefore reloads sstId for every instance.
 */
public class Config {
    private static final String TAG = Config.class.getSimpleName();
    /**
     * Static, so a single value is shared by all Config instances. Each constructor call and each
     * setSstId call overwrites it from or into the "screen_config" file.
     */
    private static int sstId = 0;
    private Search serverSearch;
    private Search contactSearch;
    /**
     * Read from and written to the "screen_config" file rather than the main preference file.
     */
    private int cstId = 0;
    private int sclId = 0;
    /**
     * Count of communication failures, persisted under "pendingCommFailedNew".
     * incrementPendingCommFailed wraps it back to 0 and resets the server address once it passes
     * 10.
     */
    private int pendingCommFailed =0;
    private int wicDisplayTime = 0;
    private String spareString = "";

    private String accountId = "";
    private String googleTrackerId = "";
    /**
     * Parsed lazily from the "noShowList" JSON string by getNoShowList. Null means it has not been
     * loaded yet, or that nothing valid is stored.
     */
    private NoShowList noShowList = null;
    private Object noShowListLock = new Object();

    private int windowLocation = 0;
    private int windowLastWicLocation = 0;
    private boolean windowLastLocationSetFromWic = false;
    private boolean showSettingsNoteDialog = true;

    /**
     * Index into the server address list, persisted under the key "serverAdressesPointer". The
     * misspelling must be kept, or existing installs lose their stored value.
     */
    private int serverAddressPointer = 0;

    /**
     * Locally generated identifier. It stays "0" unless the constructor finds no server GUID, in
     * which case it is loaded or created.
     */
    private String guidInit = "0";
    /**
     * "0" is the sentinel for no GUID received yet. The constructor uses that sentinel to decide
     * whether to load or create guidInit.
     */
    private String guid = "0";

    /**
     * Default that is replaced by the stored "cfgCTX" value. It is handed out only through
     * getCallLogTimeout, which returns it only when the call-log permission is granted.
     */
    private int ctxTimeout = 10000;
    private int ctTimeout = 30000;

    private int rtTimeout = 11000;
    private int ptTimeout = -1;
    private int ttTimeout = 4000;
    private boolean bannerTesting = true;
    private boolean qwcb = false;
    private boolean iifb = false;

    private String apid = null;
    /**
     * Boxed counter, advanced and persisted by nextRseq. It is restored from the "rseq" key at
     * startup, so the sequence continues across restarts.
     */
    private Integer rseq = 0;

    /**
     * Separate lock objects let the server search and the contact search load or store at the same
     * time without blocking each other.
     */
    private Object serverSearchLock = new Object();
    private Object contactSearchLock = new Object();

    private int sleepTime = 0;
    private int sleepCount = 0;

    private long clientTimeout = 0;
    // program was last started messured in milliseconds since the Epoch
    private long lastRun = 0;
    // retry time
    private int retryTime = 0;
    // retry count
    private int retryCount = 0;
    private boolean noNetwork = false;
    private boolean postLoading = true;
    // Application context
    private Context context = null;
    private String sourceTag = null;
    // the logging instance
    private Logger logger = null;
    // show ads
    private boolean showAds = true;
    // application name
    private String appName = "callerapp";
    /**
     * Set by the constructor and by setDelay. getDelay reads the preference directly instead of
     * this field.
     */
    private Date delay;
    private boolean killSwitch;

    /**
     * These three flags have package-private access. applyConfigString can change each of them,
     * and their stored defaults are true, false and false.
     */
    boolean showNoResultUserChoice = true;

    boolean showHeaderView = true;
    boolean showActionBar = false;
    boolean showNoResult = false;

    /**
     * Main preference file, opened with mode 0, which is MODE_PRIVATE. Most getters and setters in
     * this class use this file.
     */
    private SharedPreferences prefs;

    /**
     * Loads every persisted setting, in an order that matters: the logger is created only after
     * iifb and qwcb are read, and the server address is checked only after the pointer is
     * restored. Fields declared further down, such as srvHandshakeEx and logCounter, already hold
     * their initializer values here, because Java runs all field initializers before the
     * constructor body.
     */
    public Config(Context context, String sourceTag) {
        this.context = context;
        this.sourceTag = sourceTag;

        prefs = context.getSharedPreferences("calldorado", 0);
        // Holds only "cstid" and "sstid". It is a different file from the package-name-prefixed
        // "screen_config" file used for screen call settings.
        SharedPreferences prefs2 = this.context.getSharedPreferences("screen_config", 0);

        cstId = prefs2.getInt("cstid", 0);
        sstId = prefs2.getInt("sstid", 0);

        {
            // With no stored "delay", Long.MAX_VALUE milliseconds gives a Date far in the future.
            // Any check of the form "now is after delay" then stays false until setDelay is
            // called.
            delay = Calendar.getInstance(TimeZone.getDefault()).getTime();
            delay.setTime(prefs.getLong("delay", Long.MAX_VALUE));
        }
        windowLocation = prefs.getInt("cfgWindowLocation", windowLocation);
        windowLastWicLocation = prefs.getInt("cfgWindowLastWICLocation", windowLastWicLocation);
        windowLastLocationSetFromWic = prefs.getBoolean("cfgWindowLastLocationSetFromWIC", false);
        showSettingsNoteDialog = prefs.getBoolean("cfgShowSettingsNoteDialog", true);
        // Loaded here even though the field is declared lower in the class. Its false initializer
        // has already run, so it is the fallback for a missing key.
        srvHandshakeEx = prefs.getBoolean("cfgSrvHandshakeEX", srvHandshakeEx);
        showNoResultUserChoice = prefs.getBoolean("showNoResultUserChoice", true);

        showHeaderView = prefs.getBoolean("showHeaderView", true);
        showActionBar = prefs.getBoolean("showActionBar", false);
        showNoResult = prefs.getBoolean("showNoResult", false);

        wicDisplayTime = prefs.getInt("wicDisplayTime", wicDisplayTime);

        {
            guid = prefs.getString("cfgGuid", guid);
            new StringBuilder("cfgGuid = ").append(guid);
            Logger.log();
            // guidInit is only loaded or generated while no server GUID is stored. After setGuid
            // stores a real value, later launches skip this block and getGuidInit returns "0".
            if (guid.equals("0")) {
                // no guid?
                guidInit = prefs.getString("cfgGuidInit", guidInit);
                // The init GUID is the prefix "bx-" followed by a random UUID. It is committed
                // immediately, so the same value is reused on every later launch until a real GUID
                // arrives.
                if (guidInit.equals("0")) {
                    // no guid init?
                    guidInit = "bx-" + UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cfgGuidInit", guidInit);
                    editor.commit();
                }
            }
        }

        {
            accountId = prefs.getString("accountID", accountId);
            googleTrackerId = prefs.getString("googleTrackerId", googleTrackerId);
        }

        // timeout values
        {
            // Each timeout keeps its field default unless the matching key was stored. For
            // example, a fresh install keeps ctTimeout at 30000 and rtTimeout at 11000.
            ctTimeout = prefs.getInt("cfgCT", ctTimeout);
            ctxTimeout = prefs.getInt("cfgCTX", ctxTimeout);

            rtTimeout = prefs.getInt("cfgRT", rtTimeout);

            ptTimeout = prefs.getInt("cfgPT", ptTimeout);

            ttTimeout = prefs.getInt("cfgTT", ttTimeout);

            sclId = prefs.getInt("SCLID", sclId);

        }
        clientTimeout = prefs.getLong("clientTimeout", clientTimeout);
        lastRun = prefs.getLong("lastRun", System.currentTimeMillis());
        logCounter = prefs.getInt("logCounter", logCounter);

        // log config values
        {
            // Both logging flags must be loaded before the Logger is built. They are pushed into
            // the logger only when true, so a stored false leaves the logger in whatever state its
            // constructor sets.
            qwcb = prefs.getBoolean("cfgQWCB", qwcb);
            iifb = prefs.getBoolean("cfgIIFB", iifb);
            // create the logger
            logger = new Logger(context);
            // initial set
            if (iifb) {
                logger.setIifb(iifb);
            }
            if (qwcb) {
                logger.setQwcb(qwcb);
            }
        }

        // kill switch
        killSwitch = prefs.getBoolean("killSwitch", false);

        // sleeping
        sleepCount = prefs.getInt("cfgSleepCount", sleepCount);
        sleepTime = prefs.getInt("cfgSleepTime", sleepTime);

        // retry
        retryCount = prefs.getInt("cfgRetryCount", retryCount);
        retryTime = prefs.getInt("cfgRetryTime", retryTime);

        // no network
        noNetwork = prefs.getBoolean("noNetwork", noNetwork);
        // show ads
        showAds = prefs.getBoolean("showAds", showAds);
        // banner testing
        bannerTesting = prefs.getBoolean("cfgBannerTesting", bannerTesting);

        {
            apid = prefs.getString("apid", apid);
            rseq = prefs.getInt("rseq", rseq);
            appName = prefs.getString("appName", appName);
            // The pointer is restored before the address check. If the address is missing,
            // resetServerAddress then overwrites the pointer with 0.
            serverAddressPointer = prefs.getInt("serverAdressesPointer", serverAddressPointer);
            // Is serverAddress set?
            if (getServerAddress() == null) {
                resetServerAddress();
            }
        }

        // Retry/Communication failed counter
        {
            // Restoring the counter means failures accumulate across restarts toward the reset
            // threshold in incrementPendingCommFailed.
            pendingCommFailed = prefs.getInt("pendingCommFailedNew", pendingCommFailed);
        }

        postLoading = prefs.getBoolean("cfgPostLoading", postLoading);

        new StringBuilder("Stored appName = ").append(appName);
        Logger.log();

    }

    public int getWicDisplayTime() {
        return wicDisplayTime;
    }

    /**
     * commit writes synchronously and blocks until the data reaches disk. Every setter in this
     * class follows the same pattern of assigning the field, then putting the value, then
     * committing.
     */
    public void setWicDisplayTime(int wicDisplayTime) {
        this.wicDisplayTime = wicDisplayTime;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("wicDisplayTime", this.wicDisplayTime);
        editor.commit();
    }

    // Returns the account id
    public String getAccountId() {
        return accountId;
    }

    // Sets the accountId
    public void setAccountId(String value) {
        accountId = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("accountID", accountId);
        editor.commit();
    }

    /**
     * Returns a fixed placeholder string and never reads preferences.
     */
    public String getDefaultAccountKey() {
        return "YOUR_DEFAULT_ACCOUNT_KEY";
    }

    public boolean isPostLoading() {
        return postLoading;
    }

    public void setPostLoading(boolean value) {
        this.postLoading = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cfgPostLoading", value);
        editor.commit();
    }

    public Logger getLogHelper() {
        return logger;
    }

    public boolean isShowNoResultUserChoice() {
        return showNoResultUserChoice;
    }

    /**
     * Only the field and the "showNoResultUserChoice" key change; no other setting depends on it
     * here.
     */
    public void setShowNoResultUserChoice(boolean showNoResultUserChoice) {
        this.showNoResultUserChoice = showNoResultUserChoice;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showNoResultUserChoice", showNoResultUserChoice);
        editor.commit();
    }

    public boolean isShowHeaderView() {
        return showHeaderView;
    }

    public boolean isShowActionBar() {
        return showActionBar;
    }

    public boolean isShowNoResult() {
        return showNoResult;
    }

    public void setShowNoResult(boolean showNoResult) {
        this.showNoResult = showNoResult;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showNoResult", showNoResult);
        editor.commit();


    }

    /**
     * Parses a "key=value;key=value" string and applies the recognised layout flags. Null or empty
     * input does nothing. Keys are matched exactly against lowercase names, and unknown keys are
     * ignored. For example, "showheaderview=1;shownoresult=0;x" sets showHeaderView true and
     * showNoResult false, and skips "x" because it has no '='.
     */
    public void applyConfigString(String value) {
        if (value == null || value.isEmpty()) {
            return;
        }


        String[] strBits = value.split(";");
        for (String strBit : strBits) {
            String[] split2 = strBit.split("=");
            // Skips pieces with no '=' or with more than one. For example, "a=b=c" splits into
            // three parts and is ignored, and "a=" splits into one part because split drops
            // trailing empty strings.
            if (split2.length != 2) {
                continue;
            }
            String key = split2[0];
            String val = split2[1];
            boolean bVal = false;
            // Only the exact value "1" counts as true. "true", "yes" and "2" all give false.
            if (val.equals("1")) {
                bVal = true;
            }
            switch (key) {
                case "showheaderview":
                    showHeaderView = bVal;
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("showHeaderView", showHeaderView);
                        editor.commit();
                    }
                    break;
                case "showactionbar":
                    showActionBar = bVal;
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("showActionBar", showActionBar);
                        editor.commit();
                    }
                    break;
                case "shownoresult":
                    // Goes through the public setter, which persists to the same key the other two
                    // cases write by hand, so all three flags end up stored.
                    setShowNoResult(bVal);
                    break;

            }

        }
    }

    /**
     * @return the noNetwork
     */
    public boolean isNoNetwork() {
        return noNetwork;
    }

    /**
     * @param noNetwork the noNetwork to set
     */
    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("noNetwork", noNetwork);
        editor.commit();
    }

    /**
     * Replaces the stored server address with a parser that holds id "0", a second "0" field and
     * one built-in address, then points at index 0. Both parts commit separately.
     */
    public void resetServerAddress() {
        ArrayList<String> addresses = new ArrayList<String>();
        addresses.add("https://euw1.server.example");
        setServerAddress(new ServerAddressParser("0", "0", addresses));
        setServerAddressPointer(0);
    }

    /**
     * Counts one failure and persists it. Starting from 10, the next call raises the count to 11,
     * which is over 10, so the count becomes 0 and the server address is reset. The eleventh
     * failure in a row therefore triggers the reset.
     */
    public void incrementPendingCommFailed() {
        pendingCommFailed++;
        new StringBuilder("pendingCommFailed").append(pendingCommFailed);
        Logger.log();

        // The editor is taken before the reset. resetServerAddress commits through its own
        // editors, and this editor then commits only the counter, stored as 0 after a reset.
        SharedPreferences.Editor editor = prefs.edit();
        if(pendingCommFailed > 10) {
            pendingCommFailed = 0;
            resetServerAddress();
        }
        editor.putInt("pendingCommFailedNew", pendingCommFailed);
        editor.commit();
    }
    /**
     * Called on success to zero the counter, so only an unbroken run of failures reaches the reset
     * threshold.
     */
    public void resetPendingCommFailed() {
        pendingCommFailed = 0;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pendingCommFailedNew", pendingCommFailed);
        editor.commit();

    }

    public long getClientTimeout() {
        return clientTimeout;
    }

    public void setClientTimeout(long value) {
        clientTimeout = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("clientTimeout", value);
        editor.commit();
    }

    public long getLastRun() {
        return lastRun;
    }

    /**
     * Callers supply the timestamp, and nothing here checks it against the current time.
     */
    public void setLastRun(long value) {
        lastRun = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastRun", value);
        editor.commit();
    }

    /**
     * Always reads the stored value instead of the delay field, and returns a new Date, so
     * changing the result does not change any stored state. An unset key yields Long.MAX_VALUE
     * milliseconds.
     */
    public Date getDelay() {
        Date tmp = Calendar.getInstance(TimeZone.getDefault()).getTime();
        tmp.setTime(prefs.getLong("delay", Long.MAX_VALUE));
        return new Date(tmp.getTime());
    }

    /**
     * Copies the time value, so later changes to the caller's Date do not reach the field. A null
     * date throws NullPointerException before anything is stored.
     */
    public void setDelay(Date date) {
        delay = new Date(date.getTime());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("delay", date.getTime());
        editor.commit();
    }

    public int getWindowLocation() {
        return windowLocation;
    }

    /**
     * Also stores "cfgWindowLocationSetByUser" as true in the same commit, marking the location as
     * user-chosen.
     */
    public void setWindowLocation(int value) {
        windowLocation = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cfgWindowLocation", value);
        editor.putBoolean("cfgWindowLocationSetByUser", true);
        editor.commit();

    }

    public int getWindowLastWicLocation() {
        return windowLastWicLocation;
    }

    /**
     * Stores the location and writes "cfgWindowLastLocationSetFromWIC" as true in one commit. The
     * in-memory flag is changed only by setWindowLastLocationSetFromWic or reloaded by the
     * constructor.
     */
    public void setWindowLastWicLocation(int value) {
        windowLastWicLocation = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cfgWindowLastWICLocation", value);
        editor.putBoolean("cfgWindowLastLocationSetFromWIC", true);
        editor.commit();
    }

    public boolean isShowSettingsNoteDialog() {
        return showSettingsNoteDialog;
    }

    public void setShowSettingsNoteDialog(boolean value) {
        showSettingsNoteDialog = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cfgShowSettingsNoteDialog", value);
        editor.commit();
    }

    public String getGuid() {
        return guid;
    }

    /**
     * A null value is ignored and keeps the previous GUID. Any non-null value, even "0", is stored
     * and decides on the next launch whether guidInit is loaded.
     */
    public void setGuid(String value) {
        if (value != null) {
            guid = value;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("cfgGuid", guid);
            editor.commit();
        }
    }

    public String getGuidInit() {
        return guidInit;
    }

    public long getCtTimeout() {
        return (long) ctTimeout;
    }

    /**
     * Takes a boxed Integer so that a null from a parsed response leaves the current timeout
     * untouched. setCtxTimeout follows the same rule.
     */
    public void setCtTimeout(Integer value) {
        if (value != null) {
            ctTimeout = value;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("cfgCT", ctTimeout);
            editor.commit();
        }
    }

    /**
     * Returns the stored timeout widened to long only if the calling process, or this app, holds
     * READ_CALL_LOG. Otherwise it returns 0, so callers can treat 0 as no call-log wait.
     */
    public long getCallLogTimeout() {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            return (long) ctxTimeout;
        } else return 0;
    }

    public void setCtxTimeout(Integer value) {
        if (value != null) {
            ctxTimeout = value;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("cfgCTX", ctxTimeout);
            editor.commit();
        }
    }

    public boolean isKillSwitch() {
        return killSwitch;
    }

    /**
     * Whether a known host app lets the banners show.
     */
    public void setBannerState(boolean value) {
        prefs.edit().putBoolean("bannerState", value).commit();
    }

    /**
     * The value is persisted, so it survives restarts through the constructor read of
     * "killSwitch".
     */
    public void setKillSwitch(boolean value) {
        killSwitch = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("killSwitch", value);
        editor.commit();
    }

    private final Object spareLock = new Object();
    /**
     * Parses the stored "serverSearch" JSON once and then caches it. An empty string means none. A
     * JSONException leaves the cache null, so the next call retries the parse. The field is
     * returned after the lock is released, so a concurrent setServerSearch can change what a later
     * caller sees.
     */
    public Search getServerSearch2() {
        synchronized (serverSearchLock) {
            if(serverSearch == null){
                try {
                    String jsonServerSearch = prefs.getString("serverSearch", "");
                    JSONObject objServerSearch = null;
                    if (jsonServerSearch != null && !jsonServerSearch.isEmpty()) {
                        Logger.log();
                        objServerSearch = new JSONObject(jsonServerSearch);
                        new StringBuilder("jsonServerSearch onCreateConfig: ").append(objServerSearch);
                        Logger.log();

                        serverSearch = Search.fromJson(objServerSearch);
                        new StringBuilder("serverSearch getServerSearch(): ").append(String.valueOf(Search.toJson(serverSearch)));
                        Logger.log();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    serverSearch = null;
                }
            }

        }

        return serverSearch;
    }

    /**
     * Updates the cache and the stored JSON under the same lock as the getter. Null is stored as
     * an empty string, which the getter treats as absent.
     */
    public void setServerSearch(Search serverSearch) {
        synchronized (serverSearchLock) {
            this.serverSearch = serverSearch;
            SharedPreferences.Editor editor = prefs.edit();
            if (serverSearch != null) {
                editor.putString("serverSearch", String.valueOf(Search.toJson(serverSearch)));
            } else {
                editor.putString("serverSearch", "");
            }
            editor.commit();

        }
    }

    /**
     * Same lazy-load-and-cache scheme as getServerSearch2, but with its own lock and the
     * "contactSearch" key.
     */
    public Search getContactSearch2() {
        synchronized (contactSearchLock) {
            if(contactSearch == null){
                try {
                    String jsonContactSearch = prefs.getString("contactSearch", "");
                    JSONObject objContactSearch = null;
                    if (jsonContactSearch != null && !jsonContactSearch.isEmpty()) {
                        Logger.log();
                        objContactSearch = new JSONObject(jsonContactSearch);
                        new StringBuilder("jsonContactSearch onCreateConfig: ").append(objContactSearch);
                        Logger.log();

                        contactSearch = Search.fromJson(objContactSearch);
                        new StringBuilder("contactSearch getContactSearch(): ").append(String.valueOf(Search.toJson(contactSearch)));
                        Logger.log();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    contactSearch = null;
                }
            }
        }
        return contactSearch;
    }

    // Stores the contact search in the SharedPreferences
    public void setContactSearch(Search contactSearch) {
        synchronized (contactSearchLock) {
            this.contactSearch = contactSearch;
            SharedPreferences.Editor editor = prefs.edit();
            if (contactSearch != null) {
                editor.putString("contactSearch", String.valueOf(Search.toJson(contactSearch)));
            } else {
                editor.putString("contactSearch", "");
            }
            editor.commit();

        }
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean value) {
        showAds = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showAds", value);
        editor.commit();
    }

    public String getApid() {
        return apid;
    }

    /**
     * Null is accepted. putString with null removes the key, so on the next launch apid falls back
     * to its null default.
     */
    public void setApid(String value) {
        apid = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("apid", value);
        editor.commit();
    }

    /**
     * Increments before persisting and returning, so the first call on a fresh install returns
     * "1". Each call commits synchronously, which keeps the sequence unique across restarts.
     */
    public String nextRseq() {
        rseq++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rseq", rseq);
        editor.commit();
        return String.valueOf(rseq);
    }

    public boolean isSrvHandshakeEx() {
        return srvHandshakeEx;
    }

    private boolean srvHandshakeEx = false;

    /**
     * One-way switch: it can only set the flag to true, and nothing in this class clears it.
     */
    public void setSrvHandshakeEx() {
        srvHandshakeEx = true;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cfgSrvHandshakeEX", srvHandshakeEx);
        editor.commit();
    }

    public boolean isIifb() {
        return iifb;
    }

    /**
     * Updates the live Logger as well as the preference, so the change applies without waiting for
     * a restart.
     */
    public void setIifb(boolean value) {
        iifb = value;
        logger.setIifb(iifb);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cfgIIFB", value);
        editor.commit();
    }

    public boolean isQwcb() {
        return qwcb;
    }

    /**
     * Like setIifb, it forwards the value to the logger before persisting it.
     */
    public void setQwcb(boolean value) {
        qwcb = value;
        logger.setQwcb(qwcb);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cfgQWCB", value);
        editor.commit();
    }

    public boolean isBannerTesting() {
        return bannerTesting;
    }

    /**
     * A null Boolean is ignored, which keeps the current value.
     */
    public void setBannerTesting(Boolean value) {
        if (value != null) {
            bannerTesting = value;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("cfgBannerTesting", value);
            editor.commit();
        }
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String value) {
        appName = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appName", value);
        editor.commit();
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * The sleep and retry setters each persist one value under its own "cfg" key. They have no
     * range checks, so zero or negative values are stored unchanged.
     */
    public void setRetryTime(int value) {
        retryTime = value;
        Logger.log();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cfgRetryTime", value);
        editor.commit();
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int value) {
        sleepTime = value;
        Logger.log();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cfgSleepTime", value);
        editor.commit();
    }

    public int getSleepCount() {
        return sleepCount;
    }

    public void setSleepCount(int value) {
        sleepCount = value;
        Logger.log();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cfgSleepCount", value);
        editor.commit();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int value) {
        retryCount = value;
        Logger.log();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cfgRetryCount", value);
        editor.commit();
    }

    private int logCounter = 0;

    public int getLogCounter() {
        return logCounter;
    }

    public void setLogCounter(int value) {
        logCounter = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("logCounter", logCounter);
        editor.commit();
    }

    //SERVER ADRESSES
    private final Object serverAddressLock = new Object();
    private ServerAddressParser serverAddress = null;

    /**
     * Returns "0" when no address is stored or the stored JSON is invalid. That matches the id
     * used by resetServerAddress.
     */
    public String getServerAddressId() {
        ServerAddressParser tmp = getServerAddress();
        if (tmp != null) {
            return tmp.getSaid();
        }

        return "0";
    }

    /**
     * Returns null rather than an empty list when no address can be parsed, so callers must check
     * for null.
     */
    public List<String> getServerAddressList() {

        ServerAddressParser tmp = getServerAddress();
        if (tmp != null) {
            return tmp.getAddresses();
        }

        return null;
    }


    public int getServerAddressPointer() {
        return serverAddressPointer;
    }

    /**
     * No bounds check against the list size. Callers must keep the index within
     * getServerAddressList, and resetServerAddress sets it back to 0.
     */
    public void setServerAddressPointer(int value) {
        serverAddressPointer = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("serverAdressesPointer", serverAddressPointer);
        editor.commit();
    }

    /**
     * Sets the cache and the "serverAdresse" JSON under one lock. Null is stored as an empty
     * string, which makes getServerAddress return null until something is stored again.
     */
    public void setServerAddress(ServerAddressParser value) {
        synchronized (serverAddressLock) {
            serverAddress = value;
            SharedPreferences.Editor editor = prefs.edit();
            if (serverAddress != null) {
                editor.putString("serverAdresse", String.valueOf(ServerAddressParser.toJson(value)));
            } else {
                editor.putString("serverAdresse", "");
            }
            editor.commit();
        }
    }

    /**
     * Lazily parses "serverAdresse" into the cache. A missing, empty or invalid value leaves it
     * null, and the constructor responds by calling resetServerAddress.
     */
    public ServerAddressParser getServerAddress() {
        synchronized (serverAddressLock) {
            if(serverAddress == null){
                try {
                    String jsonserverAddress = prefs.getString("serverAdresse", "");
                    if (jsonserverAddress != null && !jsonserverAddress.isEmpty()) {
                        serverAddress = ServerAddressParser.fromJson(new JSONObject(jsonserverAddress));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    serverAddress = null;
                }
            }
        }

        return serverAddress;
    }

    public boolean isWindowLastLocationSetFromWic() {
        return windowLastLocationSetFromWic;
    }

    public void setWindowLastLocationSetFromWic(boolean value) {
        windowLastLocationSetFromWic = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cfgWindowLastLocationSetFromWIC", value);
        editor.commit();

    }

    private SkuParser billingInfo = null;
    private final Object billingInfoLock = new Object();

    /**
     * Falls back to "0" when no billing info is stored. getBillingList instead returns null in
     * that case.
     */
    public String getBillingId() {
        SkuParser tmp = getBillingInfo();
        if (tmp != null) {
            return tmp.getSuid();
        }

        return "0";
    }

    public List<String> getBillingList() {

        SkuParser tmp = getBillingInfo();
        if (tmp != null) {
            return tmp.getSkus();
        }

        return null;
    }

    /**
     * Lazy loader with the same caching and failure rules as the other JSON-backed getters, using
     * the "billingInfo" key.
     */
    public SkuParser getBillingInfo() {
        synchronized (billingInfoLock) {
            if (billingInfo == null) {
                try {
                    String tempStr = prefs.getString("billingInfo", "");
                    if (tempStr != null && !tempStr.isEmpty()) {
                        billingInfo = SkuParser.fromJson(new JSONObject(tempStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    billingInfo = null;
                }
            }
        }

        return billingInfo;
    }

    public void setBillingInfo(SkuParser billingInfo) {
        synchronized (billingInfoLock) {
            this.billingInfo = billingInfo;

            SharedPreferences.Editor editor = prefs.edit();
            if (billingInfo != null) {
                editor.putString("billingInfo", String.valueOf(SkuParser.toJson(billingInfo)));
            } else {
                editor.putString("billingInfo", "");
            }
            editor.commit();

        }
    }

    /**
     * Lists every key in the main preference file as "key=value", one per line. Values in the
     * "screen_config" file and the two call-settings files are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Config\n");
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }


    /**
     * Uses packageInfoLock even though that field is declared lower in the class. Field
     * initializers run at construction, so the lock exists before any method can be called.
     */
    public void setPackageInfo(PackageInfoParser tmp){
        synchronized (packageInfoLock){
            packageInfo = tmp;
            SharedPreferences.Editor editor = prefs.edit();
            if (packageInfo != null) {
                editor.putString("packageInfo", String.valueOf(PackageInfoParser.toJson(tmp)));
            } else {
                editor.putString("packageInfo", "");
            }
            editor.commit();
        }

    }

    private Object packageInfoLock = new Object();

    private PackageInfoParser packageInfo = null;

    /**
     * Parses "packageInfo" once and then caches it. The failure rules match the other lazy
     * getters: empty means none, and a parse error returns null and retries on the next call.
     */
    public PackageInfoParser getPackageInfo(){
        synchronized (packageInfoLock){
            if(packageInfo == null){
                try {
                    String tempStr = prefs.getString("packageInfo", "");
                    if (tempStr != null && !tempStr.isEmpty()) {
                        packageInfo = PackageInfoParser.fromJson(new JSONObject(tempStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    packageInfo = null;
                }

            }
        }


        return packageInfo;
    }

    private Object changeListLock = new Object();
    private PackageList changeList = null;

    /**
     * Null is stored as an empty string, so getChangeList returns null after a restart.
     */
    public void setChangeList(PackageList tmp) {
        synchronized (changeListLock) {
            changeList = tmp;
            SharedPreferences.Editor editor = prefs.edit();

            if (changeList != null) {
                editor.putString("changeList", String.valueOf(PackageList.toJson(tmp)));
            } else {
                editor.putString("changeList", "");
            }
            editor.commit();
        }
    }



    /**
     * Lazily parses the "changeList" JSON and retries on later calls after a parse error.
     */
    public PackageList getChangeList(){
        synchronized (changeListLock){
            if(changeList == null){
                try {
                    String tempStr = prefs.getString("changeList", "");
                    if (tempStr != null && !tempStr.isEmpty()) {
                        changeList = PackageList.fromJson(new JSONObject(tempStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    changeList = null;
                }

            }
        }

        return changeList;
    }

    /**
     * Persisted under "SCLID" in the main preference file, unlike the cst and sst ids.
     */
    public void setSclId(int tmp){
        sclId = tmp;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SCLID", tmp);
        editor.commit();
    }

    public int getSclId(){
        return sclId;
    }

    /**
     * Opens the "screen_config" file on each call instead of caching it, matching where the
     * constructor reads "cstid".
     */
    public void setCstId(int tmp){
        cstId = tmp;
        SharedPreferences.Editor editor = context.getSharedPreferences("screen_config", 0).edit();
        editor.putInt("cstid", tmp);
        editor.commit();
    }

    public int getCstId(){
        return cstId;
    }

    /**
     * Writes the static field, so the new value is visible through every Config instance, and
     * persists it to "screen_config".
     */
    public void setSstId(int tmp){
        sstId = tmp;
        SharedPreferences.Editor editor = context.getSharedPreferences("screen_config", 0).edit();
        editor.putInt("sstid", tmp);
        editor.commit();
    }

    public int getSstId(){
        return sstId;
    }

    public NoShowList getNoShowList(){
        synchronized (noShowListLock){
            if(noShowList == null){
                try {
                    String tempStr = prefs.getString("noShowList", "");
                    if (tempStr != null && !tempStr.isEmpty()) {
                        noShowList = NoShowList.fromJson(new JSONObject(tempStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noShowList = null;
                }

            }
        }

        return noShowList;
    }

    /**
     * Null is written as an empty string, which getNoShowList treats as no list.
     */
    public void setNoShowList(NoShowList tmp){
        synchronized (noShowListLock){
            this.noShowList = tmp;
            SharedPreferences.Editor editor = prefs.edit();
            if(noShowList != null){
                editor.putString("noShowList", String.valueOf(NoShowList.toJson(tmp)));
            }else{
                editor.putString("noShowList", "");
            }
            editor.commit();

        }
    }

    private Object callSettingsLock = new Object();
    private CallSettings localCallSettings = null;

    /**
     * Stores eight booleans in a file named after the package followed by "settings". The argument
     * must be non-null, since each flag is read from it. The cached object is replaced before the
     * commit.
     */
    public void setLocalCallSettings(CallSettings tmp){

        synchronized (callSettingsLock){
            localCallSettings = tmp;
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "settings", 0).edit();
            editor.putBoolean("wic", tmp.isWic());
            editor.putBoolean("wic_in_contacts", tmp.isWicInContact());
            editor.putBoolean("redial", tmp.isRedial());
            editor.putBoolean("redial_in_contacts", tmp.isRedialInContact());
            editor.putBoolean("missed_call", tmp.isMissedCall());
            editor.putBoolean("missed_call_in_contacts", tmp.isMissedCallInContact());
            editor.putBoolean("completed_call", tmp.isCompletedCall());
            editor.putBoolean("completed_call_in_contacts", tmp.isCompletedCallInContact());
            editor.commit();
        }
    }

    /**
     * Builds the settings once from the package-name "settings" file. Every missing flag defaults
     * to true, so all call screens start enabled. The local prefs variable shadows the main
     * preference field.
     */
    public CallSettings getLocalCallSettings(){
        synchronized (callSettingsLock) {
            if (localCallSettings == null) {
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "settings", 0);
                boolean wic = prefs.getBoolean("wic", true);
                boolean wicInContacts = prefs.getBoolean("wic_in_contacts", true);
                boolean redial = prefs.getBoolean("redial", true);
                boolean redialInContacts = prefs.getBoolean("redial_in_contacts", true);
                boolean missedCall = prefs.getBoolean("missed_call", true);
                boolean missedCallInContacts = prefs.getBoolean("missed_call_in_contacts", true);
                boolean completedCall = prefs.getBoolean("completed_call", true);
                boolean completedCallInContacts = prefs.getBoolean("completed_call_in_contacts", true);

                localCallSettings = new CallSettings(
                        wic,
                        wicInContacts,

                        redial,
                        redialInContacts,

                        missedCall,
                        missedCallInContacts,

                        completedCall,
                        completedCallInContacts
                );
            }
        }

        return localCallSettings;
    }

    private Object screenConfigLock = new Object();
    private CallSettings screenCallSettings = null;

    /**
     * Writes the same eight keys as setLocalCallSettings, but to a file named after the package
     * followed by "screen_config". That file is separate from the plain "screen_config" file that
     * holds cstid and sstid.
     */
    public void setScreenCallSettings(CallSettings tmp){

        synchronized (screenConfigLock){
            screenCallSettings = tmp;
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "screen_config", 0).edit();
            editor.putBoolean("wic", tmp.isWic());
            editor.putBoolean("wic_in_contacts", tmp.isWicInContact());
            editor.putBoolean("redial", tmp.isRedial());
            editor.putBoolean("redial_in_contacts", tmp.isRedialInContact());
            editor.putBoolean("missed_call", tmp.isMissedCall());
            editor.putBoolean("missed_call_in_contacts", tmp.isMissedCallInContact());
            editor.putBoolean("completed_call", tmp.isCompletedCall());
            editor.putBoolean("completed_call_in_contacts", tmp.isCompletedCallInContact());
            editor.commit();
        }
    }

    /**
     * Mirrors getLocalCallSettings, but every missing flag defaults to false. A fresh install
     * therefore reports all screen-side call options as off until setScreenCallSettings stores
     * real values.
     */
    public CallSettings getScreenCallSettings(){
        synchronized (screenConfigLock) {
            if (screenCallSettings == null) {
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "screen_config", 0);
                boolean wic = prefs.getBoolean("wic", false);
                boolean wicInContacts = prefs.getBoolean("wic_in_contacts", false);
                boolean redial = prefs.getBoolean("redial", false);
                boolean redialInContacts = prefs.getBoolean("redial_in_contacts", false);
                boolean missedCall = prefs.getBoolean("missed_call", false);
                boolean missedCallInContacts = prefs.getBoolean("missed_call_in_contacts", false);
                boolean completedCall = prefs.getBoolean("completed_call", false);
                boolean completedCallInContacts = prefs.getBoolean("completed_call_in_contacts", false);

                screenCallSettings = new CallSettings(
                        wic,
                        wicInContacts,

                        redial,
                        redialInContacts,

                        missedCall,
                        missedCallInContacts,

                        completedCall,
                        completedCallInContacts
                );
            }
        }

        return screenCallSettings;
    }

}
