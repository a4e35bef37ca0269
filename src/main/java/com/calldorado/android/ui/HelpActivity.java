/*
 * Shows a scrollable form that asks the user to describe the phone number passed in the launching
 * intent, then sends what was entered as a JSON broadcast to the app's own package. onCreate reads
 * the number and fills the category list, then createLayout builds the whole view tree in code. It
 * tags the form container, each input frame, the business toggle and the category spinner with
 * fixed numeric ids. onClick, wired to the save button, finds those views again by the same ids
 * and checks the required fields. It then either flags the first missing one through
 * showInputError, or fills a ContactManualParser, broadcasts it and closes the activity; the inner
 * CategoryAdapter draws the spinner's category rows in the activity's shared text colour.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calldorado.android.XMLAttributes;
import com.calldorado.views.CEditText;
import com.calldorado.views.InputFieldFrame;

import java.util.ArrayList;

import app.callerid.ContactManualParser;
import app.callerid.LocalizedStrings;
import app.callerid.Logger;
import app.callerid.ResourceLoader2;
import app.callerid.TargetingProvider;

/**
 * The UI is built without XML, and views made in createLayout are looked up again in onClick by
 * numeric id, so an id changed in one place must be changed in both.
 */
public class HelpActivity extends Activity implements View.OnClickListener {

    private static final String TAG = HelpActivity.class.getSimpleName();

    /**
     * Category labels for the spinner; filled in onCreate before createLayout runs, because the
     * adapter is built from this list at layout time.
     */
    private ArrayList<String> categories;
    private TargetingProvider targetingProvider;
    /**
     * Same object as this, kept so the anonymous toggle listener can pass the activity to
     * ResourceLoader2.loadBytes.
     */
    Activity activity;
    /**
     * Number from the launching intent's "phone" extra; shown in the header and, when non-null,
     * handed to the parser as its result on save.
     */
    private String phone;
    /**
     * Toggle state copied in onClick just before validation; it decides whether the business name
     * is required and which type the parser records.
     */
    private boolean isBusiness = false;
    /**
     * Text colour shared by the header, the row labels and every CategoryAdapter row.
     */
    private int textColor = Color.parseColor("#44444f");

    /**
     * Reads the number, prepares the category list and installs the view tree; the list must be
     * ready first because createLayout builds the spinner adapter from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        targetingProvider = TargetingProvider.getInstance(getApplicationContext());
        activity = this;

        // getExtras() is used directly, so the activity must be started with an extras bundle; a
        // bundle without the "phone" key just leaves phone null.
        phone = getIntent().getExtras().getString("phone");

        // On a new instance the field is still null, so a list is created; if it already holds
        // entries they are cleared first so the 24 labels are not added twice.
        if (categories != null) {
            categories.clear();
        } else {
            categories = new ArrayList<String>();
        }
        // Position 0 is "Uncategorized", so a spinner the user never touches reports that label on
        // save.
        categories.add("Uncategorized");
        categories.add("Arts & Entertainment");
        categories.add("Automotive");
        categories.add("Business");
        categories.add("Careers");
        categories.add("Education");
        categories.add("Family & Parenting");
        categories.add("Fashion & Style");
        categories.add("Finance");
        categories.add("Food & Drink");
        categories.add("Health & Fitness");
        categories.add("Hobbies & Interests");
        categories.add("Home & Garden");
        categories.add("Law, Gov't & Politics");
        categories.add("News");
        categories.add("Pets");
        categories.add("Real Estate");
        categories.add("Science");
        categories.add("Shopping");
        categories.add("Society");
        categories.add("Sports");
        categories.add("Technology & Computing");
        categories.add("Travel");
        categories.add("Religion & Spirituality");

        setContentView(createLayout());
    }

    /**
     * Builds the screen as a FrameLayout holding an optional background image under a ScrollView;
     * inside it a vertical LinearLayout stacks the number header, the form and the save button, in
     * that order.
     */
    private FrameLayout createLayout() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Background colour comes from XMLAttributes for this context and fills the frame behind
        // everything else.
        XMLAttributes xmlAttributes =  XMLAttributes.getInstance(this);
        int bgColor = xmlAttributes.getBackgroundColor();
        frameLayout.setBackgroundColor(bgColor);

