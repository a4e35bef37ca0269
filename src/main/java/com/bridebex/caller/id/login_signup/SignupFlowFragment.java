package com.bridebex.caller.id.login_signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bridebex.caller.id.R;
import com.bridebex.caller.id.SuperFragment;

import c5.SignupFlow;
import common.SignupArgs;

/**
 * Sign-up in two steps, one after the other in this screen: the phone and password, then the
 * profile. Back from the second step returns to the first.
 */
public class SignupFlowFragment extends SuperFragment implements SignupFlow {

    private Fragment[] steps;

    public static SignupFlowFragment newInstance(SignupArgs args) {
        SignupFlowFragment flow = new SignupFlowFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("args", args);
        flow.setArguments(arguments);
        return flow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        steps = new Fragment[]{SignupStep1Fragment.newInstance(this),
                SignupStep2Fragment.newInstance((SignupArgs) getArguments().getSerializable("args"))};
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_signup_flow;
    }

    @Override
    protected View getView(View rootView) {
        if (getChildFragmentManager().findFragmentById(R.id.signup_step) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.signup_step, steps[0]).commit();
        }
        return rootView;
    }

    @Override
    public Fragment getStep(int step) {
        return steps[step];
    }

    @Override
    public void goToStep(int step) {
        getChildFragmentManager().beginTransaction().replace(R.id.signup_step, steps[step]).addToBackStack(null).commit();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_signup);
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return false;
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }
}
