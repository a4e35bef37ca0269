/*
 * Runs the login screen for a host activity that must implement LoginListener. A login click
 * validates the fields, shows a blocking progress dialog and sends a LoginRequest. On success it
 * records whether the profile is complete, then chains a UserRequest for the returned usid. When
 * that succeeds it stores the user, marks the session logged in, notifies the listener and sets
 * targeting demographics. The forgot-password button opens a dialog that sends a
 * PasswordResetRequest for a typed email.
 */
package app.callerid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bridebex.caller.id.CIApplication;

public final class LoginFragment extends Fragment implements OnClickListener {
	View rootView;
	/**
	 * Set in onAttach and called once the profile fetch after login succeeds.
	 */
	LoginListener listener;
	final String logTag = "LoginFormActivity";
	EditText emailField, passwordField;
	CIApplication app;
	private String email;
	private String password;
	String message = "";
	/**
	 * Created anew on each login click. It is dismissed by the login onError or, on the profile
	 * path, by the profile onComplete.
	 */
	private ProgressDialog progressDialog;
	/**
	 * First loaded from settings in onCreateView, then replaced in the login onSuccess. It carries
	 * the usid and backup count into the profile step.
	 */
	private SignUpData userSession;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try 
		{
			// A host that does not implement LoginListener fails here, and the exception is
			// rethrown with the activity's name in the message.
			this.listener = (LoginListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.new_login_fragment,
				container, false);
		app = CIApplication.getInstance(getActivity()
				.getApplicationContext());
		userSession = app.getSettingsStore().getUser();
		passwordField = (EditText) rootView
				.findViewById(R.id.editTextPassword1);
		passwordField.setTypeface(Typeface.DEFAULT);
		final Button loginButton = (Button) rootView
				.findViewById(R.id.login_button_login);
		final Button forgotPasswordButton = (Button) rootView
				.findViewById(R.id.login_button_forgot_password);
		loginButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
		// Reparses the button's current label as HTML, so any markup in it renders as styled text.
		forgotPasswordButton.setText(Html.fromHtml((String) forgotPasswordButton.getText()));
		return rootView;
	}
	@Override
	public void onClick(View v) {
			// Forgot-password branch; it returns early so the login branch below never runs for
			// this button.
			if (v.getId() == R.id.login_button_forgot_password){
				if (getActivity() != null){
					final Dialog dialogBox = new Dialog(getActivity());
					dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		// A transparent window background and MATCH_PARENT width let the dialog's own
		    		// layout span the screen width.
		    		dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		    		dialogBox.setContentView(R.layout.forgot_password);
					ViewGroup.LayoutParams params = dialogBox.getWindow().getAttributes();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					dialogBox.getWindow().setAttributes((WindowManager.LayoutParams) params);
					final EditText emailEditText = (EditText) dialogBox.findViewById(R.id.editText_alert);
					Button okButton = (Button) dialogBox.findViewById(R.id.buttonOk_alert);
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String str = emailEditText.getText().toString();
				        	// Loose format check that only needs "@" and "." somewhere: "a.b@c"
				        	// passes, "abc@def" fails.
				        	if (str.contains("@") && str.contains("."))
				        	{
								emailEditText.getText();
								DebugLog.initialize();
								PasswordResetRequest forgotPasswordRequest = new PasswordResetRequest(emailEditText.getText().toString());
								ApiCallback callBack = new ApiCallback() {
									@Override
									public void onSuccess(CommandJsonUtils response) {
										// Callbacks can arrive after the fragment is detached;
										// without an activity they do nothing.
										if(getActivity() == null)
											return;
										Toast.makeText(app, R.string.passwrdSuccess, Toast.LENGTH_LONG).show();
									}
									@Override
									public void onError(ErrorMapper error) {
										if(getActivity() == null)
											return;
										// Code 505 is shown as an invalid email. Any other error
										// shows the not-registered text with the error appended.
										if(error.getCode()==505)
										Toast.makeText(app, R.string.invalidEmail, Toast.LENGTH_LONG).show();
										else
										Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.emailnotregister1)+", "+error, Toast.LENGTH_LONG).show();
									}
									@Override
									public void onComplete() {
									}
								};
								new FragmentResponseTask(getActivity(), callBack, forgotPasswordRequest);
								// The dialog closes right after the request is handed off, so the
								// outcome is reported only by toast.
								dialogBox.cancel();
				        	}
				        	else
				        	{
								// On a bad format the dialog stays open so the address can be
								// corrected.
								Toast.makeText(app, getResources().getString(R.string.invalidEmail), Toast.LENGTH_LONG).show();
				        	}
						}
					});
					Button cancelButton = (Button) dialogBox.findViewById(R.id.buttonCancel_alert);
					cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBox.dismiss();
						}
					});
					dialogBox.show();
				}
				return;
			}
		if (v.getId() == R.id.login_button_login)
		{
			emailField = (EditText) rootView.findViewById(R.id.editTextEmail1);
			email = emailField.getText().toString();
			password = passwordField.getText().toString();
			// Both fields are marked with the error background even when only one of them is
			// empty.
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
				emailField.setBackgroundResource(R.drawable.edit_text_error);
				passwordField.setBackgroundResource(R.drawable.edit_text_error);
				Toast.makeText(app, getResources().getString(R.string.email_pwd_mndtry), Toast.LENGTH_LONG).show();
			} 
			else
			{
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getResources().getString(R.string.loggingin));
				// Not cancelable, so the user can't dismiss it while requests run; only the
				// callbacks close it.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				// "normal" is the login type; the same string is stored on both SignUpData objects
				// built below.
				LoginRequest request = new LoginRequest(email,password, "normal");
				ApiCallback callBack = new ApiCallback() {
					@Override
					public void onSuccess(CommandJsonUtils responseData) {
						if (getActivity() != null && app != null) {
							LoginResponse response = (LoginResponse) responseData;
							userSession = new SignUpData();
							userSession.setLoginType("normal");
							userSession.setUsid(response.getUsid());
							// The backup count arrives as a string and must be a decimal integer,
							// or parseInt throws.
							userSession.setContactBackupCount(Integer.parseInt(response.getContactBackupCount()));
							// "false" in any case, or an empty string, means the profile is
							// incomplete; any other value, such as "true", means complete.
							if(response.getProfileCompleted().equalsIgnoreCase("false")||response.getProfileCompleted().isEmpty()){
								app.getSettingsStore().setProfileCompleted(false);
							}
							else{
								app.getSettingsStore().setProfileCompleted(true);
							}
							// The second request uses the usid just returned by login, so it can
							// only start from this success path.
							final UserRequest profileRequest = new UserRequest(userSession.getUsid());
							ApiCallback callBack = new ApiCallback() {
								@Override
								public void onSuccess(CommandJsonUtils responseData) {
									if (getActivity() != null && app != null) {
										
										UserResponse2 loginResponse = (UserResponse2) responseData;
										SignUpData user = loginResponse.getUser();
										// The profile response supplies a new user object, so the
										// backup count from the login response is copied onto it.
										user.setContactBackupCount(userSession
												.getContactBackupCount());
										user.setLoginType("normal");
										// The email comes from the login form field, not from the
										// profile response.
										user.setEmail(email);
										app.getSettingsStore()
												.setLoggedIn(true);
										// The user is persisted before the listener runs, so the
										// listener can read the stored user.
										app.getSettingsStore().setUser(user);
										System.out.println("CiaApplication get user: " + app.getSettingsStore().getUser());
										listener.onLoginSuccess();
										TargetingProvider
										.getInstance(getActivity().getApplicationContext())
										.getTargeting().setDemographics(new UserDemographics(user.getDemographics()));
									}

								}
								@Override
								public void onError(ErrorMapper error) {
									Toast.makeText(app, String.valueOf(error), Toast.LENGTH_LONG).show();
								}
								@Override
								public void onComplete() {
									// The profile onError only shows a message, so this is where the
									// progress dialog is closed on the profile path.
									progressDialog.dismiss();
								}
							};
							new ProfileFetchTask(getActivity(), callBack,profileRequest);
						}
					}
					@Override
					public void onError(ErrorMapper error) {
						// The login onComplete only hides the keyboard, so the progress dialog
						// must be closed here on failure.
						progressDialog.dismiss();
						Toast.makeText(app, R.string.error_wrong_credentials, Toast.LENGTH_LONG).show();
					}
					@Override
					public void onComplete() {
						// Hides the soft keyboard using the password field's window token once the
						// login call finishes.
						if (getActivity() != null)
							((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
					}
				};
				// The login request and its callback are handed to the task; the chained profile
				// fetch starts from its onSuccess.
				new JsonRequestTask(getActivity(), callBack, request);
			}
		}
	}
}
