package com.bridebex.caller.id.country_picker;

/**
 * A country was picked: its name and its ISO code.
 */
public interface CountryPickerListener {
    void onCountrySelected(String name, String code);
}
