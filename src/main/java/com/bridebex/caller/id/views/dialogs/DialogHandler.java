/*
 * Builds and shows the app's custom dialogs. Each one inflates its own layout into a title-less
 * Dialog that fills the screen width, and wires that layout's buttons to a caller-supplied
 * callback. Every show method overwrites the shared dialogView with its new layout; the input,
 * message, password and yes/no dialogs also overwrite the shared dialog field. showProgressDialog
 * keeps its dialog and bar in fields that callers read back through the getters. Email and
 * password checks run inside the click and focus listeners before any callback is reached. Several
 * dialogs pass themselves to the callback and leave closing to it.
 */
package com.bridebex.caller.id.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import common.AnalyticsEvent;
import common.ChoiceCallback;
import common.ConfirmCallback;
import common.CountryUtil;
import common.DialogActionHandler;
import common.DismissCallback;
import common.EmailSubmitCallback;
import app.callerid.Logger;
import common.PasswordCallback;
import common.ProgressCallback;
import common.TextInputCallback;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;

/**
 * Class that helps to manage dialogs.<br>
 * Reusable prepared views for the application.
 */
public class DialogHandler
{
    /**
     * Dialogs are built on this context, so it has to be able to show windows, such as an
     * Activity; it also resolves the error strings.
     */
    private Context context;
    /**
     * Reused by the input, message, password and yes/no dialogs. The input and message listeners
     * read this field when clicked, so they act on whichever of those four was opened last.
     */
    private Dialog dialog;
    /**
     * Null until showProgressDialog runs, then the most recent progress dialog, even after it is
     * dismissed.
     */
    private Dialog loadingDialog;
    /**
     * Holds only the layout of the latest dialog; each method reads it right after inflating, and
     * the listeners hold their own locals.
     */
    private View dialogView;
    /**
     * Taken from the most recent progress dialog's layout, so it is null before the first
     * showProgressDialog.
     */
    private ProgressBar progressBar;

    private LayoutInflater inflater;

