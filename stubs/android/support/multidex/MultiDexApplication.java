// Stand-in for the support library's MultiDexApplication (the real one fails to install under
// Robolectric): a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
