package app.callerid;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.android.ui.wic.AbstractWIC;

/**
 * Once the incoming-call window has been laid out: places it where the user put it and lets it be
 * swiped away. It runs once.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Context context;
    private final GestureDetector gestures;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final RelativeLayout container;
    private final AbstractWIC wic;

    LayoutListener(Context context, GestureDetector gestures, WindowManager windowManager, WindowManager.LayoutParams params,
                   RelativeLayout container, AbstractWIC wic, WicController controller, boolean displayed, ViewTreeObserver observer) {
        this.context = context;
        this.gestures = gestures;
        this.windowManager = windowManager;
        this.params = params;
        this.container = container;
        this.wic = wic;
    }

    @Override
    public void onGlobalLayout() {
        // The observer taken before the window was added is merged into the window's, so the
        // listener is removed from the container's current one.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        params.y = TargetingProvider.getInstance(context).getConfig().getWicY();
        if (container.getParent() != null) {
            windowManager.updateViewLayout(container, params);
        }
        wic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestures.onTouchEvent(event);
            }
        });
    }
}
