/*
 * Implements the edit-profile screen. It loads the signed-in user from the session into a form,
 * and the user can change their picture, name, phone, email, address, gender, birthday and
 * newsletter choice, verify the phone number by SMS, change the password or delete the account.
 * initViews runs when the layout is inflated: it binds every view and calls setData to fill them,
 * and each later click handler depends on those fields being set. Edits are written into the
 * shared `user` object. An UpdateUserRequest built from it goes to the server, and on success the
 * result is stored back into the session. Saving validates the names and phone first and sends
 * unverified numbers through startVerify before saveUserInfo.
 */
package com.bridebex.caller.id.my_profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import common.AnalyticsEvent;
import common.ApiCallback;
import common.ApiError;
import common.ApiResponse;
import app.callerid.ChangePasswordRequest;
import common.ChangePasswordTask;
import common.ChoiceCallback;
import common.ColorUtil;
import common.CountryCodePicker;
import app.callerid.TargetingProvider;
import common.CountryPickerDialog;
import common.CountryUtil;
import common.DatePickerFragment;
import common.DeleteAccountRequest;
import common.DeleteAccountTask;
import common.DialogActionHandler;
import com.bridebex.caller.id.search.PhoneSearchFragment;
import common.ImageLoader;
import app.callerid.Logger;
import common.PasswordCallback;
import common.SnackbarUtil;
import common.TextInputCallback;
import common.UpdateUserRequest;
import common.UpdateUserTask;
import common.VerifyCallback;
import common.VerifyPhoneDialog;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.communication.model.User;
import com.bridebex.caller.id.country_picker.CountryPicker;
import com.bridebex.caller.id.country_picker.CountryPickerListener;
import com.bridebex.caller.id.explorer.ExploreFragmentNew;
import com.bridebex.caller.id.views.CustomSpinnerBlackTitle;
import com.bridebex.caller.id.views.CustomSpinnerWhiteTitle;
import com.bridebex.caller.id.views.spinners.SpinnerAdapter;
import com.bridebex.caller.id.views.spinners.SpinnerEnum;
import com.facebook.login.LoginManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as both the click listener and the switch listener. A single onClick dispatches on the
 * view id for every button wired in initViews and setData.
 */
