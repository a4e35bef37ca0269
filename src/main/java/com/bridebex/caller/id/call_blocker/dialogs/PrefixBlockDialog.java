/*
 * Collects a number prefix to block and hands it to PrefixStore.savePrefix together with a country
 * dial code. It works like the number dialog. Setup derives the first dial code from CountryUtil's
 * stored code, or 45, resolves a flag through MainActivity's helper table, and shows the code as
 * "+code". The code text and the flag both open a country picker that overwrites dialCode and the
 * flag. Save accepts any non-empty prefix and closes; otherwise it marks the field with the prefix
 * error.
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

public class PrefixBlockDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = PrefixBlockDialog.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;
    private ProgressBar progressBar;

    private TextInputLayout inputLayout;

    private EditText prefixInput;

    private Button cancelButton;
    private Button saveButton;

    private TextView codeText;
    private ImageView flagImage;

    /**
     * Keeps a reference to the open picker so its callback can close it.
     */
    private Dialog countryDialog;
    private List<Country> countries;

    private String countryCode;
    /**
     * The value stored with the prefix. It starts equal to the displayed code and changes only
     * when a country is picked.
     */
    private String dialCode;

    private PrefixStore prefixStore;

    public PrefixBlockDialog(Context context,
                             PrefixStore prefixStore) {
        super(context);

        this.context = context;
        this.prefixStore = prefixStore;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setUpViews();
    }

    private void setUpViews() {
        View content = inflater.inflate(R.layout.layout_dialog_block_prefix, null);

        inputLayout = content.findViewById(R.id.input_number_layout);
        prefixInput = content.findViewById(R.id.enter_block_number);

        cancelButton = content.findViewById(R.id.cancel_button);
        saveButton = content.findViewById(R.id.save_button);
        progressBar = content.findViewById(R.id.block_number_progress_bar);

        codeText = content.findViewById(R.id.country_code_text);

        // Loaded once here and passed to every picker this dialog opens.
        countries = CountryUtil.loadCountries();

        int code;

        // Integer.valueOf requires the stored code to be digits whenever it is non-empty.
        if (!CountryUtil.getMccCode(context).isEmpty())
            code = Integer.valueOf(CountryUtil.getMccCode(context));
        else // Fallback code when none is stored
            code = 45;

        dialCode = String.valueOf(code);

        // This lookup supplies only the flag; the saved value stays dialCode.
        countryCode = ((MainActivity) context).getHelper().getMccCodeTable().get(code);

        codeText.setText("+" + code);

        // The code text and the flag share this class's onClick, so either one opens the picker.
        codeText.setOnClickListener(this);

        flagImage = content.findViewById(R.id.country_flag_countrycodepicker);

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

                // Resets the error state so that a corrected entry no longer shows the earlier
                // message.
                inputLayout.setErrorEnabled(false);

                // Empty text is the only input rejected; whitespace or non-digit text still
                // passes.
                if(!TextUtils.isEmpty(prefixInput.getText().toString())) {

                    String prefix = prefixInput.getText().toString();

                    Logger.debug(TAG, "countryPrefix to be stored " + dialCode + ", " +
                            "prefix number to be store " + prefix);

                    // For example, picking a country whose table entry is 44 and typing 7 saves
                    // ("44", "7").
                    prefixStore.savePrefix(dialCode, prefix);

                    dismiss();
                } else {
                    inputLayout.setErrorEnabled(true);

                    inputLayout.setError(context.getString(R.string.enter_valid_prefix));
                }
            }
        });

        // Keyboard Done reuses the Save path through performClick. Other IME actions return false
        // and keep their default behavior.
        prefixInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    saveButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Each tap creates a fresh picker over the shared country list.
        countryDialog = new CountryPickerDialog(context, countries, new CountryPickerListener2() {
            @Override
            public void onCountryPicked(Country country) {
                countryCode = country.countryCode.toLowerCase();

                Logger.debug(TAG, "countryCode " + countryCode);

                // Uses the same lower-cased key as countryCode, so the flag and the dial code come
                // from one country.
                dialCode = String.valueOf(((MainActivity) context).getHelper().
                        getCountryCodeTable().get(country.countryCode.toLowerCase()));

                codeText.setText("+" + dialCode);

                flagImage.setImageDrawable(SearchUtil.getFlagDrawable(countryCode, context));

                // Dismisses only the picker; this dialog keeps the typed prefix.
                countryDialog.dismiss();

            }
        });

        countryDialog.show();
    }
}
