/*
 * Callback that receives the country a user tapped in the picker.
 */
package com.bridebex.caller.id.search;

public interface CountryPickerListener2 {
    void onCountryPicked(Country country);
}
