/*
 * Adapts a string array to a Spinner in one of three modes chosen by SpinnerEnum: EXPLORE, SIGN_UP
 * or EDIT_PROFILE. getView styles the closed spinner's text through ArrayAdapter's own view, and
 * shows the Spinner's prompt at each mode's placeholder position. getDropDownView builds the open
 * list from spinner_layout rows, setting icons by position and a highlight from
 * currentSelectedState. The state is read only while a row is bound, so a value passed to
 * setCurrentSelectedState shows on rows bound after the call.
 */
package com.bridebex.caller.id.views.spinners;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import common.CountryUtil;

import com.adaffix.publisher.tr.android.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private static final String TAG = SpinnerAdapter.class.getSimpleName();
    /**
     * The gender states are used by SIGN_UP and EDIT_PROFILE. selectedStateNone is also compared
     * against row positions, so the value 0 doubles as the first row, and selectedStateShowAll
     * shares that value.
     */
    public static final int selectedStateNone = 0;
    public static final int selectedStateMale = 1;
    public static final int selectedStateFemale = 2;
    public static final int selectedStateShowAll = 0;
    /*
     * Current state of the selection
     */
    private int currentSelectedState = selectedStateNone;
    /**
     * Picks the closed spinner's text colour in getView: grey_100 when true, grey_800 otherwise.
     */
    private boolean isLightSpinner = false;

    /**
     * Drop-down rows read their labels from this array by position, so every position the spinner
     * asks for must lie inside it.
     */
    private String[] itemArray;
    private SpinnerEnum spinnerEnum;
    private Context context;
    private LayoutInflater inflater;


    public SpinnerAdapter(Context context, int resource, String[] objects, SpinnerEnum spinnerEnum, boolean isLightSpinner) {
        super(context, resource, objects);
        this.isLightSpinner = isLightSpinner;
        this.context = context;
        itemArray = objects;
        this.spinnerEnum = spinnerEnum;
        this.inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the row's TextView in the recycled view's tag, so rebinding a row needs no
     * findViewById.
     */
    class ViewHolder {
        TextView textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so one is inflated and given a new
        // holder. Otherwise the tag set here is read back, which works only for views this method
        // created.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.spinner_layout, parent, false);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.layout_myspinner_tv);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.textView.setText(itemArray[position]);

        // Icons are set on every bind, including clearing them, because a recycled row may still
        // carry the up arrow from row 0.
        if (position == selectedStateNone) {
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_up, 0);
            viewHolder.textView.setCompoundDrawablePadding(CountryUtil.toPixels(context, 15));
        } else {
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }


        // EXPLORE highlights the row whose position equals currentSelectedState. For example,
        // state 3 tints row 3 orange and gives every other row the selector background.
        if (spinnerEnum == SpinnerEnum.EXPLORE) {

            /*
             * Set background highlighted for currentSelectedState
             */

            if (currentSelectedState == position) {
                convertView.setBackgroundResource(R.color.orange_100);
            }else {
                convertView.setBackgroundResource(R.drawable.spinner_selector);
            }

            /*
             * Set delete icon for Delete option
             */
            if (position == 5) {
                // In EXPLORE, row 5 carries the delete icon on the left with 10 of padding, and
                // getView shows the prompt in place of its label.
                viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_explore_filter_delete,
                        0, 0, 0);
                viewHolder.textView.setCompoundDrawablePadding(CountryUtil.toPixels(context, 10));
                /*
                 * Set up arrow icon for first option
                 */
            }else if (position == 0) {
                viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_up, 0);
                viewHolder.textView.setCompoundDrawablePadding(CountryUtil.toPixels(context, 15));

            } else {
                viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
            }

        }else if (spinnerEnum == SpinnerEnum.SIGN_UP || spinnerEnum == SpinnerEnum.EDIT_PROFILE) {

            /*
             * Set background highlighted for currentSelectedState
             */
            if (currentSelectedState == selectedStateNone) {
                // SIGN_UP and EDIT_PROFILE highlight by state rather than by raw position. State 0
                // leaves all rows plain and state 1 tints row 1. Any other state value falls to
                // the last branch and tints row 2.
                convertView.setBackgroundResource(R.drawable.spinner_selector);
            } else if (currentSelectedState == selectedStateMale) {
                if (position == selectedStateMale) {
                    convertView.setBackgroundResource(R.color.orange_100);
                } else {
                    convertView.setBackgroundResource(R.drawable.spinner_selector);
                }
            }else {
                if (position == selectedStateFemale) {
                    convertView.setBackgroundResource(R.color.orange_100);
                } else {
                    convertView.setBackgroundResource(R.drawable.spinner_selector);
                }
            }


        }

        return convertView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Must return an inflated view!!!
        View wrappedView = super.getView(position, convertView, parent);
        // super.getView inflates the resource given to the constructor, which must contain a
        // TextView with id android.R.id.text1 for this lookup to work.
        TextView viewAsTextView = (TextView) wrappedView
                .findViewById(android.R.id.text1);
        // The Roboto font is loaded from assets on every call. The file must exist under
        // assets/fonts, or createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
        viewAsTextView.setTypeface(typeface);
        if(isLightSpinner)
            viewAsTextView.setTextColor(context.getResources().getColor(R.color.grey_100));
        else
            viewAsTextView.setTextColor(context.getResources().getColor(R.color.grey_800));

        viewAsTextView.setPadding(0, 0, CountryUtil.toPixels(context, 30), 0);

        // Placeholder rows show the Spinner's prompt when the spinner is closed: row 0 in SIGN_UP
        // and EDIT_PROFILE, and row 5 in EXPLORE. parent must be the Spinner itself for this cast
        // to hold.
        if ((spinnerEnum == SpinnerEnum.SIGN_UP || spinnerEnum == SpinnerEnum.EDIT_PROFILE)
                && (position == 0)) {
            Spinner s = (Spinner) parent;
            viewAsTextView.setText(s.getPrompt());
        }


        if (spinnerEnum == SpinnerEnum.EXPLORE && (position == 5)) {
            Spinner s = (Spinner) parent;
            viewAsTextView.setText(s.getPrompt());
        }

        return wrappedView;
    }

    /**
     * Only stores the state that getDropDownView compares against. Nothing is redrawn here.
     */
    public void setCurrentSelectedState(int currentSelectedState) {
        this.currentSelectedState = currentSelectedState;
    }
}
