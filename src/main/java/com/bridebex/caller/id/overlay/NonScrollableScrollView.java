/*
 * A ScrollView whose scrolling can be switched off and starts off. While disabled, it neither
 * intercepts touches meant for its children nor accepts a gesture's first touch, so touches go to
 * the children or back up to the parent.
 */
package com.bridebex.caller.id.overlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NonScrollableScrollView extends ScrollView {

  private boolean mScrollable = false;

  public NonScrollableScrollView(Context context) {
    super(context);
  }

  public NonScrollableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NonScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public NonScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollingEnabled(boolean enabled) {
    mScrollable = enabled;
  }

  public boolean isScrollable() {
    return mScrollable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Returning false for ACTION_DOWN declines the gesture, so this view receives none of its
        // later events; other actions reach ScrollView as usual.
        return mScrollable ? super.onTouchEvent(ev) : mScrollable;
      default:
        return super.onTouchEvent(ev);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!mScrollable) {
      // Never stealing events while disabled leaves the children free to handle every touch.
      return false;
    } else {
      return super.onInterceptTouchEvent(ev);
    }
  }
}
