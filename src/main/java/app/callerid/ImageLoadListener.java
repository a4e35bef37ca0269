package app.callerid;

import android.widget.ImageView;

/**
 * The outcome of loading one image into a view.
 */
public interface ImageLoadListener {
    void hideImage(ImageView imageView);

    void onImageLoaded(ImageView imageView);

    void onImageLoadFailed(Exception e);
}
