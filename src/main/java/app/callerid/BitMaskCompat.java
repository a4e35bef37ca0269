/*
 * Chooses a BitOp implementation once, when the class loads, from the Android API level (17 or
 * higher, or lower). Every clearFlags call then goes through that implementation, so callers use
 * one static method whatever the device.
 */
package app.callerid;

import android.os.Build;

public class BitMaskCompat {

    /**
     * Assigned only by the static block below, and shared by all callers.
     */
    static BitOp impl;

    static {
        if (Build.VERSION.SDK_INT >= 17) {
            impl = new ModernBitMask();

        } else {
            impl = new LegacyBitMask();
        }
    }

    public static int clearFlags(int gravity, int flags) {
        return impl.clearFlags(gravity, flags);
    }

    interface BitOp {

        int clearFlags(int gravity, int flags);
    }

    static class ModernBitMask implements BitOp {

        @Override
        public int clearFlags(int gravity, int flags) {
            return GravityUtils.absoluteGravity(gravity, flags);
        }
    }

    static class LegacyBitMask implements BitOp {

        @Override
        public int clearFlags(int gravity, int flags) {
            // Strip the relative-direction bit; the second argument is ignored here.
            return (gravity & ~0x800000);
        }
    }
}
