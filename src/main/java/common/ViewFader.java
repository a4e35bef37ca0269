package common;

import android.view.View;

/**
 * Dims a view to show a state, e.g. a blocked number's block button.
 */
public final class ViewFader {

    public static void fade(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
