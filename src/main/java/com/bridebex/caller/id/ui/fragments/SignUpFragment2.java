/*
 * Drives the second sign-up screen: it collects phone number, gender, birthday, an opt-out choice
 * and, for business users, a company name and category, then registers the user on the server. One
 * click handler covers the terms link, the birthday picker dialog, the business toggle and the
 * register button. The register path first validates the form. If a company name was entered, it
 * shows a dialog offering phone verification before calling createUser. createUser runs two
 * requests in sequence: it creates the account to get a token, then sends the full sign-up data
 * and, on success, stores it and tells the hosting activity.
 */
package com.bridebex.caller.id.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.callerid.ApiCallback;
import app.callerid.ApiRequestTask;
import app.callerid.CommandJsonUtils;
import app.callerid.CreateUserTask;
import common.DisplayUtils;
import app.callerid.Listener;
import app.callerid.LoginListener;
import app.callerid.PhoneVerifyDialog;
import app.callerid.ErrorMapper;
import app.callerid.SignUpData;
import app.callerid.SignUpRequest;
import app.callerid.UserCreateRequest;
import common.UserResponse;

public class SignUpFragment2 extends Fragment implements View.OnClickListener {

	View rootView;
	LoginListener listener;
	CIApplication app;
	final String tag = "SignUpActivity";
	Spinner categorySpinner;
	/**
	 * Placeholder values only; setupSpinner replaces this array with the resource array, sorted,
	 * before any adapter reads it.
	 */
	private String[] categories = { "Vendor", "Sales", "Car-manufacturer" };
	Calendar minDate;
	DatePicker datePicker;
	Button birthdayButton;
	/**
	 * Set false in onCreateView and true only when the birthday dialog is confirmed; register
	 * validation uses it instead of parsing the button text.
	 */
	Boolean dateSelected;
	/**
	 * Lets the nested request callbacks in createUser reach this fragment's app and listener
	 * fields.
	 */
	SignUpFragment2 self;
	/**
	 * Written only when register is pressed with a gender radio checked, and read again in
	 * createUser. It keeps its last value between clicks.
	 */
	private String gender = null;
	public  EditText nameField;
	CheckBox optOutCheckBox;
	EditText companyNameField;
	RelativeLayout companyLayout;
	public static String defaultValue = "";
	ToggleButton businessToggle;


	/**
	 * Sorts the category array in place, so spinner positions index into the sorted order.
	 * createUser relies on this when it reads categories[selectedPosition].
	 */
	public void setupSpinner() {
		categories = getResources().getStringArray(R.array.category_array);
		Arrays.sort(categories);
		categorySpinner = (Spinner) rootView.findViewById(R.id.spinner);
		categorySpinner.setAdapter(new MyAdapter(getActivity(), R.layout.spinner_item, categories));
	}
	
	
	public class MyAdapter extends ArrayAdapter<String>{

		public MyAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Inflates a new row on every call rather than reusing convertView. The label text comes
		 * from the fragment's categories array by position, not from the adapter's own copy, so
		 * both must hold the same order.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater= LayoutInflater.from(app);
			View row=layoutInflater.inflate(R.layout.spinner_item, parent, false);
			TextView label = (TextView)row.findViewById(R.id.signup_view_text);

