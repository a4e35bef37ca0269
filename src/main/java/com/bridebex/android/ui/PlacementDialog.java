/*
 * Shows a dialog in which the user picks one of three WIC positions (top, center, bottom) and
 * saves it. onCreate builds the whole layout in code; getPlacementItemLayout makes each row and
 * its radio button, and initializeView then checks the stored position. Row taps go through
 * onClick to setSwitches and currentSelection. The save button notifies the PositionListener,
 * stores the index in ClientConfig and turns it into a Y pixel coordinate in saveWICPosition. The
 * radio buttons are not clickable; each whole row is the touch target. API 21 and up get material
 * radio buttons and older levels platform ones, and setSwitches repeats the same level test so it
 * reaches the set that exists.
 */
package com.bridebex.android.ui;

import app.callerid.TargetingProvider;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import core.CallerStrings;
import common.DisplayUtils;

import com.bridebex.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.bridebex.android.ui.Dialogs.DialogHandler;
import com.bridebex.android.ui.views.radiobutton.RadioButtonMaterial;

import java.util.Arrays;

public class PlacementDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = PlacementDialog.class.getSimpleName();

    /**
     * The valid stored positions, 0 top, 1 center, 2 bottom. The array holds Integer, not int, so
     * Arrays.asList yields a List<Integer> whose contains can match the boxed position.
     */
    private final static Integer[] PLACEMENT_OPTIONS = new Integer[]{0, 1, 2};
    public static final int SETTINGS_PLACEMENT_TOP = 9001;
    public static final int SETTINGS_PLACEMENT_CENTER = 9002;
    public static final int SETTINGS_PLACEMENT_BOTTOM = 9003;
    private static final int DEFAULT_PLACEMENT = 1;


    /**
     * Row containers, compared by reference in onClick to tell which option was tapped.
     */
    private LinearLayout optionLayout1, optionLayout2, optionLayout3;
    /**
     * Only one of this triple and the Old triple below is created, depending on the API level; the
     * other stays null.
     */
    private RadioButtonMaterial rButton1Mat, rButton2Mat, rButton3Mat;
    private RadioButton rButton1Old, rButton2Old, rButton3Old;

    private Button changeButton;
    private Button cancelButton;
    private Context context;
    private SettingsActivity.PositionListener positionListener;
    /**
     * Is -1 until initializeView sets it to 0..2 during onCreate; row taps change it, and only the
     * save button passes it on.
     */
    private int currentSelection = -1;

    public PlacementDialog(Context context, SettingsActivity.PositionListener positionListener) {
        super(context);
        this.context = context;
        this.positionListener = positionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog main layout

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams mWcWcLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        mWcWcLayoutParams.gravity = Gravity.CENTER;
        mainLayout.setLayoutParams(mWcWcLayoutParams);
        // Title and list share the primary background colour; the transparent window background
        // set below lets this colour stand alone without the default dialog frame.
        mainLayout.setBackgroundColor(XMLAttributes.getInstance(context).getPrimaryBackgroundColor());

        // header title
        TextView tx = new TextView(context);
        tx.setText(CallerStrings.getInstance().placementTitle);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTextSizeSp());
        tx.setTextColor(XMLAttributes.getInstance(context).getTextColorPrimary());
        tx.setPadding(DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginStart()),
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginStart()),
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginStart()),
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginStart()));
        tx.setBackgroundColor(XMLAttributes.getInstance(context).getPrimaryBackgroundColor());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mainLayout.addView(tx, layoutParams);
        mainLayout.addView(getDivider(context));

        // main options config layout
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams optionsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 9401-9403 are the view ids of the option texts
        optionLayout1 = getPlacementItemLayout(context, CallerStrings.getInstance().optionTopLabel, 9401);
        DisplayUtils.applyViewTheme(optionLayout1);
        optionsLayout.addView(optionLayout1);
        optionsLayout.addView(getDivider(context));

        // Each row is followed by a divider except the last, which is followed directly by the
        // button bar.
        optionLayout2 = getPlacementItemLayout(context, CallerStrings.getInstance().optionCenterLabel, 9402);
        DisplayUtils.applyViewTheme(optionLayout2);
        optionsLayout.addView(optionLayout2);
        optionsLayout.addView(getDivider(context));

        optionLayout3 = getPlacementItemLayout(context, CallerStrings.getInstance().optionBottomLabel, 9403);
        DisplayUtils.applyViewTheme(optionLayout3);
        optionsLayout.addView(optionLayout3);

        scrollView.addView(optionsLayout, optionsLayoutParams);
        mainLayout.addView(scrollView, layoutParams2);

        // Cancel is added before save, so it sits on the left of the bar.
        LinearLayout buttonsBar = DialogHandler.createButtonBar(context);

        cancelButton = DialogHandler.createCancelButton(context);
        DisplayUtils.applyViewTheme(cancelButton);
        cancelButton.setOnClickListener(this);
        buttonsBar.addView(cancelButton);

        changeButton = DialogHandler.createButton(context, CallerStrings.getInstance().saveLabel);
        DisplayUtils.applyViewTheme(changeButton);
        changeButton.setOnClickListener(this);
        buttonsBar.addView(changeButton);


        mainLayout.addView(buttonsBar);

        // default attributes
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps don't close the dialog, so a choice only leaves it through the save or
        // cancel button, or the back key.
        this.setCanceledOnTouchOutside(false);

        // Comes after requestWindowFeature, which Android only accepts before content is set.
        this.setContentView(mainLayout);

        // check the radio button of the stored position
        initializeView();

        // Window sizing runs after the content is set: width is the screen width less 25dp, for
        // example 1080px less 75px at density 3 gives 1005px, and height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = DisplayUtils.getScreenWidth(context) - (DisplayUtils.dpToPx(25, context));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Builds one row: weighted text on the left and a radio button on the right, with the row
     * registered as the click target. The rButton value is both the text's view id and the switch
     * key choosing which radio field to fill; a value outside 9401 to 9403 gives a row with no
     * radio button.
     */
    private LinearLayout getPlacementItemLayout(Context context, String optionText, int rButton) {
        LinearLayout optionLayout = new LinearLayout(context);
        LinearLayout.LayoutParams optionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        optionLayout.setLayoutParams(optionLayoutParams);
        optionLayout.setOrientation(LinearLayout.HORIZONTAL);
        optionLayout.setOnClickListener(this);

        int padd7 = DisplayUtils.dpToPx(7, context);
        optionLayout.setPadding(padd7, padd7, padd7, padd7);
        optionLayout.setClickable(true);

        TextView optionTxt = new TextView(context);
        optionTxt.setId(rButton);
        optionTxt.setText(optionText);
        optionTxt.setTextColor(XMLAttributes.getInstance(context).getTextColorPrimary());
        // Options are drawn 2 units larger than the configured sub-text size.
        optionTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getSubTextSize() + 2);
        LinearLayout.LayoutParams optionTxtLayParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionTxtLayParams.weight = 1;
        optionTxt.setPadding(DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginStart()),
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginTop()),
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginStart()),
                DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginTop()));
        optionLayout.addView(optionTxt, optionTxtLayParams);

        LinearLayout.LayoutParams rButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rButtonParams.gravity = Gravity.CENTER_VERTICAL;
        rButtonParams.setMargins(DisplayUtils.dpToPx(context, 10), 0, DisplayUtils.dpToPx(context, 10), 0);


        // Material radio buttons from API 21 on, platform RadioButton below; only the matching
        // triple of fields is ever assigned.
        if (Build.VERSION.SDK_INT >= 21) {
            switch (rButton) {
                case 9401:
                    rButton1Mat = new RadioButtonMaterial(context);

                    rButton1Mat.setLayoutParams(rButtonParams);
                    // A non-clickable radio button doesn't consume the touch, so a tap on it
                    // reaches the row's listener and goes through onClick like any other tap on
                    // the row.
                    rButton1Mat.setClickable(false);
                    optionLayout.addView(rButton1Mat, rButtonParams);

                    break;
                case 9402:
                    rButton2Mat = new RadioButtonMaterial(context);

                    rButton2Mat.setLayoutParams(rButtonParams);
                    rButton2Mat.setClickable(false);
                    optionLayout.addView(rButton2Mat, rButtonParams);

                    break;
                case 9403:
                    rButton3Mat = new RadioButtonMaterial(context);

                    rButton3Mat.setLayoutParams(rButtonParams);
                    rButton3Mat.setClickable(false);

                    optionLayout.addView(rButton3Mat, rButtonParams);
                    break;
                default:
                    break;
            }
        } else {

            switch (rButton) {
                case 9401:
                    rButton1Old = new RadioButton(context);
                    rButton1Old.setLayoutParams(rButtonParams);
                    rButton1Old.setClickable(false);
                    optionLayout.addView(rButton1Old, rButtonParams);

                    break;
                case 9402:
                    rButton2Old = new RadioButton(context);
                    rButton2Old.setLayoutParams(rButtonParams);
                    rButton2Old.setClickable(false);
                    optionLayout.addView(rButton2Old, rButtonParams);

                    break;
                case 9403:
                    rButton3Old = new RadioButton(context);
                    rButton3Old.setLayoutParams(rButtonParams);
                    rButton3Old.setClickable(false);

                    optionLayout.addView(rButton3Old, rButtonParams);
                    break;
                default:
                    break;
            }

        }
        return optionLayout;
    }

    /**
     * A 1dp full-width strip in the divider colour, made from a TextView with no text.
     */
    private TextView getDivider(Context context) {
        TextView divider = new TextView(context);
        divider.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());
        divider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 1)));

        return divider;
    }

    /**
     * Row taps only move the check mark and currentSelection. Save notifies the listener, writes
     * the index to config, stores the matching Y coordinate, then dismisses. Cancel dismisses
     * without writing, dropping any row taps.
     */
    @Override
    public void onClick(View v) {
        if (v == optionLayout1) {
            setSwitches(0);
            currentSelection = 0;

        } else if (v == optionLayout2) {
            setSwitches(1);
            currentSelection = 1;

        } else if (v == optionLayout3) {
            setSwitches(2);
            currentSelection = 2;

        } else if (v == changeButton) {
            positionListener.onPositionSelected(currentSelection);
            TargetingProvider.getInstance(context).getConfig().setWicPosition(currentSelection);
            saveWICPosition();
            this.dismiss();
        } else if (v == cancelButton) {
            this.dismiss();
        }

    }

    /**
     * Acts as a radio group by hand, since each button sits in its own row: one is checked and the
     * other two unchecked. Values outside 0..2 change nothing. The fields are null until onCreate
     * has built the rows, so this can't run earlier.
     */
    private void setSwitches(int action) {
        if(Build.VERSION.SDK_INT >= 21){
            switch (action) {
                case 0:
                    rButton1Mat.setChecked(true);
                    rButton2Mat.setChecked(false);
                    rButton3Mat.setChecked(false);

                    break;
                case 1:
                    rButton1Mat.setChecked(false);
                    rButton2Mat.setChecked(true);
                    rButton3Mat.setChecked(false);

                    break;
                case 2:
                    rButton1Mat.setChecked(false);
                    rButton2Mat.setChecked(false);
                    rButton3Mat.setChecked(true);
                    break;
                default:
                    break;
            }
        }
        else {
            switch (action) {
                case 0:
                    rButton1Old.setChecked(true);
                    rButton2Old.setChecked(false);
                    rButton3Old.setChecked(false);

                    break;
                case 1:
                    rButton1Old.setChecked(false);
                    rButton2Old.setChecked(true);
                    rButton3Old.setChecked(false);

                    break;
                case 2:
                    rButton1Old.setChecked(false);
                    rButton2Old.setChecked(false);
                    rButton3Old.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A stored position outside 0, 1, 2 falls back to center; for example a stored 5 leaves
     * currentSelection at 1 with the middle row checked. The fallback reaches the config only if
     * the user then saves.
     */
    private void initializeView() {
        int wicPosition = TargetingProvider.getInstance(context).getConfig().getWicPosition();

        if (!Arrays.asList(PLACEMENT_OPTIONS).contains(wicPosition)) {
            currentSelection = 1;
        } else {
            currentSelection = wicPosition;
        }

        setSwitches(currentSelection);
    }

    /**
     * Turns the chosen index into a Y pixel coordinate and clears the custom-position flag, so the
     * preset replaces any custom position. If WindowManager is null the size stays 0 by 0. On a
     * display 1920px high at density 3, center gives 960 - 330 = 630 (220dp is 660px) and bottom
     * gives 1920 - 150 = 1770 (50dp is 150px); top uses DisplayUtils.getTopMargin.
     */
    private void saveWICPosition() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        int itemHeight = DisplayUtils.dpToPx(50, context);
        int height = DisplayUtils.dpToPx(220, context);

        ClientConfig clientConfig = TargetingProvider.getInstance(context).getConfig();
        clientConfig.setCustomPosition(false);
        switch (currentSelection) {
            case 0:
                clientConfig.setWicY(DisplayUtils.getTopMargin(context));
                break;
            case 1:
                clientConfig.setWicY(size.y / 2 - height / 2);
                break;
            case 2:
                clientConfig.setWicY(size.y - itemHeight);
                break;
            default:
                break;
        }

    }

}
