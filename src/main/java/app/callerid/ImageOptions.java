package app.callerid;

import android.graphics.Bitmap;
import android.util.Pair;

/**
 * Wrapper around a bitmap and the options for compressing it.
 */
public interface ImageOptions {	
	Bitmap getBitmap();
	/**
	 * The format and its integer setting come back together as one Pair.
	 */
	Pair<Bitmap.CompressFormat, Integer> getCompressFormat();
	Bitmap.Config getBitmapConfig();
	String getTitle();
	int getSize();
	int getQuality();
}
