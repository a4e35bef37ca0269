/*
 * Shows a detail screen titled from the fragment's "name" argument, with an upgrade button and a
 * status label. When the settings store reports no upgrade, the button and label get the
 * not-upgraded texts, and a click asks the hosting activity, through FragmentCallback, to start an
 * upgrade. onAttach must run before any click because it sets the callback that onClick uses.
 */
package app.callerid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridebex.caller.id.CIApplication;

/* A simple Fragment subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentCallback} interface
 * to handle interaction events.
 */
public final class DetailFragment extends Fragment implements View.OnClickListener {

    FragmentCallback callback;
    private View rootView;
    CIApplication ciApplication = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host that lacks FragmentCallback fail at attach time rather
            // than on the first click.
            callback = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        ciApplication = CIApplication.getInstance(getActivity().getApplicationContext());

        // name passed in the fragment arguments
        String nameId = getArguments().getString("name");

        // set name as title.
        getActivity().setTitle(nameId);

        // getArguments() must have been given a Bundle when the fragment was created, or the read
        // above has nothing to call getString on.
        Button btnUpgrade = (Button) rootView.findViewById(R.id.btnUpgrade);
        btnUpgrade.setOnClickListener(this);

        TextView txtUpgraded =  (TextView) rootView.findViewById(R.id.tvCallerIdEnabled);

        // When the user has upgraded, the texts from the layout are kept, and only the
        // not-upgraded case overrides them.
        if (!CIApplication.getInstance(getActivity().getApplicationContext()).getSettingsStore().isUpgraded()) {
            btnUpgrade.setText(getString(R.string.fragment_with_callerid_upgrade));
            txtUpgraded.setText(getString(R.string.detail_fragment_not_upgraded));
        }

        return rootView;
    }

    /**
     * Listener for click events
     *
     * @param v
     *      The view that received the click event
     */
    @Override
    public void onClick(View v) {
        // The flag is read again at click time, so an upgrade finished after the view was built
        // turns the button into a no-op.
        if (!CIApplication.getInstance(getActivity().getApplicationContext()).getSettingsStore().isUpgraded()) {
            callback.onUpgradeRequested();
        }
    }
}
