/*
 * Email and password login screen. The login button, or the keyboard Done action on the password
 * field, validates the inputs and then sends a LoginTask. On success it stores the login flag and
 * chains a UserInfoTask with the returned token, saves the resulting User as logged in, notifies
 * the main activity, and opens either ContactSyncFragment or PhoneSearchFragment depending on the
 * openAfterLogin argument. A forgot-password link opens an email input dialog, and a valid address
 * is sent with ValidateEmailTask. While a request runs, the progress bar is shown and the login
 * button disabled, and each task's onFinished restores them.
 */
package com.bridebex.caller.id.login_signup;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.ApiError;
import core.BaseResponse;
import common.CountryUtil;
import common.EmailSubmitCallback;
import com.bridebex.caller.id.search.PhoneSearchFragment;
import app.callerid.LoginRequest;
import app.callerid.LoginResponse;
import core.LoginTask;
import core.ResponseListener;
import common.SnackbarUtil;
import core.UserInfoRequest;
import core.UserInfoTask;
import common.UserResponse;
import core.ValidateEmailRequest;
import core.ValidateEmailTask;
import app.callerid.ContactSyncFragment;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.communication.model.User;
import com.bridebex.caller.id.views.dialogs.DialogHandler;

public class EmailLoginFragment extends SuperFragment {

    private EditText emailField;
    private EditText passwordField;

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;

    private Button loginButton;
    private ProgressBar progressBar;

    /**
     * Starts as the stored user when the view is built. After a successful login it is replaced by
     * a fresh User carrying the id used for the profile request.
     */
    private User user;
    /**
     * When true, a completed login opens ContactSyncFragment instead of PhoneSearchFragment.
     */
    private boolean openAfterLogin = false;

    /**
     * Stores the flag under the same argument key that onCreate reads back; a fragment created
     * without arguments keeps false.
     */
    public static EmailLoginFragment newInstance(boolean openAfterLogin) {
        EmailLoginFragment fragment = new EmailLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("backup_constant", openAfterLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            openAfterLogin = getArguments().getBoolean("backup_constant");
        }
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_email_login;
    }

