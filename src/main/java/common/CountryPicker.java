package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A list of dial codes to pick from; it shows itself, and the picked code comes as "+44".
 */
public class CountryPicker {

    public interface OnCountrySelectedListener {
        void onCountrySelected(String countryCode);
    }

    public CountryPicker(Activity activity, ArrayList<String> codes, final OnCountrySelectedListener listener) {
        final String[] items = new String[codes.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = "+" + codes.get(i);
        }
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCountrySelected(items[which]);
            }
        }).show();
    }
}
