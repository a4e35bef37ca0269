package common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The dial code picker of the profile screen.
 */
public class CountryCodePicker {

    public interface OnCodeSelectedListener {
        void onCodeSelected(String code);
    }

    public CountryCodePicker(Activity activity, ArrayList<String> codes, final OnCodeSelectedListener listener) {
        new CountryPicker(activity, codes, new CountryPicker.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(String countryCode) {
                listener.onCodeSelected(countryCode);
            }
        });
    }
}
