/*
 * Handles the end-of-communication broadcast that carries a server reply. A reply is accepted only
 * when its sender id matches the configured init id. The reply is then Base64-decoded, decrypted
 * and parsed into a list of command objects. That list is first scanned for a kill switch, then
 * dispatched by type in processReply to config, search, banner, targeting, server-address,
 * billing, re-engagement, XML-settings, package-info and screen-priority updates. An error or an
 * empty reply increments a failure counter and wakes threads waiting on the shared lock, while a
 * successful reply resets the counter and starts a StartupTask. Intents with any other action go
 * to the parent handler.
 */
package app.callerid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.android.Banners;
import com.bridebex.android.GoogleSyncService;
import com.calldorado.android.Targeting;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.db.dao.Bo;
import com.bridebex.data.ReEngagement;
import com.bridebex.data.Search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class ReplyIntentHandler extends BaseReceiver {
    private static final String TAG = ReplyIntentHandler.class.getSimpleName();
    /**
     * Alias for the inherited settings provider, used for the config, banner and targeting reads
     * and writes in this class. processObjects and processScreenPriority instead fetch the
     * provider through getInstance(context).
     */
    private final TargetingProvider calldoradoApp = settings;

    public ReplyIntentHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
            Logger.log();
            this.intent = intent;
            String senderGuidInit = null;
            // Any exception while reading the extra leaves the id null, which sends the intent to
            // the ignore branch below.
            try {
                senderGuidInit = intent.getStringExtra("senderClidInit");
            } catch (Exception e) {
                Logger.log();
            }

            // Replies whose sender id does not match this app's init id are dropped.
            if (senderGuidInit != null && senderGuidInit.equals(calldoradoApp.getConfig().getGuidInit())) {
                String errorString = intent.getStringExtra("errorString");
                String reply = intent.getStringExtra("replyList");
                // Starts empty, so a missing reply, an error string or a decode failure all leave
                // processReply an empty list, which it treats as a failure.
                ArrayList<Object> objects = new ArrayList<Object>();
                try {
                    if (errorString == null && reply != null && !reply.isEmpty()) {
                        // The steps run in a fixed order: the reply text's UTF-8 bytes are
                        // Base64-decoded, then decrypted, and the resulting string is parsed as
                        // JSON commands.
                        String decoded = CipherHelper.decrypt(Base64Decoder.decode(reply.getBytes("UTF-8")));
                        objects = CommandJson.parseCommands(decoded);
                        // Applies any kill switch before the per-type dispatch in processReply
                        // handles the same list.
                        processObjects(objects);
                        ViewUtils.logLongMessage(TAG, decoded);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle requestBundle = intent.getBundleExtra("requestBundle");
                processReply(errorString, objects, requestBundle);
            } else {
                // A reply from a mismatched sender is only logged. No counters, flags or waiting
                // threads are touched.
                new StringBuilder("SenderGuidInit (").append(senderGuidInit).append(") != Application bndi (")
                        .append(calldoradoApp.getConfig().getGuidInit()).append("). Ignore");
                Logger.log();
            }
        } else {
            if (parent != null) {
                parent.handleIntent(intent);
            }
        }
    }

    /**
     * Copies the kill switch of each ConfigParser entry into the provider's config when it is
     * non-null. Other types are left for processReply. With several config entries, the last
     * non-null kill switch wins.
     */
    private void processObjects(ArrayList<Object> objects) {
        for (Object object : objects) {
            if (object instanceof ConfigParser) {
                ConfigParser cp = (ConfigParser) object;
                if (cp.getKillSwitch() != null)
                    TargetingProvider.getInstance(context).getConfig().setKillSwitch(cp.getKillSwitch());
            }
        }
    }

    /**
     * Settles a reply as failed or successful. On success it applies each command object in list
     * order and then starts the startup task.
     */
    private void processReply(String errorString, ArrayList<Object> objects, Bundle requestBundle) {
        requestBundle.getBoolean("isAb", false);
        // A reply fails when an error string is present or no commands were parsed. For example, a
        // null error with an empty list still takes this branch.
        if (errorString != null || objects == null || objects.size() == 0) {
            if (objects == null || objects.size() == 0)
                Logger.log();
            Logger.log();
            // The counter update, the cleared initialized flag, the loading-error event and
            // notifyAll happen under the lock, so threads waiting on it wake with initialized
            // already false.
            synchronized (lock) {
                calldoradoApp.getConfig().incrementPendingCommFailed();
                initialized = false;
                CalldoradoEventsManager.getInstance().onLoadingError(errorString);
                lock.notifyAll();
            }

        } else {
            Logger.log();
            // A good reply clears the pending-failure count before any command is applied.
            calldoradoApp.getConfig().resetPendingCommFailed();
            // Each type branch ends with continue, so an object handled by one branch is never
            // tested against the later ones.
            for (Object obj : objects) {
                if (obj instanceof ConfigParser) {
                    ConfigParser config = (ConfigParser) obj;
                    new StringBuilder("return code: ").append(config.getReturnCode());
                    Logger.log();
                    new StringBuilder("package name: ").append(context.getPackageName());
                    Logger.log();
                    // Codes 11, 13, 14 and 15 show fixed error dialogs, 99 shows a server-supplied
                    // message, and 0 applies the configuration. Any other code is ignored.
                    switch (config.getReturnCode()) {
                        case 11:
                            Logger.logError(TAG, "invalid binary");

                            // The context need not be an Activity, so each dialog's window is
                            // given the system-alert type before show().
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                            builder2.setMessage("Invalid binary id").setTitle("Calldorado");
                            AlertDialog dialog2 = builder2.create();
                            dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog2.show();
                            break;
                        case 14:
                            Logger.logError(TAG, "invalid account");

                            AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                            builder3.setMessage("Invalid account id").setTitle("Calldorado");
                            AlertDialog dialog3 = builder3.create();
                            dialog3.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog3.show();
                            break;
                        case 15:
                            Logger.logError(TAG, "invalid distributor id");

                            AlertDialog.Builder builder4 = new AlertDialog.Builder(context);
                            builder4.setMessage("Invalid distributor id").setTitle("Calldorado");
                            AlertDialog dialog4 = builder4.create();
                            dialog4.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog4.show();
                            break;
                        case 13:
                            Logger.logError(TAG, "wrong package");

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("package name already in use by another calldorado account!").setTitle("Calldorado");
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog.show();
                            break;
                        case 99:
                            AlertDialog.Builder builder5 = new AlertDialog.Builder(context);
                            builder5.setMessage(config.getMessage()).setTitle("Calldorado");
                            AlertDialog dialog5 = builder5.create();
                            dialog5.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog5.show();
                            break;
                        // Success: the server's ids and tuning values are copied into the local
                        // config.
                        case 0:
                            Config configApp = calldoradoApp.getConfig();
                            configApp.setGuid(config.getGuid());
                            calldoradoApp.getConfig().setSstId(config.getSstId());
                            // When the server's sclId differs, it is stored first. The change list
                            // is then replaced by an empty package list if none exists or if its
                            // cclid equals the new value. Example: local 3, server 5, change list
                            // cclid 5 gives a new empty list.
                            if (config.getSclId() != configApp.getSclId()) {
                                configApp.setSclId(config.getSclId());
                                if (configApp.getChangeList() == null || configApp.getSclId() == configApp.getChangeList().getCclid()) {
                                    PackageList pl = new PackageList();
                                    pl.setPackages(new ArrayList<String>());
                                    configApp.setChangeList(pl);
                                }
                            }
                            configApp.applyConfigString(config.getConfigString());

                            configApp.setShowNoResultUserChoice(config.getNoResultUserChoice());
                            configApp.setWicDisplayTime(config.getWicDisplayTime());
                            configApp.setAppName(config.getAppName());
                            configApp.setSleepCount(config.getSleepCount());
                            configApp.setRetryCount(config.getRetryCount());
                            configApp.setRetryTime(config.getRetryTime());
                            // This delay may be overwritten just below when no expiry date has
                            // been set.
                            configApp.setDelay(config.getDelayDate());
                            configApp.setCtTimeout(config.getCtTimeout());
                            if (config.getApid() != null) {
                                configApp.setApid(config.getApid());
                            }
                            if (config.isPostLoading() != null) {
                                configApp.setPostLoading(config.isPostLoading());
                            }
                            // Long.MAX_VALUE marks an unset expiry, so the delay becomes startTime
                            // plus the server's day count. Example: 3 days adds 259,200,000 ms.
                            if (expiryDate.getTime() == Long.MAX_VALUE) {
                                configApp.setDelay(new Date(startTime.getTime() + TimeUnit.MILLISECONDS.convert(config.getDays(), TimeUnit.DAYS)));
                            }
                            // The inherited active flag is true only once the current time is
                            // after the delay. Example: with a delay three days past startTime, it
                            // stays false for those three days.
                            active = Calendar.getInstance(TimeZone.getDefault()).getTime().after(configApp.getDelay());
                            if (config.getReturnCode() == 0) {
                                // finishedLoadingSDK fires only on the first successful handshake,
                                // because the config flag is set before the event and checked on
                                // later replies.
                                if (!calldoradoApp.getConfig().isSrvHandshakeEx()) {
                                    calldoradoApp.getConfig().setSrvHandshakeEx();
                                    CalldoradoEventsManager.getInstance().finishedLoadingSDK();
                                }
                            }


                            break;
                    }
                    continue;
                }
                // Search results go through processSearch, which also wakes threads waiting for
                // them.
                if (obj instanceof Search) {
                    processSearch((Search) obj);
                    continue;
                }
                // Stores the banner profile id together with the full priority profiles.
                if (obj instanceof BannerPriorityParser) {
                    BannerPriorityParser parser = (BannerPriorityParser) obj;
                    Banners b = calldoradoApp.getBanners();
                    b.setBannerProfileId(parser.getProfileId());
                    b.setProfiles(parser);
                    continue;
                }
                if (obj instanceof BannerConfigParser) {
                    BannerConfigParser parser = (BannerConfigParser) obj;
                    calldoradoApp.getBanners().setZones(parser);
                    continue;
                }
                if (obj instanceof NamelistParser) {
                    NamelistParser parser = (NamelistParser) obj;
                    calldoradoApp.getTargeting().setNameLists(parser);
                    continue;
                }
                // Receiving current targeting also marks single targeting as available.
                if (obj instanceof CurrentTargetingParser) {
                    CurrentTargetingParser parser = (CurrentTargetingParser) obj;
                    Targeting targeting = calldoradoApp.getTargeting();
                    targeting.setCurrentTargeting(parser);
                    targeting.setSingleTargetAvailable(true);
                    continue;
                }
                if (obj instanceof HistoricTargetingParser) {
                    HistoricTargetingParser parser = (HistoricTargetingParser) obj;
                    calldoradoApp.getTargeting().setHistoricTargeting(parser);
                    continue;
                }
                // A missing or empty address list resets the server address. Otherwise the new
                // list is stored and the pointer returns to 0, so the next request starts at the
                // first address.
                if (obj instanceof ServerAddressParser) {
                    ServerAddressParser parser = (ServerAddressParser) obj;
                    Config cfg = calldoradoApp.getConfig();
                    if (parser == null || parser.getAddresses() == null || parser.getAddresses().size() == 0) {
                        cfg.resetServerAddress();
                    } else {
                        cfg.setServerAddress(parser);
                        cfg.setServerAddressPointer(0);
                    }
                    continue;
                }
                // Stores the billing info, then starts the sync service that consumes it.
                if (obj instanceof SkuParser) {
                    SkuParser parser = (SkuParser) obj;
                    calldoradoApp.getConfig().setBillingInfo(parser);
                    Intent intent = new Intent(context, GoogleSyncService.class);
                    context.startService(intent);
                    continue;
                }
                if (obj instanceof ReengageParser) {
                    processReEngagements((ReengageParser) obj);
                    continue;
                }
                // Only XML settings with return code 0 are applied. Any other code skips this
                // object.
                if (obj instanceof XmlParser) {
                    XmlParser parser = (XmlParser) obj;
                    new StringBuilder("return code: ").append(parser.getRet());
                    Logger.log();
                    if (parser.getRet() == 0) {
                        Logger.log();
                        Logger.log();
                    } else {
                        continue;
                    }
                    // The parsed settings are applied and saved. Their call-screen flags are then
                    // mirrored into the "<package>settings" preferences, with
                    // set_settings_from_xml cleared. commit() writes them synchronously, before
                    // the next object is processed.
                    XMLAttributes xml = XMLAttributes.getInstance(context);
                    xml.applyXmlParser(parser);
                    xml.saveXmlParser(parser);
                    SharedPreferences.Editor settEd = context.getSharedPreferences(context.getPackageName() + "settings",
                            Context.MODE_PRIVATE).edit();
                    settEd.putBoolean("set_settings_from_xml", false);
                    settEd.putBoolean("wic", xml.isWic());
                    settEd.putBoolean("wic_in_contacts", xml.isWicInContacts());
                    settEd.putBoolean("redial", xml.isRedial());
                    settEd.putBoolean("redial_in_contacts", xml.isRedialInContacts());
                    settEd.putBoolean("missed_call", xml.isMissedCall());
                    settEd.putBoolean("missed_call_in_contacts", xml.isMissedCallInContacts());
                    settEd.putBoolean("completed_call", xml.isCompletedCall());
                    settEd.putBoolean("completed_call_in_contacts", xml.isCompletedCallInContacts());
                    settEd.commit();
                    // A cstId of 0 is raised to 1 once XML settings have been applied.
                    if (calldoradoApp.getConfig().getCstId() == 0) {
                        calldoradoApp.getConfig().setCstId(1);
                    }

                    continue;
                }
                if (obj instanceof PackageInfoParser) {
                    processPackageInfo((PackageInfoParser) obj);
                    continue;
                }
                if (obj instanceof ScreenPriorityParser) {
                    processScreenPriority((ScreenPriorityParser) obj);
                }
            }
            // Runs only on the success path, after every object has been applied.
            new StartupTask().start(context);
        }
        // Reached on both the failure and the success path.
        Logger.endLog();
    }

    /**
     * Applies the screen priority only when none is stored or the new date is strictly later, so
     * an equal date is ignored. For this app's package (matched case-insensitively), the settings
     * are copied into the config, and the last match wins. A ScreenPriorityNotifier is then
     * created.
     */
    private void processScreenPriority(ScreenPriorityParser parser) {
        TargetingProvider provider = TargetingProvider.getInstance(context);
        PriorityHolder holder = provider.getPriorityHolder();
        if (holder.getPriority() == null || parser.getDate().after(holder.getPriority().getDate())) {
            if (holder.getPriority() != null && holder.getPriority().getPackages() != null) {
                for (PackageSettings ps : holder.getPriority().getPackages()) {
                    new StringBuilder("localScreenPriority getPackageName: ").append(ps.getPackageName());
                    Logger.log();
                }
            }
            provider.getPriorityHolder().setPriority(parser);
            for (PackageSettings ps : parser.getPackages()) {
                if (context.getPackageName().equalsIgnoreCase(ps.getPackageName())) {
                    provider.getConfig().setScreenCallSettings(ps.getSettings());
                    new StringBuilder("Found prio ").append(ps.getSettings());
                    Logger.log();
                }
            }
            new ScreenPriorityNotifier(context);
        }
    }

    /**
     * Stores the search in the config under the lock. If a search is pending (initialized true),
     * the flag is cleared and every waiting thread is notified. Otherwise nobody is waiting and
     * only a warning is logged.
     */
    private void processSearch(Search search) {
        Logger.log();
        new StringBuilder("searh obj = ").append(search).append(" return val : ").append(search.getCode());
        Logger.log();
        new StringBuilder("Lock count Search: ").append(lock.getHoldCount());
        Logger.log();
        synchronized (lock) {
            new StringBuilder("Lock held by processSearch: ").append(lock.isHeldByCurrentThread());
            Logger.log();
            calldoradoApp.getConfig().setServerSearch(search);
            if (initialized) {
                Logger.log();
                for (Thread thread : threads) {
                    new StringBuilder("Notifying ").append(thread.getName());
                    Logger.log();
                }
                initialized = false;
                lock.notifyAll();
            } else {
                Logger.logWarning("ReceiverThread", "searchActive was already false when the reply arrived...");
            }
        }
    }

    /**
     * A non-empty list replaces all stored re-engagements, and an empty list leaves them
     * untouched. A response id of "0" then clears the table, including rows inserted just above.
     */
    private void processReEngagements(ReengageParser parser) {
        List<ReEngagement> remarketings = parser.getBanners();
        Bo bo = Bo.getInstance(context);
        if (!remarketings.isEmpty()) {
            new StringBuilder("Nr of re-engagements removed: ").append(bo.removeAllReEngagements());
            Logger.log();
            for (ReEngagement r : remarketings) {
                new StringBuilder("Inserting re-engagement : ").append(r.toString());
                Logger.log();
                bo.insertReEngagement(r);
            }
        }
        if (parser.getResponseId().equals("0")) {
            bo.removeAllReEngagements();
        }
    }

    /**
     * Stores the package info in the config, logs each package's name, clid and apid, and passes
     * the info on to PackageInfoProcessor.
     */
    private void processPackageInfo(PackageInfoParser packageInfo) {
        calldoradoApp.getConfig().setPackageInfo(packageInfo);
        new StringBuilder("processPackageInfo").append(packageInfo.getInfo());
        Logger.log();
        for (PackageItem p : packageInfo.getPackages()) {
            new StringBuilder("processPackageInfo packag.getName(): ").append(p.getName());
            Logger.log();
            new StringBuilder("processPackageInfo  packag.getClid(): ").append(p.getClid());
            Logger.log();
            new StringBuilder("processPackageInfo packag.getApid():").append(p.getApid());
            Logger.log();
        }
        PackageInfoProcessor processor = new PackageInfoProcessor();
        processor.process(context, packageInfo);
    }
}
