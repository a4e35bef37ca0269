/*
 * Floating action button whose show and hide scale it in and out over 200 ms. Every animation
 * here, both scale animations and the slide, uses an interpolator loaded from resources on each
 * call. show can first slide the button to a translation, and the scale-in then grows from the
 * pivot at that target offset. hide shrinks the button toward its current offset and leaves it
 * invisible.
 */
package com.bridebex.caller.id.call_blocker;

import com.bridebex.caller.id.R;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * Simple FAB extension that creates a scaling Circle animation on show and hide.
 */
public class FabButton extends FloatingActionButton {

    private static final int FAB_ANIM_DURATION = 200;

    public FabButton(Context context) {
        super(context);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // The no-argument show also moves the button back to its untranslated position.
        show(0, 0);
    }

    public void show(float translationX, float translationY) {
        // The slide is a property animation that runs alongside the scale below, and it happens
        // even when the button is already visible.
        setTranslation(translationX, translationY);
        if (getVisibility() != View.VISIBLE) {

            float px = getPivotX() + translationX;
            float py = getPivotY() + translationY;
            ScaleAnimation anim;
            // A pivot of 0 on either axis switches to the view's own centre, for example when the
            // pivot and the translation are both 0.
            if (px != 0 && py != 0) {
                anim = new ScaleAnimation(0, 1, 0, 1,
                        px, py);
            } else {
                // default pivot
                anim = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
            }

            anim.setDuration(FAB_ANIM_DURATION);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            float px = getPivotX() + getTranslationX();
            float py = getPivotY() + getTranslationY();
            ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0,
                    px, py);
            anim.setDuration(FAB_ANIM_DURATION);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        // INVISIBLE rather than GONE keeps the button's layout space.
        setVisibility(View.INVISIBLE);
    }

    private void setTranslation(float x, float y) {
        animate()
                .setInterpolator(getInterpolator())
                .setDuration(FAB_ANIM_DURATION)
                .translationX(x)
                .translationY(y);
    }

    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.fab_interpolator);
    }
}
