/*
 * Hosts the in-app sign-up and login screens as fragments in one container and returns to the
 * caller once login ends. It starts on StartFragment. Button clicks and onValueChanged callbacks
 * from the fragments both go through showFragment, which swaps in the sign-up, second sign-up or
 * login fragment and pushes the change onto the back stack. The "from" extra received at launch is
 * sent back with RESULT_OK when onLoginFinished is called.
 */
package com.bridebex.caller.id.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.ui.fragments.SignUpFragment2;

import app.callerid.LoginListener;
import app.callerid.LoginFragment;
import app.callerid.SignUpFragment;
import app.callerid.StartFragment;
import app.callerid.ValueListener;

public class InAppLoginActivity extends FragmentActivity implements ValueListener, LoginListener {

    CIApplication app;
    InAppLoginActivity activity;
    private Fragment currentFragment = null;
    /**
     * Read from the launching intent's "from" extra, defaulting to 2, and echoed back in the
     * result.
     */
    int fromMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapplogin);

        activity = this;
        Intent intent = getIntent();
        setTitle(getString(R.string.inAppAuth_title));
        fromMode = intent.getIntExtra("from", 2);
        app = CIApplication.getInstance(getApplicationContext());
        currentFragment = new StartFragment();
        // fragmentManager is static, so showFragment depends on onCreate having stored it first.
        fragmentManager = getSupportFragmentManager();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with CIApplication.deactivate in onPause, bracketing the time this activity is in
        // the foreground.
        CIApplication.activate();
    }

    @Override
    public void onPause() {
        CIApplication.deactivate();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared across all instances, so the manager stored by the latest onCreate is the one
     * showFragment uses.
     */
    static FragmentManager fragmentManager;
    static FragmentTransaction fragmentTransaction;

    public void onClick(View v) {
        // The sign-up button maps to type 1 and the start-screen login button to type 4; any other
        // view does nothing.
        if (v.getId() == R.id.handshakeSignupButton) showFragment(1);
        else if (v.getId() == R.id.inapplogin_start_login_button) showFragment(4);
    }

    /**
     * Type 1 shows SignUpFragment, 2 shows SignUpFragment2 and 4 shows LoginFragment; any other
     * value leaves the screen unchanged. Each swap is added to the back stack, so Back returns to
     * the previous fragment.
     */
    public void showFragment(int type) {
        switch (type) {
            case 1:
                currentFragment = new SignUpFragment();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.addToBackStack("lala");
                fragmentTransaction.commit();
                break;

            case 2:
                currentFragment = new SignUpFragment2();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.addToBackStack("lala");
                fragmentTransaction.commit();
                break;

            case 4:
                currentFragment = new LoginFragment();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.addToBackStack("lala");
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 9000 are forwarded to the fragment currently shown; all others
        // get the default handling.
        if (requestCode == 9000) currentFragment.onActivityResult(requestCode, resultCode, data);
        else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onValueChanged(int value) {
        showFragment(value);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoginFinished() {
        Intent intent = new Intent();
        intent.putExtra("from", fromMode);

        // When this activity is nested in a parent activity, the result is set on the parent
        // instead.
        if (getParent() == null) setResult(Activity.RESULT_OK, intent);
        else getParent().setResult(Activity.RESULT_OK, intent);

        finish();
    }
}