			label.setText(categories[position]);
			return row;
		}

	}

	

	/**
	 * The host activity must implement LoginListener. A failed cast is rethrown with the
	 * activity's name, so a wrong host fails at attach time rather than at the end of sign-up.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (LoginListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view reference the click handlers use is looked up here, so onClick must not run
		// before onCreateView.
		rootView = inflater.inflate(R.layout.fragment_signup_layout_2, container, false); 
		
		app = CIApplication.getInstance(getActivity().getApplicationContext());
		self = this;
		nameField = (EditText) rootView.findViewById(R.id.number_edit);
		nameField.setPadding(DisplayUtils.getPaddingPx(getActivity()), 0, 0, 0);

		setupSpinner();

		dateSelected = false;
		

        
        TextView privacyTextview = (TextView) rootView.findViewById(R.id.textview_or_next_login);

        // The layout text contains HTML markup
        privacyTextview.setText(Html.fromHtml(privacyTextview.getText().toString()));
        
        rootView.findViewById(R.id.line_breaker);


		Button registerButton = (Button) rootView.findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);

		TextView displayPdf = (TextView) rootView.findViewById(R.id.textview_or_next_login);
		displayPdf.setOnClickListener(this);
		
		birthdayButton = (Button) rootView.findViewById(R.id.birthday_text);
		birthdayButton.setOnClickListener(this);
	
		
		businessToggle = (ToggleButton) rootView.findViewById(R.id.role_toggle);
		businessToggle.setOnClickListener(this);
		
		optOutCheckBox = (CheckBox) rootView.findViewById(R.id.opt_out_checkbox_field);
		// Starts unchecked, so by default createUser sends optIn as true.
		optOutCheckBox.setChecked(false);
		
		companyNameField = (EditText) rootView.findViewById(R.id.company_name);
		companyNameField.setPadding(DisplayUtils.getPaddingPx(getActivity()), 0, 0, 0);
		
		companyLayout = (RelativeLayout) rootView.findViewById(R.id.company_layout);
		
		// Sets the adapter again on the same spinner; by now setupSpinner has already sorted
		// categories, so the row order is unchanged.
		categorySpinner = (Spinner) rootView.findViewById(R.id.spinner);
		categorySpinner.setAdapter(new MyAdapter(getActivity(), R.layout.spinner_item, categories));
		categorySpinner.setPadding(0, DisplayUtils.getPaddingPx(getActivity()), 0, 0);
		
		
		return rootView; 
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.textview_or_next_login)
		{
			 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://callerinfo.example/terms-conditions/#dataprotection"));
			 startActivity(browserIntent);

		} else if (v.getId() == R.id.register_button) {
			
			// Built fresh on each register click and shared by all the dialog callbacks below.
			// createUser later overwrites most of its fields from the current form.
			final SignUpData data = new SignUpData();
			data.setType("normal");
			data.setAlias(app.getSettingsStore().getAlias());
			data.setPhoneNumber(nameField.getText().toString());
			
			Boolean correctlyFilled  = true;

			RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.gender_radio);
			LinearLayout genderInputLayout = (LinearLayout) rootView.findViewById(R.id.gender_radio_parent);
			LinearLayout birthdayInputLayout = (LinearLayout) rootView.findViewById(R.id.request_birthday_parent);
			
			
		
			// -1 means no radio button is checked; the gender row is then outlined as invalid.
			if(radioGroup.getCheckedRadioButtonId() == -1)
			{
				genderInputLayout.setBackgroundResource(R.drawable.invalid_input_shape);
				correctlyFilled = false;
			} else {
				genderInputLayout.setBackgroundResource(R.drawable.mergin_shape);

				if(radioGroup.getCheckedRadioButtonId() == R.id.male_radio) {
					gender = "male";
				} else {
					gender = "female";
				}
			}
			
			data.setGender(gender == null ? "" : gender);
			
			// Each failed check marks its own field, and validation keeps going, so every invalid
			// field is highlighted in one pass.
			if(!dateSelected) {
				birthdayInputLayout.setBackgroundResource(R.drawable.invalid_input_shape);
				correctlyFilled = false;
			} else {
				birthdayInputLayout.setBackgroundResource(R.drawable.mergin_shape);

				// Applies only when a birthday is chosen but no gender is checked. It fixes the
				// birthday row to its current pixel size with zero margins.
				if(radioGroup.getCheckedRadioButtonId() == -1)
				{
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(birthdayInputLayout.getWidth(), birthdayInputLayout.getHeight());
					ll.setMargins(0, 0, 0, 0);
					birthdayInputLayout.setLayoutParams(ll);
				}
				
				data.setBirthday(((Button) rootView.findViewById(R.id.birthday_text)).getText().toString());

			}
			
			// Company name is required only for business users, and it is copied onto data only in
			// this case.
			if (businessToggle.isChecked()) {
				data.setCompanyName(companyNameField.getText().toString());
				if (TextUtils.isEmpty(companyNameField.getText())) {
					companyNameField.setBackgroundResource(R.drawable.invalid_input_shape);
					correctlyFilled = false;
				} 
			}
			
			// A non-empty company name goes through the confirmation dialog, where the user may
			// either skip straight to createUser or verify the phone first. Any other valid form
			// creates the user at once.
			if(correctlyFilled) {
				if(!TextUtils.isEmpty(data.getCompanyName())) {
					final Dialog dialog = new Dialog(getActivity());
					dialog.setCancelable(false);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.register_confirm_dialog);
					Button skipVerifyButton = (Button) dialog.findViewById(R.id.pop_cancel_btn);
					skipVerifyButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							createUser(data);
							dialog.dismiss();
						}
					});
					Button verifyPhoneButton = (Button) dialog.findViewById(R.id.verify_phone_button);
					verifyPhoneButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Verification runs on the number currently in nameField. Only a
							// positive result leads to createUser, through the success dialog's
							// button. A negative result shows a toast and marks data unverified
							// without registering.
							PhoneVerifyDialog phoneVerifyDialog = new PhoneVerifyDialog(getActivity(), nameField.getText().toString(), new Listener() {
								
								@Override
								public void onEnabledChanged(boolean isEnabled) {
									if(isEnabled)
									{
										data.setVerified(true);
										
										final Dialog infoDialog = new Dialog(getActivity());
										infoDialog.setCancelable(false);
										infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										infoDialog.setContentView(R.layout.verify_successful);
										Button verifyDoneButton = (Button) infoDialog.findViewById(R.id.date_confirm_button);
										
										verifyDoneButton.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												infoDialog.dismiss();
												createUser(data);
											}
										});
										infoDialog.show();
										
										
									} else {
										// The verification result may arrive after the fragment
										// has been detached, so the toast is shown only while an
										// activity is attached.
										if(getActivity()!=null)
											Toast.makeText(getActivity(), "Number not verified", Toast.LENGTH_LONG).show(); 
										data.setVerified(false);
									}
									
								}
							});
							phoneVerifyDialog.show();
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					 createUser(data);
				}
			} else {
				
				Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.validate_signup_info), Toast.LENGTH_LONG).show();

			}
		} else if(v.getId() == R.id.birthday_text) {
			// Opens a birthday picker dialog stretched to full screen width. Confirming it writes
			// the date onto birthdayButton as dd.MM.yyyy.
			final Dialog dialog = new Dialog(v.getContext());
	
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.window_request_birthday_day);
			android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	
			
			 // Stretch the popup dialog to the full width
	        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
	        // Set popup window layout parameters
	        dialog.getWindow().setAttributes(params);
	        
	        
			datePicker = (DatePicker) dialog.findViewById(R.id.birthday_picker);
		
			
			// Holds the current time. It is the picker's start date and, on older platforms, the
			// latest date allowed.
			minDate = new GregorianCalendar();
			final int year = minDate.get(Calendar.YEAR);
			final int month = minDate.get(Calendar.MONTH);
			final int day = minDate.get(Calendar.DAY_OF_MONTH);
			
			// API 11 and above supports setMaxDate, which caps the picker at today.
			if (Build.VERSION.SDK_INT >= 11) {
				datePicker.setCalendarViewShown(false);
				Calendar calendar = Calendar.getInstance();
				datePicker.setMaxDate(calendar.getTimeInMillis());
			} else {
				// Older platforms have no max date, so reset to today when a future date is picked
				datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {

						 Calendar calendar = Calendar.getInstance();
						 calendar.set(selectedYear, monthOfYear, dayOfMonth);
						 // A date later than now resets the picker to today's date, and the same
						 // listener is passed back so later changes are still checked.
						 if (calendar.after(minDate)) {
							 view.init(year, month, day, this);
						 }			
					}
				});
			}

			
			String birthdayText = birthdayButton.getText().toString();
			
			// Text other than the prompt string is a date written by this dialog. For example,
			// "05.03.1990" parses to updateDate(1990, 2, 5), with the month made zero-based.
			if (!birthdayText.equalsIgnoreCase(getResources().getString(R.string.text_request_birthday))) {
				datePicker.updateDate(Integer.parseInt(birthdayText.substring(6)), Integer.parseInt(birthdayText.substring(3,5)) - 1, Integer.parseInt(birthdayText.substring(0, 2)));
			}

			
			Button confirmDateButton = (Button) dialog.findViewById(R.id.date_confirm_button);

			confirmDateButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String dayString;
					
					String toBeRequestedBirthday = "";
					
					// Pads single-digit days with a leading zero so the fixed substring offsets
					// used when reopening the dialog still line up; day 5 becomes "05.".
					if (datePicker.getDayOfMonth() <= 9) {
						dayString = "0" +  datePicker.getDayOfMonth() + ".";
					}
					else
					{
						dayString = datePicker.getDayOfMonth() + ".";
					}
					
					toBeRequestedBirthday = dayString;
					
					
					// getMonth is zero-based, so index 9 (October) and above already give two
					// digits after adding one; index 2 becomes "03.".
					if(datePicker.getMonth() >= 9) {
						toBeRequestedBirthday += (datePicker.getMonth() + 1) + ".";
					} else {
						toBeRequestedBirthday +=  "0" + (datePicker.getMonth() + 1) + ".";
					}
					
					toBeRequestedBirthday += datePicker.getYear();
					
					
					dateSelected = true;
					birthdayButton.setText(toBeRequestedBirthday);
					dialog.cancel();
				}
			});
			
			Button cancelPopUpButton = (Button) dialog.findViewById(R.id.pop_cancel_btn);

			cancelPopUpButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			
			
			dialog.show();
	
	
		} else if (v.getId() == R.id.role_toggle) {
			// Shows or hides the company fields to match the toggle. Register validation checks
			// the toggle state, not the visibility.
			if (businessToggle.isChecked()) {
				companyNameField.setVisibility(View.VISIBLE);
				companyLayout.setVisibility(View.VISIBLE);
				
			} else {
				companyNameField.setVisibility(View.GONE);
				companyLayout.setVisibility(View.GONE);
			}
		}
	
	
	}
	
	/**
	 * Two chained requests: CreateUserTask registers the stored alias and password with data's
	 * type. Only its success callback builds and sends the SignUpRequest, using the returned
	 * token.
	 */
	final void createUser(final SignUpData data){

		System.out.println("User alias: " + app.getSettingsStore().getAlias());

		final UserCreateRequest userCreateRequest = new UserCreateRequest(app.getSettingsStore().getAlias(), app.getSettingsStore().getPassword(), data.getType());
		new CreateUserTask(getActivity(), new ApiCallback() {
			
			@Override
			public void onSuccess(CommandJsonUtils commandObject) {
				// The create-user result is cast to UserResponse to read the token that the
				// sign-up request then carries.
				data.setToken(((UserResponse) commandObject).getToken());

				// Fill in the remaining sign-up fields from the form before sending
				data.setType("normal");
				data.setAlias(app.getSettingsStore().getAlias());
				data.setBirthday(birthdayButton.getText().toString());
				data.setEmail("");
				data.setPhoneNumber(nameField.getText().toString());
				// The checkbox asks to opt out, so optIn is its inverse.
				if (optOutCheckBox.isChecked()) {
					data.setOptIn(false);
				} else {
					data.setOptIn(true);
				}
				data.setGender(gender == null ? "" : gender);
				// With the toggle off, category and company are sent as empty strings. With it on,
				// the spinner position indexes the sorted categories array.
				if (businessToggle.isChecked()) {
					data.setCategory(categories[categorySpinner.getSelectedItemPosition()]);
					data.setCompanyName(companyNameField.getText().toString());
				} else {
					data.setCategory("");
					data.setCompanyName("");
				}
			
				SignUpRequest signUpRequest = new SignUpRequest(data);
				final SignUpData finalData =data;
				final SignUpFragment2 fragment = self;
				new ApiRequestTask(getActivity(), new ApiCallback() {
					
					@Override
					public void onSuccess(CommandJsonUtils object) {
						Toast.makeText(app, app.getResources().getString(R.string.success_signup), Toast.LENGTH_LONG).show();
						
						// Marking the user logged in and notifying the listener happen only after
						// the server accepts the sign-up data.
						fragment.app.getSettingsStore().saveSignUpData(finalData);
						fragment.app.getSettingsStore().setLoggedIn(true);

						fragment.listener.onSignUpComplete();
						
					}

					@Override
					public void onError(ErrorMapper type) {
						// Skips the error toast once the fragment is detached, even though the
						// toast itself uses the application context.
						if(getActivity()==null)
							return;
						Toast.makeText(app, "Error.. " + type, Toast.LENGTH_LONG).show();
						
					}

					@Override
					public void onComplete() {
						
					}
				}, signUpRequest);
			}

			@Override
			public void onError(ErrorMapper type) {
				// Account creation failed, so no sign-up request is sent; the toast is shown only
				// while an activity is attached.
				if(getActivity()==null)
					return;
				
				Toast.makeText(getActivity(), "Error code create user failed: " + type, Toast.LENGTH_SHORT).show();
				
	
			}

			@Override
			public void onComplete() {
				
				
			}
		}, userCreateRequest);
	
	}
	
	public interface SignUpListener {

	}
}
