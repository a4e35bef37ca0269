/*
 * A sign-up screen that checks an email and a password typed twice, submits the email for
 * authentication and reports the outcome to its host activity. onAttach requires the host to
 * implement ValueListener. onCreateView inflates the layout and wires the submit button. On each
 * click the fields are marked normal or error, a toast names the first problem found, and only a
 * fully valid form shows a blocking progress dialog and starts CallerIdSubmitTask. On result 5555
 * the callback stores the credentials and signals value 2. Otherwise it opens an error dialog
 * whose positive button signals value 4.
 */
package app.callerid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridebex.caller.id.CIApplication;

import common.DisplayUtils;

public final class SignUpFragment extends Fragment
{
    final String tag = "SignUpFragment1";
    private View rootView;


    Button submitButton = null;
    EditText emailField = null, extraField = null, passwordField = null , confirmPasswordField = null;
    TextView titleView = null, subtitleView = null;

    private String email;

    private CIApplication ciApplication;

    ValueListener listener;
    ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host that is not a ValueListener fails here with a new ClassCastException naming
            // the host, rather than later when the listener is first used.
            this.listener = (ValueListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.ci_signup_frag, container, false);

        // The application instance is kept so the success callback can save the credentials.
        ciApplication = CIApplication.getInstance(getActivity().getApplicationContext());

        titleView = (TextView) rootView.findViewById(R.id.titleView);
        String titleText = titleView.getText().toString();
        // The layout text is parsed again as HTML so any markup in it is rendered rather than
        // shown literally.
        titleView.setText(Html.fromHtml(titleText));

        subtitleView = (TextView) rootView.findViewById(R.id.subtitleView);
        String subtitleText = subtitleView.getText().toString();
        subtitleView.setText(Html.fromHtml(subtitleText));

        submitButton = (Button) rootView.findViewById(R.id.submitButton);

        emailField = (EditText) rootView.findViewById(R.id.emailField);
        // Each field gets a left padding from DisplayUtils and zero padding on the other sides.
        emailField.setPadding(DisplayUtils.getDisplayPadding(getActivity()), 0, 0, 0);

        passwordField = (EditText) rootView.findViewById(R.id.passwordField);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setPadding(DisplayUtils.getDisplayPadding(getActivity()), 0, 0, 0);

        confirmPasswordField = (EditText) rootView.findViewById(R.id.confirmPasswordField);
        confirmPasswordField.setTypeface(Typeface.DEFAULT);
        confirmPasswordField.setPadding(DisplayUtils.getDisplayPadding(getActivity()), 0, 0, 0);

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isFormValid alone decides whether to submit. The toast chain below only informs
                // the user.
                Boolean isFormValid = true;
                email = emailField.getText().toString();

                if (TextUtils.isEmpty(email))
                {
                    emailField.setBackgroundResource(R.drawable.call_changepopup_edittext_errorbox);
                    isFormValid = false;
                } else
                {
                    // This uses the same check as the invalid-email toast below.
                    if (DisplayUtils.isValidEmail(email))
                    {
                        emailField.setBackgroundResource(R.drawable.call_changepopup_edittext);
                    } else
                    {
                        emailField.setBackgroundResource(R.drawable.call_changepopup_edittext_errorbox);
                        isFormValid = false;
                    }
                }

                // A mismatch is checked before length. So "abc" against "abcd" marks both fields
                // as mismatched, while two equal five-character passwords fail the length rule.
                if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    passwordField.setBackgroundResource(R.drawable.call_changepopup_edittext_errorbox);
                    confirmPasswordField.setBackgroundResource(R.drawable.call_changepopup_edittext_errorbox);
                    isFormValid = false;
                } else if (passwordField.getText().toString().length() < 6 || confirmPasswordField.getText().toString().length() < 6) {
                    passwordField.setBackgroundResource(R.drawable.call_changepopup_edittext_errorbox);
                    confirmPasswordField.setBackgroundResource(R.drawable.call_changepopup_edittext_errorbox);
                    isFormValid = false;
                } else {
                    passwordField.setBackgroundResource(R.drawable.call_changepopup_edittext);
                    confirmPasswordField.setBackgroundResource(R.drawable.call_changepopup_edittext);
                }

                // At most one toast appears per click, for the first failing rule in this order.
                // The all-fields message needs all three fields empty; otherwise the email rule is
                // checked next.
                if (TextUtils.isEmpty(email) && TextUtils.isEmpty(passwordField.getText().toString()) && TextUtils.isEmpty(confirmPasswordField.getText().toString()))
                {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.all_fields_are_required,
                            Toast.LENGTH_SHORT).show();
                }
                else if (!DisplayUtils.isValidEmail(email))
                {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.email_not_valid,
                            Toast.LENGTH_SHORT).show();
                }
                else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString()))
                {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.password_does_not_match,
                            Toast.LENGTH_SHORT).show();
                }
                else if (passwordField.getText().toString().length() < 6 || confirmPasswordField.getText().toString().length() < 6)
                {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.password_should_have,
                            Toast.LENGTH_SHORT).show();
                }

                if (isFormValid)
                {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getResources().getText(R.string.guid_authenticating));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();

                    // Only the email and the literal type "normal" go into the request. The
                    // password is saved locally after a successful response.
                    AuthRequest authRequest = new AuthRequest(email, "normal");

                    new CallerIdSubmitTask(getActivity(), new ApiCallback()
                    {
                        @Override
                        public void onSuccess(CommandJsonUtils response)
                        {
                            // The response is cast to UserLoginResponse, so the task must deliver
                            // that type to this callback.
                            UserLoginResponse loginResponse = (UserLoginResponse) response;
                            // 5555 is the only result treated as success. The saved email and
                            // password are read again from the fields at this point, not from the
                            // values checked at click time.
                            if(loginResponse.getResult()==5555) {
                                if (ciApplication != null) {
                                    ciApplication.getSettingsStore().setEmail(emailField.getText().toString());
                                    ciApplication.getSettingsStore().setPassword(passwordField.getText().toString());
                                    listener.onValueChanged(2);
                                    progressDialog.dismiss();
                                }
                            }
                            else {
                                // The fragment may have been detached while the request ran.
                                // Without an activity no dialog can be built, so the callback
                                // returns.
                                if (getActivity() == null)
                                    return;
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setContentView(R.layout.ci_signup_error_alert_dialog);
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                // The error dialog has no title, a transparent background and full
                                // width, so its layout provides the visible frame.
                                params.width = WindowManager.LayoutParams.FILL_PARENT;
                                dialog.getWindow().setAttributes(params);

                                Button neutralButton = (Button) dialog.findViewById(R.id.neutralButton);
                                neutralButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // Neutral only closes the dialog and leaves the user on
                                        // the form.
                                        dialog.dismiss();
                                    }
                                });

                                Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
                                positiveButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        dialog.dismiss();
                                        // Positive closes the dialog and asks the host to handle
                                        // value 4.
                                        listener.onValueChanged(4);
                                    }
                                });

                                dialog.show();
                            }
                        }

                        // Completion is ignored here. An error closes the progress dialog.
                        @Override
                        public void onError(ErrorMapper ret)
                        {
                            // The fields keep their text, so the user can submit again.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onComplete()
                        {
                        }
                    }, authRequest);
                }
            }
        });
        return rootView;
    }
}
