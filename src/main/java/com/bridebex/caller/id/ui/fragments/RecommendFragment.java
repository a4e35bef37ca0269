/*
 * Lets the user send an invitation SMS to a number that is typed in or picked from contacts. The
 * send button stays disabled while the number field is empty. The enter key triggers the button.
 * Tapping the button opens the SMS app with a prefilled body under request code 1200. The contact
 * picker uses request code 1212. onActivityResult shows a success dialog for 1200 and puts the
 * picked number in the field for 1212.
 */
package com.bridebex.caller.id.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import app.callerid.DebugLog;

public class RecommendFragment extends Fragment {

    private ProgressDialog progressDialog = null;

    View rootView = null;

    public EditText phoneInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.recommend_fragment, container, false);

        String title = getArguments().getString("name");

        getActivity().setTitle(title);

        phoneInput = (EditText) rootView.findViewById(R.id.phoneNumberInput);

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                Button shareButton = (Button) rootView.findViewById(R.id.recommend_button);

                // Enabled state follows whether the field has any text, so clearing it disables
                // the button again.
                shareButton.setEnabled(arg0.toString().length() > 0);

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // The raw length is checked with no trimming, so a lone space counts as input.
                    if (((EditText) rootView.findViewById(R.id.phoneNumberInput)).getText().length() > 0) {

                        Button recommendButtton = (Button) rootView.findViewById(R.id.recommend_button);
                        recommendButtton.setEnabled(true);

                        // The button is clicked in code, so enter runs the same send flow as a
                        // tap.
                        recommendButtton.performClick();

                        return true;
                    }

                }
                return false;
            }

        });

        Button recommendButtton = (Button) rootView.findViewById(R.id.recommend_button);

        // The button starts disabled because the field starts empty; the watcher above enables it.
        recommendButtton.setEnabled(false);

        recommendButtton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String smsNumber = phoneInput.getEditableText().toString();

                // The sms: URI carries the field text as the recipient, exactly as typed.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts(
                        "sms", smsNumber, null));

                // The extras ask the messaging app to return after sending and fill in the default
                // message text.
                sendIntent.putExtra("exit_on_sent", true);
                sendIntent.putExtra("sms_body", getResources().getString(R.string.default_sms_message));

                // Request code 1200 sends the result to the success-dialog branch in
                // onActivityResult.
                startActivityForResult(sendIntent, 1200);

            }
        });

        ImageButton selectContactButtton = (ImageButton) rootView
                .findViewById(R.id.recommend_pick_button);

        selectContactButtton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, Uri
                        .parse("content://contacts/people"));
                // Request code 1212 sends the picked contact to the branch that fills the number
                // field.
                startActivityForResult(intent, 1212);

            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();

        // A result that arrives after the fragment has left its activity is ignored.
        if (activity == null) {
            return;
        }

        new StringBuilder("OnActivityResult with values : requestCode = ").append(requestCode).append(" , resultCode =")
                .append(resultCode).append(" , Intent = ").append(data);
        DebugLog.initialize();

        switch (requestCode) {

            case 1200:

                // Only RESULT_OK shows the success dialog; a cancelled send shows nothing.
                if (resultCode == Activity.RESULT_OK) { //sms successfully sent

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.recommend_success_dialog);

                    ViewGroup.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes((WindowManager.LayoutParams) lp);

                    TextView textView = (TextView) dialog.findViewById(R.id.recommend_dialog_text_view);
                    // The "##1" placeholder is replaced with an empty string, so the message is
                    // shown without a name.
                    textView.setText(getResources().getString(R.string.invite_sms_success_message).replace("##1", ""));
                    Button dialog_button = (Button) dialog.findViewById(R.id.dialog_ok_button);
                    dialog_button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });

                    dialog.show();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DebugLog.initialize();
                }

                break;

            case 1212:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned URI points at the chosen contact row.
                    Uri uri = data.getData();

                    // managedQuery and startManagingCursor tie the cursor's lifetime to the
                    // activity, so it is not closed here.
                    Cursor cursor = getActivity().managedQuery(uri, null,
                            null, null, null);
                    getActivity().startManagingCursor(cursor);

                    // Only the first row is read. The "name" value is read but not kept.
                    if (cursor.moveToFirst()) {

                        cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow("name"));

                        String phone = cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow("number"));

                        // Setting the text fires the watcher, which enables the send button when
                        // the picked number is not empty.
                        phoneInput.setText(phone);

                    }

                }

                break;

            default:

                break;
        }

    }

}
