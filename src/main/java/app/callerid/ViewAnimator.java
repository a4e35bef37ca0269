/*
 * Static helpers that forward single settings to a view's ViewPropertyAnimator: duration, alpha,
 * translations, start, cancel and listener. View.animate() returns the same animator for a given
 * view, so separate calls configure one shared animation. setAnimationListener relays cancel, end
 * and start events to AnimationCallbacks, and a null callbacks clears any earlier listener.
 */
package app.callerid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewAnimator 
{

	public static void setAnimDuration(View viewObj, long duration) {
        viewObj.animate().setDuration(duration);
	}
	public static void setAlpha(View viewObj,float alpha) {
        viewObj.animate().alpha(alpha);
	}
	public static void setTranslationX(View viewObj,float x) {
        viewObj.animate().translationX(x);
	}
	public static void setTranslationY(View viewObj,float y) {
        viewObj.animate().translationY(y);
	}
	public static void cancelAnimation(View viewObj) {
        viewObj.animate().cancel();
	}
	public static void startAnimation(View viewObj) {
        viewObj.animate().start();
	}

	public static void setAnimationListener(final View viewObj, final AnimationCallbacks callbacks) {
        if(callbacks != null) {
			// The adapter passes the view, not the Animator, to each callback, so one callbacks
			// object can tell its views apart.
			viewObj.animate().setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					callbacks.onAnimationCancel(viewObj);
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					callbacks.onAnimationEnd(viewObj);
				}
				@Override
				public void onAnimationStart(Animator animation) {
					callbacks.onAnimationStart(viewObj);
				}
			});
		}
		else {
            viewObj.animate().setListener(null);

        }
    }
}
