/*
 * Lists countries in a RecyclerView with a flag and an optional dial code, and narrows the list as
 * the user types. The full list in countries is kept, while filteredList holds the visible subset.
 * The filter searches countries and publishResults swaps filteredList, falling back to the full
 * list when there is no result. A tap on a row hands that Country to the CountryPickerListener2.
 */
package com.bridebex.caller.id.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import common.ColorUtil;

import com.adaffix.publisher.tr.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter2 extends RecyclerView.Adapter<CountryAdapter2.CountryHolder> implements Filterable {

    private List<Country> countries;
    /**
     * Starts as the same list object as countries, so the full set shows until a filter runs.
     */
    private List<Country> filteredList = null;
    private CountryPickerListener2 mListener;
    private LayoutInflater mInflater;
    private Context context;

    private final static String TAG = "CountryAdapter2";

    public CountryAdapter2(Context context, List<Country> countries, CountryPickerListener2 listener) {
        this.context = context;
        this.countries = countries;
        this.filteredList = countries;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int i) {

        CountryHolder holder = new CountryHolder(mInflater.inflate(R.layout.country_selector_cell, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CountryHolder countryHolder, int i) {

        final Country country = filteredList.get(i);

        // The dial code is appended only when it is present. For example, name "Norway" with dial
        // code "47" shows "Norway (+47)", and an empty dial code shows just "Norway".
        if(country.dialCode != null && !country.dialCode.equals(""))
            countryHolder.labelText.setText(country.countryName + " (+"+country.dialCode+")");
        else countryHolder.labelText.setText(country.countryName);


        // The flag is found by resource name. A country code "GB" looks up drawable "flag_gb", and
        // getIdentifier returns 0 when no such drawable exists, in which case the image view is
        // left as it was.
        String mDrawableName = "flag_"
                +country.countryCode.toLowerCase(Locale.ENGLISH);
        int resID = context.getResources().getIdentifier(mDrawableName , "drawable", context.getPackageName());
        if(resID != 0) {

            countryHolder.flagImage.setImageDrawable(ColorUtil.getDrawable(context, resID));
        }

        countryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCountryPicked(country);
            }
        });

    }

    @Override
    public int getItemCount() {

        return filteredList.size();
    }

    /**
     * Replaces both the full and visible lists with the same object, which drops any active
     * filter.
     */
    public void refill(List<Country> list) {
        countries = list;
        filteredList = list;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // strip leading '+' and '0' characters from the query
                boolean better = false;
                do {
                    if (constraint == null || constraint.length() == 0) {
                        better = true;
                        continue;
                    }

                    if (constraint.charAt(0) == '+' || constraint.charAt(0) == '0') {
                        if (constraint.length() > 1) {
                            better = false;
                            constraint = constraint.subSequence(1, constraint.length());
                        }
                        else {
                            better = true;
                            constraint = "";
                        }
                    }
                    else {
                        better = true;
                    }
                }
                while (!better);

                FilterResults filterResults = new FilterResults();

                final int l = countries.size();
                final List<Country> values = new ArrayList<Country>(l);

                // A query that was null skips matching and leaves values null, which
                // publishResults turns into the full list. An empty string matches every name by
                // prefix.
                if (constraint != null) {

                    for (Country country : countries) {

                        // A country matches if its name starts with the query (ignoring case) or
                        // its dial code starts with it. For example, "44" matches dial code "44",
                        // and "ger" matches the name "Germany".
                        if (country.countryName.toLowerCase(Locale.ENGLISH)
                                .startsWith(constraint.toString().toLowerCase(Locale.ENGLISH))
                                || country.dialCode.startsWith(constraint.toString().toLowerCase())) {
                            values.add(country);
                        }
                    }
                    filterResults.values = values;
                    filterResults.count = values.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null results mean no query was given, so the full list is shown again.
                filteredList = results.values != null ? (ArrayList<Country>) results.values : countries;
                notifyDataSetChanged();
            }
        };
    }


    public class CountryHolder extends RecyclerView.ViewHolder {

        public TextView labelText;
        public ImageView flagImage;

        public CountryHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.country_label_textview);
            flagImage = (ImageView) itemView.findViewById(R.id.country_flag_imageview);

        }
    }
}
