/*
 * Abstract base for a chain of intent handlers that also builds the request bundle for a
 * communication service. The constructor reads a shared settings provider through the application
 * context and records the creation time. It compares that time with a configured delay to set
 * active. handle passes each intent to the subclass's handleIntent, and setNext links the next
 * handler, which must itself be a BaseReceiver. buildParams advances a round-robin server pointer
 * kept in the config, so every call changes stored state. startService sends a bundle built for
 * the "config" command.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.db.dao.Bo;
import com.calldorado.android.service.CalldoradoCommunicationService;

import core.ActionHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseReceiver implements ActionHandler {
    /**
     * Static, so one lock and one thread list are shared by every receiver instance in the
     * process.
     */
    protected static final ReentrantLock lock = new ReentrantLock();
    protected static final List<Thread> threads = new CopyOnWriteArrayList<>();
    private static final String TAG = BaseReceiver.class.getSimpleName();
    /**
     * Static and volatile, so a value written by one thread is seen by all receivers on any
     * thread.
     */
    protected static volatile boolean initialized = false;
    /**
     * The instant this receiver was created, taken once per instance and compared with expiryDate
     * in the constructor.
     */
    protected final Date startTime = Calendar.getInstance(TimeZone.getDefault()).getTime();
    protected final Date expiryDate;
    protected Context context;
    protected BaseReceiver parent;
    protected Intent intent;
    protected TargetingProvider settings;
    protected boolean active;

    /**
     * Create a new instance of this receiver
     *
     * @param context the context
     */
    public BaseReceiver(Context context) {
        this.context = context;
        this.settings = TargetingProvider.getInstance(context.getApplicationContext());
        // Built from the configured delay's getTime value in milliseconds, and fixed for the life
        // of this receiver.
        this.expiryDate = new Date(settings.getConfig().getDelay().getTime());
        // Strictly after, so a receiver created at exactly the expiry instant starts inactive;
        // with expiry at 10:00:00.000, a receiver made at 10:00:00.001 is active.
        this.active = startTime.after(expiryDate);

    }

    public void setParent(BaseReceiver receiver) {
        this.parent = receiver;
    }

    public abstract void handleIntent(Intent intent);

    @Override
    public void setNext(ActionHandler next) {
        // The cast throws ClassCastException if next is an ActionHandler that is not a
        // BaseReceiver.
        setParent((BaseReceiver) next);
    }

    @Override
    public void handle(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Builds the parameter bundle for the communication service.
     *
     * @param command the command to send
     * @return the parameters
     */
    public Bundle buildParams(String command) {
        Bundle params = new Bundle();

        // The pointer holds the index used last time; the next index wraps to 0 at the end of the
        // list. With three servers and pointer 2, nextServer becomes 3, which is not below 3, so
        // it becomes 0. An empty list gives index 0, and get throws IndexOutOfBoundsException.
        int lastServer = settings.getConfig().getServerAddressPointer();
        List<String> serverList = settings.getConfig().getServerAddressList();

        int nextServer = lastServer + 1;
        if (nextServer >= serverList.size()) {
            nextServer = 0;
        }
        String server = serverList.get(nextServer);
        // The advanced pointer is stored before any request is sent, so the following call moves
        // on to the next server whether or not this one succeeds.
        settings.getConfig().setServerAddressPointer(nextServer);

        params.putString("host", server);
        String guid = settings.getConfig().getGuid();

        // A guid of "0" means no client id is stored yet. The init guid is used instead, and the
        // package name and the identifying fields below are added only in this case.
        if (guid.equals("0")) {
            guid = settings.getConfig().getGuidInit();
            Logger.log();
            params.putString("package", context.getPackageName());
            params.putString("am", settings.getAm());
            params.putString("av", settings.getAv());
            params.putString("diid", settings.getConfig().getDefaultAccountKey());
            params.putString("acid", settings.getConfig().getAccountId());
            params.putString("name", XMLAttributes.getInstance(context.getApplicationContext()).getName());
        }

        params.putString("clid", guid);
        params.putString("bnid", settings.getBnid());

        // When no package info is stored, "0" is sent so the key is always present.
        if (settings.getConfig().getPackageInfo() != null) {
            params.putString("pkid", settings.getConfig().getPackageInfo().getPkid());
        } else {
            params.putString("pkid", "0");
        }
        // A fixed comma-separated list, the same on every call.
        params.putString("sdks", "dfp,facebook,mopub,pubnative");
        params.putString("apid", settings.getConfig().getApid());
        // nextRseq is called once for each bundle that is built.
        params.putString("rseq", settings.getConfig().nextRseq());
        params.putString("adid", settings.getAdid(context.getApplicationContext()));
        params.putString("bpid", settings.getBillingProvider().getBpid());
        params.putBoolean("addt", settings.getConfig().isBannerTesting());
        params.putString("said", settings.getConfig().getServerAddressId());
        // Inverted flag: premium is true exactly when the config says ads are not shown.
        params.putBoolean("premium", !settings.getConfig().isShowAds());
        params.putString("suid", settings.getConfig().getBillingId());
        params.putString("taid", settings.getTargetingData().getTaid());
        params.putString("mcc", settings.getMcc(context.getApplicationContext()));
        params.putString("mnc", settings.getMnc(context.getApplicationContext()));
        params.putString("command", command);
        params.putString("spid", settings.getSpidProvider().getSpid());

        // The settings JSON is attached only when the two state ids differ, so an unchanged state
        // adds no "setting" key.
        if (settings.getConfig().getCstId() != settings.getConfig().getSstId()) {
            ClientInfo2 clientInfo2 = new ClientInfo2();
            clientInfo2.setClientStateId(settings.getConfig().getCstId());
            clientInfo2.setClientId(guid);
            clientInfo2.activate();
            clientInfo2.setScreen(settings.getConfig().getLocalCallSettings());
            String clientInfoJson = ClientInfo2.toJson(clientInfo2).toString();
            params.putString("setting", clientInfoJson);
        }
        // The change list is sent only if it exists and its cclid differs from the stored sclId.
        if (settings.getConfig().getChangeList() != null) {
            if (settings.getConfig().getChangeList().getCclid() != settings.getConfig().getSclId()) {
                String packageListJson = PackageList.toJson(settings.getConfig().
                        getChangeList()).toString();
                params.putString("changelist", packageListJson);
            }
        }
        params.putString("reid", Bo.getInstance(context.getApplicationContext()).getReEngagementListID());
        XMLAttributes attributes = XMLAttributes.getInstance(context);
        // "0" stands in when no attributes instance is returned.
        params.putString("xlid", attributes == null ? "0" : attributes.getXlid());
        ArrayList<String> list_names = new ArrayList<>();
        ArrayList<String> list_versions = new ArrayList<>();


        // The names and versions are parallel lists, so index i of each belongs to the same item.
        // With no targeted list, both stay empty but are still put into the bundle.
        NamelistParser targetedItemList = settings.getTargetingData().getTargetedItemList();
        if (targetedItemList != null) {
            for (TargetedItem item : targetedItemList.getItems()) {
                list_names.add(item.getTargetingKey());
                list_versions.add(item.getVersion());
            }
        }
        params.putStringArrayList("list_names", list_names);
        params.putStringArrayList("list_vers", list_versions);

        return params;
    }

    protected void startService() {
        final Intent serviceIntent = new Intent(context, CalldoradoCommunicationService.class);
        // Always uses the "config" command; other commands must call buildParams directly.
        serviceIntent.putExtras(buildParams("config"));
        context.startService(serviceIntent);
    }

}
