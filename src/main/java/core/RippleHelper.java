package core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.calldorado.android.XMLAttributes;

/**
 * Gives a view the touch ripple of the theme (or the given colour); bounded keeps it inside the
 * view.
 */
public class RippleHelper {

    public void applyRipple(Context context, View view, boolean bounded) {
        applyRipple(context, view, bounded, XMLAttributes.getInstance(context).getRippleColor());
    }

    public void applyRipple(Context context, View view, boolean bounded, int rippleColor) {
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), view.getBackground(),
                bounded ? new ColorDrawable(0xFFFFFFFF) : null));
    }
}
