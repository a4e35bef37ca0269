/*
 * Builds a star-rating form in code: a header line, a row of tappable stars, a multi-line review
 * box and a send button, all styled from the XMLAttributes singleton. The review box and send
 * button start faded and disabled, and a star tap enables them and records the rating in the
 * shared rating field. Sending turns the form into a Review, shows a footer message in a separate
 * window, hides the form, and reports the review to the hosting Context through
 * ReviewSentCallback. It also broadcasts the rating, review and item id to the app's own package.
 * setBitmapImage must be called before any stars exist, and the star count has to be set before
 * that call.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;

import app.callerid.LocalizedStrings;
import app.callerid.DebugLog2;

public class RatingView extends LinearLayout {
    public static final int ID = 12345;
    private String companyName = "";
    private int maxNumberOfStars = 5;
    /**
     * Starts with room for the default five stars but holds no views until setBitmapImage replaces
     * it with an array sized by the current maxNumberOfStars.
     */
    private ImageView[] starImages = new ImageView[maxNumberOfStars];
    /**
     * starFull and starEmpty get the same bitmap, so a filled star differs from an empty one only
     * by its color filter.
     */
    private Bitmap starFull;
    private Bitmap starEmpty;
    private final Button buttonSendReview;
    private final EditText reviewEditText;
    /**
     * Stays 0 until a star is tapped, then holds the 1-based star count; SendClickListener uses 0
     * to mean nothing has been chosen.
     */
    private int rating = 0;
    private final RatingLayout ratingLayout;
    private XMLAttributes xmlAttributes;
    private final String TAG = RatingView.class.getSimpleName();
    private FooterMessage footerMessage;
    /**
     * Stays null until the first send, and is only used when footerMessage is non-null, which is
     * set in the same step.
     */
    private WindowManager windowManager;
    private ReviewSentCallback callback;
    private final String itemID;
    private LinearLayout headerLayout;

    public RatingView(Context context, String itemID) {
        super(context);
        try {
            // The Context must implement ReviewSentCallback, because sending a review calls it
            // directly; any other Context fails here with a ClassCastException naming it.
            callback = (ReviewSentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ReviewSentCallback");
        }
        // Same value as the ID constant, so other code can find this view by that id.
        this.setId(12345);
        this.itemID = itemID;
        xmlAttributes = XMLAttributes.getInstance(context);
        DebugLog2.log();
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(xmlAttributes.backgroundColor());
        this.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout = createHeadlineLayout(context);

        this.addView(headerLayout);

        LinearLayout tempLayout = new LinearLayout(context);
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        tempLayout.setPadding(xmlAttributes.paddingLeft() * 2, xmlAttributes.paddingTop() * 2,
                xmlAttributes.paddingRight() * 2, xmlAttributes.paddingBottom() * 2);
        tempLayout.setBackgroundColor(xmlAttributes.backgroundColor());
        ratingLayout = new RatingLayout(context);
        tempLayout.addView(ratingLayout);
        LayoutParams reviewEditTextLayout = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        reviewEditTextLayout.gravity = Gravity.CENTER_HORIZONTAL;
        reviewEditText = createReviewBox(context);
        // The new params would replace the ones createReviewBox set, so its height and bottom
        // margin are copied across to keep them.
        reviewEditTextLayout.height = reviewEditText.getLayoutParams().height;
        reviewEditTextLayout.bottomMargin = ((LayoutParams) reviewEditText.getLayoutParams()).bottomMargin;
        tempLayout.addView(reviewEditText, reviewEditTextLayout);
        LayoutParams buttonSendReviewParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        buttonSendReviewParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Margins in dp: 16 above the button and 40 below it, turned into pixels for the current
        // screen.
        buttonSendReviewParams.setMargins(0, convertDPtoPixels(16), 0, convertDPtoPixels(40));
        buttonSendReview = createSendButton(context);
        tempLayout.addView(buttonSendReview, buttonSendReviewParams);
        this.addView(tempLayout,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout createHeadlineLayout(Context context) {
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setBackgroundColor(XMLAttributes.getInstance(context).headerBackgroundColor());
        headerLayout.setContentDescription("Header Layout");
        TextView headerTextView = new TextView(context);
        headerTextView.setContentDescription("ReviewHeaderText");
        headerTextView.setBackgroundColor(XMLAttributes.getInstance(context).headerBackgroundColor());
        headerTextView.setTextColor(XMLAttributes.getInstance(context).headerTextColor());
        headerTextView.setTextSize(XMLAttributes.getInstance(context).headerTextSize());
        headerTextView.setTypeface(Typeface.DEFAULT, (XMLAttributes.getInstance(context).isHeaderBold() ? Typeface.BOLD : Typeface.NORMAL));
        headerTextView.setText(LocalizedStrings.forCurrentLocale().rateCompany);
        // Pads 10 dp on the left and 5 dp above and below, rounded up to whole pixels the same way
        // convertDPtoPixels does it.
        headerTextView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())),
                0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())));
        headerLayout.addView(headerTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerLayout;
    }

    private Button createSendButton(Context context) {
        Button buttonSendReview = new Button(context);
        SpannableString s = new SpannableString(LocalizedStrings.forCurrentLocale().send);
        s.setSpan(new StyleSpan(xmlAttributes.isButtonBold() ? Typeface.BOLD : Typeface.NORMAL), 0, s.length(), 0);
        buttonSendReview.setText(s);
        // Colors are faded until a star is chosen
        buttonSendReview.setTextColor(xmlAttributes.buttonTextColor() & 0x60ffffff);
        buttonSendReview.setHeight(convertDPtoPixels(xmlAttributes.buttonHeight()));
        buttonSendReview.setMinimumWidth(convertDPtoPixels(280));
        buttonSendReview.setShadowLayer(1, 0, xmlAttributes.buttonShadowDy(),
                xmlAttributes.buttonShadowColor());
        buttonSendReview.setOnClickListener(new SendClickListener());
        // The gradient ends get the same alpha mask as the text, so the whole button looks
        // inactive until a star is chosen.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                xmlAttributes.buttonGradientStart() & 0x60ffffff,
                xmlAttributes.buttonGradientEnd() & 0x60ffffff});
        gradientDrawable.setStroke(convertDPtoPixels(xmlAttributes.buttonStrokeWidth()),
                xmlAttributes.buttonStrokeColor());
        gradientDrawable.setCornerRadius(xmlAttributes.buttonCornerRadius());
        buttonSendReview.setBackgroundDrawable(gradientDrawable);
        // The button starts disabled and is enabled only in StarClickListener, so it cannot be
        // pressed before a rating exists.
        buttonSendReview.setEnabled(false);
        return buttonSendReview;
    }

    private EditText createReviewBox(Context context) {
        final EditText reviewEditText = new EditText(context);
        reviewEditText.setGravity(Gravity.TOP);
        reviewEditText.setTextColor(xmlAttributes.reviewTextColor() & 0x60ffffff);
        GradientDrawable gradientDrawableReviewBox = new GradientDrawable();
        gradientDrawableReviewBox.setColor(xmlAttributes.reviewBackgroundColor());
        gradientDrawableReviewBox.setStroke(convertDPtoPixels(xmlAttributes.reviewStrokeWidth()),
                xmlAttributes.reviewStrokeColor());
        reviewEditText.setBackgroundDrawable(gradientDrawableReviewBox);
        reviewEditText.setPadding(xmlAttributes.reviewPaddingLeft(),
                xmlAttributes.reviewPaddingTop(), 0, 0);
        reviewEditText.setTextSize(xmlAttributes.reviewTextSize());
        reviewEditText.setMinimumWidth(convertDPtoPixels(280));
        reviewEditText.setMaxWidth(convertDPtoPixels(280));
        reviewEditText.setSingleLine(false);
        reviewEditText.setMinimumHeight(convertDPtoPixels(75));
        // The localized prompt goes in as real text rather than a hint, so later code compares
        // against it to tell whether the user typed anything.
        reviewEditText.setText(LocalizedStrings.forCurrentLocale().writeReview);
        LayoutParams reviewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        reviewParams.setMargins(0, 0, 0,
                convertDPtoPixels(xmlAttributes.reviewMarginBottom()));
        reviewParams.height = convertDPtoPixels(xmlAttributes.reviewHeight());
        reviewEditText.setLayoutParams(reviewParams);
        reviewEditText.setHorizontallyScrolling(false);
        // With TYPE_NULL the box opens no keyboard; the click listener below switches to
        // multi-line text input on the first tap.
        reviewEditText.setInputType(InputType.TYPE_NULL);
        reviewEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) v).setInputType(
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
                v.requestFocus();
                InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // After focusing, SHOW_FORCED asks for the soft keyboard, and the prompt text is
                // cleared only when it is still unchanged, so typed text survives later taps.
                mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                if (LocalizedStrings.forCurrentLocale().writeReview
                        .equals((((EditText) v).getText().toString())))
                    ((EditText) v).setText("");
            }
        });
        reviewEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard, and returning true consumes the key, so Enter does not
                // add a line break.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputManager = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // The box stays disabled, and faded by the 0x60 alpha mask, until a star is tapped.
        reviewEditText.setEnabled(false);
        return reviewEditText;
    }

    public void setBitmapImage(Bitmap starImageBitmap) {
        ratingLayout.setBitmapImage(starImageBitmap);
    }

    public int getMaxNumberOfStars() {
        return maxNumberOfStars;
    }

    /**
     * Only changes how many stars the next setBitmapImage call creates and the denominator in the
     * broadcast; stars already shown stay as they are.
     */
    public void setMaxNumberOfStars(int maxNumberOfStars) {
        this.maxNumberOfStars = maxNumberOfStars;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Builds the review from current widget state: the rating is 0 when no star is chosen, and the
     * text may still be the prompt, which SendClickListener replaces.
     */
    public Review getReview() {
        Review review = new Review();
        review.setReviewText(reviewEditText.getText().toString());
        review.setRating(rating);
        review.setCompanyName(companyName);
        return review;
    }

    /**
     * Converts dp to pixels and rounds up, e.g. 5 dp at density 1.5 gives 7.5 and returns 8, so
     * small sizes never shrink to 0.
     */
    private int convertDPtoPixels(int density) {
        int pixels = (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, density, getResources().getDisplayMetrics()));
        return pixels;
    }

    /**
     * The footer message lives in its own window, not in this view tree, so it is removed here;
     * otherwise it would stay on screen after this view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        DebugLog2.log();
        if (footerMessage != null) {
            footerMessage.removeCallbacksAndMessages();
            windowManager.removeView(footerMessage);
            footerMessage.setVisibility(View.GONE);
            footerMessage = null;
            DebugLog2.log();
        }
        super.onDetachedFromWindow();
    }

    public interface ReviewSentCallback {
        public void onReviewSent(Review review);
    }

    /**
     * Horizontal, centered row holding the star ImageViews, with padding taken from the star
     * spacing attributes.
     */
    class RatingLayout extends LinearLayout {
        RatingLayout(Context context) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            this.setPadding(
                    convertDPtoPixels(xmlAttributes.starsPaddingHorizontal()),
                    convertDPtoPixels(xmlAttributes.starsPaddingVertical()),
                    convertDPtoPixels(xmlAttributes.starsPaddingHorizontal()),
                    convertDPtoPixels(xmlAttributes.starsPaddingVertical()));
        }

        /**
         * Each call adds maxNumberOfStars new star views to this row and points starImages at the
         * new ones only, without removing views added by earlier calls.
         */
        void setBitmapImage(Bitmap starImageBitmap) {
            starEmpty = starImageBitmap;
            starFull = starImageBitmap;

            LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5 dp right margin separates neighboring stars.
            starParams.setMargins(0, 0, convertDPtoPixels(5), 0);
            starImages = new ImageView[maxNumberOfStars];

            for (int i = 0; i < maxNumberOfStars; i++) {
                starImages[i] = new ImageView(getContext());
                starImages[i].setImageBitmap(starEmpty);
                // Masking with 0x80ffffff keeps only the top alpha bit, so an opaque empty-star
                // color becomes alpha 0x80, about half opacity.
                starImages[i].setColorFilter(
                        xmlAttributes.starEmptyColor() & 0x80ffffff,
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
                starImages[i].setOnClickListener(new StarClickListener(i));
                this.addView(starImages[i], starParams);
                // Width and height are set after addView, on the params object shared by every
                // star in this loop.
                starImages[i].getLayoutParams().height = convertDPtoPixels(xmlAttributes.starHeight());
                starImages[i].getLayoutParams().width = convertDPtoPixels(xmlAttributes.starWidth());
            }
        }
    }

    /**
     * Holds the 0-based position of its star, so a tap knows how many stars to fill.
     */
    final class StarClickListener implements View.OnClickListener {
        private int index;

        StarClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Masking with 0xffffffff leaves the color unchanged, restoring the full alpha that
            // createSendButton reduced to 0x60.
            buttonSendReview.setTextColor(xmlAttributes.buttonTextColor() & 0xffffffff);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    xmlAttributes.buttonGradientStart() & 0xffffffff,
                    xmlAttributes.buttonGradientEnd() & 0xffffffff});
            gradientDrawable.setStroke(convertDPtoPixels(xmlAttributes.buttonStrokeWidth()),
                    xmlAttributes.buttonStrokeColor());
            gradientDrawable.setCornerRadius(xmlAttributes.buttonCornerRadius());
            buttonSendReview.setBackgroundDrawable(gradientDrawable);
            buttonSendReview.setEnabled(true);
            reviewEditText.setEnabled(true);
            reviewEditText.setTextColor(xmlAttributes.reviewTextColor() & 0xffffffff);
            // With five stars, tapping index 2 sets rating 3; the first loop fills stars 0 to 2
            // and the second empties 3 and 4, so a lower tap also clears higher stars.
            rating = index + 1;
            for (int i = 0; i <= index; i++) {
                starImages[i].setImageBitmap(starFull);
                starImages[i].setColorFilter(
                        xmlAttributes.starFilledColor(),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
            }

            for (int i = index + 1; i < maxNumberOfStars; i++) {
                starImages[i].setImageBitmap(starEmpty);
                starImages[i].setColorFilter(
                        xmlAttributes.starEmptyColor() & 0x80ffffff,
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Runs the send flow: checks for a rating, replaces empty text, shows the footer, hides the
     * form, notifies the host, then broadcasts.
     */
    final class SendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The button is enabled only after a star tap, so this is a second guard against
            // sending without a rating.
            if (rating == 0) {
                return;
            }

            Review review = getReview();
            // Empty text, or the prompt left as it was, is sent as "No review" instead.
            if (review.getReviewText().length() == 0
                    || review.getReviewText().equals(LocalizedStrings.forCurrentLocale().writeReview)) {
                review.setReviewText("No review");
            }
            // If a footer from an earlier send is still shown, it is removed before a new one is
            // created, so only one is attached at a time.
            if (footerMessage != null) {
                footerMessage.removeCallbacksAndMessages();
                windowManager.removeView(footerMessage);
            }
            windowManager = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            footerMessage = new FooterMessage(v.getContext(), LocalizedStrings.forCurrentLocale().ratingSent);
            // The footer window can take neither focus nor touches, so input passes through it; it
            // is translucent and sits at the bottom of the screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            windowManager.addView(footerMessage, params);
            // The form is hidden before the host is told, so the host receives the review after
            // the form has left the screen.
            RatingView.this.hide();
            DebugLog2.log();
            callback.onReviewSent(review);

            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.SEND_RATING_REQ");
            // The rating goes out as a fraction of the star count, e.g. 3 stars out of 5 is sent
            // as "3/5".
            intent.putExtra("rating", review.getRating() + "/" + maxNumberOfStars);
            intent.putExtra("review", review.getReviewText());
            intent.putExtra("phid", itemID);
            // setPackage limits delivery of this broadcast to receivers in the app's own package.
            intent.setPackage(v.getContext().getPackageName());

            v.getContext().sendBroadcast(intent);
        }

    }

}
