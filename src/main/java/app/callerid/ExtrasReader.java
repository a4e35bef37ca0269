/*
 * Reads one named value from the caller's argument bundle. An Activity uses its intent extras.
 * Otherwise the FragmentsBridge arguments are used when that bridge is available and supported,
 * and failing that the caller's Fragment arguments.
 */
package app.callerid;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public final class ExtrasReader {

    static Object readExtra(Object caller, String name, boolean nullAllowed) throws Exception {
        final Bundle bundle;
        if (caller instanceof Activity)
            bundle = ((Activity) caller).getIntent().getExtras();
        else if (FragmentsBridge.isAvailable() && FragmentsBridge.isSupported())
            bundle = FragmentsBridge.currentArguments();
        else
            bundle = ((Fragment) caller).getArguments();
        // A null bundle is treated like a missing key, so it throws unless nullAllowed.
        final Object property = bundle != null ? bundle.get(name) : null;
        if (property == null && !nullAllowed)
            throw new Exception("Bundle missing required key: " + name);
        return property;
    }

}
