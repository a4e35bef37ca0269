/*
 * Reads per-pointer velocity on any API level. A static block picks one implementation when the
 * class loads, and the two public methods delegate to it, returning what the tracker last
 * computed.
 */
package app.callerid;

import android.os.Build;
import android.view.VelocityTracker;

public class VelocityTrackerCompat {

    interface VelocityImpl {
        float getXVelocity(VelocityTracker tracker, int id);

        float getYVelocity(VelocityTracker tracker, int id);
    }

    /**
     * Used below API level 11: it ignores the pointer id and returns the tracker's single
     * velocity.
     */
    static class LegacyVelocityImpl implements VelocityImpl {
        @Override
        public float getXVelocity(VelocityTracker tracker, int id) {
            return tracker.getXVelocity();
        }

        @Override
        public float getYVelocity(VelocityTracker tracker, int id) {
            return tracker.getYVelocity();
        }
    }

    static class HoneycombVelocityImpl implements VelocityImpl {
        @Override
        public float getXVelocity(VelocityTracker tracker, int id) {
            return HoneycombVelocity.getXVelocity(tracker, id);
        }

        @Override
        public float getYVelocity(VelocityTracker tracker, int id) {
            return HoneycombVelocity.getYVelocity(tracker, id);
        }
    }

    static VelocityImpl impl;

    static {
        // API level 11 and above use HoneycombVelocity, which receives the pointer id.
        if (Build.VERSION.SDK_INT >= 11) {
            impl = new HoneycombVelocityImpl();
        } else {
            impl = new LegacyVelocityImpl();
        }
    }

    public static float getXVelocity(VelocityTracker tracker, int id) {
        return impl.getXVelocity(tracker, id);
    }

    public static float getYVelocity(VelocityTracker tracker, int id) {
        return impl.getYVelocity(tracker, id);
    }
}
