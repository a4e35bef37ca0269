/*
 * Static helpers that query the platform: whether a package is installed, this app's own
 * PackageInfo, the first cached location from any enabled provider, and the advertising ID.
 * AdIdTask reads the ID on a background thread and hands it to its listener on the main thread, so
 * setListener has to come before execute.
 */
package app.callerid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;

public final class AppUtils {

    /**
     * Any exception from the lookup, not only a missing package, yields false; flags 0 asks for no
     * extra package details.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(pkg, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns null when the own package name cannot be resolved. The warning is written only when
     * WARN is at or above the configured level; with Logger at INFO, WARN (5) >= INFO (4) logs it.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (Log.WARN >= Logger.getLevel()) {
                Logger.log(Log.WARN, "Error getting package info.");
            }
        }
        return null;
    }

    public static Location findLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, in the manager's order; the first with a cached fix
        // wins, and null comes back when none has one or the list is empty.
        List<String> providers = lm.getProviders(true);
        Location last = null;
        for (String prov : providers) {
            last = lm.getLastKnownLocation(prov);
            if (last != null) {
                return last;
            }
        }
        return last;
    }

    public static final class AdIdTask extends AsyncTask<Context, Void, String> {

        private IdCallback listener;

        @Override
        protected String doInBackground(Context... contexts) {
            return fetchAdvertisingId(contexts);
        }

        @Override
        protected void onPostExecute(String idString) {
            // A task executed without setListener still fetches the ID but drops it here.
            if (listener != null) {
                listener.onIdFetched(idString);
            }
        }

        public AdIdTask setListener(AdLoader2 listener) {
            this.listener = listener;
            return this;
        }

        private String fetchAdvertisingId(Context... contexts) {
            String idString = null;
            // Only the first Context passed to execute is used; executing with none fails at this
            // index.
            Context context = contexts[0];
            if (context != null) {
                try {
                    AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(context);
                    if (advertisingInfo != null) {
                        idString = advertisingInfo.getId();
                    }
                } catch (Exception e) {
                    Log.e("Pubnative", "Error retrieving androidAdvertisingID: " + e.toString());
                }
            }
            return idString;
        }

        public interface IdCallback {
            void onIdFetched(String id);
        }
    }
}
