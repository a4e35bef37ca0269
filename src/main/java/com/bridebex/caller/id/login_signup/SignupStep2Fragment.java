/*
 * Runs the second signup screen, where the user enters first and last name, a gender title, a
 * birthday, a numeric pin and, when more than one is offered, a country code. On submit the form
 * is validated, and an email verification dialog is shown. The account is then registered with the
 * email and password held in the fragment, and the profile is updated with the form data. On
 * success the user is stored in the session and the app moves to the backup or profile screen.
 * Email, password and loginParams live in fields mirrored into the arguments Bundle, so
 * newInstance must run before the setters.
 */
package com.bridebex.caller.id.login_signup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.callerid.ContactSyncFragment;
import common.ColorUtil;
import common.CountryPicker;
import common.CountryUtil;
import common.DatePickerFragment;
import app.callerid.Logger;
import com.bridebex.caller.id.ui.fragments.ProfileFragment;
import app.callerid.TargetingProvider;
import common.RegisterTask;
import common.RequestError;
import common.RequestListener;
import common.Response;
import common.SignupArgs;
import common.SignupParams;
import common.SnackbarUtil;
import common.UpdateUserParams;
import common.UpdateUserTask;
import common.UserResponse;
import common.VerifyDialog;
import common.VerifyListener;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.communication.model.User;
import com.bridebex.caller.id.views.CustomSpinnerBlackTitle;
import com.bridebex.caller.id.views.CustomSpinnerWhiteTitle;
import com.bridebex.caller.id.views.spinners.SpinnerAdapter;
import com.bridebex.caller.id.views.spinners.SpinnerEnum;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The fragment keeps its inputs in fields set by newInstance and the setters, and a copy in its
 * arguments Bundle, from which onCreate reads them back when the system makes it again.
 */
@SuppressLint("ValidFragment")
public class SignupStep2Fragment extends Fragment {
    /**
     * Tag passed to Logger so this fragment's log lines can be filtered.
     */
    private static final String TAG = SignupStep2Fragment.class.getSimpleName();

    private EditText firstNameEditText, lastNameEditText, pinEditText;
    private TextInputLayout firstNameLayout, lastNameLayout, pinLayout;

    /**
     * Stays null until the user picks a real entry, because position 0 of the title spinner is the
     * placeholder; fillUserData then leaves the title unset.
     */
    private String spinnerSelection;

    private TextView countryCodeView, countryCodeArrowView, birthdayView, labelView;
    private Spinner titleSpinner;
    private Button submitButton;
    private ProgressBar progressBar;

    private View rootView;

    /**
     * Both come from the arguments Bundle in onCreate and stay null if setEmail or setPassword was
     * never called; fillUserData skips a null email.
     */
    private String email, password;
    /**
     * Set only by the date picker callback, so fillUserData sends a birthday only after the user
     * has picked one and never sends the label's initial text.
     */
    private boolean birthdaySet = false;

    private SignupArgs loginParams;

    /**
     * One or more ASCII digits with nothing else, so an empty string fails the match: "1234"
     * matches, "12a4" and "" do not.
     */
    private final String digitsRegex = "[0-9]+";

    /**
     * After a successful profile save, updateUserData reads the forBackup flag of loginParams to
     * choose the next screen.
     */
    public static SignupStep2Fragment newInstance(SignupArgs loginParams) {

        // The fields are set directly so the instance works at once, and the Bundle copy is what
        // survives when the system recreates the fragment.
        SignupStep2Fragment signupStep2Fragment = new SignupStep2Fragment();
        signupStep2Fragment.loginParams = loginParams;
        signupStep2Fragment.setArguments(new Bundle());
        signupStep2Fragment.getArguments().putSerializable("loginParams", loginParams);

        return signupStep2Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance and the setters stored; on recreation these are the only
        // source of the values, since the fields start empty.
        loginParams = (SignupArgs) getArguments().getSerializable("loginParams");
        email = getArguments().getString("email");
        password = getArguments().getString("password");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signup_2, container, false);
        firstNameEditText = (EditText) rootView.findViewById(R.id.signup_user_first_name);
        lastNameEditText = (EditText) rootView.findViewById(R.id.signup_user_last_name);
        pinEditText = (EditText) rootView.findViewById(R.id.signup_user_pin);
        firstNameLayout = (TextInputLayout) rootView.findViewById(R.id.signup_user_first_name_layout);
        lastNameLayout = (TextInputLayout) rootView.findViewById(R.id.signup_user_last_name_layout);
        pinLayout = (TextInputLayout) rootView.findViewById(R.id.signup_user_pin_layout);

