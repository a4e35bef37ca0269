package app.callerid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The incoming-call window's exit animations.
 */
public final class AnimationHelper {

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * Fades the view out.
     */
    public static void animateOut(View view, final AnimationListener listener) {
        view.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }

    /**
     * Slides the view off to the left or the right.
     */
    public static void animateSwipe(View view, boolean left, final Callback callback) {
        float width = view.getWidth() == 0 ? view.getResources().getDisplayMetrics().widthPixels : view.getWidth();
        view.animate().translationX(left ? -width : width).alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onComplete();
            }
        });
    }
}
