package com.bridebex.caller.id.country_picker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bridebex.caller.id.search.Country;
import com.bridebex.caller.id.search.CountryPickerListener2;

import common.CountryPickerDialog;
import common.CountryUtil;

/**
 * The list of countries as a dialog fragment; the listener closes it.
 */
public class CountryPicker extends DialogFragment {

    private CountryPickerListener listener;

    public static CountryPicker newInstance(CountryPickerListener listener) {
        CountryPicker picker = new CountryPicker();
        picker.listener = listener;
        return picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system after a restart, the picker has no listener to tell, so it
        // closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new CountryPickerDialog(getActivity(), CountryUtil.loadCountries(), new CountryPickerListener2() {
            @Override
            public void onCountryPicked(Country country) {
                listener.onCountrySelected(country.countryName, country.countryCode);
            }
        });
    }
}
