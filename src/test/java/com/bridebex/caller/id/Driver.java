package com.bridebex.caller.id;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.callerid.ServerAddressParser;
import app.callerid.TargetingProvider;
import server.CallerIdServer;

/**
 * Runs the app as the system would: starts the services it asks for and delivers its broadcasts,
 * until a condition holds.
 */
public final class Driver {

    private static final Map<Class<?>, Service> running = new HashMap<>();
    private static Application runningIn;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Points the app's server setting at the stand-in.
     */
    public static void useServer(CallerIdServer server) {
        ArrayList<String> addresses = new ArrayList<String>();
        addresses.add(server.getAddress());
        TargetingProvider.getInstance(app()).getConfig().setServerAddress(new ServerAddressParser("0", "0", addresses));
        TargetingProvider.getInstance(app()).getConfig().setTunnelHost(server.getAddress());
    }

    public static void grantPhoneState() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Starts each service of this app that was asked for and idles the main looper until the
     * condition holds (or ten seconds pass).
     */
    public static boolean runUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Runs until nothing is left to do: no service to start, no server exchange under way.
     */
    public static void settle() throws Exception {
        runUntil(() -> !working());
        step();
    }

    @SuppressWarnings("unchecked")
    private static boolean step() throws Exception {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                service(type).onStartCommand(intent, 0, 1);
                started = true;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * Lets the app bind to the service, as the system would: one instance per service.
     */
    public static void bindable(Class<? extends Service> type) {
        Intent intent = new Intent(app(), type);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), type),
                service(type).onBind(intent));
    }

    private static Service service(Class<? extends Service> type) {
        if (runningIn != app()) {
            running.clear();
            runningIn = app();
        }
        if (!running.containsKey(type)) {
            running.put(type, Robolectric.buildService(type).create().get());
        }
        return running.get(type);
    }

    private static boolean working() {
        if (shadowOf(app()).peekNextStartedService() != null) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && (thread.getName().equals("CalldoradoCommunication") || thread.getName().equals("BridebexStats"))) {
                return true;
            }
            // An AsyncTask at work (an idle pool thread waits).
            if (thread.getName().startsWith("AsyncTask") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return shadowOf(Looper.getMainLooper()).isIdle() ? false : true;
    }
}
