package app.callerid;

import android.app.Activity;

import com.calldorado.android.XMLAttributes;

/**
 * The colours of the after-call result card, from the layout attributes.
 */
public class ThemeProvider {
    private final Activity activity;

    public ThemeProvider(Activity activity) {
        this.activity = activity;
    }

    public int getBackgroundColor() {
        return XMLAttributes.getInstance(activity).getBackgroundColor();
    }

    public int getDividerColor() {
        return XMLAttributes.getInstance(activity).getDividerColor();
    }

    /**
     * One dp, at least one pixel.
     */
    public int getDividerHeight() {
        return Math.max(1, ViewUtils.dpToPx(1, activity));
    }
}
