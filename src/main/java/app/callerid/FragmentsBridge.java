package app.callerid;

import android.app.Activity;
import android.os.Bundle;

/**
 * Gives access to the optional <a
 * href="http://developer.android.com/tools/support-library/">Android support v4 package</a>
 * fragments through a reader loaded by reflection.
 */
public final class FragmentsBridge {
  interface FragmentsReader {
    Activity getActivity();

    Object getFragment();

    Bundle getArguments();

    boolean isReady();
  }

  private static FragmentsReader reader;

  static {
    // Any failure, including a missing class, leaves reader null and is only logged.
    try {
      reader =
          (FragmentsReader)
              Class.forName("org.droidparts.inner.reader.SupportFragmentsReader").newInstance();
    } catch (Exception e) {
      if (4 >= Logger.getLogLevel()) {
        Logger.log(4, "Legacy package not available.");
      }
    }
  }

  /**
   * @return whether the support fragments reader could be loaded.
   */
  public static boolean isAvailable() {
    return reader != null;
  }

  /**
   * These accessors throw when reader is null. Check isAvailable() before calling them.
   */
  static boolean isSupported() {
    return reader.isReady();
  }

  static Activity currentActivity() {
    return reader.getActivity();
  }

  static Object currentFragment() {
    return reader.getFragment();
  }

  static Bundle currentArguments() {
    return reader.getArguments();
  }
}
