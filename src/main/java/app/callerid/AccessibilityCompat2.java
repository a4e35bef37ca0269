/*
 * Wraps AccessibilityNodeInfo calls behind Object-typed parameters and results; each method casts
 * or forwards its arguments to the framework types unchanged and returns the framework's result.
 */
package app.callerid;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityCompat2 {
    static Object createAccessibilityAction(int actionId, CharSequence label) {
        return new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
    }

    /**
     * Throws ClassCastException if either argument is not the matching framework type; returns the
     * platform's flag for whether the action was removed.
     */
    public static boolean removeAction2(Object info, Object action) {
        return ((AccessibilityNodeInfo) info).removeAction((AccessibilityNodeInfo.AccessibilityAction) action);
    }

    public static Object obtainCollectionInfo(int rowCount, int columnCount, boolean hierarchical, int selectionMode) {
        return AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode);
    }

    public static Object obtainCollectionItemInfo(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected);
    }
}