    /**
     * Wires all views and listeners on the inflated layout and returns it unchanged.
     */
    @Override
    protected View getView(View view) {
        progressBar=(ProgressBar) view.findViewById(R.id.progress);
        TextView forgotPasswordLink=(TextView) view.findViewById(R.id.forgot_password_link);
        SpannableString forgotPasswordText = new SpannableString(getString(R.string.forgot_password));
        // Underlines the full text so the label reads as a link.
        forgotPasswordText.setSpan(new UnderlineSpan(), 0, forgotPasswordText.length(), 0);
        forgotPasswordLink.setText(forgotPasswordText);
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHandler dHandler=new DialogHandler(getActivity());
                dHandler.showInputDialog(new EmailSubmitCallback() {
                    @Override
                    public void onSubmit(String email) {
                        // Invalid addresses never reach the server; the error snackbar is anchored
                        // on the tapped link.
                        if(CountryUtil.isValidEmail(email)){
                            checkEmail(email);
                        }else{
                            SnackbarUtil.show(v,getString(R.string.error_invalid_email),R.drawable.ic_snackbar_error);
                        }
                        CountryUtil.hideKeyboard(getActivity());
                    }
                });
            }
        });

        emailField=(EditText) view.findViewById(R.id.email_input);
        passwordField=(EditText) view.findViewById(R.id.password_input);

        emailLayout=(TextInputLayout) view.findViewById(R.id.email_input_layout);
        passwordLayout=(TextInputLayout) view.findViewById(R.id.password_input_layout);

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates only when focus leaves the field, and clears the error once the
                // address is valid.
                if(!hasFocus){
                    if(CountryUtil.isValidEmail(emailField.getText().toString()))
                        emailLayout.setErrorEnabled(false);
                    else {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError(getString(R.string.error_invalid_email));
                    }
                }
            }
        });

        loginButton=(Button) view.findViewById(R.id.sign_in_button);
        loginButton.setText(getString(R.string.login));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is sent only when both fields pass; the keyboard is hidden either way.
                if(validateInputs()){
                    login(emailField.getText().toString(),passwordField.getText().toString());
                }
                CountryUtil.hideKeyboard(getActivity());
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard goes through the button's click handler, so the
                // same validation and request apply.
                if(actionId== EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });

        user=getCiaApplication().getSettings().getUser();

        return view;
    }

    /**
     * Clears both errors, then checks email before password and stops at the first failure, so at
     * most one field shows an error and takes focus. Example: a valid email with password "12345"
     * fails the rule of at least 6 characters, and only the password field is marked.
     */
    private boolean validateInputs(){

        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);

        if(TextUtils.isEmpty(emailField.getText().toString())||!CountryUtil.isValidEmail(emailField.getText().toString())){
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.error_invalid_email));
            emailField.requestFocus();
            emailField.requestFocusFromTouch();
            return false;
        }else if(TextUtils.isEmpty(passwordField.getText().toString())||passwordField.getText().toString().length()<6){
            passwordField.requestFocus();
            passwordField.requestFocusFromTouch();
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_short_password));
            return false;
        }
        return true;
    }

    /**
     * Sends the address for a password reset. Success only shows a confirmation snackbar and
     * leaves the form as it was.
     */
    private void checkEmail(String email){

        if(progressBar!=null)
            progressBar.setVisibility(View.VISIBLE);

        if(loginButton!=null)
            loginButton.setEnabled(false);

        ValidateEmailRequest request=new ValidateEmailRequest(email);
        ValidateEmailTask task=new ValidateEmailTask(getActivity(), new ResponseListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                SnackbarUtil.show(rootLayout,getString(R.string.password_reset_sent), R.drawable.ic_snackbar_success);
            }

            @Override
            public void onError(ApiError e) {
                if(getMainActivity()!=null) {
                    // Error messages replace the ## placeholder in the text_error string with the
                    // ApiError text.
                    SnackbarUtil.show(rootLayout, getString(R.string.text_error).replace("##", e.toString()), R.drawable.ic_snackbar_error);
                }
            }

            @Override
            public void onFinished() {
                if(progressBar!=null)
                    progressBar.setVisibility(View.GONE);

                if(loginButton!=null)
                    loginButton.setEnabled(true);
            }
        }, request);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.login);
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return true;
    }

    private void login(final String email, String password){

        if(progressBar!=null)
            progressBar.setVisibility(View.VISIBLE);

        if(loginButton!=null)
            loginButton.setEnabled(false);

        // Uses the login type "normal", which is also stored on the User objects built below.
        LoginRequest loginRequest=new LoginRequest(email,password,false,"normal");

        LoginTask loginTask=new LoginTask(getActivity(), new ResponseListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                LoginResponse loginResponse= (LoginResponse) response;
                user=new User();
                user.setLoginType("normal");
                user.setToken(loginResponse.getToken());
                // The id arrives as a string; Integer.parseInt throws NumberFormatException on a
                // non-numeric value.
                user.setId(Integer.parseInt(loginResponse.getUserId()));
                // A flag of "false" in any letter case, or an empty flag, stores false; any other
                // value, such as "true" or "1", stores true.
                if(loginResponse.getLoginFlag().equalsIgnoreCase("false")||loginResponse
                        .getLoginFlag().isEmpty()){
                    getCiaApplication().getSettings().setLoginFlag(false);
                }else{
                    getCiaApplication().getSettings().setLoginFlag(true);
                }

                // Puts the controls back into the busy state for the chained profile request,
                // whose own onFinished re-enables them.
                if(progressBar!=null)
                    progressBar.setVisibility(View.VISIBLE);

                if(loginButton!=null)
                    loginButton.setEnabled(false);

                // Logged in: fetch the full user profile next
                UserInfoRequest request=new UserInfoRequest(user.getToken());

                UserInfoTask task=new UserInfoTask(getActivity(), new ResponseListener() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        UserResponse userResponse= (UserResponse) response;
                        User u=userResponse.getUser();
                        // The id, login type and email on the returned user are overwritten with
                        // the login result's id, "normal" and the address that was typed.
                        u.setId(user.getId());
                        u.setLoginType("normal");
                        u.setEmail(email);
                        // If the fragment has been detached, the login is not saved and no screen
                        // opens, even though the server accepted it.
                        if(getMainActivity()==null||!isAdded()) {
                            return;
                        }
                        // Settings are written first, so applyLoginFlag receives the flag stored
                        // during login and onUserLoggedIn runs with the user already saved.
                        getCiaApplication().getSettings().setLoggedIn(true);
                        getCiaApplication().getSettings().setUser(u);
                        getMainActivity().applyLoginFlag(getCiaApplication().getSettings().getLoginFlag());
                        getMainActivity().onUserLoggedIn();

                        // Both targets go through showFragment with the same two true flags; only
                        // the fragment and its title differ.
                        if(openAfterLogin){
                            getMainActivity().showFragment(new ContactSyncFragment(),getString(R.string.backup), true, true);
                        }else {
                            getMainActivity().showFragment(PhoneSearchFragment.newInstance(null), getString(R.string.home_title), true, true);
                        }
                    }

                    @Override
                    public void onError(ApiError e) {
                        if(getMainActivity()!=null) {
                            SnackbarUtil.show(rootLayout, getString(R.string.text_error).replace("##", e.toString()), R.drawable.ic_snackbar_error);
                        }
                    }

                    @Override
                    public void onFinished() {
                        if(progressBar!=null)
                            progressBar.setVisibility(View.GONE);

                        if(loginButton!=null)
                            loginButton.setEnabled(true);
                    }
                },request);
            }

            @Override
            public void onError(ApiError e) {
                // Every error code is handled the same way, and the snackbar is skipped if the
                // fragment is no longer added.
                switch (e.getCode()) {
                    default:
                        if(isAdded()) {
                            SnackbarUtil.show(rootLayout, getString(R.string.text_error).replace("##", e.toString()), R.drawable.ic_snackbar_error);
                        }
                        break;
                }
            }

            @Override
            public void onFinished() {
                // Resets the controls for the login request itself; the chained profile request
                // has its own onFinished.
                if(progressBar!=null)
                    progressBar.setVisibility(View.GONE);

                if(loginButton!=null)
                    loginButton.setEnabled(true);
            }
        }, loginRequest);
    }

}
