/*
 * Chooses one layout-suppression implementation by API level when the class loads, and
 * setSuppressLayout forwards every call to it.
 */
package app.callerid;

import android.os.Build;
import android.view.ViewGroup;

/**
 * ViewGroup compatibility utilities.
 */
public class ViewGroupUtils {
    /**
     * Set once in the static block below and never reassigned in this class.
     */
    static Impl sViewGroupUtilsImpl;

    static {
        // Checks run newest level first, so the highest matching level wins.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            sViewGroupUtilsImpl = new Api21Impl();
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sViewGroupUtilsImpl = new Api18Impl();
        } else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sViewGroupUtilsImpl = new Api14Impl();
        } else if (version >= Build.VERSION_CODES.HONEYCOMB) {
            sViewGroupUtilsImpl = new Api11Impl();
        } else {
            sViewGroupUtilsImpl = new BaseImpl();
        }
    }

    interface Impl {
        void setSuppressLayout(ViewGroup group, boolean suppress);
    }

    static class BaseImpl implements Impl {
        @Override
        public void setSuppressLayout(ViewGroup group, boolean suppress) {
            // Does nothing below API 11
        }
    }

    static class Api11Impl extends BaseImpl {
        @Override
        public void setSuppressLayout(ViewGroup group, boolean suppress) {
            // Api11Impl and its subclasses delegate to ViewGroupUtilsApi11, so all levels from 11
            // upward behave the same.
            ViewGroupUtilsApi11.setSuppressLayout(group, suppress);
        }
    }

    /**
     * Api14Impl, Api18Impl and Api21Impl add no behavior of their own.
     */
    static class Api14Impl extends Api11Impl {
    }

    static class Api18Impl extends Api14Impl {
    }

    static class Api21Impl extends Api18Impl {
    }

    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        sViewGroupUtilsImpl.setSuppressLayout(group, suppress);
    }

}
