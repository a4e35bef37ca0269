package common;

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

import com.bridebex.caller.id.search.CountryAdapter2;
import com.bridebex.caller.id.search.CountryPickerListener2;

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
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            final CountryAdapter2 adapter = new CountryAdapter2(getActivity(), CountryUtil.loadCountries(), listener);
            EditText filter = new EditText(getActivity());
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
            RecyclerView list = new RecyclerView(getActivity());
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setAdapter(adapter);
            layout.addView(filter);
            layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return layout;
        }
    }
}
