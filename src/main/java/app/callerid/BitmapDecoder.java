/*
 * Decodes image bytes into a Bitmap and also reports a view's intended size. The decode can shrink
 * the image toward a target size, force a pixel config and reuse an existing bitmap.
 * decodeSampledBitmap first reads only the bounds to derive a sample size, then does the real
 * decode, retrying once without the reuse bitmap if it throws. It returns the options as well, so
 * callers can read outWidth, outHeight and inSampleSize.
 */
package app.callerid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

public final class BitmapDecoder {

    public static Point getViewSize(ImageView iv) {
        final Point p = new Point();
        final ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // Layout params win when present, so the result can be a layout constant such as
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels.
        p.x = lp != null ? lp.width : iv.getWidth();
        p.y = lp != null ? lp.height : iv.getHeight();
        return p;
    }

    public static Pair<Bitmap, BitmapFactory.Options> decodeSampledBitmap(
            final byte[] imageData, int width, int height, Bitmap.Config inPreferredConfig,
            Bitmap reuse
    )
            throws Exception {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // A non-positive dimension means no limit on that axis. With no limits and a null config,
        // the plain decode runs with default options and inBitmap is never set.
        final boolean resize = (width > 0 || height > 0);
        final boolean reconfig = (inPreferredConfig != null);
        if (resize || reconfig) {
            if (reconfig) {
                opts.inPreferredConfig = inPreferredConfig;
            }
            if (resize) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
                final int outHeight = opts.outHeight;
                final int outWidth = opts.outWidth;
                int scale = 1;
                if (outHeight > height || outWidth > width) {
                    // Each axis ratio is rounded and the smaller one is used; an unlimited axis
                    // gives Integer.MAX_VALUE and never wins. Example: a 1000x800 image with a
                    // 300x200 target gives height 800/200=4 and width 1000/300≈3.33, rounded to 3,
                    // so inSampleSize is 3.
                    final int halfHeight = height > 0 ? Math.round((float) outHeight / height) : Integer.MAX_VALUE;
                    final int halfWidth = width > 0 ? Math.round((float) outWidth / width) : Integer.MAX_VALUE;
                    scale = (halfHeight < halfWidth ? halfHeight : halfWidth);
                }
                opts.inSampleSize = scale;
                opts.inJustDecodeBounds = false;
            }
            if (Build.VERSION.SDK_INT >= 11) {
                opts.inBitmap = reuse;
            }
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
        } catch (Throwable rethrow) {
            System.gc();
            if (Build.VERSION.SDK_INT < 11 || reuse == null) {
                throw new Exception(rethrow);
            }
            // Retry without reusing the given bitmap.
            opts.inBitmap = null;
            final Throwable exception = rethrow;
            try {
                bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
                if (5 >= Logger.getLogLevel()) {
                    Logger.log(5, exception);
                }
            } catch (Throwable t) {
                System.gc();
                throw new Exception(t);
            }
        }
        if (bitmap == null) {
            throw new IOException("BitmapFactory returned null.");
        }
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            throw new IOException(String.format("Invalid Bitmap: w:%d, h:%d.",
                                                bitmap.getWidth(), bitmap.getHeight()
            )
            );
        }
        return Pair.create(bitmap, opts);
    }

}
