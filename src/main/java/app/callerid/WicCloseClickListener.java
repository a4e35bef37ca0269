/*
 * Saves the overlay's current y and then removes the overlay when its dismiss button is tapped.
 */
package app.callerid;

import android.view.View;

final class WicCloseClickListener
        implements android.view.View.OnClickListener
{

    final SettingsFragment fragment;

    WicCloseClickListener(SettingsFragment settingsFragment)
    {
        super();
        fragment = settingsFragment;
    }

    @Override
    public void onClick(View view)
    {
        // Saved before removal so the next onPrimaryAction reopens the overlay at the same height.
        TargetingProvider.getInstance(fragment.getActivity()).getWicSettings().setWicY(SettingsFragment.wicLayoutParams.y);
        SettingsFragment.wicWindowManager.removeViewImmediate(fragment.wicView);
        fragment.wicShowing = false;
    }
}
