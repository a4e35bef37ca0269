package com.calldorado.android.ui.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;

/**
 * A heading over a list of results.
 */
public class HeadlineView extends TextView {

    public HeadlineView(Activity activity) {
        super(activity);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(XMLAttributes.getInstance(activity).getTitleColor());
        int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setHeadlineText(String text) {
        setText(text);
    }
}
