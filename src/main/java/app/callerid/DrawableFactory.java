package app.callerid;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.calldorado.android.XMLAttributes;

/**
 * The backgrounds of the result card's call and save buttons: a gradient that darkens while
 * pressed, with the configured stroke and corner radius.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    public static Drawable createCallButtonBackground(Activity activity) {
        XMLAttributes attrs = XMLAttributes.getInstance(activity);
        return states(activity, attrs.getMCallButtonStartBgColor(), attrs.getMCallButtonEndBgColor(), attrs.getMCallButtonPressedStartBgColor(), attrs.getMCallButtonPressedEndBgColor(), attrs.getMCallButtonStrokeColor(), attrs.getMCallButtonRadius());
    }

    public static Drawable createSaveButtonBackground(Activity activity) {
        XMLAttributes attrs = XMLAttributes.getInstance(activity);
        return states(activity, attrs.getMSaveButtonStartBgColor(), attrs.getMSaveButtonEndBgColor(), attrs.getMSaveButtonPressedStartBgColor(), attrs.getMSaveButtonPressedEndBgColor(), attrs.getMSaveButtonStrokeColor(), attrs.getMSaveButtonRadius());
    }

    private static Drawable states(Activity activity, int start, int end, int pressedStart, int pressedEnd,
                                   int stroke, float radius) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, gradient(activity, pressedStart, pressedEnd, stroke, radius));
        states.addState(new int[]{}, gradient(activity, start, end, stroke, radius));
        return states;
    }

    private static GradientDrawable gradient(Activity activity, int start, int end, int stroke, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end});
        drawable.setStroke(ViewUtils.dpToPx(1, activity), stroke);
        drawable.setCornerRadius(ViewUtils.dpToPx((int) radius, activity));
        return drawable;
    }
}
