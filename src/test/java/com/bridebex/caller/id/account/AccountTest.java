package com.bridebex.caller.id.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridebex.caller.id.Views;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.communication.model.User;
import com.bridebex.caller.id.explorer.ExploreFragmentNew;
import com.bridebex.caller.id.my_profile.EditProfileFragment;
import com.bridebex.caller.id.search.PhoneSearchFragment;
import com.bridebex.caller.id.ui.activities.InAppLoginActivity;
import com.bridebex.caller.id.ui.fragments.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.callerid.ApiCallback;
import app.callerid.AppSettings;
import app.callerid.CommandJsonUtils;
import app.callerid.ContactSyncFragment;
import app.callerid.CreateUserTask;
import app.callerid.JsonRequestTask;
import app.callerid.LoginRequest;
import app.callerid.ProfileFetchTask;
import app.callerid.SignUpData;
import app.callerid.UserRequest;
import app.callerid.UserResponse2;
import app.callerid.UserCreateRequest;
import server.CallerIdServer;

/**
 * The account jobs: sign up with phone verification, log in, view, edit and delete the profile,
 * change the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final int BACKUP = 4;
    private static final int LOG_IN = 7;
    private static final int PROFILE = 7;
    private static final int SIGN_UP = 8;

    private CallerIdServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = new CallerIdServer();
        Driver.useServer(server);
        settings().setWalkthroughShown(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static AppSettings settings() {
        return CIApplication.getInstance(RuntimeEnvironment.getApplication()).getSettingsStore();
    }

    private void open(int position) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list);
        drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.nav_item_layout).performClick();
        Driver.settle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void type(int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    private void click(int button) throws Exception {
        main.findViewById(button).performClick();
        Driver.settle();
    }

    private String snackbar() {
        TextView text = (TextView) main.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * An account made straight through the app's request, as the older sign-up makes it.
     */
    private void account(String email, String password) throws Exception {
        new CreateUserTask(main, new ApiCallback() {
        }, new UserCreateRequest(email, password, "normal"));
        Driver.settle();
    }

    /**
     * Whether the server takes this login, asked through the app's login request.
     */
    private boolean canLogIn(String email, String password) throws Exception {
        final boolean[] in = new boolean[1];
        new JsonRequestTask(main, new ApiCallback() {
            @Override
            public void onSuccess(CommandJsonUtils result) {
                in[0] = true;
            }
        }, new LoginRequest(email, password, "normal"));
        Driver.settle();
        return in[0];
    }

    private void logIn(String email, String password) throws Exception {
        open(LOG_IN);
        type(R.id.email_input, email);
        type(R.id.password_input, password);
        click(R.id.sign_in_button);
    }

    private static void click(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        Driver.settle();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static View withText(View view, String text) {
        return Views.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /**
     * The older login screen, as the drawer's backup entry opens it for a user who is not in.
     */
    private ShadowActivity.IntentForResult olderLogin() throws Exception {
        open(BACKUP);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * An account that logged in and opened its profile.
     */
    private void inProfile() throws Exception {
        account("anna@example.com", "secret1");
        logIn("anna@example.com", "secret1");
        open(PROFILE);
    }

    /**
     * The screen is turned: the system makes the activity and its fragments again.
     */
    private void turn() throws Exception {
        controller.recreate();
        main = controller.get();
        Driver.settle();
    }

    /**
     * Both sign-up steps; the verification dialog gets the code the server texted, or a wrong
     * one. The screen can be turned on each step.
     */
    private void signUp(String phone, String password, boolean rightCode) throws Exception {
        signUp(phone, password, rightCode, false);
    }

    private void signUp(String phone, String password, boolean rightCode, boolean turned) throws Exception {
        open(SIGN_UP);
        if (turned) {
            turn();
        }
        type(R.id.signup_phone_input, phone);
        type(R.id.signup_pwd_input, password);
        type(R.id.signup_pwd_confirm_input, password);
        click(R.id.button_signup);
        if (turned) {
            turn();
        }
        type(R.id.signup_user_first_name, "Anna");
        type(R.id.signup_user_last_name, "Berg");
        type(R.id.signup_user_pin, "1234");
        click(R.id.submitBtn);
        Dialog verify = ShadowDialog.getLatestDialog();
        // The code is texted to the number of the first step.
        assertEquals(phone, ((TextView) verify.findViewById(R.id.verify_phone_number)).getText().toString());
        ((EditText) verify.findViewById(R.id.verify_phone_code)).setText(rightCode ? server.code(phone) : "0000");
        verify.findViewById(R.id.verify_phone_confirm).performClick();
        Driver.settle();
    }

    @Test
    public void signUpWithPhoneVerification() throws Exception {
        signUp("+4520123456", "secret1", true);

        assertTrue(shown() instanceof ProfileFragment);
        User user = settings().getUser();
        assertEquals("Anna", user.getFirstName());
        assertEquals("Berg", user.getLastName());
        assertTrue(user.isVerified());
        assertNotNull(user.getToken());
        assertTrue(settings().isSignedIn());
        assertEquals(1, server.count("user-create"));
        assertEquals(1, server.count("user-update"));
    }

    @Test
    public void signUpGoesOnWhenTheScreenIsTurnedOnEachStep() throws Exception {
        signUp("+4520123456", "secret1", true, true);

        assertTrue(shown() instanceof ProfileFragment);
        assertTrue(settings().getUser().isVerified());
        assertTrue(canLogIn("+4520123456", "secret1"));
    }

    @Test
    public void aWrongCodeLeavesTheNumberUnverifiedAndATakenNumberStopsTheFirstStep() throws Exception {
        signUp("+4520123456", "secret1", false);
        assertFalse(settings().getUser().isVerified());
        assertEquals(1, server.count("user-create"));

        settings().setLoggedIn(false);
        main.refreshNavigation();
        open(SIGN_UP);
        type(R.id.signup_phone_input, "+4520123456");
        type(R.id.signup_pwd_input, "secret1");
        type(R.id.signup_pwd_confirm_input, "secret1");
        click(R.id.button_signup);
        assertNotNull(main.findViewById(R.id.signup_phone_input));
        assertEquals(main.getString(R.string.text_unexpected_error), snackbar());
    }

    @Test
    public void logInWithEmail() throws Exception {
        account("anna@example.com", "secret1");

        logIn("", "secret1");
        assertEquals(main.getString(R.string.error_invalid_email),
                ((TextInputLayout) main.findViewById(R.id.email_input_layout)).getError().toString());
        assertEquals(0, server.count("user-login"));

        logIn("anna@example.com", "wrong12");
        assertFalse(settings().isLoggedIn());
        assertTrue(snackbar().contains("ResultTypeLoginFailed"));

        logIn("anna@example.com", "secret1");
        assertTrue(settings().isLoggedIn());
        assertNotNull(settings().getUser().getToken());
        assertEquals("anna@example.com", settings().getUser().getEmail());
        assertTrue(shown() instanceof PhoneSearchFragment);
    }

    @Test
    public void signUpAndLogInOnTheOlderScreens() throws Exception {
        ShadowActivity.IntentForResult request = olderLogin();
        InAppLoginActivity login = Robolectric.buildActivity(InAppLoginActivity.class, request.intent).setup().get();
        click(login, R.id.handshakeSignupButton);
        type(login, R.id.emailField, "bo@example.com");
        type(login, R.id.passwordField, "secret1");
        type(login, R.id.confirmPasswordField, "secret1");
        click(login, R.id.submitButton);
        type(login, R.id.number_edit, "+4520999888");
        ((RadioButton) login.findViewById(R.id.male_radio)).setChecked(true);
        click(login, R.id.birthday_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_confirm_button).performClick();
        click(login, R.id.register_button);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(settings().isLoggedIn());
        assertTrue(canLogIn("bo@example.com", "secret1"));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Driver.settle();
        assertTrue(shown() instanceof ContactSyncFragment);

        settings().setLoggedIn(false);
        main.refreshNavigation();
        login = Robolectric.buildActivity(InAppLoginActivity.class, olderLogin().intent).setup().get();
        click(login, R.id.inapplogin_start_login_button);
        type(login, R.id.editTextEmail1, "bo@example.com");
        type(login, R.id.editTextPassword1, "secret1");
        click(login, R.id.login_button_login);
        assertTrue(login.isFinishing());
        assertTrue(settings().isLoggedIn());
        assertNotNull(settings().getUser().getToken());
    }

    @Test
    public void viewTheProfileAndLogOut() throws Exception {
        signUp("+4520123456", "secret1", true);
        assertEquals("Anna", ((EditText) main.findViewById(R.id.userField)).getText().toString());
        assertEquals("Berg", ((EditText) main.findViewById(R.id.surnameField)).getText().toString());

        click(R.id.logoutButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutButton).performClick();
        Driver.settle();
        assertFalse(settings().isLoggedIn());
        assertNull(settings().getUser().getToken());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Saves the profile; the number typed is verified first with the code the server texted.
     */
    private void saveWithTheNumberVerified(String phone) throws Exception {
        withText(main.getWindow().getDecorView(), main.getString(R.string.profile_menu_save_button)).performClick();
        Driver.settle();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.verify_phone_code)).setText(server.code(phone));
        verify.findViewById(R.id.verify_phone_confirm).performClick();
        Driver.settle();
    }

    @Test
    public void editTheProfileAndSeeItAfterARestart() throws Exception {
        inProfile();
        type(R.id.editProfileFirstname, "maria");
        type(R.id.editProfileLastname, "lund");
        type(R.id.editProfilePhoneNumber, "+4520111222");
        type(R.id.editProfileCity, "oslo");
        ((Spinner) main.findViewById(R.id.editProfileOtherDetailSpinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) main.findViewById(R.id.editProfileOtherDetailDatePicker)).setText("05.03.1990");
        saveWithTheNumberVerified("+4520111222");
        assertTrue(shown() instanceof PhoneSearchFragment);

        User stored = new AppSettings(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("Maria", stored.getFirstName());
        assertEquals("Oslo", stored.getCity());
        assertTrue(stored.isVerified());
        // Of the two updates (the verified number, then the profile) the server keeps the later.
        final SignUpData[] kept = new SignUpData[1];
        new ProfileFetchTask(main, new ApiCallback() {
            @Override
            public void onSuccess(CommandJsonUtils result) {
                kept[0] = ((UserResponse2) result).getUser();
            }
        }, new UserRequest(stored.getToken()));
        Driver.settle();
        assertEquals(main.getString(R.string.edit_profile_other_details_gender_female), kept[0].getGender());
        assertEquals("05.03.1990", kept[0].getBirthday());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(PROFILE);
        assertEquals("Maria", ((EditText) main.findViewById(R.id.editProfileFirstname)).getText().toString());
        assertEquals("Lund", ((EditText) main.findViewById(R.id.editProfileLastname)).getText().toString());
    }

    @Test
    public void aProfileSavedWithTheBirthdayUntouchedKeepsNoBirthday() throws Exception {
        inProfile();
        type(R.id.editProfileFirstname, "maria");
        type(R.id.editProfileLastname, "lund");
        type(R.id.editProfilePhoneNumber, "+4520111222");
        saveWithTheNumberVerified("+4520111222");

        assertEquals("Maria", settings().getUser().getFirstName());
        // The field's placeholder is no date, so it is not stored as one.
        assertEquals("", settings().getUser().getBirthday());
    }

    private void changePassword(String from, String to) throws Exception {
        click(R.id.editProfileChangePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.oldPasswordEditText)).setText(from);
        ((EditText) dialog.findViewById(R.id.newPasswordEditText)).setText(to);
        ((EditText) dialog.findViewById(R.id.confirmPasswordEditText)).setText(to);
        dialog.findViewById(R.id.btnChangePassword).performClick();
        Driver.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeThePassword() throws Exception {
        inProfile();
        changePassword("wrong12", "newpass1");
        assertTrue(snackbar().contains("ResultTypeInvalidPassword"));
        changePassword("secret1", "newpass1");
        assertEquals(main.getString(R.string.change_password_success_message), snackbar());
        assertTrue(canLogIn("anna@example.com", "newpass1"));
        assertFalse(canLogIn("anna@example.com", "secret1"));
    }

    @Test
    public void deleteTheAccount() throws Exception {
        inProfile();
        click(R.id.editProfileDeleteAccount);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtnDialog).performClick();
        Driver.settle();
        assertFalse(settings().isLoggedIn());
        assertTrue(shown() instanceof ExploreFragmentNew);
        assertFalse(canLogIn("anna@example.com", "secret1"));
    }

    @Test
    public void aCountryPickerOpenWhenTheScreenIsTurnedCloses() throws Exception {
        inProfile();
        click(R.id.editProfileCountryWrapper);
        turn();
        assertNull(((EditProfileFragment) shown()).getChildFragmentManager().findFragmentByTag("CountryPicker"));
    }
}
