/*
 * First step of a signup flow: it collects a phone number, a password and its confirmation, checks
 * them when a field loses focus and again on submit, then sends an AuthRequest for the phone
 * number through RequestTask. A response with status code 5555 copies the phone text and password
 * into the flow's step at index 1 and moves the flow there. Any other status, or an error, shows a
 * snackbar. The view fields are bound in onCreateView and then shared by the listeners and the
 * request callbacks.
 */
package com.bridebex.caller.id.login_signup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callerid.ApiException;
import c5.ApiResponse;
import app.callerid.AuthRequest;
import common.CountryUtil;
import app.callerid.Logger;
import c5.RequestCallback;
import c5.RequestTask;
import c5.SignupFlow;
import common.SnackbarUtil;
import c5.StatusResponse;

import com.adaffix.publisher.tr.android.R;

/**
 * flow is passed through newInstance rather than the arguments Bundle; when the system makes the
 * fragment again, flow is the parent fragment. The lint check for that pattern is silenced here.
 */
@SuppressLint("ValidFragment")
public class SignupStep1Fragment extends Fragment {

    /**
     * Set by newInstance, or filled from the parent fragment in onCreateView when null. Its step
     * at index 1 must be a SignupStep2Fragment, or the casts in onSuccess throw
     * ClassCastException.
     */
    private SignupFlow flow;

    private View rootView;
    private EditText phoneField, passwordField, confirmPasswordField;
    private Button signupButton;
    private TextInputLayout phoneLayout, passwordLayout, confirmPasswordLayout;
    private ProgressBar progressBar;

    /**
     * flow is stored on the instance and not in the arguments Bundle, so a fragment the system
     * makes again has it null until onCreateView runs.
     */
    public static SignupStep1Fragment newInstance(SignupFlow flow) {
        SignupStep1Fragment fragment = new SignupStep1Fragment();
        fragment.flow = flow;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signup_step1, container, false);
        // The parent fragment must implement SignupFlow, or this cast throws ClassCastException.
        if (flow == null) {
            flow = (SignupFlow) getParentFragment();
        }

