package common;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.bridebex.caller.id.search.Country;
import com.bridebex.caller.id.search.CountryPickerListener2;

import java.util.List;

/**
 * The countries with their flags in a dialog, filtered as the user types; a pick goes to the
 * listener.
 */
public class CountryPickerDialog extends Dialog {

    public CountryPickerDialog(Context context, List<Country> countries, CountryPickerListener2 listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CountryPickerFactory.pickerView(context, countries, listener));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
