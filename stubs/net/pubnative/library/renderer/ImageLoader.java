// Stand-in for the PubNative library's image loader. It fetches nothing: each image is a plain
// grey placeholder, handed to the view at once.
package net.pubnative.library.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import app.callerid.ImageLoadListener;
import app.callerid.ImageOptions;

public class ImageLoader {

    public ImageLoader(Context context) {
    }

    public void displayImage(String url, ImageView view, ImageOptions options, ImageLoadListener listener) {
        if (url == null) {
            listener.hideImage(view);
            listener.onImageLoadFailed(new IllegalArgumentException("no image"));
            return;
        }
        Bitmap placeholder = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        placeholder.eraseColor(Color.LTGRAY);
        view.setImageBitmap(placeholder);
        listener.onImageLoaded(view);
    }
}
