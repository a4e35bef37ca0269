/*
 * Shows and edits the signed-in user's profile, which is held in the application's settings store.
 * onCreateView loads the stored SignUpData, finds the views and fills them through bindUser, then
 * wires the buttons to dialogs. Edits stay only on screen until saveProfile checks gender,
 * birthday and the optional user-count field; sendUpdate then copies every field into the shared
 * user object and sends it as a SignUpRequest, storing it only on success. Further dialogs change
 * the mobile number, start phone verification (the result comes back through onEnabledChanged,
 * since the fragment hands itself to PhoneVerifyDialog), pick a birthday, change the password and
 * log out, while a context menu and onActivityResult replace the picture.
 */
package com.bridebex.caller.id.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.MainActivity;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.callerid.ApiCallback;
import app.callerid.ApiRequestTask;
import app.callerid.ChangePasswordRequest;
import app.callerid.CommandJsonUtils;
import app.callerid.DebugLog;
import common.DisplayUtils;
import app.callerid.FragmentCallback;
import app.callerid.HostCallbacks;
import app.callerid.Listener;
import app.callerid.PhoneVerifyDialog;
import app.callerid.ProfileRequestTask;
import app.callerid.ProfileUpdateTask;
import app.callerid.ErrorMapper;
import app.callerid.AppSettings;
import app.callerid.SignUpData;
import app.callerid.SignUpRequest;
import app.callerid.UserDeleteRequest;

@SuppressLint("NewApi")
public class ProfileFragment extends Fragment implements Listener {

	/**
	 * Log tag passed to the DebugLog error calls.
	 */
	private static final String TAG = ProfileFragment.class.getSimpleName();
	/**
	 * Both host references are set in onAttach; hostCallbacks.onProfileUpdated is called after
	 * every rebind and picture change so the host can refresh its own copy of the profile.
	 */
	HostCallbacks hostCallbacks;
	FragmentCallback hostListener;

	/**
	 * Set in onCreateView so that anonymous listeners can pass the fragment itself to
	 * PhoneVerifyDialog, because inside those classes this refers to the listener.
	 */
	private ProfileFragment self;

	public static Boolean sConfirmed = false;

	/**
	 * The host activity must implement both FragmentCallback and HostCallbacks; if either cast
	 * fails, attaching fails with a ClassCastException that names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			hostListener = (FragmentCallback) activity;
			hostCallbacks = (HostCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * Assigned in onCreateView to the same settings store that app.getSettingsStore() returns.
	 */
	public AppSettings userStore = null;

	private CIApplication app;

	private ProgressDialog progressDialog;

	// views and data
	private SignUpData user;
	private QuickContactBadge avatarBadge = null;
	private ToggleButton optionToggle = null;
	private EditText nameField = null;
	private EditText surnameField = null;
	private EditText middleNameField = null;
	private EditText secondaryField = null;
	private EditText phoneField = null;
	private EditText emailField = null;
	private EditText websiteField = null;
	public TextView titleView = null;
	private TextView birthdayView = null;
	private TextView countryView = null;
	private TextView statusView = null;
	private ImageView photoView = null;
	private Button retryButton = null;
	private DatePicker datePicker = null;
	private CheckBox privacyCheck = null;

	private Spinner typeSpinner;
	/**
	 * Set to the current moment in showDatePicker; on older platforms the date listener uses it as
	 * the latest allowed birthday.
	 */
	Calendar calendar;
	/**
	 * These starting values are replaced by R.array.typeOptions in setupSpinner. sendUpdate uses
	 * the spinner position as an index into this array, so the adapter must be built from the same
	 * array in the same order.
	 */
	private String[] typeOptions = { "Vendor", "Sales", "Car-manufacturer" };

	private LinearLayout genderLayout = null;
	private LinearLayout birthdayLayout = null;
	private RadioGroup genderGroup = null;

	/**
	 * Hidden together with the password button when the account type is not "normal".
	 */
	private RelativeLayout actionLayout;

	public View rootView = null;

