/*
 * Static wrappers that let callers set and build accessibility collection info through plain
 * Object references, so their signatures never name the AccessibilityNodeInfo nested types. Each
 * method casts inside, so passing any other type throws ClassCastException.
 */
package app.callerid;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityCompat {

	/**
	 * info must be an AccessibilityNodeInfo and collectionInfo a CollectionInfo, such as one built
	 * by obtainCollectionInfo below.
	 */
	public static void setCollectionInfo2(Object info, Object collectionInfo) {
		((AccessibilityNodeInfo) info).setCollectionInfo((AccessibilityNodeInfo.CollectionInfo) collectionInfo);
	}

	public static void setCollectionItemInfo2(Object info, Object collectionInfo) {
		((AccessibilityNodeInfo) info).setCollectionItemInfo((AccessibilityNodeInfo.CollectionItemInfo) collectionInfo);
	}

	// selectionMode is not passed on
	public static Object obtainCollectionInfo (int rowCount, int columnCount, boolean hierarchical,
										int selectionMode) {
		return AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical);
	}

	public static Object obtainCollectionItemInfo (int rowIndex, int rowSpan, int columnIndex, int columnSpan,
											boolean heading) {
		return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading);
	}

}