        labelView = (TextView) rootView.findViewById(R.id.signup_label);
        countryCodeView = (TextView) rootView.findViewById(R.id.signup_country_code);
        countryCodeArrowView = (TextView) rootView.findViewById(R.id.signup_country_code_arrow);

        // The number of codes decides the widget: none hides the code and arrow, one shows it
        // fixed, and two or more make it tappable to open a picker.
        final ArrayList<String> countryCodes = CountryUtil.getCountryCodes(getActivity());
        if (countryCodes.size() == 0) {
            countryCodeView.setVisibility(View.GONE);
            countryCodeArrowView.setVisibility(View.GONE);
        } else if (countryCodes.size() == 1) {
            String code = countryCodes.get(0);
            // The first code is shown with a leading "+"; the submit handler strips every "+"
            // again before storing it, so either form is accepted.
            countryCodeView.setText("+" + code);
            countryCodeArrowView.setVisibility(View.VISIBLE);
        } else {
            String code = countryCodes.get(0);
            countryCodeView.setText("+" + code);
            countryCodeArrowView.setVisibility(View.VISIBLE);
            countryCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new CountryPicker(getActivity(), countryCodes, new CountryPicker.OnCountrySelectedListener() {
                        @Override
                        public void onCountrySelected(String countryCode) {
                            // The picked code is shown as the picker returns it, with no "+"
                            // added; the submit handler strips any "+" anyway.
                            countryCodeView.setText(countryCode);
                        }
                    });
                }
            });
        }

        titleSpinner = (CustomSpinnerBlackTitle) rootView.findViewById(R.id.signup_user_spinner_first);

        CustomSpinnerWhiteTitle secondSpinner = (CustomSpinnerWhiteTitle) rootView.findViewById(R.id.signup_user_spinner_second);
        // INVISIBLE rather than GONE, so the hidden spinner still takes up its layout space.
        secondSpinner.setVisibility(View.INVISIBLE);

        ((CustomSpinnerBlackTitle) titleSpinner).setShowTextRight(true);

        // Index 0 is the "gender" prompt and 1 and 2 are the real choices; the listener below
        // relies on this order.
        String[] items = new String[]{getString(R.string.gender), getString(R.string.man), getString(R.string.woman)};
        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
                R.layout.partial_spinner_black_item, items, SpinnerEnum.SIGN_UP, false);

        adapter.setDropDownViewResource(R.layout.partial_spinner_dropdown_item);
        titleSpinner.setAdapter(adapter);

        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int
                    pos, long id) {

                // Selecting the prompt at position 0 is ignored, so spinnerSelection keeps its
                // last real value or stays null.
                if (pos != 0) {

                    adapter.setCurrentSelectedState(pos);

                    String selectedItem = titleSpinner.getSelectedItem().toString();
                    titleSpinner.setPrompt(selectedItem);

                    spinnerSelection = selectedItem;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        birthdayView = (TextView) rootView.findViewById(R.id.signup_user_birthday_value);
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerFragment newFragment = new DatePickerFragment(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(int mDay, int mMonth, int mYear) {
                        birthdaySet = true;
                        // Stored as day.month.year from the picker's values, for example 5, 3,
                        // 1990 gives "5.3.1990"; fillUserData later sends this exact text as the
                        // birthday.
                        birthdayView.setText(mDay + "." + mMonth + "." + mYear);
                    }
                });
                newFragment.showPicker(getChildFragmentManager(), DatePickerFragment.class.getSimpleName());
            }
        });

        submitButton = (Button) rootView.findViewById(R.id.submitBtn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.submitProgressBar);

        submitButton.setText(R.string.next);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CountryUtil.hideKeyboard(getActivity());
                // Old errors are cleared first so that only the failures of this attempt are shown
                // by validateInput.
                clearErrors();
                User signupData = new User();

                // The country code is written to the account before validation, so it is saved
                // even when the form is rejected.
                if (countryCodeView.getText() != null) {

                    TargetingProvider.getInstance(getActivity()).getAccount()
                            .setCountryCode(countryCodeView.getText().toString().replaceAll("\\+", ""));
                }

                // A valid form gets the pin added and goes through email verification, which calls
                // registerUser in each outcome.
                if (validateInput()) {
                    signupData = fillUserData(signupData);
                    signupData.setPin(pinEditText.getText().toString());

                    verifyUser(signupData);
                } else if (validateInput()) {
                    signupData = fillUserData(signupData);
                    registerUser(signupData);
                }
            }
        });

        firstNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(firstNameEditText.getText().toString())) {
                        firstNameLayout.setErrorEnabled(true);
                        firstNameLayout.setError(getString(R.string.warning_invalid_name));

                    } else {
                        firstNameLayout.setErrorEnabled(false);
                    }

                    String firstName = firstNameEditText.getText().toString();

                    if (firstName.length() > 0) {

                        // Capitalizes the first letter and lowercases the rest with English casing
                        // rules, for example "jOHN" becomes "John" and "a" becomes "A"; the guard
                        // above keeps substring off empty text.
                        String formatted = firstName.length() > 1 ?
                                firstName.substring(0, 1).toUpperCase(Locale.ENGLISH) +
                                        firstName.substring(1).toLowerCase(Locale.ENGLISH)
                                : firstName.substring(0, 1).toUpperCase(Locale.ENGLISH);
                        // Rewriting the text is done only on focus loss, so the user's typing is
                        // never changed mid-entry.
                        firstNameEditText.setText(formatted);
                    }
                }
            }
        });

        lastNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(lastNameEditText.getText().toString())) {
                        lastNameLayout.setErrorEnabled(true);
                        lastNameLayout.setError(getString(R.string.warning_invalid_last_name));

                    } else {
                        lastNameLayout.setErrorEnabled(false);
                    }

                    String lastName = lastNameEditText.getText().toString();

                    if (lastName.length() > 0) {

                        // Same casing rule as the first name: "mcDONALD" becomes "Mcdonald".
                        String formatted = lastName.length() > 1 ?
                                lastName.substring(0, 1).toUpperCase(Locale.ENGLISH) +
                                        lastName.substring(1).toLowerCase(Locale.ENGLISH)
                                : lastName.substring(0, 1).toUpperCase(Locale.ENGLISH);
                        lastNameEditText.setText(formatted);
                    }
                }
            }
        });

        pinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // On focus loss the pin must be non-empty, at least 4 characters and all
                    // digits: "123" and "12a4" show the error, "1234" clears it.
                    if (!TextUtils.isEmpty(pinEditText.getText().toString())
                            && pinEditText.getText().toString().length() >= 4
                            && pinEditText.getText().toString().matches(digitsRegex)) {

                        pinLayout.setErrorEnabled(false);

                    } else {
                        pinLayout.setErrorEnabled(true);
                        pinLayout.setError(getString(R.string.warning_invalid_pin));
                    }
                }
            }
        });

        pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard in the pin field submits the form through the same
                // click handler as the button; returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });

        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke but checks only emptiness and digits, not the minimum
                // length, which is left to focus loss and validateInput so a short pin is not
                // flagged while it is still being typed.
                if (TextUtils.isEmpty(pinEditText.getText().toString())) {
                    pinLayout.setErrorEnabled(true);
                    pinLayout.setError(getString(R.string.warning_invalid_pin));

                } else if (!pinEditText.getText().toString().matches(digitsRegex)) {
                    pinLayout.setErrorEnabled(true);
                    pinLayout.setError(getString(R.string.warning_invalid_pin_digits));
                } else {
                    pinLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return rootView;
    }

    /**
     * Fills the passed User with the form values and returns the same object, so the caller's
     * reference and the result are one and the same.
     */
    private User fillUserData(User user){
        // Account type is fixed to "normal"; updateUserData sets it again before sending.
        user.setAccountType("normal");
        if (email != null) {
            user.setEmail(email);
        }

        user.setFirstName(firstNameEditText.getText().toString());
        user.setLastName(lastNameEditText.getText().toString());

        if (spinnerSelection != null) {
            user.setTitle(spinnerSelection);
        }

        if (birthdaySet) {
            user.setBirthday(birthdayView.getText().toString());
        }
        return user;
    }

    private void setLoading(boolean isLoading) {
        // The null guard keeps network callbacks from failing if they run before onCreateView has
        // created these views.
        if (progressBar != null && submitButton != null) {
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                // Disabling the button while a request is running stops a second tap from starting
                // a parallel registration.
                submitButton.setEnabled(false);

            } else {
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Shows a dialog tied to the user's email; both a finished check and a cancel go on to
     * registration, so verification only sets the verified flag and never blocks signup.
     */
    private void verifyUser(final User user) {

        final VerifyDialog verifyDialog = new VerifyDialog(getActivity(), user.getEmail());
        verifyDialog.setListener(new VerifyListener() {
            @Override
            public void onVerified(Boolean success) {

                // The result is stored on the user even when false, so the failed check travels
                // with the registration and profile update.
                user.setVerified(success);

                // A wrong code only shows a snackbar and registration still follows; the
                // getActivity check stops getString from running once the fragment is detached.
                if (!success) {
                    if (getActivity() != null) {
                        SnackbarUtil.showSnackbar(rootView, getString(R.string.message_invalid_code), R.drawable.ic_snackbar_error);
                    }
                }

                registerUser(user);
                verifyDialog.dismiss();
            }

            @Override
            public void onVerifyCancelled() {
                registerUser(user);
                verifyDialog.dismiss();
            }
        });
        verifyDialog.show();
    }

    /**
     * Resets all three field errors and the label colour before a new submit attempt.
     */
    private void clearErrors() {
        firstNameLayout.setErrorEnabled(false);
        lastNameLayout.setErrorEnabled(false);
        pinLayout.setErrorEnabled(false);

        labelView.setTextColor(ColorUtil.getColor(getActivity(), R.color.text_dark_grey));
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once, and
     * puts focus on the first field that fails.
     */
    private boolean validateInput() {
        boolean isValid = true;
        // True means focus is still free to claim; the first failing name field sets it to false,
        // so later failures add their errors without taking focus.
        boolean focusSet = true;

        if (TextUtils.isEmpty(firstNameEditText.getText().toString())) {
            if (focusSet) {
                firstNameEditText.requestFocus();
                firstNameEditText.requestFocusFromTouch();
                focusSet = false;
            }
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError(getString(R.string.warning_invalid_name));
            isValid = false;
        }

        if (TextUtils.isEmpty(lastNameEditText.getText().toString())) {
            if (focusSet) {
                lastNameEditText.requestFocus();
                lastNameEditText.requestFocusFromTouch();
                focusSet = false;
            }
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError(getString(R.string.warning_invalid_last_name));
            isValid = false;
        }

        // The three pin checks below do not overlap: an empty pin, a non-digit pin, and a digit
        // pin shorter than 4 each get their own message, for example "12" gets the short-pin
        // message and "12x" the digits message.
        if (TextUtils.isEmpty(pinEditText.getText().toString())) {
            if (focusSet) {
                pinEditText.requestFocus();
                pinEditText.requestFocusFromTouch();
            }
            pinLayout.setErrorEnabled(true);
            pinLayout.setError(getString(R.string.warning_invalid_pin));
            isValid = false;
        }

        // Uses the signup wording for the digits error, which differs from the message the text
        // watcher shows for the same case.
        if (!TextUtils.isEmpty(pinEditText.getText().toString()) && !pinEditText.getText().toString().matches(digitsRegex)) {
            if (focusSet) {
                pinEditText.requestFocus();
                pinEditText.requestFocusFromTouch();
            }
            pinLayout.setErrorEnabled(true);
            pinLayout.setError(getString(R.string.warning_invalid_pin_digits_signup));
            isValid = false;
        }

        // Only digit-only pins reach this length check, so a pin like "1a" shows the digits
        // message and not this one.
        if (!TextUtils.isEmpty(pinEditText.getText().toString())
                && pinEditText.getText().toString().length() < 4
                && pinEditText.getText().toString().matches(digitsRegex)) {
            if (focusSet) {
                pinEditText.requestFocus();
                pinEditText.requestFocusFromTouch();
            }
            pinLayout.setErrorEnabled(true);
            pinLayout.setError(getString(R.string.warning_invalid_pin_signup));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Creates the account from email, password and the user's device id, then on success copies
     * the returned user id onto the User and hands it to updateUserData to save the profile
     * fields.
     */
    private void registerUser(final User user) {

        setLoading(true);
        Logger.d(TAG, "Email " + email);

        // Only email, password and device id go to registration; names, title, birthday and pin
        // are sent later by updateUserData.
        SignupParams signupParams = new SignupParams(email, password, user.getDeviceId());
        new RegisterTask(getActivity(), new RequestListener() {
            @Override
            public void onSuccess(Response response) {

                UserResponse userResponse = (UserResponse) response;

                user.setUserId(userResponse.getUserId());
                updateUserData(user);
            }

            @Override
            public void onError(RequestError error) {
                // Callbacks can arrive after the fragment has left its activity, so the snackbar
                // and getString are skipped when getActivity is null.
                if (getActivity() != null) {
                    Logger.e(TAG, "sendNewUser onFailed " + error);
                    // The backend error string carries a "##" marker that is replaced with the
                    // error's text.
                    SnackbarUtil.showSnackbar(rootView, getString(R.string.backend_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
                }
            }

            @Override
            public void onFinished() {

                // Loading is turned off here for both outcomes, so the button is usable again
                // after a failed registration.
                setLoading(false);

                if (getActivity() != null) {
                    CountryUtil.hideKeyboard(getActivity());
                }
            }
        }, signupParams);
    }

    /**
     * Sends the full profile for the newly registered user; on success it signs the user in and
     * replaces the back stack with the next screen.
     */
    private void updateUserData(final User user){

        user.setAccountType("normal");
        user.setEmail(email);
        // The phone is sent as an empty string, and account type and email are set again here no
        // matter what fillUserData did.
        user.setPhone("");

        setLoading(true);

        UpdateUserParams updateUserParams = new UpdateUserParams(user);
        new UpdateUserTask(getActivity(), new RequestListener() {
            @Override
            public void onSuccess(Response response) {

                // If the fragment has been detached, nothing is saved to the session and no screen
                // change happens.
                if (getActivity() == null) {
                    return;
                }

                SnackbarUtil.showSnackbar(rootView, getString(R.string.message_profile_saved), R.drawable.ic_snackbar_success);

                ((MainActivity) getActivity()).getCiApplication().getSession().setUser(user);
                ((MainActivity) getActivity()).getCiApplication().getSession().setSignedIn(true);
                ((MainActivity) getActivity()).updateProfileHeader(((MainActivity) getActivity()).getCiApplication().getSession().isSignedIn());

                ((MainActivity) getActivity()).clearBackStack();

                // The flag in loginParams chooses the next screen: backup flows go to contact
                // sync, all others to the profile; clearing the back stack first means Back does
                // not return to the signup steps.
                if (loginParams.forBackup) {
                    ((MainActivity) getActivity()).showFragment(new ContactSyncFragment(), getString(R.string.backup), true, true);

                } else {
                    ((MainActivity) getActivity()).showFragment(new ProfileFragment(), getString(R.string.profile), true, true);
                }
            }

            @Override
            public void onError(RequestError error) {
                if (getActivity() != null) {
                    Logger.e(TAG, "updateData onFailed " + error);

                    SnackbarUtil.showSnackbar(rootView, getString(R.string.backend_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
                }

            }

            @Override
            public void onFinished() {
                // Loading is turned off after both success and error.
                setLoading(false);
            }
        }, updateUserParams);
    }

    /**
     * Also writes into the arguments Bundle so onCreate can restore the password after recreation;
     * this needs the Bundle that newInstance sets, otherwise getArguments returns null.
     */
    public void setPassword(String password) {
        this.password = password;
        getArguments().putString("password", password);
    }

    /**
     * Mirrors the email into the arguments Bundle for onCreate, with the same need for an instance
     * made by newInstance.
     */
    public void setEmail(String email) {
        this.email = email;
        getArguments().putString("email", email);
    }

}
