package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bridebex.caller.id.call_blocker.FabButton;

/**
 * Opens the floating button into its menu over a backdrop that fades from one colour to another,
 * and closes it again; a tap on the button opens it, a tap on the backdrop closes it.
 */
public class FabRevealAnimator {

    private static final int DURATION = 200;

    private final FabButton fab;
    private final View backdrop;
    private final View menu;
    private final int fromColor;
    private final int toColor;
    private FabAnimationListener listener = new FabAnimationListener();

    public FabRevealAnimator(FabButton fab, View backdrop, View menu, int fromColor, int toColor) {
        this.fab = fab;
        this.backdrop = backdrop;
        this.menu = menu;
        this.fromColor = fromColor;
        this.toColor = toColor;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
    }

    public void setListener(FabAnimationListener listener) {
        this.listener = listener;
    }

    public void expand() {
        listener.onOpenStart();
        fab.hide();
        backdrop.setVisibility(View.VISIBLE);
        menu.setVisibility(View.VISIBLE);
        fade(fromColor, toColor, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onOpenEnd();
            }
        });
    }

    public void collapse() {
        listener.onCloseStart();
        menu.setVisibility(View.GONE);
        fade(toColor, fromColor, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backdrop.setVisibility(View.GONE);
                fab.show();
                listener.onCloseEnd();
            }
        });
    }

    private void fade(int from, int to, AnimatorListenerAdapter end) {
        ObjectAnimator animator = ObjectAnimator.ofArgb(backdrop, "backgroundColor", from, to);
        animator.setDuration(DURATION);
        animator.addListener(end);
        animator.start();
    }
}
