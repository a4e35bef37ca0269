/*
 * Shows a loaded bitmap in an ImageView and cross-fades it over the view's previous drawable for
 * 200 ms, unless the image came from memory or fading is turned off. showBitmap stops an animating
 * placeholder, wraps the bitmap together with it, and installs the result; showDrawable installs a
 * placeholder and starts it if it is animated. Each draw works out progress from the uptime clock
 * and paints the placeholder beneath a partly transparent bitmap until progress reaches 1, then
 * releases the placeholder. While the placeholder is held, alpha, colour filter and bounds changes
 * are passed on to it.
 */
package app.callerid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public final class FadingBitmapDrawable extends BitmapDrawable {
  public static void showBitmap(
      ImageView target,
      Context context,
      Bitmap bitmap,
      Picasso.LoadedFrom loadedFrom,
      boolean noFadeIn,
      boolean debugging) {
    // The view's current drawable becomes the placeholder; stopping an animation first leaves it
    // still on its current frame under the fade.
    Drawable placeholder = target.getDrawable();
    if (placeholder instanceof AnimationDrawable) {
      ((AnimationDrawable) placeholder).stop();
    }
    FadingBitmapDrawable drawable =
        new FadingBitmapDrawable(
            context, bitmap, placeholder, loadedFrom, noFadeIn, debugging);
    target.setImageDrawable(drawable);
  }

  public static void showDrawable(ImageView target, Drawable placeholder) {
    target.setImageDrawable(placeholder);
    // The drawable is read back from the view, and animation starts only if it is an
    // AnimationDrawable, so a null placeholder starts nothing.
    if (target.getDrawable() instanceof AnimationDrawable) {
      ((AnimationDrawable) target.getDrawable()).start();
    }
  }

  private static final Paint cornerPaint = new Paint();

  private final float density;
  private final boolean showDebugCorners;
  private final Picasso.LoadedFrom loadedFrom;

  /**
   * Target alpha from the last setAlpha call; the fade scales this value rather than the bitmap's
   * live alpha.
   */
  int alpha = 0xFF;
  Drawable placeholder;

  long startTime;
  boolean animating;

  private FadingBitmapDrawable(
      Context context,
      Bitmap bitmap,
      Drawable placeholder,
      Picasso.LoadedFrom loadedFrom,
      boolean noFade,
      boolean debugging) {
    super(context.getResources(), bitmap);

    this.showDebugCorners = debugging;
    this.density = context.getResources().getDisplayMetrics().density;
    this.loadedFrom = loadedFrom;

    // A disk or network load fades unless noFade is set; a memory load never fades, so placeholder
    // stays null and the forwarding overrides skip it.
    boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade;
    if (fade) {
      this.placeholder = placeholder;
      animating = true;
      startTime = SystemClock.uptimeMillis();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (!animating) {
      super.draw(canvas);
    } else {
      // Progress is elapsed milliseconds over 200; for example, 50 ms after start gives 0.25.
      float normalized = (SystemClock.uptimeMillis() - startTime) / 200f;
      if (normalized >= 1f) {
        animating = false;
        placeholder = null;
        super.draw(canvas);
      } else {
        if (placeholder != null) {
          placeholder.draw(canvas);
        }

        // With alpha 255 at progress 0.25 this draws at 63 (truncated), then restores 255;
        // super.setAlpha is used so the placeholder's alpha is left alone.
        int partialAlpha = (int) (alpha * normalized);
        super.setAlpha(partialAlpha);
        super.draw(canvas);
        super.setAlpha(alpha);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
          // Keep redrawing until the fade is done.
          invalidateSelf();
        }
      }
    }

    if (showDebugCorners) {
      cornerPaint.setColor(Color.WHITE);
      // A white triangle with 16 dp legs is drawn first and a 15 dp coloured one over it, leaving
      // a thin white edge; at density 2 the legs are 32 and 30 px.
      canvas.drawPath(createCorner(new Point(0, 0), (int) (16 * density)), cornerPaint);
      // Picasso's debug colours, which it keeps in its own package: memory green, disk blue,
      // network red.
      cornerPaint.setColor(loadedFrom == Picasso.LoadedFrom.MEMORY ? Color.GREEN : loadedFrom == Picasso.LoadedFrom.DISK ? Color.BLUE : Color.RED);
      canvas.drawPath(createCorner(new Point(0, 0), (int) (15 * density)), cornerPaint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    if (placeholder != null) {
      placeholder.setAlpha(alpha);
    }
    super.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (placeholder != null) {
      placeholder.setColorFilter(cf);
    }
    super.setColorFilter(cf);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    if (placeholder != null) {
      placeholder.setBounds(bounds);
    }
    super.onBoundsChange(bounds);
  }

  /**
   * Joins the origin, a point sideLength to the right, and a point sideLength below into a right
   * triangle, for example (0,0), (32,0) and (0,32).
   */
  private static Path createCorner(Point origin, int sideLength) {
    Point horizontalEnd = new Point(origin.x + sideLength, origin.y);
    Point verticalEnd = new Point(origin.x, origin.y + sideLength);
    Path result = new Path();
    result.moveTo(origin.x, origin.y);
    result.lineTo(horizontalEnd.x, horizontalEnd.y);
    result.lineTo(verticalEnd.x, verticalEnd.y);
    return result;
  }
}
