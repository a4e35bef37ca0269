/*
 * Looks up a fragment in the given activity's fragment manager, by numeric id or, when id is 0, by
 * resolving tag as an id resource name.
 */
package app.callerid;

import android.app.Activity;
import android.app.Fragment;

public final class FragmentUtils {
  static Fragment findFragment(Object frag, int id, String tag) {
    Activity act = (Activity) frag;
    if (id == 0) {
      int resId = act.getResources().getIdentifier(tag, "id", act.getPackageName());
      return act.getFragmentManager().findFragmentById(resId);
    } else {
      return act.getFragmentManager().findFragmentById(id);
    }
  }
}
