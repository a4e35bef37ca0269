/*
 * Collects a phone number to block and saves it to PrefixStore together with a country dial code.
 * Setup takes the stored code from CountryUtil, or 45 when it is empty. It finds the matching
 * country in MainActivity's helper table to pick the flag and shows the code as "+code". Tapping
 * the code text or the flag opens a country picker that replaces both the dial code and the flag.
 * Save passes the current dialCode and the typed number to savePrefix, or shows an error if the
 * field is empty.
 */
package com.bridebex.caller.id.call_blocker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.CountryPickerDialog;
import common.CountryUtil;
import app.callerid.Logger;
import common.PrefixStore;

import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.search.Country;
import com.bridebex.caller.id.search.CountryPickerListener2;
import com.bridebex.caller.id.search.SearchUtil;

import java.util.List;

public class NumberBlockDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = NumberBlockDialog.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;
    private ProgressBar progressBar;

    private TextInputLayout inputLayout;

    private EditText numberInput;

    private Button cancelButton;
    private Button saveButton;

    private TextView codeText;
    private ImageView flagImage;

    /**
     * Holds the most recently opened picker so that its own callback can dismiss it.
     */
    private Dialog countryDialog;
    private List<Country> countries;

    /**
     * Lower-cased country code, read in this class only for the flag drawable and the log.
     */
    private String countryCode;
    private String dialCode;

    private PrefixStore prefixStore;

    public NumberBlockDialog(Context context,
                              PrefixStore prefixStore) {
        super(context);

        this.context = context;
        this.prefixStore = prefixStore;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setUpViews();
    }

    private void setUpViews() {
        View content = inflater.inflate(R.layout.layout_dialog_block_number, null);

        inputLayout = content.findViewById(R.id.input_number_layout);
        numberInput = content.findViewById(R.id.enter_block_number);

        cancelButton = content.findViewById(R.id.cancel_button);
        saveButton = content.findViewById(R.id.save_button);
        progressBar = content.findViewById(R.id.block_number_progress_bar);

        codeText = content.findViewById(R.id.country_code_text);

        // Loaded once per dialog and reused by every picker opened from it.
        countries = CountryUtil.loadCountries();

        int code;

        // A non-empty stored code must be all digits, because it is parsed with Integer.valueOf.
        if (!CountryUtil.getMccCode(context).isEmpty())
            code = Integer.valueOf(CountryUtil.getMccCode(context));
        else // Fallback code when none is stored
            code = 45;

        // dialCode is the value actually saved. It starts from the displayed code and is replaced
        // whenever a country is picked.
        dialCode = String.valueOf(code);

        // Turns the numeric code into a country code for the flag. For example, the fallback 45 is
        // looked up here, and the result selects the flag set below.
        countryCode = ((MainActivity) context).getHelper().getMccCodeTable().get(code);

        codeText.setText("+" + code);

        Logger.debug(TAG, "countryCode 1 " + countryCode);

        flagImage = content.findViewById(R.id.country_flag_countrycodepicker);

        // Both views open the same picker through this class's onClick.
        codeText.setOnClickListener(this);
        flagImage.setOnClickListener(this);

        flagImage.setImageDrawable(SearchUtil.getFlagDrawable(countryCode, context));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the error left by an earlier empty submit before checking again.
                inputLayout.setErrorEnabled(false);

                // Only emptiness is checked, so any other text, including spaces alone, is saved
                // exactly as typed.
                if(!TextUtils.isEmpty(numberInput.getText().toString())) {

                    String number = numberInput.getText().toString();

                    Logger.debug(TAG, "countryPrefix to be stored " + String.valueOf(dialCode) + ", " +
                            "prefix number to be store " + number);

                    // For example, with no stored code and no country picked, this saves ("45",
                    // typed number).
                    prefixStore.savePrefix(String.valueOf(dialCode), number);

                    dismiss();
                } else {
                    inputLayout.setErrorEnabled(true);

                    inputLayout.setError(context.getString(R.string.enter_valid_number));
                }
            }
        });

        // Done on the keyboard runs the same check and save as the Save button. Returning true
        // consumes that action, while returning false for other actions leaves them to default
        // handling.
        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    saveButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // A new picker is built on every tap, and its callback rewrites the country state from the
        // chosen entry.
        countryDialog = new CountryPickerDialog(context, countries, new CountryPickerListener2() {
            @Override
            public void onCountryPicked(Country country) {
                // For example, a Country whose code is "XX" becomes "xx", and the same lower-cased
                // key is used for the dial-code lookup below.
                countryCode = country.countryCode.toLowerCase();

                Logger.debug(TAG, "countryCode 2 " + countryCode);

                dialCode = String.valueOf(((MainActivity) context).getHelper().
                        getCountryCodeTable().get(country.countryCode.toLowerCase()));

                codeText.setText("+" + dialCode);

                flagImage.setImageDrawable(SearchUtil.getFlagDrawable(countryCode, context));

                // Closes only the picker; this dialog stays open so the number can still be
                // entered.
                countryDialog.dismiss();

            }
        });

        countryDialog.show();
    }
}