    /**
     * The inflater is looked up once here and reused by every show method.
     */
    public DialogHandler(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Dialog with the terms message<br>
     * link to the full terms<br>
     * and accept button
     *
     * @param activity activity that is finished when back is pressed
     * @param callback callback that will be executed when agree is pressed
     */
    public void showTermsDialog(final Activity activity, final ConfirmCallback callback)
    {
        // The dialog can be left in only two ways: the agree button, which closes it and confirms,
        // or back, which closes it and finishes the activity.
        final Dialog termsDialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_terms, null);
        termsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsDialog.setContentView(dialogView);
        termsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        termsDialog.show();
        // Touches outside are ignored, so the dialog cannot be dismissed without choosing.
        termsDialog.setCanceledOnTouchOutside(false);
        termsDialog.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only the back key's release is handled; returning true stops the dialog's
                // default back handling from also cancelling it, and other keys return false to go
                // on as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    activity.finish();

                    if (dialog != null)
                        dialog.dismiss();

                    return true;
                }
                return false;
            }
        });

        Button termsButton = (Button) dialogView.findViewById(R.id.btnWebTerm);
        Button agreeButton = (Button) dialogView.findViewById(R.id.btnAgree);

        termsButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The web dialog opens on top and the terms dialog stays open. Its inflate
                // replaces dialogView, which does not affect the agree listener because that
                // listener holds termsDialog itself.
                showWebDialog("http://publisher.example/terms-conditions/");
                CIApplication.getInstance(activity.getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                        .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Terms & Conditions").setAction("Read").setLabel("click_read").build());
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The terms dialog is closed before onConfirm runs.
                termsDialog.dismiss();
                callback.onConfirm();
            }
        });
    }

    /**
     * Show dialog with web view
     *
     * @param url url to be shown
     */
    public void showWebDialog(String url)
    {
        // Opens a full-screen, cancelable dialog that loads url into a WebView with JavaScript on.
        // A spinner shows until the first page finishes, and an image button closes the dialog.
        final Dialog webviewTermsDialog;
        webviewTermsDialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_webview, null);
        webviewTermsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webviewTermsDialog.setContentView(dialogView);
        webviewTermsDialog.setCancelable(true);
        LayoutParams layoutParams = webviewTermsDialog.getWindow().getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        webviewTermsDialog.getWindow().setAttributes(layoutParams);

        webviewTermsDialog.show();

        WebView webDetails = (WebView) webviewTermsDialog.findViewById(R.id.web_details);
        webDetails.getSettings().setJavaScriptEnabled(true);
        webDetails.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        ImageView imageViewClose = (ImageView) webviewTermsDialog.findViewById(R.id.imageViewCloseWeb);
        imageViewClose.setVisibility(View.VISIBLE);
        imageViewClose.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                webviewTermsDialog.dismiss();
            }
        });
        final ProgressBar pgLoadPage = (ProgressBar) webviewTermsDialog.findViewById(R.id.pg_load_page);
        pgLoadPage.setVisibility(View.VISIBLE);

        Logger.info("Terms Dialog", "webviewTermsDialog");
        // Any link followed in the page is loaded in this same WebView because
        // shouldOverrideUrlLoading returns true.
        webDetails.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Logger.info("Terms Dialog", "setWebViewClient shouldOverrideUrlLoading");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                Logger.debug("Terms Dialog", "setWebViewClient onPageFinished: " + url);
                // The bar is hidden when a page finishes; onPageStarted does not show it again, so
                // later pages load without it.
                if (pgLoadPage != null)
                {
                    pgLoadPage.setVisibility(View.GONE);
                    Logger.debug("Terms Dialog", "setWebViewClient onPageFinished inside");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                Logger.info("Terms Dialog", "setWebViewClient onPageStarted ");
            }

        });

        webDetails.loadUrl(url);
        webviewTermsDialog.show();
    }

    /**
     * Dialog with progress bar animation<br>
     * not cancelable, the button dismisses it
     *
     * @param title    title of dialog
     * @param status   status message
     * @param callback callback to be initiate on cancel
     */
    public void showProgressDialog(String title, String status, final ProgressCallback callback)
    {
        // Each call replaces loadingDialog and progressBar, so the getters reflect the newest
        // progress dialog.
        loadingDialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_loading, null);
        // The button closes this instance through the local copy, even if a later call has already
        // replaced loadingDialog.
        final Dialog shownLoadingDialog = loadingDialog;
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(dialogView);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.show();
        // With cancelable off, back and outside touches do nothing; only progressBtn closes the
        // dialog.
        loadingDialog.setCancelable(false);

        TextView titleTV = (TextView) dialogView.findViewById(R.id.titleTV);
        TextView statusTV = (TextView) dialogView.findViewById(R.id.statusTV);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress);

        Button progressBtn = (Button) dialogView.findViewById(R.id.progressBtn);

        titleTV.setText(title);
        statusTV.setText(status);

        progressBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                shownLoadingDialog.dismiss();
                // callback may be null, in which case the button just closes the dialog.
                if (callback != null)
                    callback.onCancel();
            }
        });
    }

    /**
     * Dialog with email text field<br>
     * email validation<br>
     * and check method
     *
     * @param callback callback to be called on successful input
     */
    public void showInputDialog(final EmailSubmitCallback callback)
    {
        // Email is submitted only when it passes validation; the IME Done action goes through the
        // same check by clicking OK.
        dialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_email, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        final EditText emailUs = (EditText) dialogView.findViewById(R.id.emailTxD);
        final TextInputLayout emailLayout = (TextInputLayout) dialogView.findViewById(R.id.emailInputLayout);

        Button cancelBtn = (Button) dialogView.findViewById(R.id.btnCancel);

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // send button
        final Button okBtn = (Button) dialogView.findViewById(R.id.btnOk);
        okBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Empty input fails on TextUtils.isEmpty, so CountryUtil.isValidEmail is called
                // only for non-empty text; a failure shows the error and keeps the dialog open.
                if (TextUtils.isEmpty(emailUs.getText()) || !CountryUtil.isValidEmail((CharSequence) emailUs.getText().toString()))
                {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(context.getString(R.string.error_invalid_email));

                }
                else
                {
                    emailLayout.setErrorEnabled(false);
                    callback.onEmailSubmit(emailUs.getText().toString());
                    // The callback gets the text before the dialog closes; dismiss acts on the
                    // field, so it closes whichever shared dialog was shown last.
                    dialog.dismiss();
                }
            }
        });

        /* email text field action */

        emailUs.setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Other editor actions return false so the field's normal handling still happens.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    okBtn.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Dialog for showing message to the user
     *
     * @param title   show message title
     * @param message show message text
     */
    public void showMessageDialog(String title, String message)
    {
        // Tapping outside or pressing OK closes the message.
        dialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_message, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        TextView showMessageTitle = (TextView) dialogView.findViewById(R.id.showMessageTitle);
        TextView showMessageMessage = (TextView) dialogView.findViewById(R.id.showMessageMessage);

        showMessageTitle.setText(title);
        showMessageMessage.setText(message);

        Button btnOk = (Button) dialogView.findViewById(R.id.btnOkMessage);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Change password dialog<br>
     * Old password, New password, Confirm password fields
     *
     * @param callback callback to be called on successful input
     */
    public void showPasswordDialog(final PasswordCallback callback)
    {
        // Password fields are checked when each loses focus and again, in order, on the change
        // button. Success passes the dialog to the callback without closing it.
        dialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_change_password, null);
        // Listeners use this local copy, so they keep targeting the password dialog after another
        // shared dialog replaces the field.
        final Dialog passwordDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final TextInputLayout oldPasswordLayout = (TextInputLayout) dialogView.findViewById(R.id.oldPasswordLayout);
        final TextInputLayout newPasswordLayout = (TextInputLayout) dialogView.findViewById(R.id.newPasswordLayout);
        final TextInputLayout confirmPasswordLayout = (TextInputLayout) dialogView.findViewById(R.id.confirmPasswordLayout);
        final EditText oldPassword = (EditText) dialogView.findViewById(R.id.oldPasswordEditText);
        final EditText newPassword = (EditText) dialogView.findViewById(R.id.newPasswordEditText);
        final EditText confirmPassword = (EditText) dialogView.findViewById(R.id.confirmPasswordEditText);

        oldPassword.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // The old password needs at least 6 characters: "abc12" (5) shows the error,
                    // "abc123" (6) clears it.
                    if (TextUtils.isEmpty(oldPassword.getText()) || oldPassword.getText().toString().length() < 6)
                    {
                        oldPasswordLayout.setErrorEnabled(true);
                        oldPasswordLayout.setError(context.getString(R.string.error_invalid_old_password));

                    }
                    else
                    {
                        oldPasswordLayout.setErrorEnabled(false);
                    }
                }
            }
        });
        newPassword.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // newPassword.length() is the text length, so a new password shorter than 6
                    // characters fails the same way.
                    if (TextUtils.isEmpty(newPassword.getText()) || newPassword.length() < 6)
                    {
                        newPasswordLayout.setErrorEnabled(true);
                        newPasswordLayout.setError(context.getString(R.string.error_invalid_new_password));

                    }
                    else
                    {
                        newPasswordLayout.setErrorEnabled(false);
                    }
                }
            }
        });

        confirmPassword.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Exact string match: "secret1" against "secret2" shows the error. Two empty
                    // fields count as matching here, though the change button still rejects an
                    // empty new password.
                    if (!newPassword.getText().toString().equals(confirmPassword.getText().toString()))
                    {
                        confirmPasswordLayout.setErrorEnabled(true);
                        confirmPasswordLayout.setError(context.getString(R.string.error_invalid_confirm_password));

                    }
                    else
                    {
                        confirmPasswordLayout.setErrorEnabled(false);
                    }

                }
            }
        });

        Button cancelBtn = (Button) dialogView.findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                passwordDialog.dismiss();
            }
        });

        // change password button
        Button changePasswordBtn = (Button) dialogView.findViewById(R.id.btnChangePassword);
        changePasswordBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Errors are cleared first so that after this click only the first failing check
                // is shown.
                oldPasswordLayout.setError(null);
                newPasswordLayout.setError(null);
                confirmPasswordLayout.setError(null);

                // The checks run in the order old, new, confirm; a short old password hides any
                // problem with the new ones until it is fixed.
                if (TextUtils.isEmpty(oldPassword.getText()) || oldPassword.getText().toString().length() < 6)
                {
                    oldPasswordLayout.setError(context.getString(R.string.error_invalid_old_password));

                }
                else if (newPassword.length() < 6)
                {
                    newPasswordLayout.setError(context.getString(R.string.error_invalid_new_password));

                }
                else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString()))
                {
                    confirmPasswordLayout.setError(context.getString(R.string.error_invalid_confirm_password));
                }
                else
                {
                    // The dialog stays open here; the callback receives it and decides when to
                    // dismiss, for example after the change succeeds.
                    callback.onPasswordSubmit(passwordDialog, oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());
                }
            }
        });
    }

    /**
     * Show dialog with options (yes and no buttons)
     *
     * @param callback callback optional by user interaction
     */
    public void showChoiceDialog(final ChoiceCallback callback)
    {
        // Neither button closes the dialog; both hand it to the callback, which must dismiss it.
        final Dialog ratingDialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_choice, null);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(dialogView);
        ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ratingDialog.show();

        Button yesBtn = (Button) dialogView.findViewById(R.id.yesBtn);
        Button noBtn = (Button) dialogView.findViewById(R.id.noBtn);

        yesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                callback.onSelect(ratingDialog);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                callback.onCancel(ratingDialog);
            }
        });
    }

    /**
     * Show custom dialog to the user which has text view for information,
     * cancel and ok button<br>
     * On press, ok button callback is called
     *
     * @param callback callback to be called on successful comfirmation
     */
    public void showActionDialog(final DialogActionHandler callback)
    {
        // Cancel closes the dialog itself, but OK only passes it to onAction, which is responsible
        // for closing it.
        final Dialog actionDialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.proper_add_dialog_general, null);
        actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        actionDialog.setContentView(dialogView);
        actionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        actionDialog.show();

        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtnDialog);
        Button okBtn = (Button) dialogView.findViewById(R.id.okBtnDialog);

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                actionDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callback.onAction(actionDialog);
            }
        });
    }

    /**
     * Dialog for putting text input and then executing callback for that<br>
     * ok and no buttons are with actions
     *
     * @param callback callback to be called on text input
     */
    public void showTextInputDialog(final TextInputCallback callback)
    {
        // The text is passed as typed, with no validation, so it may be empty; OK does not close
        // the dialog.
        final Dialog inputDialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_input_text, null);
        inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inputDialog.setContentView(dialogView);
        inputDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        inputDialog.show();

        final EditText inputText = (EditText) dialogView.findViewById(R.id.inputTextEdTxt);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelInputBtn);
        Button okBtn = (Button) dialogView.findViewById(R.id.okInputBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                inputDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // inputText is read at click time, so the callback gets the current contents.
                callback.onTextInput(inputDialog, inputText.getText().toString());
            }
        });
    }

    /**
     * Dialog with no and yes buttons<br>
     * callback interface for user confirmation
     *
     * @param title          dialog title
     * @param message        dialog message
     * @param actionCallback callback notified about the pressed button
     */
    public void showYesNoDialog(String title, String message, final ActionCallback actionCallback)
    {
        // Each button runs its callback and then closes the dialog through the local copy.
        dialog = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_yes_no, null);
        final Dialog yesNoDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Outside touches are blocked, but the dialog stays cancelable, so back closes it without
        // calling either callback method.
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTV = (TextView) dialogView.findViewById(R.id.yesNoTitle);
        TextView messageTV = (TextView) dialogView.findViewById(R.id.yesNoMessage);

        titleTV.setText(title);
        messageTV.setText(message);

        Button cancel = (Button) dialogView.findViewById(R.id.yesNoCancel);
        Button confirm = (Button) dialogView.findViewById(R.id.yesNoConfirm);

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onCancel runs before dismiss, so the dialog is still showing during the
                // callback.
                actionCallback.onCancel();
                yesNoDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionCallback.onConfirm();
                yesNoDialog.dismiss();
            }
        });
    }

    /**
     * Show dialog with cancel and ok buttons, ok dismisses it and notifies the callback
     *
     * @param callback callback executed on user interaction
     */
    public void showDismissDialog(final DismissCallback callback)
    {
        // Cancel closes the dialog silently; OK closes it and then calls onDismiss.
        final Dialog dismiss;
        dismiss = new Dialog(context);
        dialogView = inflater.inflate(R.layout.dialog_dismiss, null);
        dismiss.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dismiss.setContentView(dialogView);
        dismiss.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dismiss.show();

        Button dismissBtn = (Button) dialogView.findViewById(R.id.cancelBtnDismiss);
        Button okBtn = (Button) dialogView.findViewById(R.id.okBtnDismiss);

        dismissBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss.dismiss();
            }
        });
        okBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closed first, then the callback runs.
                dismiss.dismiss();
                callback.onDismiss();
            }
        });
    }

    /**
     * Returns null if no progress dialog was ever shown; otherwise the latest one, which may
     * already be dismissed.
     */
    public Dialog getLoadingDialog()
    {
        return loadingDialog;
    }

    /**
     * Returns the bar from the latest progress dialog, or null before the first one.
     */
    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * Used by showYesNoDialog, which calls exactly one of these per button press, before the
     * dialog closes.
     */
    public interface ActionCallback
    {
        void onConfirm();

        void onCancel();
    }
}