        signupButton = (Button) rootView.findViewById(R.id.button_signup);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        phoneField = (EditText) rootView.findViewById(R.id.signup_phone_input);
        passwordField = (EditText) rootView.findViewById(R.id.signup_pwd_input);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.signup_pwd_confirm_input);
        phoneLayout = (TextInputLayout) rootView.findViewById(R.id.signup_phone_input_layout);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.signup_pwd_input_layout);
        confirmPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.signup_pwd_confirm_input_layout);

        signupButton.setText(R.string.button_signup_2);

        // Errors are cleared first, so after validateInput only the first failing field shows a
        // message. The request runs only when every check passes.
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearErrors();
                if (validateInput(view)) {
                    requestSignup(phoneField.getText().toString());
                }
            }
        });

        // Each focus listener checks only when its field loses focus (b is false). This phone
        // check skips the empty test that validateInput adds.
        phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (CountryUtil.isValidPhone(phoneField.getText().toString())) {
                        phoneLayout.setErrorEnabled(false);
                    } else {
                        phoneLayout.setErrorEnabled(true);
                        phoneLayout.setError(getString(R.string.error_invalid_phone));
                    }
                }
            }
        });

        // Needs at least 6 characters. For example, "abc12" has length 5 and shows
        // error_short_password, while "abc123" clears the error.
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(passwordField.getText().toString()) &&
                            passwordField.getText().toString().length() >= 6) {
                        passwordLayout.setErrorEnabled(false);
                    } else {
                        passwordLayout.setErrorEnabled(true);
                        passwordLayout.setError(getString(R.string.error_short_password));
                    }
                }
            }
        });
        // Applies the same 6-character rule with its own message. Whether the two passwords match
        // is checked only in validateInput.
        confirmPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(confirmPasswordField.getText().toString()) &&
                            confirmPasswordField.getText().toString().length() >= 6) {
                        confirmPasswordLayout.setErrorEnabled(false);
                    } else {
                        confirmPasswordLayout.setErrorEnabled(true);
                        confirmPasswordLayout.setError(getString(R.string.error_short_password_confirm));
                    }
                }
            }
        });

        // Pressing Done on the keyboard in the last field submits through the same click path as
        // the button.
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signupButton.performClick();
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }


    /**
     * The progress bar is shown and the button disabled, so the user cannot resubmit while the
     * request is pending. onFinish undoes both. The null checks let it tolerate views that were
     * never bound.
     */
    private void requestSignup(String phone) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (signupButton != null) {
            signupButton.setEnabled(false);
        }

        AuthRequest request = new AuthRequest(phone, "normal");

        new RequestTask(getActivity(), new RequestCallback() {

            @Override
            public void onSuccess(ApiResponse response) {
                StatusResponse statusResponse = (StatusResponse) response;

                // Only status code 5555 moves the flow forward; any other code gets the generic
                // unexpected-error snackbar. If the response is not a StatusResponse, the cast
                // throws ClassCastException.
                if (statusResponse.getCode() == 5555) {

                    // update step 2 properties
                    ((SignupStep2Fragment) flow.getStep(1)).setEmail(phoneField.getText().toString());
                    ((SignupStep2Fragment) flow.getStep(1)).setPassword(passwordField.getText().toString());

                    // finally go to step 2
                    flow.goToStep(1);

                } else {
                    // getString needs the fragment to be attached to an activity, so messages are
                    // skipped if the user has left the screen before the response arrives.
                    if (isAdded() && rootView != null) {
                        SnackbarUtil.showSnackbar(rootView, getString(R.string.text_unexpected_error), R.drawable.ic_snackbar_error);
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                if (isAdded() && rootView != null) {
                    // The "##" placeholder in text_error is replaced with the exception's toString
                    // text.
                    SnackbarUtil.showSnackbar(rootView, getString(R.string.text_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
                }
            }

            @Override
            public void onFinish() {
                Logger.log("Signup 1", "always");

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (signupButton != null) {
                    signupButton.setEnabled(true);
                    signupButton.invalidate();
                }

                // After each finished request, focus returns to the phone field and the keyboard
                // is hidden.
                if (phoneField != null) {
                    phoneField.requestFocus();
                    phoneField.requestFocusFromTouch();
                }

                if (getActivity() != null) {
                    CountryUtil.hideKeyboard(getActivity());
                }
            }
        }, request);
    }

    /**
     * Moving focus to the button first makes the field that had focus lose it, which fires that
     * field's focus listener and may set an error. Turning the errors off afterwards removes
     * anything that listener just set, so this order matters.
     */
    private void clearErrors() {
        signupButton.requestFocus();
        signupButton.requestFocusFromTouch();
        phoneLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
        confirmPasswordLayout.setErrorEnabled(false);
    }

    /**
     * Checks run in a fixed order: phone, password, confirmation, then whether the two passwords
     * match. The first failure marks its layout, focuses its field and returns false, so later
     * fields keep no error. For example, "secret1" and "secret2" both pass the length checks but
     * fail the match, so both layouts get error_comparison_password_confirm and focus goes to the
     * password field.
     */
    private boolean validateInput(View view) {

        // Unlike the phone focus listener, this also rejects empty text before asking CountryUtil.
        if (!TextUtils.isEmpty(phoneField.getText().toString()) &&
                CountryUtil.isValidPhone(phoneField.getText().toString())) {
            // phone is valid
        } else {
            phoneLayout.setErrorEnabled(true);
            phoneLayout.setError(getString(R.string.error_invalid_phone));
            phoneField.requestFocus();
            phoneField.requestFocusFromTouch();
            return false;
        }

        if (!TextUtils.isEmpty(passwordField.getText().toString()) &&
                passwordField.getText().toString().length() >= 6) {
            // password is valid
        } else {
            passwordField.requestFocus();
            passwordField.requestFocusFromTouch();
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_short_password));
            return false;
        }

        if (!TextUtils.isEmpty(confirmPasswordField.getText().toString()) &&
                confirmPasswordField.getText().toString().length() >= 6) {
            // password confirm is valid
        } else {
            confirmPasswordField.requestFocus();
            confirmPasswordField.requestFocusFromTouch();
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.error_short_password_confirm));
            return false;
        }

        // The comparison is exact and case-sensitive, so "Secret1" and "secret1" do not match.
        if (passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            // combined password is valid
        } else {
            passwordField.requestFocus();
            passwordField.requestFocusFromTouch();
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_comparison_password_confirm));
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.error_comparison_password_confirm));
            return false;
        }

        return true;
    }

}
