package common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridebex.caller.id.search.Country;
import com.bridebex.caller.id.search.CountryAdapter2;
import com.bridebex.caller.id.search.CountryPickerListener2;

import java.util.List;

/**
 * The country picker screen: a filter field over the list of countries; a pick goes to the listener.
 */
public final class CountryPickerFactory {

    public static Fragment create(CountryPickerListener2 listener) {
        CountryPickerFragment fragment = new CountryPickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class CountryPickerFragment extends Fragment {
        CountryPickerListener2 listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (listener == null && getParentFragment() instanceof CountryPickerListener2) {
                listener = (CountryPickerListener2) getParentFragment();
            } else if (listener == null && getActivity() instanceof CountryPickerListener2) {
                listener = (CountryPickerListener2) getActivity();
            }
            return pickerView(getActivity(), CountryUtil.loadCountries(), listener);
        }
    }

    /**
     * A filter field over the list of countries.
     */
    static View pickerView(Context context, List<Country> countries, CountryPickerListener2 listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final CountryAdapter2 adapter = new CountryAdapter2(context, countries, listener);
        EditText filter = new EditText(context);
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        layout.addView(filter);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}
