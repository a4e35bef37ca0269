/*
 * Keeps four screen rectangles (screen size, max size, default position and current position),
 * each in a raw form and a converted dips form. Each setter writes the raw Rect and then at once
 * derives its dips partner through convertToDips, so a pair stays in step as long as callers go
 * through the setters. Getters hand back the stored Rect objects themselves, not copies, so a
 * caller that mutates a returned Rect changes this object's state until the next setter call.
 */
package app.callerid;

import android.content.Context;
import android.graphics.Rect;

import com.mopub.common.util.Dips;

public final class MraidScreenMetrics {
    private final Context context;
    private final Rect currentPositionDips;
    private final Rect currentPositionRaw;
    private final Rect defaultPositionDips;
    private final Rect defaultPositionRaw;
    private final float density;
    private final Rect maxSizeDips;
    private final Rect maxSizeRaw;
    private final Rect screenSizeDips;
    private final Rect screenSizeRaw;

    public MraidScreenMetrics(Context context, float density) {
        // Only the application context is kept, so the context passed in is not itself retained by
        // this object.
        this.context = context.getApplicationContext();
        this.density = density;
        this.screenSizeRaw = new Rect();
        this.screenSizeDips = new Rect();
        this.maxSizeRaw = new Rect();
        this.maxSizeDips = new Rect();
        this.defaultPositionRaw = new Rect();
        this.defaultPositionDips = new Rect();
        this.currentPositionRaw = new Rect();
        this.currentPositionDips = new Rect();
    }

    private void convertToDips(Rect rectRaw, Rect rectDips) {
        // Each of the four edges goes separately through Dips.ˊ with the stored context, and the
        // result overwrites rectDips in place.
        rectDips.set(Dips.ˊ(rectRaw.left, this.context), Dips.ˊ(rectRaw.top, this.context), Dips.ˊ(rectRaw.right, this.context), Dips.ˊ(rectRaw.bottom, this.context));
    }

    public void setScreenSize(int width, int height) {
        // Screen size is always anchored at the origin, so only width and height take part.
        this.screenSizeRaw.set(0, 0, width, height);
        convertToDips(this.screenSizeRaw, this.screenSizeDips);
    }

    public Rect getScreenSizeDips() {
        return this.screenSizeDips;
    }

    public void setMaxSize(int left, int top, int width, int height) {
        // Width and height become the right and bottom edges: setMaxSize(10, 20, 300, 400) stores
        // Rect(10, 20, 310, 420). Sums beyond the int range wrap around.
        this.maxSizeRaw.set(left, top, left + width, top + height);
        convertToDips(this.maxSizeRaw, this.maxSizeDips);
    }

    public Rect getMaxSizeRaw() {
        return this.maxSizeRaw;
    }

    public Rect getMaxSizeDips() {
        return this.maxSizeDips;
    }

    public void setDefaultPosition(int left, int top, int width, int height) {
        this.defaultPositionRaw.set(left, top, left + width, top + height);
        convertToDips(this.defaultPositionRaw, this.defaultPositionDips);
    }

    public Rect getDefaultPositionRaw() {
        return this.defaultPositionRaw;
    }

    public Rect getDefaultPositionDips() {
        return this.defaultPositionDips;
    }

    public void setCurrentPosition(int left, int top, int width, int height) {
        this.currentPositionRaw.set(left, top, left + width, top + height);
        convertToDips(this.currentPositionRaw, this.currentPositionDips);
    }

    public Rect getCurrentPositionRaw() {
        return this.currentPositionRaw;
    }

    public Rect getCurrentPositionDips() {
        return this.currentPositionDips;
    }
}
