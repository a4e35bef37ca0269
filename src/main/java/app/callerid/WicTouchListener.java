/*
 * Lets the user drag the WIC overlay up and down and saves where it ends up. ACTION_DOWN records
 * the starting offset and finger position. Each ACTION_MOVE shifts the shared layout params by the
 * finger's travel and marks whether the view touches the top or bottom edge. ACTION_UP saves a y
 * value to the WIC settings, chosen from those edge flags.
 */
package app.callerid;

import common.DisplayUtils;

import android.view.MotionEvent;
import android.view.View;

final class WicTouchListener
        implements android.view.View.OnTouchListener
{

    final SettingsFragment fragment;
    private int startY;
    private float startRawY;

    WicTouchListener(SettingsFragment settingsFragment)
    {
        super();
        fragment = settingsFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // startY and startRawY must come from this down event; the move handler measures
                // the finger's travel from them.
                startY = SettingsFragment.wicLayoutParams.y;
                startRawY = event.getRawY();

                return true;

            // Store the new position, snapped to the top or bottom edge when the view rests there
            case MotionEvent.ACTION_UP:
                TargetingProvider.getInstance(fragment.getActivity()).getWicSettings().setWicMoving(true);
                if (fragment.atTop)
                {
                    DebugLog.initialize();
                    TargetingProvider.getInstance(fragment.getActivity().getApplicationContext()).getWicSettings().setWicY(0);
                } else
                if (fragment.atBottom)
                {
                    new StringBuilder("WIC SCREEN save bottom position at ")
                            .append(fragment.screenBottom - (fragment.wicView.getHeight() + DisplayUtils.getStatusBarHeight(fragment.getActivity())));
                    DebugLog.initialize();
                    TargetingProvider.getInstance(fragment.getActivity().getApplicationContext()).getWicSettings().setWicY(fragment.screenBottom - (fragment.wicView.getHeight() + DisplayUtils.getStatusBarHeight(fragment.getActivity())));
                } else
                {
                    try
                    {
                        if (fragment.wicView != null)
                        {
                            int location[] = new int[2];
                            fragment.wicView.getLocationOnScreen(location);
                            // The saved value is the on-screen top minus the status bar height;
                            // with the view at 300 and a 24-pixel bar, 276 is stored.
                            TargetingProvider.getInstance(fragment.getActivity().getApplicationContext()).getWicSettings().setWicY(location[1] - DisplayUtils.getStatusBarHeight(fragment.getActivity()));
                            new StringBuilder("WIC SCREEN save position at ").append(location[1]);
                            DebugLog.initialize();
                        }
                    }
                    catch (IllegalArgumentException e)
                    {
                        DebugLog.logErrorWithException("SettingsFragment",
                                "windowManager IllegalArgumentException ", e);
                    }
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger's total travel; starting at y = 100 with the
                // finger at 500 and moving to 560 gives y = 160.
                SettingsFragment.wicLayoutParams.y = startY + (int) (event.getRawY() - startRawY);
                int position[] = new int[2];
                // Measured before updateViewLayout below, so the edge flags reflect the position
                // before this move takes effect.
                fragment.wicView.getLocationOnScreen(position);
                // The view is at the top when its on-screen top equals the status bar height, so
                // just below the status bar.
                if (position[1] == DisplayUtils.getStatusBarHeight(fragment.getActivity()))
                {
                    fragment.atTop = true;
                } else
                {
                    fragment.atTop = false;
                }
                // The view is at the bottom when its bottom edge exactly equals the fragment's
                // screenBottom.
                if (position[1] + fragment.wicView.getHeight() == fragment.screenBottom)
                {
                    fragment.atBottom = true;
                } else
                {
                    fragment.atBottom = false;
                }
                SettingsFragment.wicWindowManager.updateViewLayout(fragment.wicView, SettingsFragment.wicLayoutParams);
                return true;
        }
        // Other actions, such as a cancel, are not consumed.
        return false;

    }
}
