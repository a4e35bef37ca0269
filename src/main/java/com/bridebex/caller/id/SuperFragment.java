/*
 * Abstract base for the app's fragments: subclasses supply a layout resource, a title, search-icon
 * and back flags, and a getView hook that receives the inflated root so they can bind their
 * widgets. The base ties the fragment to its host: onAttach requires the host to implement the
 * empty listener interface, and onCreateView inflates the layout, stores the activity's
 * coordinator layout and then calls the hook.
 */
package com.bridebex.caller.id;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SuperFragment extends Fragment {

    protected SuperFragment superInstance;
    protected OnFragmentInteractionListener onFragmentInteractionListener;

    protected abstract View getView(View rootView);

    protected abstract int fragmentLayoutResource();

    public boolean canFab = false;
    public CoordinatorLayout rootLayout;

    public MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    public boolean isCanFab() {
        return canFab;
    }

    protected abstract String getTitle();

    protected abstract boolean showSearchIconForFragment();

    protected abstract boolean canGoBack();

    protected void setToolbarBack(boolean show) {
    }

    /**
     * Returns the host's application cast to CIApplication, falls back to
     * CIApplication.getApplicationFrom when the activity has no application yet, and returns null
     * while the fragment is not attached.
     */
    public CIApplication getCiaApplication() {
        if (getMainActivity() != null && getMainActivity().getApplication() != null) {
            return (CIApplication) getMainActivity().getApplication();
        } else if (getMainActivity() != null) {
            return CIApplication.getApplicationFrom(getMainActivity());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v;
        v = inflater.inflate(fragmentLayoutResource(), container, false);
        // Stored before getView(v) runs so subclasses can use rootLayout inside their hook; the
        // host must be a MainActivity or the cast in getMainActivity fails.
        rootLayout = getMainActivity().getCoordinatorLayout();
        getView(v);
        superInstance = this;
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onFragmentInteractionListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the host, so a missing interface fails at attach time
            // rather than on first use.
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
    }
}