public class EditProfileFragment extends SuperFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = EditProfileFragment.class.getSimpleName();

	/**
	 * Request code passed to startActivityForResult in pictureChangeClick and matched again in
	 * onActivityResult.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * Birthday label size in dip, applied after a stored or picked date is shown in place of the
	 * placeholder.
	 */
	private static final int DATE_PICKER_TEXT_SIZE = 18;

	private CircleImageView editProfileImage;
	private ImageView editProfileImageEditIcon;
	private EditText editProfileFirstname;
	private EditText editProfileLastname;
	private EditText editProfilePhoneNumber;
	private EditText editProfileEmail;
	private EditText editProfileAddress;
	private EditText editProfileZip;
	private EditText editProfileCity;

	private LinearLayout editProfileEmailWrapper;
	private LinearLayout editProfileCountryWrapper;
	private ImageView editProfileCountryImage;
	private Spinner editProfileOtherDetailSpinner;
	private SpinnerAdapter spinnerAdapter;
	private TextView editProfileOtherDetailDatePicker;
	private Switch editProfileOtherDetailSwitch;
	private Button editProfileChangePassword;
	private Button editProfileDeleteAccount;
	private TextInputLayout editProfileFirstnameTextInput;
	private TextInputLayout editProfileLastnameTextInput;
	private TextInputLayout editProfilePhoneTextInput;

	private TextView editProfilePhoneCountryCode;
	private TextView editProfilePhoneNumberDescription;

	private Button editProfileVerificationSmsErrorButton;

	/**
	 * Session user fetched in initViews and shared by every handler. If the session has none,
	 * initViews returns before binding any view, so the other fields stay null.
	 */
	private User user;

	public static EditProfileFragment newInstance() {
		return new EditProfileFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu would never be called and the save action would not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_edit_profile_save, menu);
		MenuItem rightSave = menu.findItem(R.id.action_menu_edit_profile_Save);
		// A custom action view replaces the plain item, so a tap goes to the listener set below
		// rather than to menu-item selection.
		rightSave.setActionView(R.layout.profile_menu_item);
		TextView menuPackageButtonText = (TextView) rightSave.getActionView();
		menuPackageButtonText.setText(R.string.profile_menu_save_button);

		rightSave.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hide existing errors
				editProfileFirstnameTextInput.setError(null);
				// Errors are cleared first and the checks form an else-if chain, so only the first
				// empty field among first name, last name and phone is flagged per tap.
				editProfileLastnameTextInput.setError(null);
				editProfilePhoneTextInput.setError(null);

				if (TextUtils.isEmpty(editProfileFirstname.getText())) {
					editProfileFirstnameTextInput.setError(getString(R.string.edit_profile_firstname_required));
				} else if (TextUtils.isEmpty(editProfileLastname.getText())) {
					editProfileLastnameTextInput.setError(getString(R.string.edit_profile_lastname_required));
				} else if (TextUtils.isEmpty(editProfilePhoneNumber.getText())) {
					editProfilePhoneTextInput.setError(getString(R.string.edit_profile_phone_required));
				} else {
					// An unverified number goes through SMS verification with saveAfterVerify
					// true. startVerify then calls saveUserInfo whether verification succeeds or
					// fails.
					if (!user.isVerified()) {
						verifyNumber(true);
					} else {
						saveUserInfo();
					}
				}
			}
		});

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	protected int fragmentLayoutResource() {
		return R.layout.edit_profile_layout;
	}

	/**
	 * SuperFragment hands in the root inflated from fragmentLayoutResource, and all views are
	 * bound from it.
	 */
	@Override
	protected View getView(View rootView) {

		initViews(rootView);

		return rootView;
	}

	private void initViews(View rootView) {
		// ADJUST_RESIZE makes the window shrink when the keyboard opens, rather than letting the
		// keyboard cover the lower form fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Returning here skips all view binding and setData, so no listener is attached when there
		// is no session user.
		user = getCiaApplication().getSession().getUser();
		if (user == null) {
			return;
		}

		editProfileFirstnameTextInput = (TextInputLayout) rootView.findViewById(R.id.editProfileFirstnameTextInput);
		editProfileLastnameTextInput = (TextInputLayout) rootView.findViewById(R.id.editProfileLastnameTextInput);
		editProfilePhoneTextInput = (TextInputLayout) rootView.findViewById(R.id.editProfilePhoneTextInput);

		editProfileImage = (CircleImageView) rootView.findViewById(R.id.editProfileImage);
		editProfileImageEditIcon = (ImageView) rootView.findViewById(R.id.editProfileImageEditIcon);

		editProfileFirstname = (EditText) rootView.findViewById(R.id.editProfileFirstname);
		editProfileLastname = (EditText) rootView.findViewById(R.id.editProfileLastname);

		editProfilePhoneCountryCode = (TextView) rootView.findViewById(R.id.editProfilePhoneCountryCodeTextView);
		editProfilePhoneNumberDescription = (TextView) rootView.findViewById(R.id.editProfilePhoneNumberDescriptionTextView);

		// The number of available codes decides the prefix label. With none, the label and
		// description are hidden. With one, the account's code is shown fixed. With several, the
		// label also opens a CountryCodePicker, and the chosen code replaces the label text.
		final ArrayList<String> countryCodes = CountryUtil.getCountryCodes(getActivity());
		if (countryCodes == null || (countryCodes != null && countryCodes.size() == 0)) {
			editProfilePhoneCountryCode.setVisibility(View.GONE);
			editProfilePhoneNumberDescription.setVisibility(View.GONE);
		} else if (countryCodes != null && countryCodes.size() == 1) {
			editProfilePhoneCountryCode.setText("+" + TargetingProvider.getInstance(getMainActivity()).getAccount().getCountryCode());
			editProfilePhoneNumberDescription.setVisibility(View.VISIBLE);
		} else {
			editProfilePhoneCountryCode.setText("+" + TargetingProvider.getInstance(getMainActivity()).getAccount().getCountryCode());
			editProfilePhoneNumberDescription.setVisibility(View.VISIBLE);
			editProfilePhoneCountryCode.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new CountryCodePicker(getActivity(), countryCodes, new CountryCodePicker.OnCodeSelectedListener() {
						@Override
						public void onCodeSelected(String selectedCountryCode) {
							// The picked code is shown exactly as returned. saveUserInfo strips
							// any '+' when it copies the label into the account.
							editProfilePhoneCountryCode.setText(selectedCountryCode);
						}
					});
				}
			});
		}

		editProfilePhoneNumber = (EditText) rootView.findViewById(R.id.editProfilePhoneNumber);

		editProfileVerificationSmsErrorButton = (Button) rootView.findViewById(R.id.editProfileVerificationSmsErrorButton);
		editProfileVerificationSmsErrorButton.setOnClickListener(this);

		editProfileEmailWrapper = (LinearLayout) rootView.findViewById(R.id.editProfileEmailWrapper);
		editProfileEmail = (EditText) rootView.findViewById(R.id.editProfileEmail);
		editProfileAddress = (EditText) rootView.findViewById(R.id.editProfileAddress);
		editProfileZip = (EditText) rootView.findViewById(R.id.editProfileZip);
		editProfileCity = (EditText) rootView.findViewById(R.id.editProfileCity);

		editProfileCountryWrapper = (LinearLayout) rootView.findViewById(R.id.editProfileCountryWrapper);
		editProfileCountryWrapper.setOnClickListener(this);
		editProfileCountryImage = (ImageView) rootView.findViewById(R.id.editProfileCountryImage);
		ImageView editProfileCountryArrow = (ImageView) rootView.findViewById(R.id.editProfileCountryArrow);
		// The arrow is looked up with a null check, so layouts without it are tolerated. When
		// present it is tinted with the white_opacity color.
		if (editProfileCountryArrow != null) {
			editProfileCountryArrow.getDrawable().setColorFilter(getResources().getColor(R.color.white_opacity), PorterDuff.Mode.SRC_ATOP);
		}

		editProfileOtherDetailSpinner = (CustomSpinnerBlackTitle) rootView.findViewById(R.id.editProfileOtherDetailSpinner);
		// INVISIBLE rather than GONE keeps this spinner's layout space while hiding it.
		CustomSpinnerWhiteTitle dummySpinner = (CustomSpinnerWhiteTitle) rootView.findViewById(R.id.dummySpinner);
		dummySpinner.setVisibility(View.INVISIBLE);

		// Index 0 is the hint, 1 male and 2 female. These are the same indices setData passes to
		// setCurrentSelectedState.
		String[] genderArr = new String[] { getString(R.string.edit_profile_other_details_gender_hint), getString(R.string.edit_profile_other_details_gender_male),
				getString(R.string.edit_profile_other_details_gender_female) };

		spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.profile_spinner_item, genderArr, SpinnerEnum.EDIT_PROFILE, false);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		editProfileOtherDetailSpinner.setAdapter(spinnerAdapter);
		editProfileOtherDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the hint and leaves the prompt unchanged. The prompt, not the
				// selected item, is what saveUserInfo reads as the gender.
				if (position != 0) {
					String item = editProfileOtherDetailSpinner.getSelectedItem().toString();
					editProfileOtherDetailSpinner.setPrompt(item);
					spinnerAdapter.setCurrentSelectedState(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		editProfileOtherDetailDatePicker = (TextView) rootView.findViewById(R.id.editProfileOtherDetailDatePicker);
		editProfileOtherDetailDatePicker.setOnClickListener(this);

		editProfileOtherDetailSwitch = (Switch) rootView.findViewById(R.id.editProfileOtherDetailSwitch);
		editProfileOtherDetailSwitch.setOnCheckedChangeListener(this);

		editProfileChangePassword = (Button) rootView.findViewById(R.id.editProfileChangePassword);
		editProfileChangePassword.setOnClickListener(this);

		editProfileDeleteAccount = (Button) rootView.findViewById(R.id.editProfileDeleteAccount);
		editProfileDeleteAccount.setOnClickListener(this);

		// Called last because it writes into every view bound above and into spinnerAdapter.
		setData();

	}

	/**
	 * The placeholder drawable's bitmap size is used as the target size for the remote profile
	 * image.
	 */
	private void setData() {
		BitmapDrawable orderFromPlaceHolderBM = (BitmapDrawable) ColorUtil.getDrawable(getActivity(), R.drawable.nav_empty_profile);
		int width = orderFromPlaceHolderBM.getBitmap().getWidth();
		int height = orderFromPlaceHolderBM.getBitmap().getHeight();

		// Reads the session user again into a local that shadows the field. Both come from the
		// same session getter.
		User user = getCiaApplication().getSession().getUser();
		if (user != null) {
			if (user.getImageUrl() != null && !TextUtils.isEmpty(user.getImageUrl())) {
				ImageLoader.with(getActivity())
						.load(user.getImageUrl())
						.resize(width, height)
						.into(editProfileImage);
			} else {

				// With no image URL, a default avatar is shown with a blue fill, a matching border
				// and a 2 dp border width.
				editProfileImage.setImageResource(R.drawable.nav_empty_profile_kym);
				editProfileImage.setFillColor(getResources().getColor(R.color.blue_light_done));
				editProfileImage.setBorderColor(getResources().getColor(R.color.blue_light_done));
				editProfileImage.setBorderWidth((int) convertDpToPixel(2, getContext()));

			}

			if (user.getFirstName() != null && !TextUtils.isEmpty(user.getFirstName())) {
				editProfileFirstname.setText(user.getFirstName());
			}

			if (user.getLastName() != null && !TextUtils.isEmpty(user.getLastName())) {
				editProfileLastname.setText(user.getLastName());
			}

			// A verified number hides the retry button and the warning icon. An unverified number
			// or a missing number shows them.
			if (user.getPhoneNumber() != null && !TextUtils.isEmpty(user.getPhoneNumber())) {
				String phoneNumber = user.getPhoneNumber();
				String formattedNumber = CountryUtil.formatPhoneNumber(getMainActivity(), phoneNumber);
				editProfilePhoneNumber.setText(formattedNumber);

				if (user.isVerified()) {
					hideNumberVerificationFail();
				} else {
					showNumberVerificationFail();
				}

			} else {
				showNumberVerificationFail();
			}

			if (user.getAddress() != null && !TextUtils.isEmpty(user.getAddress())) {
				editProfileAddress.setText(user.getAddress());
			}

			if (user.getZip() != null && !TextUtils.isEmpty(user.getZip())) {
				editProfileZip.setText(user.getZip());
			}

			if (user.getCity() != null && !TextUtils.isEmpty(user.getCity())) {
				editProfileCity.setText(user.getCity());
			}

			String countryCode;
			// The flag comes from the SIM country, not from the user record. For example, "DE"
			// becomes "de", which gives "flag_de". An id of 0 means no such drawable exists, and
			// the image is left as is.
			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = tm.getSimCountryIso();
			countryCode = countryCode.toLowerCase(Locale.ROOT);
			Logger.d(TAG, "Edit Profile fragment code: " + countryCode);
			String flagName = "flag_" + countryCode;
			int id = getResources().getIdentifier(flagName, "drawable", getActivity().getPackageName());
			if (id != 0) {
				editProfileCountryImage.setImageDrawable(ColorUtil.getDrawable(getActivity(), id));
			}

			if (user.getGender() != null && !TextUtils.isEmpty(user.getGender())) {

				// Capitalizes the stored value for the prompt, so "male" becomes "Male". The state
				// is matched case-insensitively against the localized strings, and any other value
				// selects state 0 while the prompt still shows the stored text.
				String gender = user.getGender().toUpperCase().charAt(0) + user.getGender().substring(1);
				editProfileOtherDetailSpinner.setPrompt(gender);

				if (user.getGender().equalsIgnoreCase(getString(R.string.edit_profile_other_details_gender_male))) {
					spinnerAdapter.setCurrentSelectedState(1);
				} else if (user.getGender().equalsIgnoreCase(getString(R.string.edit_profile_other_details_gender_female))) {
					spinnerAdapter.setCurrentSelectedState(2);
				} else {
					spinnerAdapter.setCurrentSelectedState(0);
				}
			} else {
				editProfileOtherDetailSpinner.setPrompt(getString(R.string.edit_profile_other_details_gender_hint));
				spinnerAdapter.setCurrentSelectedState(0);
			}

			// The stored birthday text replaces the placeholder. The larger text size is applied
			// only in that case.
			if (user.getBirthday() != null && !TextUtils.isEmpty(user.getBirthday())) {
				Logger.d(TAG, "editProfile.setData()     birthday = " + user.getBirthday());
				editProfileOtherDetailDatePicker.setText(user.getBirthday());
				editProfileOtherDetailDatePicker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DATE_PICKER_TEXT_SIZE);
			}

			if (user.isNewsletter()) {
				editProfileOtherDetailSwitch.setChecked(true);
			} else {
				editProfileOtherDetailSwitch.setChecked(false);
			}

			// Any account type other than "normal" (ignoring case) hides the image edit icon,
			// email and change-password, and never wires image clicks. A null type leaves the
			// layout defaults and no image listener.
			if (user.getAccountType() != null) {
				if (!user.getAccountType().equalsIgnoreCase("normal")) {
					editProfileImageEditIcon.setVisibility(View.GONE);
					editProfileEmailWrapper.setVisibility(View.GONE);
					editProfileEmail.setEnabled(false);
					editProfileChangePassword.setVisibility(View.GONE);
				} else {
					editProfileEmailWrapper.setVisibility(View.VISIBLE);
					editProfileEmail.setEnabled(true);
					if (user.getEmail() != null && !TextUtils.isEmpty(user.getEmail())) {
						editProfileEmail.setText(user.getEmail());
					}
					editProfileChangePassword.setVisibility(View.VISIBLE);
					editProfileImage.setOnClickListener(this);
					editProfileImageEditIcon.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Scales by densityDpi / 160. For example, 2 dp at 320 dpi gives 2 × 2.0 = 4 px, and callers
	 * truncate the result with an int cast.
	 */
	private static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * The first choice opens the gallery picker. The second resets the avatar to the default look
	 * and sets the URL to "". That change is only in the user object until an UpdateUserRequest is
	 * built from it.
	 */
	private void updateProfileImage() {
		getMainActivity().getDialogManager().showChoiceDialog(new ChoiceCallback() {
			@Override
			public void onFirstChoice(Dialog dialog) {
				pictureChangeClick();
				dialog.dismiss();
			}

			@Override
			public void onSecondChoice(Dialog dialog) {
				editProfileImage.setImageResource(R.drawable.nav_empty_profile_kym);
				editProfileImage.setFillColor(getResources().getColor(R.color.blue_light_done));
				editProfileImage.setBorderColor(getResources().getColor(R.color.blue_light_done));
				editProfileImage.setBorderWidth((int) convertDpToPixel(2, getContext()));
				user.setImageUrl("");
				getMainActivity().refreshNavigation();
				dialog.dismiss();
				getMainActivity().updateLoginState(getCiaApplication().getSession().isLoggedIn());
			}
		});
	}

	/**
	 * The crop extras ask for a square 100×100 crop returned as a bitmap in the result. They are
	 * only hints, honored by picker apps that support them.
	 */
	public void pictureChangeClick() {
		Intent cameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		cameraIntent.setType("image/*");
		cameraIntent.putExtra("crop", "true");
		cameraIntent.putExtra("aspectX", 1);
		cameraIntent.putExtra("aspectY", 1);
		cameraIntent.putExtra("outputX", 100);
		cameraIntent.putExtra("outputY", 100);
		cameraIntent.putExtra("noFaceDetection", false);
		cameraIntent.putExtra("return-data", true);
		startActivityForResult(cameraIntent, RESULT_LOAD_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Logger.d(TAG, "onActivityResult " + requestCode + ", resultCode" + resultCode);

		// The loaded picture is resized to the placeholder bitmap's dimensions, the same target
		// size used in setData.
		BitmapDrawable orderFromPlaceHolderBM = (BitmapDrawable) ColorUtil.getDrawable(getActivity(), R.drawable.nav_empty_profile);
		int width = orderFromPlaceHolderBM.getBitmap().getWidth();
		int height = orderFromPlaceHolderBM.getBitmap().getHeight();

		switch (requestCode) {
			case RESULT_LOAD_IMAGE:
				Logger.d(TAG, "RESULT_LOAD_IMAGE ");
				// The result arrives in one of two forms. A bitmap in the "data" extra is inserted
				// into MediaStore to get a content URI. Otherwise the intent's data URI is used
				// directly. Either way, the user's image URL becomes that local URI string.
				if (resultCode == Activity.RESULT_OK) {
					Logger.d(TAG, "Activity.RESULT_OK ");

					Uri imageUri = null;
					String path = "";
					Bundle extras = imageReturnedIntent.getExtras();

					Logger.d(TAG, "extras " + extras + ", imageReturnedIntent stuff " + imageReturnedIntent);

					if (extras != null) {
						Logger.d(TAG, "extras != null ");
						Bitmap imageBitmap = (Bitmap) extras.getParcelable("data");

						// maybe there is a better/different way to create URI than this?

						path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imageBitmap, "Title", null);

						// insertImage can return null when the insert fails. Uri.parse then
						// throws, the exception is caught, and imageUri stays null, so the image
						// is left unchanged.
						try {
							imageUri = Uri.parse(path);
						} catch (NullPointerException e) {
							Logger.d(TAG, "NullPointerException thrown in Uri.parse(path). path = " + path);
						}

						if (imageUri != null) {
							editProfileImage.clearColorFilter();
							user.setImageUrl(imageUri.toString());

							ImageLoader.with(getActivity())
									.load(user.getImageUrl())
									.resize(width, height)
									.circle()
									.into(editProfileImage);
						}

					} else if (imageReturnedIntent != null) {

						imageUri = imageReturnedIntent.getData();

						if (imageUri != null) {
							editProfileImage.clearColorFilter();
							user.setImageUrl(imageUri.toString());
							Logger.d(TAG, "user.setImageUrl " + imageUri.toString());

							ImageLoader.with(getActivity())
									.load(user.getImageUrl())
									.resize(width, height)
									.circle()
									.into(editProfileImage);
						}

						Logger.d(TAG, "imageReturnedIntent != null and imageUri " + imageUri);

					}

					// Runs for every OK result, even when no URI was obtained, so the navigation
					// reflects the current session state.
					getMainActivity().updateLoginState(getCiaApplication().getSession().isLoggedIn());
				}

			default:
				break;

		}
	}

	/**
	 * Reached only from verifyNumber when the phone field is empty. Logs an analytics event, then
	 * asks for a number in a text dialog. An empty input only shows the phone-required snackbar.
	 */
	private void showNumberVerifyDialog(final boolean saveAfterVerify){
		CIApplication.get(getActivity().getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
				.track(new AnalyticsEvent.AnalyticsEventBuilder()
						.setCategory("Verification")
						.setAction("Send Verification SMS")
						.setLabel("click_sendverificationsms")
						.build());
		getMainActivity().getDialogManager().showTextInputDialog(new TextInputCallback() {
			@Override
			public void onInput(final Dialog dialog, final String phone) {

				if(!TextUtils.isEmpty(phone)) {

					// The ProgressDialog and resources need an attached activity, so input
					// arriving after the fragment is detached is dropped.
					if(getActivity() == null){
						return;
					}

					// The progress dialog cannot be cancelled. The success and error paths dismiss
					// it, and onCancel dismisses the input dialog instead.
					final ProgressDialog progress = new ProgressDialog(getActivity());
					progress.setMessage(getResources().getString(R.string.loading));
					progress.setCancelable(false);
					progress.setIndeterminate(true);
					progress.show();


					// The request is built from the user as it stands, before the entered number
					// is stored into it on success.
					final UpdateUserRequest request = new UpdateUserRequest(user);

					new UpdateUserTask(getActivity(), new ApiCallback() {
						@Override
						public void onSuccess(ApiResponse response) {

							// The session is updated before the activity check, so the change is
							// kept even if the fragment has been detached.
							if(getCiaApplication() == null) {
								return;
							}

							getCiaApplication().getSession().setUser(user);

							if(getActivity() == null){
								return;
							}

							SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_success), R.drawable.ic_snackbar_success);

							// The new number is marked unverified and stored in the session. This
							// is done before startVerify, which reads user.getPhoneNumber for the
							// SMS dialog.
							user.setPhoneNumber(phone);
							user.setVerified(false);
							editProfilePhoneNumber.setText(phone);
							getCiaApplication().getSession().setUser(user);

							progress.dismiss();

							startVerify(saveAfterVerify);

						}

						@Override
						public void onError(ApiError error) {
							Logger.d("EditProfile", "Error code: " + error);

							// Dismissed through the checked helper, so a finishing or destroyed
							// activity does not cause a dismiss failure.
							dismissDialogWithCheck(progress);

							if(getActivity() == null){
								return;
							}
							SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
						}

						@Override
						public void onCancel() {
							dialog.dismiss();
						}
					}, request);

				} else {
					if(getMainActivity() == null){
						return;
					}
					SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_phone_required), R.drawable.ic_snackbar_error);
				}

			}
		});
	}

	/**
	 * Opens the SMS dialog for the user's number. On a result, the verified flag and the current
	 * field text are sent to the server. The dialog is dismissed and the optional save runs right
	 * after the task starts, not from its callback. onFailed sends nothing and still saves when
	 * asked.
	 */
	private void startVerify(final boolean saveAfterVerify) {

		final VerifyPhoneDialog verifyDialog = new VerifyPhoneDialog(getActivity(), user.getPhoneNumber());
		verifyDialog.show();

		verifyDialog.setCallback(new VerifyCallback() {

			@Override
			public void onVerified(Boolean verified) {
				user.setVerified(verified);
				user.setPhoneNumber(editProfilePhoneNumber.getText().toString());

				final UpdateUserRequest request = new UpdateUserRequest(user);

				new UpdateUserTask(getActivity(), new ApiCallback() {

					@Override
					public void onSuccess(ApiResponse response) {

						if(getCiaApplication() == null){
							return;
						}
						getCiaApplication().getSession().setUser(user);

						if(getActivity() == null){
							return;
						}

						// The snackbar, the analytics event and the badge all follow the verified
						// flag returned by the dialog, since the request only echoes that flag.
						if (user.isVerified()) {
							CIApplication.get(getActivity().getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
									.track(new AnalyticsEvent.AnalyticsEventBuilder()
											.setCategory("Verification")
											.setAction("Successful Verification")
											.setLabel("view_successfulverification")
											.build());
							SnackbarUtil.show(rootLayout, getString(R.string.profile_number_verification_passed), R.drawable.ic_snackbar_success);
							hideNumberVerificationFail();
						} else {
							SnackbarUtil.show(rootLayout, getString(R.string.profile_number_verification_failed), R.drawable.ic_snackbar_error);
							showNumberVerificationFail();
						}
					}

					@Override
					public void onError(ApiError error) {
						Logger.d("Profile", "Error code: " + error);

						if(getActivity() == null){
							return;
						}
						SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
						showNumberVerificationFail();
					}

					@Override
					public void onCancel() {
					}
				}, request);

				dismissDialogWithCheck(verifyDialog);

				// isAdded guards saveUserInfo, which reads views and calls getString, both of
				// which need an attached fragment.
				if(saveAfterVerify && isAdded()) {
					saveUserInfo();
				}

			}

			@Override
			public void onFailed() {
				dismissDialogWithCheck(verifyDialog);

				if(saveAfterVerify && isAdded()) {
					saveUserInfo();
				}
			}
		});
	}

	/**
	 * Shows the retry button and a warning drawable at the right of the phone field, 5 dp from the
	 * text.
	 */
	private void showNumberVerificationFail() {
		editProfileVerificationSmsErrorButton.setVisibility(View.VISIBLE);
		editProfilePhoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_profile_missing_data, 0);
		editProfilePhoneNumber.setCompoundDrawablePadding(CountryUtil.dpToPx(getActivity(), 5));
	}

	/**
	 * Reverses showNumberVerificationFail by hiding the button and clearing the drawables and
	 * padding.
	 */
	private void hideNumberVerificationFail() {
		editProfileVerificationSmsErrorButton.setVisibility(View.GONE);
		editProfilePhoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		editProfilePhoneNumber.setCompoundDrawablePadding(CountryUtil.dpToPx(getActivity(), 0));
	}

	/**
	 * Copies the field into the user ("" when empty) and then chooses a path. An empty number asks
	 * for one through showNumberVerifyDialog, and any other number goes straight to startVerify.
	 * From the save button the field is known to be non-empty, so only startVerify is reached
	 * there.
	 */
	public void verifyNumber(boolean saveAfterVerify) {
		user.setPhoneNumber(TextUtils.isEmpty(editProfilePhoneNumber.getText()) ? "" : editProfilePhoneNumber.getText().toString());

		if (user.getPhoneNumber() != null) {
			if (TextUtils.isEmpty(user.getPhoneNumber())) {
				showNumberVerifyDialog(saveAfterVerify);
			} else {
				startVerify(saveAfterVerify);
			}
		}
	}

	/**
	 * Gathers every field into the user and sends it to the server. Optional text fields become ""
	 * when empty.
	 */
	private void saveUserInfo() {

		String firstname = editProfileFirstname.getText().toString();
		String lastname = editProfileLastname.getText().toString();
		String phone = editProfilePhoneNumber.getText().toString();
		String email = TextUtils.isEmpty(editProfileEmail.getText()) ? "" : editProfileEmail.getText().toString();
		String address = "";
		if (!TextUtils.isEmpty(editProfileAddress.getText())) {
			address = editProfileAddress.getText().toString();
		}
		String zip = "";
		if (!TextUtils.isEmpty(editProfileZip.getText())) {
			zip = editProfileZip.getText().toString();
		}
		String city = "";
		if (!TextUtils.isEmpty(editProfileCity.getText())) {
			city = editProfileCity.getText().toString();
		}
		// An unchanged hint prompt or birthday placeholder means the value was never set, so "" is
		// saved instead of the placeholder text.
		String gender = editProfileOtherDetailSpinner.getPrompt().toString().equals(getString(R.string.edit_profile_other_details_gender_hint)) ? "" : editProfileOtherDetailSpinner
				.getPrompt().toString();
		String dateOfBirth = editProfileOtherDetailDatePicker.getText().toString().equals(getString(R.string.edit_profile_other_details_select_date_of_birth)) ? "" : editProfileOtherDetailDatePicker
				.getText().toString();
		boolean newsletter = editProfileOtherDetailSwitch.isChecked();

		// Title-cases names in English rules, so "jOHN" becomes "John" and "a" becomes "A".
		// substring(0, 1) throws on an empty string, so both names must be non-empty, which the
		// save button checks.
		String firstnameFormatted = firstname.length() > 1 ? firstname.substring(0, 1).toUpperCase(Locale.ENGLISH) + firstname.substring(1).toLowerCase(Locale.ENGLISH) : firstname.substring(0,1).toUpperCase(Locale.ENGLISH);
		String lastnameFormatted = lastname.length() > 1 ? lastname.substring(0, 1).toUpperCase(Locale.ENGLISH) + lastname.substring(1).toLowerCase(Locale.ENGLISH) : lastname.substring(0,1).toUpperCase(Locale.ENGLISH);

		user.setFirstName(firstnameFormatted);
		user.setLastName(lastnameFormatted);
		user.setPhoneNumber(phone);
		// Strips the '+' before storing the code in the account, so "+49" becomes "49".
		if(editProfilePhoneCountryCode.getText() != null) {
			TargetingProvider.getInstance(getMainActivity()).getAccount().setCountryCode(editProfilePhoneCountryCode.getText().toString().replaceAll("\\+",""));
		}
		user.setEmail(email);
		// For address and city only the first letter is upper-cased and the rest is kept, so "main
		// st" becomes "Main st". The zip is upper-cased throughout, so "ab12" becomes "AB12".
		if (!address.isEmpty() && address.length() > 1) {
			user.setAddress(address.substring(0, 1).toUpperCase(Locale.ENGLISH) + address.substring(1));
		} else if (!address.isEmpty()) {
			user.setAddress(address.substring(0, 1).toUpperCase(Locale.ENGLISH));
		} else {
			user.setAddress("");
		}
		if (!zip.isEmpty() && zip.length() > 1) {
			user.setZip(zip.substring(0, 1).toUpperCase(Locale.ENGLISH) + zip.substring(1).toUpperCase(Locale.ENGLISH));
		} else if (!zip.isEmpty()) {
			user.setZip(zip.substring(0, 1).toUpperCase(Locale.ENGLISH));
		} else {
			user.setZip("");
		}
		if (!city.isEmpty() && city.length() > 1) {
			user.setCity(city.substring(0, 1).toUpperCase(Locale.ENGLISH) + city.substring(1));
		} else if (!city.isEmpty()) {
			user.setCity(city.substring(0, 1).toUpperCase(Locale.ENGLISH));
		} else {
			user.setCity("");
		}
		user.setGender(gender);
		user.setBirthday(dateOfBirth);
		user.setNewsletter(newsletter);

		final UpdateUserRequest request = new UpdateUserRequest(user);

		// On success the session user is replaced, the back stack is popped to the root and the
		// phone search screen is shown. On error the message replaces "##" in the error string.
		new UpdateUserTask(getActivity(), new ApiCallback() {

			@Override
			public void onSuccess(ApiResponse response) {

				if(getCiaApplication() == null){
					return;
				}
				getCiaApplication().getSession().setUser(user);

				if(getActivity() == null){
					return;
				}

				SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_success), R.drawable.ic_snackbar_success);

				getMainActivity().popToRoot();
				getMainActivity()
						.showFragment(PhoneSearchFragment.newInstance(null), getString(R.string.home_title), true, true);
				getMainActivity().updateLoginState(getCiaApplication().getSession().isLoggedIn());
			}

			@Override
			public void onError(ApiError error) {
				Logger.d("Profile", "Error code: " + error);

				if(getActivity() == null){
					return;
				}
				SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
			}

			@Override
			public void onCancel() {
			}
		}, request);

	}

	@Override
	protected String getTitle() {
		return getString(R.string.profile_edit_title);
	}

	@Override
	protected boolean canGoBack() {
		return true;
	}

	@Override
	protected boolean showSearchIconForFragment() {
		return false;
	}

	/**
	 * Writes the newsletter flag into the user at once. saveUserInfo also reads the switch state,
	 * so both agree on save.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (isChecked) {
			user.setNewsletter(true);
		} else {
			user.setNewsletter(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the view tapped. The image and its edit icon reach here only for
		// "normal" accounts, because setData registers them only in that case.
		switch (v.getId()) {
			case R.id.editProfileImage:
				updateProfileImage();
				break;

			case R.id.editProfileImageEditIcon:
				updateProfileImage();
				break;

			case R.id.editProfileVerificationSmsErrorButton:
				verifyNumber(false);

				break;

			case R.id.editProfileCountryWrapper:

				// Picking a country only swaps the flag image; the code is not written to the
				// user. The picker is found again by the same "CountryPicker" tag to dismiss it.
				CountryPicker.newInstance(new CountryPickerListener() {
					@Override
					public void onCountrySelected(String name, String code) {
						String flagName = "flag_" + code.toLowerCase(Locale.ENGLISH);
						int id = getResources().getIdentifier(flagName, "drawable", getActivity().getPackageName());
						if (id != 0) {
							editProfileCountryImage.setImageDrawable(ColorUtil.getDrawable(getActivity(), id));
						}

						((CountryPicker) getChildFragmentManager().findFragmentByTag("CountryPicker")).dismiss();
					}
				}).show(getChildFragmentManager(), "CountryPicker");

				break;

			case R.id.editProfileOtherDetailDatePicker:

				// Both calendars start at today. max caps the selectable date so no future
				// birthday can be picked, and min becomes the picker's start date when a birthday
				// is stored.
				Calendar min = Calendar.getInstance();
				Calendar max = Calendar.getInstance();

				if (user != null) {

					DatePickerFragment datePickerFragment;

					if (user.getBirthday() != null && !TextUtils.isEmpty(user.getBirthday())) {
						// Birthday is stored as day.month.year
						String[] birthday = user.getBirthday().split("\\.");
						int i = 0;
						int day = 1;
						int month = 1;
						int year = 1985;
						for (String s : birthday) {
							if (i == 0) {
								day = Integer.parseInt(s);
							} else if (i == 1) {
								month = Integer.parseInt(s);
							} else if (i == 2) {
								year = Integer.parseInt(s);
							}
							i++;
						}

						min.set(Calendar.YEAR, year);
						min.set(Calendar.MONTH, month - 1);
						min.set(Calendar.DAY_OF_MONTH, day);

						datePickerFragment = DatePickerFragment.newInstance(new DatePickerFragment.OnDateSetListener() {
							@Override
							public void onDateSet(DatePickerFragment view, int year, int month, int dayOfMonth) {
								// The picker's month is zero-based, so 1 is added, and both parts
								// are padded to two digits. For example, day 5 of month index 2 in
								// 1990 gives "05.03.1990".
								String formattedDay = String.valueOf(dayOfMonth);
								String formattedMonth = String.valueOf(month + 1);
								if (formattedDay.length() == 1) {
									formattedDay = "0" + formattedDay;
								}
								if (formattedMonth.length() == 1) {
									formattedMonth = "0" + formattedMonth;
								}
								String dateOfBirth = formattedDay + "." + formattedMonth + "." + year;
								user.setBirthday(editProfileOtherDetailDatePicker.getText().toString());
								editProfileOtherDetailDatePicker.setText(dateOfBirth);
								editProfileOtherDetailDatePicker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DATE_PICKER_TEXT_SIZE);
							}
						}, min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
					} else {
						// With no stored birthday, the picker opens on today.
						datePickerFragment = DatePickerFragment.newInstance(new DatePickerFragment.OnDateSetListener() {
							@Override
							public void onDateSet(DatePickerFragment view, int year, int month, int dayOfMonth) {
								String formattedDay = String.valueOf(dayOfMonth);
								String formattedMonth = String.valueOf(month + 1);
								if (formattedDay.length() == 1) {
									formattedDay = "0" + formattedDay;
								}
								if (formattedMonth.length() == 1) {
									formattedMonth = "0" + formattedMonth;
								}
								String dateOfBirth = formattedDay + "." + formattedMonth + "." + year;
								// Stores the new date in the user as well as in the label.
								user.setBirthday(dateOfBirth);
								editProfileOtherDetailDatePicker.setText(dateOfBirth);
							}
						}, max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH));
					}

					datePickerFragment.setTitle(getString(R.string.edit_profile_other_details_select_date_of_birth));
					datePickerFragment.setMaxDate(max);
					datePickerFragment.setThemeDark(true);
					datePickerFragment.setAccentColor(getResources().getColor(R.color.blue));

					datePickerFragment.setVibrate(false);

					// Shown through the activity's framework fragment manager rather than this
					// fragment's child manager.
					datePickerFragment.show(getMainActivity().getFragmentManager(), "Datepickerdialog");

				}

				break;

			case R.id.editProfileChangePassword:

				updatePassword();
				break;

			case R.id.editProfileDeleteAccount:

				deleteAccount();
				break;
		}
	}

	/**
	 * Sends the user id with the old and new passwords. Snackbars appear only while the fragment
	 * is added, and cancelling the task closes the password dialog.
	 */
	private void updatePassword() {

		getMainActivity().getDialogManager().showPasswordDialog(new PasswordCallback() {
			@Override
			public void onSubmit(final Dialog dialog, final String oldPassword, final String newPassword, String confirmPassword) {

				final ChangePasswordRequest request = new ChangePasswordRequest(user.getUserId(), oldPassword, newPassword);
				new ChangePasswordTask(getActivity(), new ApiCallback() {
					@Override
					public void onSuccess(ApiResponse response) {

						if(isAdded()) {
							SnackbarUtil.show(rootLayout, getString(R.string.change_password_success_message), R.drawable.ic_snackbar_success);
						}
					}

					@Override
					public void onError(ApiError error) {
						if(isAdded()) {
							SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);
						}
					}

					@Override
					public void onCancel() {
						dialog.dismiss();
					}
				}, request);

			}
		});

	}



	/**
	 * After confirmation the confirm dialog is dismissed as soon as the task starts. On success
	 * the session is logged out, the user is replaced with an empty User, Facebook login is
	 * cleared and the explore screen is shown.
	 */
	private void deleteAccount() {
		getMainActivity().getDialogManager().showActionDialog(new DialogActionHandler() {
			@Override
			public void onAction(Dialog dialog) {

				final DeleteAccountRequest request = new DeleteAccountRequest(user.getUserId());
				new DeleteAccountTask(getActivity(), new ApiCallback() {
					@Override
					public void onSuccess(ApiResponse response) {

						if(getCiaApplication() == null){
							return;
						}

						getCiaApplication().getSession().setLoggedIn(false);
						getCiaApplication().getSession().setUser(new User());

						LoginManager.getInstance().logOut();

						getMainActivity().popToRoot();
						getMainActivity().showFragment(ExploreFragmentNew.newInstance(), getString(R.string.explore_hierarchical_title), true, true);
						getMainActivity().updateLoginState(getCiaApplication().getSession().isLoggedIn());
					}

					@Override
					public void onError(ApiError error) {
						Logger.d("EditProfileFragment", "Error code: " + error);

						if (isAdded()) {
							SnackbarUtil.show(rootLayout, getString(R.string.edit_profile_message_error).replace("##", error.toString()), R.drawable.ic_snackbar_error);

						}

					}

					@Override
					public void onCancel() {

					}
				}, request);

				dialog.dismiss();
			}
		});
	}

	/**
	 * Dismisses a showing dialog only if its base context is an activity that is neither finishing
	 * nor destroyed, or is not an activity at all. isDestroyed exists only from API 17 on, so
	 * older devices check finishing alone. The cast assumes the dialog's context is a
	 * ContextWrapper.
	 */
	public void dismissDialogWithCheck(Dialog dialogInstance) {
		if (null != dialogInstance && dialogInstance.isShowing()) {
			Context context = ((ContextWrapper) dialogInstance.getContext()).getBaseContext();
			if (context instanceof Activity) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
						dismissWithTryCatch(dialogInstance);
					}
				} else {
					if (!((Activity) context).isFinishing()) {
						dismissWithTryCatch(dialogInstance);
					}
				}
			} else
				dismissWithTryCatch(dialogInstance);

		}
	}

	/**
	 * Any exception from dismiss is ignored, such as the IllegalArgumentException thrown when the
	 * dialog's window is no longer attached.
	 */
	public void dismissWithTryCatch(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (final IllegalArgumentException e) {
			// Do nothing.
		} catch (final Exception e) {
			// Do nothing.
		}

	}

}
