/*
 * Static pass-throughs to the Context methods that return arrays of app-specific external cache,
 * external files and OBB directories, with one entry per storage volume.
 */
package app.callerid;

import android.content.Context;

import java.io.File;

class StorageDirs {

	public static File[] getExternalCacheDirs(Context context) {
		return context.getExternalCacheDirs();
	}

	public static File[] getExternalFilesDirs(Context context, String type) {
		return context.getExternalFilesDirs(type);
	}

	public static File[] getObbDirs(Context context) {
		return context.getObbDirs();
	}
}
