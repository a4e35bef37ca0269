package common;

import android.animation.Animator;
import android.view.View;

/**
 * The incoming-call window's contact view fading in as the window opens or closes.
 */
public final class AnimationUtils {

    public static void start(View view, Animator.AnimatorListener listener) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(250).setListener(listener);
    }
}
