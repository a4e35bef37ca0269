/*
 * Shows a debug dialog with three controls: a checkbox that toggles force-no-fill on the shared
 * client configuration, a text row that displays ad result info, and an OK button that dismisses
 * the dialog. The whole layout is built in code in onCreate, which runs when the dialog is first
 * created or shown. setAdInfo writes into a view created there, so it must only be called after
 * that point; before it, adInfoView is null and the call throws NullPointerException.
 */
package com.bridebex.android.ui;

import app.callerid.TargetingProvider;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import common.AdResultSet;
import app.callerid.ViewUtils;
import core.RippleHelper;

import com.bridebex.android.ClientConfig;
import com.calldorado.android.XMLAttributes;

class DebugDialog extends Dialog {
    /**
     * Used to build every view in onCreate and to read XMLAttributes colors.
     */
    private final Context context;
    /**
     * Both views are created in onCreate and stay null until then, which is why setAdInfo depends
     * on the dialog having been created.
     */
    private LinearLayout adInfoLayout;
    private TextView adInfoView;

    public DebugDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Layout - maximize screen
        LinearLayout.LayoutParams rootLayoutParameters = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        // requestWindowFeature must come before setContentView at the end of onCreate, or the
        // window throws. Dropping the title bar leaves the custom title view as the only header.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // dialog window background
        getWindow().setBackgroundDrawable(ViewUtils.dialogBackground(context));

        // Dialog content - root
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());

        // Dialog Title
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText("Debug dialog");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        // Title text color
        titleView.setTextColor(XMLAttributes.getInstance(context).getTitleTextColor());
        // Background color
        titleView.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
        titleView.setPadding(ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(
                context, 20), 0, ViewUtils.dpToPx(context, 16));
        headerLayout.addView(titleView);
        rootLayout.addView(headerLayout, rootLayoutParameters);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewMarginParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 2f);
        scrollViewMarginParams.topMargin = ViewUtils.dpToPx(context, 20);
        scrollViewMarginParams.bottomMargin = ViewUtils.dpToPx(context, 20);
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(scrollViewMarginParams);
        scrollView.setPadding(ViewUtils.dpToPx(context, 20), 0, ViewUtils.dpToPx(
                context, 20), 0);

        // The checkbox below edits this config object, the one TargetingProvider returns,
        // directly. A toggle changes it at once with no separate save step, and nothing in this
        // dialog persists it.
        final ClientConfig clientConfig = TargetingProvider.getInstance(context).getConfig();

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);

        // Force no fill block
        LinearLayout forceNoFillBlock = new LinearLayout(context);
        forceNoFillBlock.setOrientation(LinearLayout.HORIZONTAL);
        TextView forceNoFillTV = new TextView(context);
        forceNoFillTV.setText("Force nofill");
        forceNoFillTV.setTextColor(Color.BLACK);
        CheckBox checkBox = new CheckBox(context);
        // The initial state mirrors the current config value each time onCreate runs.
        checkBox.setChecked(clientConfig.isForceNoFill());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                clientConfig.setForceNoFill(isChecked);
            }
        });

        forceNoFillBlock.addView(forceNoFillTV);
        forceNoFillBlock.addView(checkBox);
        // adInfoLayout and adInfoView are kept as fields so setAdInfo can update them after the
        // dialog is built. The value text starts empty until setAdInfo is called.
        adInfoLayout = new LinearLayout(context);
        adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView adInfoTV = new TextView(context);
        adInfoTV.setText("Ad info=");
        adInfoTV.setTextColor(Color.BLACK);
        adInfoLayout.addView(adInfoTV);
        adInfoView = new TextView(context);
        adInfoView.setTextColor(Color.BLACK);
        adInfoLayout.addView(adInfoView);

        RelativeLayout.LayoutParams adInfoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        body.addView(forceNoFillBlock);
        body.addView(adInfoLayout);
        scrollView.addView(body);

        rootLayout.addView(scrollView, scrollViewLayoutParams);


        // Dialog buttons - root layout
        LinearLayout dialogContentButtonsLayout = new LinearLayout(context);

        // Button
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        // Dialog Button
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Set text color on the button style
        button.setTextColor(XMLAttributes.getInstance(context).getButtonTextColor());
        button.setBackgroundColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
        button.setClickable(true);
        // Tints the background on press and clears it on release or cancel. It returns false so
        // the touch is not consumed and the click listener below still fires.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // semi-transparent white overlay while pressed
                        ((Button) view).getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);

                        ((Button) view).invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // restore button initial mask
                        ((Button) view).getBackground().clearColorFilter();
                        ((Button) view).invalidate();
                        break;
                    }
                    // Cancel, for example when the parent takes over the gesture, must also clear
                    // the tint; otherwise the button would stay highlighted.
                    case MotionEvent.ACTION_CANCEL: {
                        ((Button) view).getBackground().clearColorFilter();
                        ((Button) view).invalidate();
                        break;
                    }
                }
                return false;
            }

        });

        // BUTTON CLICK LISTENER
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses the dialog: the force-no-fill choice was already written when the
                // checkbox changed.
                DebugDialog.this.dismiss();
            }
        });
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        button.setPadding(0, ViewUtils.dpToPx(context, 10), 0, ViewUtils
                .dpToPx(context, 10));
        button.setMinHeight(ViewUtils.dpToPx(context, 40));
        // On API 21 and later, the button sits inside a FrameLayout of the button color and
        // RippleHelper adds a ripple. On older versions the button instead gets
        // ViewUtils.buttonBackground, which replaces the color set above.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
            frameLayout.addView(button);

            dialogContentButtonsLayout.addView(frameLayout, buttonLayoutParam);
            RippleHelper rippleHelper = new RippleHelper();
            rippleHelper.applyRipple(context, button, false,
                    XMLAttributes.getInstance(context).getRippleColor());
        } else {
            button.setBackgroundDrawable(ViewUtils.buttonBackground(context));
            dialogContentButtonsLayout.addView(button, buttonLayoutParam);
        }

        rootLayout.addView(dialogContentButtonsLayout, buttonsLayoutParams);

        // main dialog layout
        setContentView(rootLayout);

    }

    /**
     * Shows the string form of the given ad result, or the literal text "null" when there is none;
     * invalidate() then requests a redraw of the row.
     */
    public void setAdInfo(AdResultSet adInfo) {
        if(adInfo == null) {
            adInfoView.setText("null");
        } else {
            adInfoView.setText(adInfo.toString());
        }
        adInfoLayout.invalidate();
    }
}
