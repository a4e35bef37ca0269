/*
 * Builds the caller-info panel from app resources found by name at runtime rather than through
 * generated R constants. setupLayout inflates the "wic_screen" layout, reads its background color,
 * looks up each child view by its id name and stores it in the inherited fields, then adds the
 * inflated tree as this view's child. The setters afterwards format text into those views. The
 * constructor assigns resources before calling setupLayout, which reads it. The setters need
 * setupLayout to have run, since they use the views and callerTextRelativeLayoutParams it fills.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.Logger;

public class WICLayoutResourceBased extends AbstractWIC {

    /**
     * Application-context Resources, used by setupLayout for every getIdentifier and color lookup.
     */
    final Resources resources;

    /**
     * Container for the caller text; setupLayout replaces its layout params with the shared
     * callerTextRelativeLayoutParams object.
     */
    private LinearLayout callerTextLayout;



    public WICLayoutResourceBased(Context context) {
        super(context);

        resources = context.getApplicationContext().getResources();
        setupLayout(context);
    }

    @Override
    public void setCallerName(String callerName) {
        // The split text is stored back in callerName and shown with one bold span running from 0
        // to the full length of the split string.
        this.callerName = splitStringEvery(callerName, maxNumbersOfCharsOnLine);

        SpannableString spannableString = new SpannableString(this.callerName);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
        callerNameTextEdit.setText(spannableString);

        // Tests the length of the raw argument, not of the split result. The RIGHT_OF rule is
        // added for a long name and cleared for a shorter one.
        if(callerName.length() > maxNumbersOfCharsOnLine) {
            callerTextRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, contactImageView.getId());
        } else {
            callerTextRelativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        }
    }

    @Override
    public void setCallerDescription(String callerDescription) {


        // Split the same way as the name, then trimmed so leading or trailing whitespace is not
        // shown.
        this.callerDescription = splitStringEvery(callerDescription, maxNumbersOfCharsOnLine).trim();

        SpannableString spannableString = new SpannableString(this.callerDescription);
        // A NORMAL style span over the whole string, so the description shows unbolded next to the
        // bold name.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), 0);
        callerDescriptionTextEdit.setText(spannableString);
    }


    @Override
    public void setDataSource(String dataSource, String geo) {
        // Stores the source string and shows it unchanged in dataSourceTextView.
        this.dataSource = dataSource;
        dataSourceTextView.setText(dataSource);
    }

    @Override
    protected void setupLayout(Context context) {
        // getIdentifier returns 0 when the package has no resource of that name and type, so every
        // lookup below depends on these exact names existing in the app's resources.
        int id = resources
                .getIdentifier("wic_screen", "layout", context.getApplicationContext().getPackageName());

        Logger.log();
        // Inflated with no parent, so it stays detached until addView at the end of this method.
        RelativeLayout view = (RelativeLayout) RelativeLayout.inflate(context, id, null);

        // The color comes from a color resource named mBoxBgColor and is applied to this
        // container, not to the inflated child.
        backgroundColor = resources.getColor(resources
                .getIdentifier("mBoxBgColor", "color", context.getApplicationContext().getPackageName()));
        new StringBuilder("backgroundColor:").append(backgroundColor);
        Logger.log();
        setBackgroundColor(backgroundColor);

        int contactImageViewId = resources
                .getIdentifier("contactImageView", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        contactImageView = (ImageView) view.findViewById(contactImageViewId);


        int callerNameTextEditId = resources
                .getIdentifier("callerNameTextEdit", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        callerNameTextEdit = (TextView) view.findViewById(callerNameTextEditId);

        int callerDescriptionTextEditId = resources
                .getIdentifier("callerDescriptionTextEdit", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        callerDescriptionTextEdit = (TextView) view.findViewById(callerDescriptionTextEditId);

        int topRightImageViewId = resources
                .getIdentifier("topRightImageView", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        topRightImageView = (ImageView) view.findViewById(topRightImageViewId);

        int dataSourceTextViewId = resources
                .getIdentifier("dataSourceTextView", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        dataSourceTextView = (TextView) view.findViewById(dataSourceTextViewId);

        int foundInTextViewId = resources
                .getIdentifier("foundInTextView", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        foundInTextView = (TextView) view.findViewById(foundInTextViewId);

        int appNameTextViewId = resources
                .getIdentifier("appNameTextView", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        appNameTextView = (TextView) view.findViewById(appNameTextViewId);

        // Applies the same per-line split to whatever callerName holds before any setter runs.
        this.callerName = splitStringEvery(this.callerName, maxNumbersOfCharsOnLine);
        int callerTextLayoutResourceID = resources
                .getIdentifier("callerTextLayout", "id", context.getApplicationContext().getPackageName());
        Logger.log();
        callerTextLayout = (LinearLayout) view.findViewById(callerTextLayoutResourceID);
        // One WRAP_CONTENT params object centered in the parent; it stays in the field so
        // setCallerName can later add or clear RIGHT_OF on this same instance.
        this.callerTextRelativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.callerTextRelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        callerTextLayout.setLayoutParams(this.callerTextRelativeLayoutParams);

        // Added last, after every child view has been found and the caller text params set.
        addView(view);

    }
}
