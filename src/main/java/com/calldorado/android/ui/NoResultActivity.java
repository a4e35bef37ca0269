package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.banners.AdViewContainer;

import app.callerid.LocalizedStrings;
import app.callerid.ViewUtils;

/**
 * The screen after a call from a number that no search found: it says so, offers to help others
 * identify the number (HelpActivity) and shows the zone's ad below.
 */
public class NoResultActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareContent();
        final String phone = getIntent().getStringExtra("phone");
        XMLAttributes attributes = XMLAttributes.getInstance(this);
        int padding = ViewUtils.dpToPx(16, this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(attributes.getBackgroundColor());

        TextView title = new TextView(this);
        title.setText(LocalizedStrings.forCurrentLocale().unknownContact + " " + phone);
        title.setTextSize(attributes.getHeaderTextSize());
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        title.setTextColor(attributes.getHeaderTextColor());
        title.setBackgroundColor(attributes.getHeaderBackgroundColor());
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        TextView message = new TextView(this);
        message.setText(LocalizedStrings.forCurrentLocale().noResultsMessage);
        message.setTextColor(attributes.getTitleTextColor());
        message.setPadding(padding, padding, padding, padding);
        root.addView(message);

        Button help = createButton(this, LocalizedStrings.forCurrentLocale().helpIdentifyNumber);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoResultActivity.this, HelpActivity.class).putExtra("phone", phone));
                finish();
            }
        });
        LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        helpParams.setMargins(padding, 0, padding, padding);
        root.addView(help, helpParams);

        adContainer = new AdViewContainer(this, null);
        root.addView(adContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        bindAndLoad();
    }

    /**
     * A full-width button in the layout's button colours, with the given text.
     */
    public static Button createButton(Activity activity, String text) {
        XMLAttributes attributes = XMLAttributes.getInstance(activity);
        Button button = new Button(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTypeface(Typeface.DEFAULT, attributes.isButtonBold() ? Typeface.BOLD : Typeface.NORMAL);
        button.setTextColor(attributes.buttonTextColor());
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{attributes.buttonGradientStart(), attributes.buttonGradientEnd()});
        background.setCornerRadius(attributes.buttonCornerRadius());
        button.setBackgroundDrawable(background);
        return button;
    }
}