	/**
	 * The order matters here. user must be loaded before setupSpinner, which reads the business
	 * type, and before bindUser. Every view field must also be found before bindUser writes into
	 * them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bndl) {
		// Inflate the layout for this fragment

		rootView = inflater.inflate(R.layout.profile, container, false);

		self = this;

		app = CIApplication.getInstance(getActivity()
				.getApplicationContext());
		user = app.getSettingsStore().getUser();

		// The screen title comes from the "name" argument, so the fragment must be created with
		// arguments.
		String name = getArguments().getString("name");
		getActivity().setTitle(name);

		// settings store of the application
		userStore = CIApplication.getInstance(
				getActivity().getApplicationContext()).getSettingsStore();
		// setupSpinner looks the spinner up itself, which is why it can run before the typeSpinner
		// lookup below.
		setupSpinner();
		typeSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		final Button phoneButton = (Button) rootView
				.findViewById(R.id.editButton);
		final TextView birthdayButton = (TextView) rootView
				.findViewById(R.id.birthdayView);
		// This is the same view as titleView, so tapping the displayed mobile number opens the
		// number-entry dialog.
		final TextView countryButton = (TextView) rootView
				.findViewById(R.id.titleView);
		optionToggle = (ToggleButton) rootView.findViewById(R.id.optionToggle);
		final Button saveButton = (Button) rootView
				.findViewById(R.id.uploadButton);
		final Button changePasswordButton = (Button) rootView
				.findViewById(R.id.changePasswordButton);
		final Button logoutButton = (Button) rootView
				.findViewById(R.id.logoutButton);
		nameField = (EditText) rootView.findViewById(R.id.userField);
		surnameField = (EditText) rootView.findViewById(R.id.surnameField);
		middleNameField = (EditText) rootView
				.findViewById(R.id.middleNameField);
		phoneField = (EditText) rootView.findViewById(R.id.phoneField);
		emailField = (EditText) rootView.findViewById(R.id.emailField);
		websiteField = (EditText) rootView.findViewById(R.id.urlField);
		secondaryField = (EditText) rootView.findViewById(R.id.secondaryField);
		titleView = (TextView) rootView.findViewById(R.id.titleView);
		countryView = (TextView) rootView.findViewById(R.id.countryView);
		statusView = (TextView) rootView.findViewById(R.id.statusView);
		birthdayView = (TextView) rootView.findViewById(R.id.birthdayView);
		photoView = (ImageView) rootView.findViewById(R.id.photoView);
		privacyCheck = (CheckBox) rootView.findViewById(R.id.privacyCheck);
		avatarBadge = (QuickContactBadge) rootView
				.findViewById(R.id.quickContactBadge1);
		actionLayout = (RelativeLayout) rootView
				.findViewById(R.id.actionLayout);

		genderLayout = (LinearLayout) rootView.findViewById(R.id.genderLayout);
		birthdayLayout = (LinearLayout) rootView
				.findViewById(R.id.birthdayLayout);
		genderGroup = (RadioGroup) rootView.findViewById(R.id.gender_radioButtonGroup);

		// This uses the same id as phoneButton, so when showVerifiedState hides retryButton it
		// hides the button that opens verification.
		retryButton = (Button) rootView.findViewById(R.id.editButton);

		// bind user data to fields
		bindUser();

		// phone number verification
		phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhoneButtonClick(v);
			}
		});

		// show date picker
		birthdayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDatePicker(v);
			}
		});

		// show phone number dialog
		countryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPhoneDialog(v);
			}
		});

		optionToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onToggleChanged(v);
			}
		});

		// field validation and submission
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				saveProfile();
			}
		});

		// change password dialog
		changePasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showChangePasswordDialog(v);
			}
		});

		// logout dialog
		logoutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLogoutDialog(v);
			}
		});

		return rootView;
	}

	/**
	 * Ids 1111 and 2222 match the items that bindUser adds to the avatar's context menu. Upload
	 * returns true at once. Remove clears the picture in both the user object and the store's
	 * separate image URL, saves the user, notifies the host and resets the badge, then falls
	 * through to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1111:
			pickImage();
			return true;
		case 2222:
			user.setImageUrl("");
			app.getSettingsStore().setUserImageUrl("");
			app.getSettingsStore().setUser(user);
			hostCallbacks.onProfileUpdated();
			avatarBadge.setImageToDefault();
			break;
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Copies the user object into every view. It runs from onCreateView and again from
	 * onEnabledChanged, so it must be able to run more than once over the same views. An empty
	 * mobile number opens the number dialog at once; otherwise the verified flag chooses between
	 * the grey and the red display.
	 */
	private void bindUser() {
		if (TextUtils.isEmpty(user.getMobileNumber())) {
			showPhoneDialog(rootView);
		} else if (user.isMobileVerified()) {
			showVerifiedState();
		} else {
			showUnverifiedState();
		}

		nameField.setText(user.getFirstName() == null ? "" : user.getFirstName());
		// Each text field gets a left padding taken from DisplayUtils and no padding on the other
		// sides.
		nameField.setPadding(DisplayUtils.getPadding(getActivity()), 0, 0, 0);
		surnameField.setText(user.getSurname() == null ? "" : user.getSurname());
		surnameField.setPadding(DisplayUtils.getPadding(getActivity()), 0, 0, 0);
		middleNameField.setText(user.getMiddleName() == null ? "" : user.getMiddleName());
		phoneField.setText(user.getPhone() == null ? "" : user.getPhone());
		phoneField.setPadding(DisplayUtils.getPadding(getActivity()), 0, 0, 0);
		emailField.setText(user.getEmail() == null ? "" : user.getEmail());
		emailField.setPadding(DisplayUtils.getPadding(getActivity()), 0, 0, 0);
		websiteField.setText(user.getWebsite() == null ? "" : user.getWebsite());
		websiteField.setPadding(DisplayUtils.getPadding(getActivity()), 0, 0, 0);

		if (user.getMobileNumber() == null || TextUtils.isEmpty(user.getMobileNumber())) {
			// When there is no number, the title shows the country_unassigned string. sendUpdate
			// recognises that exact text and turns it back into an empty mobile number.
			titleView.setText(R.string.country_unassigned);
			titleView.setTextColor(getResources().getColor(
					R.color.sea_green_11b794));
		} else {
			titleView.setText(user.getMobileNumber());
		}

		// The picture source is chosen in order. The user's own image URL comes first. If that is
		// empty and the account is "normal", the separate image URL in the store is used.
		// Otherwise only an error is logged and the badge stays as it is.
		if (user.getImageUrl() == null || TextUtils.isEmpty(user.getImageUrl())) {
			if (user.getAccountType() != null && user.getAccountType().equalsIgnoreCase("normal") && app != null &&
					app.getSettingsStore() != null &&
					app.getSettingsStore().getUserImageUrl() != null && !TextUtils.isEmpty(app.getSettingsStore().getUserImageUrl())) {

				new StringBuilder().append("UserImageUrl: ").append(app.getSettingsStore().getUserImageUrl());
				DebugLog.initialize();
				// The target is an 80dp square turned into pixels and rounded up. At density 2.0
				// that gives 160 px; at 1.33 it gives 106.4, which rounds up to 107. centerCrop
				// fills the square without distortion.
				Picasso.with(getActivity())
						.load(app.getSettingsStore().getUserImageUrl())
						.resize((int) Math.ceil(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 80,
								getActivity().getResources().getDisplayMetrics())),
								(int) Math.ceil(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 80,
										getActivity().getResources().getDisplayMetrics())))
						.centerCrop()
						.into(avatarBadge);
			} else {
				DebugLog.logError(
						TAG,
						"user.getImageUrl() is null or empty ");
			}
		} else {
			new StringBuilder().append("pic profilePic ").append(avatarBadge);
			DebugLog.initialize();
			new StringBuilder().append("pic user.getImageUrl() ").append(user.getImageUrl());
			DebugLog.initialize();
			new StringBuilder().append("pic Uri.parse(user.getImageUrl()) ")
					.append(Uri.parse(user.getImageUrl()));
			DebugLog.initialize();
			Picasso.with(getActivity()).load(user.getImageUrl())
					.resize((int) Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 80,
							getActivity().getResources().getDisplayMetrics())),
							(int) Math.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 80,
									getActivity().getResources().getDisplayMetrics())))
					.centerCrop().into(avatarBadge);
		}

		birthdayView
				.setText(user.getBirthday() == null ? "" : user.getBirthday());
		// Only "male" and "female", in any case, check a radio button. Any other value leaves the
		// group unchecked, and saveProfile then marks gender as missing.
		if (user.getGender() != null) {
			if (user.getGender()
					.equalsIgnoreCase("male")) {
				genderGroup.check(R.id.male_radioButton);
			}
			if (user.getGender()
					.equalsIgnoreCase("female")) {
				genderGroup.check(R.id.female_radioButton);
			}
		}

		// An empty birthday shows a placeholder. showDatePicker compares against this same
		// resource string to decide whether there is a date to parse.
		if (TextUtils.isEmpty(birthdayView.getText().toString())) {
			birthdayView.setText(getResources().getString(
					R.string.podcast_empty_birthday_text));

		}

		// The checkbox is the inverse of the hidden flag, and sendUpdate writes the inverse back.
		if (user.isHidden()) {
			DebugLog.initialize();
			privacyCheck.setChecked(false);
		} else {
			privacyCheck.setChecked(true);
		}

		// hint for the "number of users" field
		String secondaryFieldName = getActivity().getApplicationContext()
				.getResources().getString(R.string.number_of_users_in_company);

		secondaryField.setPadding(DisplayUtils.getPadding(getActivity()), 0, 0, 0);

		// The business section is switched on only when both the user count and the business type
		// are non-empty; otherwise the count field gets a required-style hint ending in "*".
		if (user.getUserCount() != null
				&& !TextUtils.isEmpty(user.getUserCount())
				&& user.getBusinessType() != null
				&& !TextUtils.isEmpty(user.getBusinessType())) {
			optionToggle.setChecked(true);
			secondaryField.setText(user.getUserCount());
			((RelativeLayout) rootView.findViewById(R.id.upperLayout))
			.setVisibility(View.VISIBLE);
		} else {
			optionToggle.setChecked(false);
			secondaryField.setHint(secondaryFieldName + "*");
			((RelativeLayout) rootView.findViewById(R.id.upperLayout))
			.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(birthdayView.getText().toString())) {
			birthdayView.setText(getResources().getString(
					R.string.podcast_empty_birthday_text));

		}

		// password and picture options only for normal accounts
		if (user.getAccountType() != null) {
			if (!user.getAccountType().equalsIgnoreCase("normal")) {
				((Button) rootView.findViewById(R.id.changePasswordButton))
				.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);

			} else {
				statusView.setText(user.getStatus());
				// set create listener
				avatarBadge
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(
							ContextMenu menu,
							View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("Profile Picture");
						menu.add(Menu.NONE, 1111, 0,
								R.string.upload_image);
						menu.add(Menu.NONE, 2222, 0,
								R.string.remove_image);
					}
				});
			}
		}

		// Tells the host after every bind that the profile may have changed.
		hostCallbacks.onProfileUpdated();
	}

	/**
	 * Loads the options from resources and selects the first one that matches the user's business
	 * type, ignoring case. A null or unmatched type leaves position 0; for example, a type equal
	 * to the third entry selects position 2.
	 */
	public void setupSpinner() {
		typeOptions = getResources().getStringArray(R.array.typeOptions);
		typeSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		int finded = 0;
		for (int i = 0; i < typeOptions.length; i++) {
			if (typeOptions[i]
					.equalsIgnoreCase(user.getBusinessType())) {
				finded = i;
				break;
			}
		}
		MyAdapter myAdapter = new MyAdapter(getActivity(),
				R.layout.spinner_row_nothing_selected, typeOptions);

		typeSpinner.setAdapter(myAdapter);
		typeSpinner.setSelection(finded);
		typeSpinner.setPadding(0, DisplayUtils.getPadding(getActivity()), 0, 0);

	}

	/**
	 * Both the closed spinner and its drop-down rows inflate spinner_row_nothing_selected and put
	 * typeOptions[position] in spinner_row_name. convertView is ignored, so every call inflates a
	 * new row.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getActivity()
					.getApplicationContext());
			View mySpinner = inflater.inflate(
					R.layout.spinner_row_nothing_selected, parent, false);

			mySpinner.findViewById(R.id.spinner_row_nothing_selected_textView);
			TextView sub_text = (TextView) mySpinner
					.findViewById(R.id.spinner_row_name);
			sub_text.setText(typeOptions[position]);

			return mySpinner;
		}
	}

	/**
	 * The unverified look: the retry button is shown, the number is red, and photoView is hidden
	 * but still takes up its space.
	 */
	private void showUnverifiedState() {
		retryButton.setVisibility(View.VISIBLE);
		titleView.setTextColor(getResources().getColor(
				R.color.dark_red_e50012));
		titleView.setText(user.getMobileNumber());
		photoView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The verified look: the retry button is gone, the number is dark grey, and photoView is
	 * shown.
	 */
	private void showVerifiedState() {
		retryButton.setVisibility(View.GONE);
		titleView.setText(user.getMobileNumber());
		titleView.setTextColor(getResources().getColor(
				R.color.dark_grey_2e2e2e));
		photoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows or hides upperLayout to match the toggle. saveProfile requires secondaryField only
	 * while the toggle is checked.
	 */
	public void onToggleChanged(View v) {
		boolean on = ((ToggleButton) v).isChecked();
		if (on) {
			((RelativeLayout) rootView.findViewById(R.id.upperLayout))
			.setVisibility(View.VISIBLE);
		} else {

			((RelativeLayout) rootView.findViewById(R.id.upperLayout))
			.setVisibility(View.GONE);
		}
	}

	/**
	 * A null number does nothing except call DebugLog. An empty number asks for one, and any other
	 * number opens the verification prompt.
	 */
	public void onPhoneButtonClick(View v) {
		if (user.getMobileNumber() != null) {
			if (TextUtils.isEmpty(user.getMobileNumber())) {
				showPhoneDialog(v);
			} else {
				showPhotoDialog();
			}

		} else {
		DebugLog.initialize();
		}

	}

	/**
	 * Prompt before verification. Its edit button starts PhoneVerifyDialog with the stored number
	 * and this fragment as listener, then closes the prompt; with an empty number the prompt stays
	 * open. The cancel button only closes it.
	 */
	private void showPhotoDialog() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow()
		.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.verification_sms);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		((Button) dialog.findViewById(R.id.cancelButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((Button) dialog.findViewById(R.id.editButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (user.getMobileNumber() != null) {
					if (!TextUtils.isEmpty(user.getMobileNumber())) {

						new PhoneVerifyDialog(getActivity(), user.getMobileNumber(),
								self).show();
						dialog.dismiss();
					}

				}

			}
		});

		dialog.show();

	}

	/**
	 * Birthday dialog. It stops dates after today, starts from the birthday already shown when
	 * there is one, and writes the chosen date back to birthdayView only when OK is pressed.
	 */
	@SuppressLint("NewApi")
	public void showDatePicker(View v) {

		final Dialog dialog = new Dialog(v.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow()
		.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.date_picker);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);

		// The current date is captured once; year, month and day are final so the listener below
		// can reset the picker to them.
		calendar = new GregorianCalendar();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);

		// api levels < 11 don't support the setMaxDate attribute
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setCalendarViewShown(false);
			Calendar c = Calendar.getInstance();
			long mDateTime = c.getTimeInMillis();
			datePicker.setMaxDate(mDateTime);
		} else {

			datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(
						DatePicker view,
						int selectedYear,
						int monthOfYear,
						int dayOfMonth) {
					Calendar selectedDate = Calendar.getInstance();
					selectedDate.set(selectedYear, monthOfYear, dayOfMonth);
					if (selectedDate.after(calendar)) {
						view.init(year, month, day, this);
					}
				}
			});
		}

		String savedDate = birthdayView.getText().toString();

		// initialize datepicker
		DebugLog.initialize();
		// The shown text is parsed as dd.MM.yyyy. For "07.03.1990", d = 7, m = 3 - 1 = 2 (the
		// 0-based index for March) and y = 1990. A NumberFormatException or NullPointerException
		// is only logged, and the picker keeps today's date.
		if (!savedDate
				.equalsIgnoreCase(getResources().getString(
						R.string.podcast_empty_birthday_text))) {
			// month is a 0 based index
			try {
				int y = Integer.parseInt(savedDate.substring(6));
				int m = Integer.parseInt(savedDate.substring(3, 5)) - 1;
				int d = Integer.parseInt(savedDate.substring(0, 2));
				datePicker.updateDate(y, m, d);
			} catch (NumberFormatException e) {
				DebugLog.logErrorWithException(
						TAG,
						"NumberFormatException",
						e);
			} catch (NullPointerException e) {
				DebugLog.logErrorWithException(
						TAG,
						"NullPointerException",
						e);
			}

		}
		((Button) dialog.findViewById(R.id.datePickerOkButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// OK builds dd.MM.yyyy with zero padding. Day 5, month index 0 and year 1990 give
				// "05.01.1990". Month index 8 gives "09", while index 9 gives "10", which needs no
				// padding.
				String date = "";
				if (datePicker.getDayOfMonth() <= 9) {

					date += ("0" + datePicker.getDayOfMonth() + ".");
				} else {
					date += (datePicker.getDayOfMonth() + ".");
				}

				if (datePicker.getMonth() < 9) {
					date += ("0" + (datePicker.getMonth() + 1) + ".");
				} else {
					date += ((datePicker.getMonth() + 1) + ".");
				}

				date += (datePicker.getYear());

				birthdayView.setText(date);
				dialog.cancel();
			}
		});

		((Button) dialog.findViewById(R.id.cancelButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Number-entry dialog. An empty input only shows a toast. Otherwise a non-cancelable progress
	 * dialog is shown and the new number is sent in a SignUpRequest. Success stores the user as
	 * unverified and opens the verification prompt. An error puts back the previous number in
	 * memory, so memory matches what is stored. onComplete closes the entry dialog.
	 */
	public void showPhoneDialog(View v) {
		final Dialog dialog = new Dialog(v.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow()
		.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.phone_start);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		((Button) dialog.findViewById(R.id.editButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				final String phone = ((EditText) dialog
						.findViewById(R.id.phoneInput)).getText().toString();
				if (!TextUtils.isEmpty(phone)) {

					// The fragment may already be detached, and the progress dialog and request
					// both need the activity.
					if (getActivity() == null) {
						return;
					}
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage(getResources().getString(
							R.string.progress_dialog_loading));
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(true);
					progressDialog.show();

					// The new number is set on the user before the request is built.
					final String previousNumber = user.getMobileNumber();
					// The request is built from the user object, so the new number has to be set
					// before SignUpRequest is created.
					user.setMobileNumber(phone);
					SignUpRequest request = new SignUpRequest(user);

					new ApiRequestTask(getActivity(), new ApiCallback() {
						@Override
						public void onSuccess(CommandJsonUtils response) {
							if (getActivity() == null || app == null) {
								return;
							}

							app.getSettingsStore().setUser(user);

							if (getActivity() != null) {
								Toast.makeText(
										getActivity()
										.getApplicationContext(),
										R.string.saving_success_message,
										Toast.LENGTH_LONG)
										.show();
								// The verified flag is cleared only after the server accepts the
								// number, and the second setUser stores that cleared flag.
								user.setMobileNumber(phone);
								user.setMobileVerified(false);
								app.getSettingsStore().setUser(
										user);

								progressDialog.dismiss();
								// The screen switches to the red unverified state and goes
								// straight to the verification prompt.
								showUnverifiedState();
								showPhotoDialog();
							}
						}

						@Override
						public void onError(ErrorMapper code) {
							new StringBuilder().append("Error code: ").append(code);
							user.setMobileNumber(previousNumber);
							progressDialog.dismiss();
							DebugLog.initialize();
							if (getActivity() != null) {
								Toast.makeText(
										getActivity()
										.getApplicationContext(),
										R.string.toast_error_occured,
										Toast.LENGTH_LONG)
										.show();
							}

						}

						@Override
						public void onComplete() {
							dialog.cancel();
						}
					}, request);

				} else {
					Toast.makeText(
							getActivity().getApplicationContext(),
							"fill out the number field",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		((Button) dialog.findViewById(R.id.cancelButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Checks all three conditions before returning, so every failing section is marked with the
	 * red-bordered background in one pass and every passing one is reset to the plain background.
	 * sendUpdate runs only when nothing failed.
	 */
	public void saveProfile() {
		boolean validated = true;

		// validate user gender
		if (genderGroup.getCheckedRadioButtonId() == -1) {
			genderLayout
			.setBackgroundResource(R.drawable.roundedcornerswhiteborderred);
			validated = false;
		} else {
			genderLayout.setBackgroundResource(R.drawable.roundedcornerswhite);
		}

		// validate birthday
		if (birthdayView.getText().toString()
				.equalsIgnoreCase("Add your birthday")) {
			birthdayLayout
					.setBackgroundResource(R.drawable.roundedcornerswhiteborderred);
			validated = false;
		} else {
			birthdayLayout
					.setBackgroundResource(R.drawable.roundedcornerswhite);
		}

		// validate secondary field
		if (optionToggle.isChecked()
				&& TextUtils.isEmpty(secondaryField.getText()
						.toString())) {
			secondaryField
					.setBackgroundResource(R.drawable.roundedcornerswhiteborderred);
			validated = false;
		} else {
			secondaryField
					.setBackgroundResource(R.drawable.roundedcornerswhite);
		}

		if (!validated) {
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.saving_failure_message, Toast.LENGTH_LONG).show();
			return;
		}

		sendUpdate();

	}

	/**
	 * Copies every form value into the shared user and sends it as a SignUpRequest. The store is
	 * updated only in onSuccess. After an error the user object in memory keeps the edits even
	 * though the store does not.
	 */
	private void sendUpdate() {
		user.setFirstName(nameField.getText().toString());

		user.setSurname(surnameField.getText().toString());
		user.setMiddleName(middleNameField.getText()
				.toString());
		user.setPhone(phoneField.getText()
				.toString());
		user.setEmail(emailField.getText().toString());
		user.setWebsite(websiteField.getText().toString());
		user.setBirthday(
				birthdayView.getText().toString());
		// The number is taken from titleView. If that still shows the country_unassigned
		// placeholder, it is stored as an empty string.
		user.setMobileNumber(titleView.getText()
				.toString());
		if (titleView.getText().toString()
				.equalsIgnoreCase(getResources().getString(R.string.country_unassigned))) {
			user.setMobileNumber("");

		}

		System.out.println("UpdateInfo image url: "
				+ user.getImageUrl());

		// Gender is written only when a button is checked. Any checked id other than the male
		// button becomes "female".
		if (genderGroup.getCheckedRadioButtonId() != -1) {
			if (genderGroup.getCheckedRadioButtonId() == R.id.male_radioButton) {
				user.setGender("male");
			} else {
				user.setGender("female");
			}
		}

		// With the toggle off, count and type are sent as a single space rather than left with
		// their previous values.
		if (optionToggle.isChecked()) {
			user.setUserCount(secondaryField.getText().toString());
			// The spinner position indexes typeOptions, which is the same array the adapter shows.
			user.setBusinessType(typeOptions[typeSpinner
					.getSelectedItemPosition()]);
		} else {
			user.setUserCount(" ");
			user.setBusinessType(" ");
		}

		// Checked means visible, so hidden is set to the inverse.
		if (privacyCheck.isChecked()) {
			user.setHidden(false);
		} else {
			user.setHidden(true);
		}

		SignUpRequest request = new SignUpRequest(user);

		new ApiRequestTask(getActivity(), new ApiCallback() {
			@Override
			public void onSuccess(CommandJsonUtils response) {
				if (getActivity() == null || app == null) {
					return;
				}

				app.getSettingsStore().setUser(user);
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.saving_success_message, Toast.LENGTH_LONG)
						.show();

			}

			@Override
			public void onError(ErrorMapper code) {
				new StringBuilder().append("Error code: ").append(code);
				DebugLog.initialize();
				if (getActivity() != null) {
					Toast.makeText(getActivity().getApplicationContext(),
							R.string.toast_error_occured,
							Toast.LENGTH_LONG)
							.show();
				}

			}

			@Override
			public void onComplete() {

			}
		}, request);
	}

	/**
	 * Password dialog. All three fields must be non-empty, the new password must be at least 6
	 * characters (for example "abc12" is rejected and "abc123" is accepted), and it must equal the
	 * confirmation. Only then is a ChangePasswordRequest sent with the user id. On any rule
	 * failure the dialog stays open with a toast.
	 */
	public void showChangePasswordDialog(View v) {
		final Dialog dialog = new Dialog(v.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow()
		.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.change_password);
		final EditText current = ((EditText) dialog
				.findViewById(R.id.curPassword));

		current.setTypeface(Typeface.DEFAULT);
		final EditText newPassword = ((EditText) dialog
				.findViewById(R.id.newPassword));
		final EditText confirmPassword = ((EditText) dialog
				.findViewById(R.id.confirmPassword));
		newPassword.setTypeface(Typeface.DEFAULT);
		confirmPassword.setTypeface(Typeface.DEFAULT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		((Button) dialog.findViewById(R.id.changeButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Boolean validated = true;
				if (!TextUtils.isEmpty(current.getText().toString())
						&& !TextUtils.isEmpty(newPassword.getText().toString())
						&& !TextUtils.isEmpty(confirmPassword.getText()
								.toString())) {
					if (TextUtils.isEmpty(current.getText().toString())) {
						Toast.makeText(getActivity().getApplicationContext(),
								R.string.similar_passwords, Toast.LENGTH_LONG)
								.show();
						validated = false;
					}
					if (newPassword.getText().toString().length() <= 5) {
						Toast.makeText(getActivity().getApplicationContext(),
								R.string.invalid_passwords, Toast.LENGTH_LONG)
								.show();
						validated = false;
					} else {
						if (!newPassword
								.getText()
								.toString()
								.equals(confirmPassword.getText()
										.toString())) {
							Toast.makeText(
									getActivity()
									.getApplicationContext(),
									R.string.different_passwords,
									Toast.LENGTH_LONG).show();
							validated = false;
						}
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							R.string.saving_failure_message, Toast.LENGTH_LONG)
							.show();
					validated = false;
				}
				if (validated) {
					ChangePasswordRequest request = new ChangePasswordRequest(
							user.getUserId(),
							current.getText()
									.toString(), newPassword
									.getText()
									.toString());

					new ProfileRequestTask(getActivity(),
							new ApiCallback() {
						@Override
						public void onSuccess(CommandJsonUtils response) {
							if (getActivity() == null) {
								return;
							}

							Toast.makeText(
									getActivity()
											.getApplicationContext(),
									R.string.password_change_success,
									Toast.LENGTH_LONG)
									.show();

						}

						@Override
						public void onError(ErrorMapper code) {
							if (getActivity() == null) {
								return;
							}

							// Error code 511 shows the similar_passwords message; every other code
							// shows unknown_error.
							if(code.getCode() == 511) {
								Toast.makeText(
										getActivity()
												.getApplicationContext(),
										R.string.similar_passwords,
										Toast.LENGTH_LONG)
										.show();
							} else {

								Toast.makeText(
										getActivity()
												.getApplicationContext(),
										R.string.unknown_error,
										Toast.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onComplete() {
							// The dialog closes only through onComplete, so a rule failure before
							// sending leaves it open.
							dialog.cancel();
						}
					}, request);
				}
			}
		});

		((Button) dialog.findViewById(R.id.cancelButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Opens the image picker for external images with crop extras asking for a 1:1, 100x100 result
	 * returned as data. Request code 1 is matched in onActivityResult, which also handles a plain
	 * URI if no bitmap comes back.
	 */
	public void pickImage() {
		DebugLog.initialize();
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", 100);
		i.putExtra("outputY", 100);
		i.putExtra("noFaceDetection", false);
		i.putExtra("return-data", true);
		startActivityForResult(i, 1);
	}

	/**
	 * Logout dialog. Confirming sends a UserDeleteRequest for the user id and closes the dialog at
	 * once, whatever the outcome. Success clears the logged-in flag, stores an empty SignUpData,
	 * logs out of Facebook through LoginManager, starts MainActivity and finishes the host. An
	 * error is only logged.
	 */
	public void showLogoutDialog(View v) {
		final Dialog dialog = new Dialog(v.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow()
		.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.logout_message);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		((Button) dialog.findViewById(R.id.logoutButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				UserDeleteRequest request = new UserDeleteRequest(user.getUserId());
				new ProfileUpdateTask(getActivity(), new ApiCallback() {
					@Override
					public void onSuccess(CommandJsonUtils response) {
						if (getActivity() == null || app == null) {
							return;
						}
						app.getSettingsStore().setLoggedIn(false);
						app.getSettingsStore().setUser(new SignUpData());
						LoginManager.getInstance().logOut();
						Intent i = new Intent(getActivity(),
								MainActivity.class);
						startActivity(i);
						getActivity().finish();
					}

					@Override
					public void onError(ErrorMapper code) {
						new StringBuilder().append("Error code: ").append(code);
						DebugLog.initialize();
					}

					@Override
					public void onComplete() {

					}
				}, request);
				dialog.dismiss();
			}
		});

		((Button) dialog.findViewById(R.id.cancelButton))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Handles only request code 1 with RESULT_OK. A returned bitmap is inserted into the media
	 * store and its content URI is used. Without a bitmap, the intent's data URI is used. Either
	 * way the badge loads the image at 80dp and the URL goes to the store's separate image field.
	 * The user object itself is not saved here, but the host is still notified.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onActivityResult(
			final int requestCode,
			final int resultCode,
			final Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		new StringBuilder()
		.append("onActivityResult ")
		.append(requestCode)
		.append(", resultCode").append(resultCode);
		DebugLog.initialize();
		switch (requestCode) {
		case 1:
			DebugLog.initialize();
			if (resultCode == Activity.RESULT_OK) {
				DebugLog.initialize();

				Bundle extras = imageReturnedIntent.getExtras();
				new StringBuilder().append("extras ").append(extras)
				.append(", imageReturnedIntent stuff ")
				.append(imageReturnedIntent);
				DebugLog.initialize();
				// A returned bitmap is saved to the media store to get a content URI. Without
				// a returned bitmap, the picker's own data URI is used.
				if (extras != null && extras.getParcelable("data") != null) {
					DebugLog.initialize();
					Bitmap photo = extras.getParcelable("data");

					String path = MediaStore.Images.Media.insertImage(
							getActivity()
							.getContentResolver(),
							photo,
							"Title",
							null);
					// insertImage returns null when the image could not be stored
					Uri bitmapUri = path != null ? Uri.parse(path) : null;

					// When insertImage gives no path, the picture and stored URL are left
					// unchanged, but the host is still notified below.
					if (bitmapUri != null) {
						user.setImageUrl(bitmapUri.toString());

						Picasso.with(getActivity())
								.load(user.getImageUrl())
								.resize((int) Math.ceil(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 80,
										getActivity().getResources().getDisplayMetrics())),
										(int) Math.ceil(TypedValue.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP, 80,
												getActivity().getResources().getDisplayMetrics())))
								.centerCrop()
								.into(avatarBadge);

						// store image url
						app.getSettingsStore().setUserImageUrl(
								user.getImageUrl());

					}
					new StringBuilder()
					.append("extras != null path ")
					.append(path)
					.append(", bitmapUri").append(bitmapUri);
					DebugLog.initialize();
					hostCallbacks.onProfileUpdated();
				} else if (imageReturnedIntent != null) {

					Uri selectedImage = imageReturnedIntent.getData();
					if (selectedImage != null) {
						user.setImageUrl(
								selectedImage.toString());
						new StringBuilder()
						.append("user.setImageUrl ")
						.append(selectedImage.toString());
						DebugLog.initialize();
						Picasso.with(getActivity())
								.load(user.getImageUrl())
								.resize((int) Math.ceil(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 80,
										getActivity().getResources().getDisplayMetrics())),
										(int) Math.ceil(TypedValue.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP, 80,
												getActivity().getResources().getDisplayMetrics())))
								.centerCrop()
								.into(avatarBadge);

						// store image url
						app.getSettingsStore().setUserImageUrl(
								user.getImageUrl());
					}
					new StringBuilder()
					.append("imageReturnedIntent != null and imageUri ")
					.append(selectedImage);

					DebugLog.initialize();
					hostCallbacks.onProfileUpdated();
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Receives the verification result. When enabled, the user is marked verified and sendUpdate
	 * sends the whole current form, including any unsaved edits, before the screen is rebound and
	 * the "shown" message appears. When disabled, there is no update and no flag change; the
	 * screen is only rebound and the "hidden" message appears.
	 */
	@Override
	public void onEnabledChanged(boolean enabled) {
		if (getActivity() == null) {
			return;
		}

		if (enabled) {
			user.setMobileVerified(enabled);
			sendUpdate();

			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.getWindow()
			.setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.profile_show_message);

			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setAttributes(lp);
			// Rebinding after the verified flag is set switches the number to the grey verified
			// look and hides the retry button.
			bindUser();
			((Button) dialog.findViewById(R.id.datePickerOkButton))
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			dialog.show();

		} else {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.getWindow()
			.setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.profile_hide_message);

			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setAttributes(lp);
			bindUser();
			((Button) dialog.findViewById(R.id.datePickerOkButton))
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			dialog.show();

		}
	}
}
