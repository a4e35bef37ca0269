package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads a picture by its uri into a view, through Picasso; optionally resized and cut to a circle.
 */
public final class ImageLoader {

    private final Picasso picasso;
    private RequestCreator request;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context));
    }

    public ImageLoader load(String uri) {
        request = picasso.load(uri);
        return this;
    }

    public ImageLoader resize(int width, int height) {
        request.resize(width, height).centerCrop();
        return this;
    }

    public ImageLoader circle() {
        request.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                source.recycle();
                return circle;
            }

            @Override
            public String key() {
                return "circle";
            }
        });
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