        // Reads this app's manifest meta-data, where an optional string entry names a drawable to
        // show behind the form.
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With no meta-data bundle or no such key, bg is null and no image view is added.
        String bg = ai.metaData != null ? ai.metaData.getString("com.calldorado.bgimage") : null;
        if(bg != null) {
            ImageView bgImage = new ImageView(this);
            bgImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The meta-data value is resolved as a drawable name in this package; CENTER_CROP then
            // fills the frame and trims whatever does not fit.
            int bgId = getResources().getIdentifier(bg, "drawable", getPackageName());
            bgImage.setImageResource(bgId);
            bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Added before the ScrollView, so it is drawn underneath the scrolling content in the
            // FrameLayout.
            frameLayout.addView(bgImage);
            new StringBuilder("bgId ").append(bgId).append(", bg ").append(bg);
            Logger.debug();
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Fill-viewport stretches the content to at least the visible height when the form is
        // shorter than the screen.
        scrollView.setFillViewport(true);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Each dp value is converted to pixels and rounded up, for example 10 dp at density 2.625
        // gives 26.25 and becomes 27 px. Top padding is 0 because the header's own 15 dp top
        // padding sets that gap.
        linearLayout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())), 0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));

        /* Phone part */
        {
            LinearLayout phoneLayout = new LinearLayout(this);
            phoneLayout.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())), 0, 0);
            phoneLayout.setOrientation(LinearLayout.VERTICAL);

            // Bold 18 dp prompt, centred above the number.
            TextView category = new TextView(this);
            category.setGravity(Gravity.CENTER_HORIZONTAL);
            category.setText(LocalizedStrings.forCurrentLocale().helpIdentifyNumber);
            category.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            category.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            category.setTextColor(textColor);

            // Shows the incoming number in a larger 22 dp font; a null phone leaves this line
            // blank.
            TextView phoneNumber = new TextView(this);
            phoneNumber.setGravity(Gravity.CENTER_HORIZONTAL);
            phoneNumber.setText(phone);
            phoneNumber.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            if (phone != null) {
                phoneNumber.setText(phone);
            }

            phoneNumber.setTextColor(textColor);

            phoneLayout.addView(category);
            phoneLayout.addView(phoneNumber);


            // A 10 dp bottom margin separates the header from the form.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

            linearLayout.addView(phoneLayout, layoutParams);

        }

        /* Manual input part */
        {
            // Form container; id 3520 lets onClick find it again to reset the border colours of
            // its input frames.
            LinearLayout manualLayout = new LinearLayout(this);
            manualLayout.setOrientation(LinearLayout.VERTICAL);
            manualLayout.setId(3520);


            // Frames get ids 3521 to 3525 for phone, first name, last name, street and zip;
            // onClick finds each frame by that id and then the text field inside it by id 3534.
            InputFieldFrame contactPhone = new InputFieldFrame(this, LocalizedStrings.forCurrentLocale().editInfoForNumber, 3521, InputType.TYPE_CLASS_TEXT, true);
            manualLayout.addView(contactPhone);

            InputFieldFrame contactFirstName = new InputFieldFrame(this, LocalizedStrings.forCurrentLocale().firstName, 3522, InputType.TYPE_CLASS_TEXT, false);
            manualLayout.addView(contactFirstName);

            // Groups the business toggle row and its collapsible details; it sits between the
            // first-name and last-name fields in the form.
            LinearLayout businessLayout = new LinearLayout(this);
            businessLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams businessLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            businessLayoutParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            businessLayout.setLayoutParams(businessLayoutParams);



                /* Is business section */
            LinearLayout.LayoutParams personalEditTextLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 1 dp side margins, shared by the toggle row and the category row through the same
            // params object.
            personalEditTextLayoutParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
            personalEditTextLayoutParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));


            LinearLayout isBusinessLayout = new LinearLayout(this);
            isBusinessLayout.setLayoutParams(personalEditTextLayoutParams);
            isBusinessLayout.setOrientation(LinearLayout.HORIZONTAL);
            isBusinessLayout.setBackgroundColor(Color.WHITE);
            isBusinessLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Toggle row padding is 10, 8, 15 and 8 dp for left, top, right and bottom.
            int banLeft = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            int banTop =  (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            int banRight =  (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            int banBottom = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

            isBusinessLayout.setPadding(banLeft, banTop, banRight, banBottom);


            // Zero width with weight 1 lets the label take all the space the toggle leaves, which
            // pushes the toggle to the right edge.
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.weight = 1;

            TextView isBusinessTextView = new TextView(this);
            isBusinessTextView.setText(LocalizedStrings.forCurrentLocale().businessNumber);
            isBusinessTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            isBusinessTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            isBusinessTextView.setTextColor(textColor);

            // Holds the business-name and category rows; it starts GONE and is shown only while
            // the toggle is checked.
            LinearLayout expandableView = new LinearLayout(this);
            expandableView.setOrientation(LinearLayout.VERTICAL);


            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Empty on and off texts leave the background image as the only visible state; id 3526
            // is how onClick reads whether business mode is on.
            ToggleButton btnToggle = new ToggleButton(this);
            btnToggle.setId(3526);
            btnToggle.setTextOff("");
            btnToggle.setTextOn("");
            btnToggle.setChecked(false);

            // Fixed 30 by 120 dp size for the toggle's background image.
            btnToggle.setHeight((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics())));
            btnToggle.setWidth((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics())));


            // The unchecked image is set here to match setChecked(false) above, because the
            // listener is attached afterwards and only runs on later changes.
            byte[] toggleOffBytes = ResourceLoader2.loadBytes(activity, "toggle_off");
            btnToggle.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(toggleOffBytes, 0, toggleOffBytes.length)));


            // Keeps the details panel and the toggle image in step: checked shows the panel and
            // swaps in the on image, unchecked hides the panel with GONE so it takes no space and
            // restores the off image. The image bytes are loaded and decoded again on every
            // change.
            btnToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked ) {
                        expandableView.setVisibility(View.VISIBLE);
                        byte[] toggleOnBytes = ResourceLoader2.loadBytes(activity, "toggle_on");
                        btnToggle.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(toggleOnBytes, 0, toggleOnBytes.length)));
                    }
                    else {
                        expandableView.setVisibility(View.GONE);
                        byte[] toggleOffBytes = ResourceLoader2.loadBytes(activity, "toggle_off");
                        btnToggle.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(toggleOffBytes, 0, toggleOffBytes.length)));
                    }
                }
            });


            isBusinessLayout.addView(isBusinessTextView, textViewLayoutParams);
            isBusinessLayout.addView(btnToggle, iconLayoutParams);

            // Id 3527 is where onClick reads the business name, and it is also the frame that
            // showInputError marks when that name is missing.
            InputFieldFrame businessName = new InputFieldFrame(this, LocalizedStrings.forCurrentLocale().businessName, 3527,
                    InputType.TYPE_CLASS_TEXT, true);


            LinearLayout categoryLayout = new LinearLayout(this);
            categoryLayout.setLayoutParams(personalEditTextLayoutParams);
            categoryLayout.setOrientation(LinearLayout.HORIZONTAL);
            categoryLayout.setBackgroundColor(Color.WHITE);
            categoryLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Category row uses 10 dp left and 15 dp right padding with no vertical padding, so
            // the spinner sets the row height.
            banLeft = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            banTop =  (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            banRight =  (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            banBottom = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

            categoryLayout.setPadding(banLeft, banTop, banRight, banBottom);

            LinearLayout.LayoutParams textViewCategoryLayoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewCategoryLayoutParams.weight = 1;


            TextView categoryTextView = new TextView(this);
            categoryTextView.setText(LocalizedStrings.forCurrentLocale().category);
            categoryTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            categoryTextView.setTextColor(textColor);


            LinearLayout.LayoutParams buttonCategoryLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonCategoryLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            // Id 3528 lets onClick read the chosen category.
            Spinner spinner = new Spinner(this);
            spinner.setBackgroundColor(Color.WHITE);
            spinner.setId(3528);

            // The adapter receives an array copy of the 24 labels, so later changes to the list
            // would not reach the spinner.
            String[] arr = categories.toArray(new String[categories.size()]);
            // Rows are drawn by CategoryAdapter.getCustomView for both the closed spinner and its
            // drop-down, not inflated from the resource id passed here.
            CategoryAdapter adapter = new CategoryAdapter(this, 12345, arr, "Choose business");


            spinner.setAdapter(adapter);


            categoryLayout.addView(categoryTextView, textViewCategoryLayoutParams);
            categoryLayout.addView(spinner, buttonCategoryLayoutParams);


            expandableView.addView(businessName);

            expandableView.addView(categoryLayout);

            // Hidden at start to match the unchecked toggle.
            expandableView.setVisibility(View.GONE);


            businessLayout.addView(isBusinessLayout);
            businessLayout.addView(expandableView);
            // end business section

            manualLayout.addView(businessLayout);


            // Last name and the address fields come after the business section in the form.
            InputFieldFrame lastName = new InputFieldFrame(this, LocalizedStrings.forCurrentLocale().lastName, 3523, InputType.TYPE_CLASS_TEXT, true);
            manualLayout.addView(lastName);

            InputFieldFrame contactStreet = new InputFieldFrame(this, LocalizedStrings.forCurrentLocale().streetAddress, 3524, InputType.TYPE_CLASS_TEXT, false);
            manualLayout.addView(contactStreet);

            InputFieldFrame contactZip = new InputFieldFrame(this, LocalizedStrings.forCurrentLocale().zipCode, 3525, InputType.TYPE_CLASS_TEXT, false);
            manualLayout.addView(contactZip);

            // A 10 dp gap separates the form from the save button.
            LinearLayout.LayoutParams manualLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            manualLayoutParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            linearLayout.addView(manualLayout, manualLayoutParams);

        }

        /* Save part */
        {
            // Button comes from NoResultActivity.createButton with the localized save label; its
            // clicks go to this activity's onClick, the only click listener this class sets.
            Button btnSave = NoResultActivity.createButton(this, LocalizedStrings.forCurrentLocale().save);
            LinearLayout.LayoutParams saveLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnSave.setOnClickListener(this);
            linearLayout.addView(btnSave, saveLayoutParams);
        }

        // Views are attached from the inside out, and the frame returned here is what onCreate
        // passes to setContentView.
        scrollView.addView(linearLayout);

        frameLayout.addView(scrollView);
        return frameLayout;
    }

    /**
     * Runs for the save button: clears earlier error borders, reads every field by id, validates,
     * and on success broadcasts the entered data and closes the activity.
     */
    @Override
    public void onClick(View v) {
        boolean canSave = true;
        CEditText manualEditText;

        // Visits only direct children of the form container, so the frames reset here are phone,
        // first name, last name, street and zip; the business section is a plain LinearLayout and
        // the instanceof check skips it.
        LinearLayout manualLayout = (LinearLayout) findViewById(3520);
        for (int i = 0; i < manualLayout.getChildCount(); i++) {
            View manualChild = manualLayout.getChildAt(i);
            if(manualChild != null) {
                if(manualChild instanceof InputFieldFrame) {
                    InputFieldFrame ifrChild = (InputFieldFrame)manualChild;
                    ifrChild.resetInputBorderColors();
                }
            }
        }


        // Toggle state is read on each click, so switching back to private after an error drops
        // the business-name requirement on the next save.
        isBusiness = ((ToggleButton) findViewById(3526)).isChecked();
        String contactBusinessName;
        // Each value is read through its frame's id and then the inner text field with id 3534;
        // the casts depend on createLayout keeping that structure.
        CEditText contactBusinessNameEditText = (CEditText) findViewById(3527).findViewById(3534);
        contactBusinessName = contactBusinessNameEditText.getText().toString();

        Spinner spinnerCategory = (Spinner) findViewById(3528);
        spinnerCategory.getSelectedItem();

        manualEditText = (CEditText) findViewById(3521).findViewById(3534);
        String contactPhone = manualEditText.getText().toString();

        manualEditText = (CEditText) findViewById(3522).findViewById(3534);
        String contactFirstName = manualEditText.getText().toString();

        manualEditText = (CEditText) findViewById(3523).findViewById(3534);
        String contactSurname = manualEditText.getText().toString();

        manualEditText = (CEditText) findViewById(3524).findViewById(3534);
        String contactStreet = manualEditText.getText().toString();

        manualEditText = (CEditText) findViewById(3525).findViewById(3534);
        String contactZip = manualEditText.getText().toString();

        new StringBuilder("isBusiness ").append(isBusiness);
        Logger.debug();
        // Checks run in order and only the first failure is reported; an empty phone field is
        // flagged even when business mode is on with no business name. Any non-empty text passes,
        // since isEmpty is then false.
        if (TextUtils.isEmpty(contactPhone) && contactPhone.length() <= 1) {
            canSave = false;
            showInputError((InputFieldFrame) findViewById(3521), LocalizedStrings.forCurrentLocale().editInfoForNumber);
        } else if (isBusiness && TextUtils.isEmpty(contactBusinessName) && contactBusinessName.length() <= 1) {
            canSave = false;
            showInputError((InputFieldFrame) findViewById(3527), LocalizedStrings.forCurrentLocale().businessName);
        }


        // When a check failed, nothing is sent and the activity stays open so the user can correct
        // the flagged field.
        if (canSave) {
            ContactManualParser parser = new ContactManualParser();

            // The number from the intent goes in as the result, separate from whatever was typed
            // into the phone field.
            if (phone != null) {
                parser.setResult(phone);
            }
            parser.setPhone(contactPhone);
            parser.setFirstName(contactFirstName);
            parser.setLastName(contactSurname);
            parser.setStreet(contactStreet);
            parser.setZip(contactZip);
            // Business entries carry the name and the spinner's current label; private entries
            // record only the type, and any text left in the business-name field is not included.
            if (isBusiness) {
                parser.setType("Business");
                parser.setBusinessName(contactBusinessName);
                parser.setBusinessCategory(spinnerCategory.getSelectedItem().toString());
            } else {
                parser.setType("Private");
            }

            // setPackage limits delivery of the JSON broadcast to receivers in this app's own
            // package.
            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
            intent.setPackage(getPackageName());
            intent.putExtra("contact-manual", ContactManualParser.toJson(parser).toString());
            sendBroadcast(intent);

            // Hide keyboard before toast and close of Activity
            View focusedView = getCurrentFocus();
            // getCurrentFocus returns null when no view holds focus, and then there is no window
            // token to hide the keyboard from.
            if (focusedView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            Toast.makeText(this, LocalizedStrings.forCurrentLocale().helpThanks, Toast.LENGTH_LONG)
                    .show();

            // Closing right after the broadcast returns the user to the previous screen; the long
            // thank-you toast stays on screen after the activity is gone.
            finish();
        }
    }

    /**
     * Flags one field: the frame switches to its wrong-input border colours, focus moves into its
     * text field, the soft keyboard is requested for the inner view with id 3534, and a short
     * toast shows the localized "please fill out" text, then ": ", then the field label.
     */
    private void showInputError(InputFieldFrame inputFieldFrame, String inputName) {
        inputFieldFrame.setWrongInputBorderColors();
        inputFieldFrame.setFocusOnCEditText();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View inputView = inputFieldFrame.findViewById(3534);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);

        Toast toast = Toast.makeText(HelpActivity.this, LocalizedStrings.forCurrentLocale().pleaseFillOut + ": " + inputName, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Non-static inner class so its rows can use the activity's textColor; getView and
     * getDropDownView both delegate to getCustomView, so the closed spinner and its drop-down list
     * look the same.
     */
    public class CategoryAdapter extends ArrayAdapter<String> {
        Context context;
        String[] categoriesArray;
        boolean isFirstTime;

        /**
         * Keeps its own reference to the label array so getCustomView can index it by position.
         */
        public CategoryAdapter(Context context, int textViewResourceId, String[] objects, String title) {
            super(context, textViewResourceId, objects);
            this.context = context;
            categoriesArray = objects;
            isFirstTime = true;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Builds a new row on each call without reusing convertView: a TextView with 15, 6, 10 and
         * 6 dp padding (left, top, right, bottom) and 15 dp normal text showing the label at
         * position, wrapped in a LinearLayout. position must fall within the 24-entry array.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LinearLayout linearLayout = new LinearLayout(context);
            TextView category = new TextView(context);
            category.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics())));
            category.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            category.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            category.setTextColor(textColor);
            category.setText(categoriesArray[position]);
            linearLayout.addView(category);
            return linearLayout;
        }

    }
}
