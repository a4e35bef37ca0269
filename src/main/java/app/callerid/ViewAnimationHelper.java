package app.callerid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Helper class for setting animation listener
 */
class ViewAnimationHelper {
    /**
     * Forwards the view's animator callbacks to the given AnimationCallbacks, or clears the
     * listener when no callbacks are given.
     * @param view - destination view
     * @param callbacks - receiver of the animation callbacks
     */
    public static void setAnimatorListener(final View view, final AnimationCallbacks callbacks) {
        // A view's animator holds one listener, so a null callbacks clears any listener set by an
        // earlier call instead of leaving it attached.
        if (callbacks != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Callbacks receive the view rather than the Animator.
                    callbacks.onAnimationCancel(view);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    callbacks.onAnimationEnd(view);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    callbacks.onAnimationStart(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }
    }
}
