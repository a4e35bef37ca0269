/*
 * Detects a mostly horizontal fling, plays a swipe animation on the given wic in the fling's
 * direction and, once the animation completes, notifies an optional listener. The distance,
 * velocity and vertical-drift limits are fixed in dp and converted to pixels once, in the
 * constructor, using the context's display metrics.
 */
package app.callerid;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calldorado.android.ui.wic.AbstractWIC;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Called after the swipe animation finishes, not at the moment of the fling.
     */
    public interface SwipeListener {

        void onSwipe();

    }

    private static final String TAG;
    private AbstractWIC wic;
    private int minSwipeVelocity;
    private int minSwipeDistance;
    private int maxVerticalOffset;
    private SwipeListener listener;

    static {
        TAG = SwipeGestureListener.class.getSimpleName();
    }

    public SwipeGestureListener(Context context, AbstractWIC wic,
                                SwipeListener swipeListener) {
        super();
        this.wic = wic;
        this.listener = swipeListener;
        // Values are rounded up to whole pixels. At a density of 2.0 the limits become 500 px of
        // vertical drift, 240 px of distance and 300 px per second, which matches the
        // px-per-second units of velocityX.
        this.maxVerticalOffset = (int) Math
                .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0F, context
                        .getResources().getDisplayMetrics()));
        this.minSwipeDistance = (int) Math
                .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, context
                        .getResources().getDisplayMetrics()));
        this.minSwipeVelocity = (int) Math
                .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, context
                        .getResources().getDisplayMetrics()));
    }


    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1,
                           float velocityX, float velocityY) {
        try {
            // A fling that drifts too far vertically is rejected first. Otherwise the sign of
            // start x minus end x picks the direction, and both distance and speed must exceed
            // their limits, so a long slow drag or a short fast flick returns false.
            if (Math.abs(motionEvent.getY() - motionEvent1.getY()) > maxVerticalOffset) {
                return false;
            } else if (motionEvent.getX() - motionEvent1.getX() > minSwipeDistance &&
                    Math.abs(velocityX) > minSwipeVelocity){
                DebugLog.log(TAG, "WIC SCREEN fling left");
                AnimationHelper.animateSwipe(wic, true, new AnimationHelper.Callback() {

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onSwipe();
                        }
                    }

                });
                return true;
            } else if (motionEvent1.getX() - motionEvent.getX() > minSwipeDistance
                    && Math.abs(velocityX) > minSwipeVelocity){
                DebugLog.log(TAG, "WIC SCREEN fling right");
                AnimationHelper.animateSwipe(wic, false, new AnimationHelper.Callback() {

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onSwipe();
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            // nothing
        }
        return false;
    }
}
