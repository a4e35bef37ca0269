package app.callerid;

import android.view.View;
import android.widget.ImageView;

/**
 * What follows an image's load.
 */
public final class ImageViewUtils {

    public static void afterLoad(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
    }
}
