/*
 * Builds the caller card shown during a call: a circular avatar, a name line followed by a dots
 * view, the number and an optional country or address line, all in a horizontal row, with an
 * optional logo pinned to the right. The constructor stores the caller data, and init() sizes the
 * card and calls setViews(), which creates every child in a fixed order. Later setters (setName,
 * setPhone, setAddress, setImage, setCallerImageAndInitial) update those children in place.
 * setWicContactView switches between an expanded card and a compact single line. Most styling
 * comes from the XMLAttributes singleton.
 */
package com.bridebex.android.ui.wic;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.CallerStrings;
import common.DisplayUtils;
import common.DrawableUtils;
import common.TextDrawableBuilder;
import common.Logger2;
import app.callerid.TargetingProvider;

import com.calldorado.android.XMLAttributes;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.android.ui.views.CircleImageView;
import com.bridebex.android.ui.wic.dancing_dots.DotsTextView;
import com.bridebex.data.Search;

import java.io.IOException;
import java.io.InputStream;

/**
 * A RelativeLayout whose child views are all built in code, with no XML layout. Each field below
 * is non-null once the constructor returns.
 */
public class WIContactView extends RelativeLayout {

    private static final String TAG = WIContactView.class.getSimpleName();
    /**
     * Kept so that later setters can build views and convert dp values after construction.
     */
    private Context context;
    private TextView nameTv;
    private TextView dancingTv;
    private TextView numberTv;
    private TextView countryTv;
    private LinearLayout outerLl;
    private LinearLayout dancingTvLl;
    private LinearLayout logoLayout;
    private LinearLayout innerTvLl;
    private CircleImageView civ;
    private ImageView logoIv;
    /**
     * Caller values as given to the constructor. setViews() reads them once, and the later setters
     * write straight to the text views without updating these fields.
     */
    private String name;
    private String number;
    private String country;
    private boolean isSpam;
    private boolean isBusiness;
    /**
     * Looked up once in the constructor; it also drives the logo settings in setLogoIvDimens.
     */
    private final XMLAttributes xmlAttributes;

    public WIContactView(Context context, String name, String number, String country, boolean isSpam, boolean isBusiness) {
        super(context);
        this.context = context;

        // On API levels above 10 a DotsTextView follows the name, so any "..." inside the name is
        // removed, for example "John..." becomes "John". On older levels the name is kept as
        // given, and a plain "..." TextView is added instead.
        if (Build.VERSION.SDK_INT > 10 && name != null) {
            this.name = name.replace("...", "");
        } else {
            this.name = name;
        }
        // A null or empty argument is replaced by the shared "unknown" caller string, so nameTv
        // always receives non-null text.
        if (name == null ||name.isEmpty()){
            this.name = CallerStrings.getInstance().unknownName;
        }

        this.number = number;
        this.country = country;
        this.isSpam = isSpam;
        this.isBusiness = isBusiness;


        xmlAttributes = XMLAttributes.getInstance(context);

        // Must run last, because setViews() reads name, number, country, isSpam and isBusiness.
        init();
    }


    private void init() {
        // The fixed 118dp height is the expanded card size. setWicContactView later changes it to
        // 120dp or to wrap-content, and relies on these params being present.
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp(118, context)));


        this.setMinimumHeight(DisplayUtils.dp(xmlAttributes.getMinimumHeight(), context));

        setViews();
    }

    private void setViews() {

        // Id 1 exists only so the row below can reference the logo box through the LEFT_OF rule.
        logoLayout = new LinearLayout(context);
        logoLayout.setId(1);
        RelativeLayout.LayoutParams logoLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(logoLayout, logoLl);


        outerLl = new LinearLayout(context);
        outerLl.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams outerLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outerLp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        outerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        // Keeps the row to the left of the logo box, so the text never runs under the logo.
        outerLp.addRule(RelativeLayout.LEFT_OF ,logoLayout.getId());
        outerLl.setGravity(Gravity.CENTER_VERTICAL);



        // A 62dp avatar with 12dp margins on all sides, matching the 62dp initials drawable built
        // in setCallerImageAndInitial.
        int size = DisplayUtils.dp(62, context);
        LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(size, size);
        fp.setMargins(DisplayUtils.dp(12,  context),DisplayUtils.dp(12, context),DisplayUtils.dp(12, context),DisplayUtils.dp(12, context));

        fp.gravity = Gravity.CENTER_VERTICAL;

        civ = new CircleImageView(context);
        innerTvLl = new LinearLayout(context);
        innerTvLl.setOrientation(LinearLayout.VERTICAL);
        civ.setBorderColor(Color.WHITE);
        civ.setBorderWidth(DisplayUtils.dp(3, context));
        // setImage needs civ to exist, so it must run after civ is created. It ends in
        // centerWicText(), which does nothing at this point because nameTv is still null.
        setImage(isSpam, isBusiness, number);
        outerLl.addView(civ, fp);


        LinearLayout.LayoutParams fp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fp2.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 30dp right margin leaves space between the name and the dots view. centerWicText
        // later replaces these params.
        tvLp.setMargins(0, 0, DisplayUtils.dp(30, context), 0);

        LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        dancingTvLl = new LinearLayout(context);
        dancingTvLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams dancingTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dancingTvLl.setLayoutParams(dancingTvLp);






        // Two lines at most, with an ellipsis at the end, so long names cannot push the number
        // line off the fixed-height card.
        nameTv = new TextView(context);
        nameTv.setMaxLines(2);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNameTextSize());
        nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);
        nameTv.setText(name);
        nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
        nameTv.setLayoutParams(tvLp);



        dancingTvLl.addView(nameTv);

        // Same API split as the constructor: a DotsTextView with a 1000 ms period on newer levels,
        // or a static "..." on older ones. Either way dancingTv sits right after nameTv in the
        // same horizontal box.
        if (Build.VERSION.SDK_INT > 10) {

            dancingTv = new DotsTextView(context);
            ((DotsTextView) dancingTv).setPeriod(1000);
            dancingTv.setLayoutParams(wrapLp);
            dancingTvLl.addView(dancingTv);
        } else {

            dancingTv = new TextView(context);
            dancingTv.setLayoutParams(wrapLp);
            dancingTv.setText("...");
            dancingTvLl.addView(dancingTv);
        }

        innerTvLl.addView(dancingTvLl);

        numberTv = new TextView(context);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNumberTextSize());
        numberTv.setTypeface(numberTv.getTypeface(), Typeface.NORMAL);
        numberTv.setText(number);
        numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
        numberTv.setLayoutParams(wrapLp);
        innerTvLl.addView(numberTv, wrapLp);

        countryTv = new TextView(context);
        countryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNumberTextSize());
        countryTv.setTypeface(numberTv.getTypeface(), Typeface.BOLD);
        countryTv.setText(country);
        countryTv.setGravity(Gravity.CENTER_HORIZONTAL);
        countryTv.setLayoutParams(wrapLp);
        innerTvLl.addView(countryTv);
        // Hidden first, then shown only for a non-empty country that is not the literal text
        // "null", for example when a "null" string reaches here from a string conversion.
        countryTv.setVisibility(View.GONE);
        if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
            countryTv.setVisibility(View.VISIBLE);
        }
        // Runs only after all four text views exist, because setTextColors writes to each of them.
        setTextColors(true, isSpam);
        outerLl.addView(innerTvLl, fp2);

        addView(outerLl, outerLp);

    }

    /**
     * Spam callers get the primary text color on all four text views. Every other case uses the
     * secondary color.
     */
    public void setTextColors(boolean active, boolean spam) {
        if (spam) {
            nameTv.setTextColor(XMLAttributes.getInstance(context).getPrimaryTextColor());
            dancingTv.setTextColor(XMLAttributes.getInstance(context).getPrimaryTextColor());
            numberTv.setTextColor(XMLAttributes.getInstance(context).getPrimaryTextColor());
            countryTv.setTextColor(XMLAttributes.getInstance(context).getPrimaryTextColor());

        } else {
            if (active) {
                nameTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());
                dancingTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());
                numberTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());
                countryTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());

            } else {
                nameTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());
                dancingTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());
                numberTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());
                countryTv.setTextColor(XMLAttributes.getInstance(context).getSecondaryTextColor());

            }
        }
    }


    /**
     * Chooses the avatar and the card background. The contact photo for the number is looked up in
     * the device contacts and decoded if there is one. The result is then picked in this order:
     * spam first, then a business with no photo, then any photo, and otherwise the avatar is
     * hidden.
     */
    public void setImage(boolean spam, boolean isbusiness, String number) {


        Bitmap bmp = null;
        // A null contact, or a contact without a photo stream, leaves bmp null and so leads to the
        // business or hidden-avatar branches below.
        Contact contact = ContactApi.getApi().getContactByPhone(context, number);
        if (contact != null) {

            Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    contact.getId());
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    contactPhotoUri);

            if (input != null){
                try {
                    bmp = BitmapFactory.decodeStream(input);
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger2.log(TAG, "Photo stream close failed: " + e);
                    }
                }
            }

        }


        Logger2.log(TAG, "Image isSpam:" + spam + ", bmp" + bmp + ", isBusiness:" + isbusiness);
        civ.setVisibility(View.VISIBLE);


        // Spam takes priority over a contact photo: a spam caller gets the spam background and the
        // bundled drawable even if the contact has a photo.
        if (spam) {
            setBackgroundColor(XMLAttributes.getInstance(context).getSpamColor());
            civ.setImageBitmap(DrawableUtils.getDrawable(context, 44));
            civ.setFillColor(XMLAttributes.getInstance(context).getSpamColor());
        } else {

            if (isbusiness && bmp == null) {
                Logger2.log(TAG, "Image isBusiness && bmp==null");
                setBackgroundColor(XMLAttributes.getInstance(context).getNormalBackgroundColor());
                civ.setImageBitmap(DrawableUtils.getDrawable(context, 35));
                civ.setFillColor(XMLAttributes.getInstance(context).getNormalFillColor());
            } else if (bmp != null) {
                Logger2.log(TAG, "Image bmp!=null");
                setBackgroundColor(XMLAttributes.getInstance(context).getNormalBackgroundColor());
                civ.setImageBitmap(bmp);
                civ.setFillColor(XMLAttributes.getInstance(context).getNormalFillColor());
            } else {
                Logger2.log(TAG, "Image else");
                setBackgroundColor(XMLAttributes.getInstance(context).getNormalBackgroundColor());
                // With no spam flag, no business flag and no photo, the avatar is removed from the
                // layout, so the text moves to the left edge of the row.
                civ.setVisibility(View.GONE);
            }
        }
        // Re-applies the text layout after the avatar may have changed. During construction this
        // call has no effect, because nameTv is not yet built.
        centerWicText();
    }


    /**
     * On API levels above 10 only "..." is removed and the result is shown as is. The "unknown"
     * fallback for null or empty names applies only on older levels.
     */
    public void setName(String name) {
        if (nameTv != null) {
            if (Build.VERSION.SDK_INT > 10) {
                nameTv.setText(name.replace("...", ""));
            } else {
                if (name == null || name.isEmpty()) {
                    nameTv.setText(CallerStrings.getInstance().unknownName);
                } else {
                    nameTv.setText(name);
                }
            }
        }
    }

    public void setPhone(String phone, Search search) {
        if (numberTv != null) {
            if (search != null) {
                // With a Search result, the number is formatted by DisplayUtils.formatNumber.
                // Without one, the raw phone string is shown unchanged.
                String number = DisplayUtils.formatNumber(context, phone, search, null);
                numberTv.setText(number);
            } else {

                numberTv.setText(phone);
            }
        }
    }

    /**
     * Sets the address text but can only make the line visible, never hide it. The line is hidden
     * only by its initial GONE in setViews and by setWicContactView(false).
     */
    public void setAddress(String address) {
        if (countryTv != null) {
            countryTv.setText(address);
            if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {

                countryTv.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setLogoIvDimens(boolean shouldBe) {
        // Clearing first means repeated calls replace the logo instead of adding a second child to
        // the logo box.
        logoLayout.removeAllViews();


        Logger2.log(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        if (xmlAttributes.isUseLogo()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;

            // The logo bytes are decoded and scaled to 50x50 pixels. The layout params below then
            // size the view to the configured logo width and height in dp, and CENTER_CROP fits
            // the bitmap into that box.
            Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(xmlAttributes.getLogo(), 0, xmlAttributes.getLogo().length), 50, 50, true);
            Logger2.log(TAG, "xmlAttributes.getLogo() bitmap " + bmp);
            if (bmp != null) {
                logoIv = new ImageView(context);

                logoIv.setImageBitmap(bmp);
                logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // The true case is the expanded layout, with no left padding and 12dp top padding. The
        // false case is the compact layout, with 6dp left and 8dp top. Both modes anchor the logo
        // to the right.
        if (shouldBe) {
            setPadding(0, DisplayUtils.dp(12, context), DisplayUtils.dp(9, context), DisplayUtils.dp(6, context));

            RelativeLayout.LayoutParams logolp = new RelativeLayout.LayoutParams(DisplayUtils.dp(xmlAttributes.getLogoWidth(), context), DisplayUtils.dp(xmlAttributes.getLogoHeight(), context));
            logolp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (logoIv != null) {
                logoLayout.addView(logoIv, logolp);
            }
        } else {
            setPadding(DisplayUtils.dp(6, context), DisplayUtils.dp(8, context), DisplayUtils.dp(9, context), DisplayUtils.dp(6, context));


            RelativeLayout.LayoutParams logolp = new RelativeLayout.LayoutParams(DisplayUtils.dp(xmlAttributes.getLogoWidth(), context), DisplayUtils.dp(xmlAttributes.getLogoHeight(), context));
            logolp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (logoIv != null) {
                logoLayout.addView(logoIv, logolp);
            }
        }
    }

    /**
     * Toggles the expanded (true) and compact (false) modes. It relies on the layout params set in
     * init(), because lp.height is written directly.
     */
    public void setWicContactView(boolean isSpam) {
        if (isSpam == true) {

            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = DisplayUtils.dp(120, context);
            setLayoutParams(lp);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getWicNameTextSize());
            numberTv.setVisibility(View.VISIBLE);
            // Reads the text already on countryTv, so an address set through setAddress is shown
            // again when the card expands, and an empty or "null" text keeps the line hidden.
            if (!countryTv.getText().toString().isEmpty() && !countryTv.getText().toString().equalsIgnoreCase("null")) {
                countryTv.setVisibility(View.VISIBLE);
            }
            civ.setVisibility(View.VISIBLE);
            setLogoIvDimens(true);

            // When expanded, the name box stretches to full width. The compact branch below wraps
            // it instead, so the dots view stays right next to the name.
            LinearLayout.LayoutParams dl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dancingTvLl.setLayoutParams(dl);


        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
            // The compact name uses a fixed 12dp size, while the expanded name size comes from
            // XMLAttributes.
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            numberTv.setVisibility(View.GONE);
            countryTv.setVisibility(View.GONE);
            civ.setVisibility(View.GONE);
            setLogoIvDimens(false);

            LinearLayout.LayoutParams dl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dancingTvLl.setLayoutParams(dl);
        }
        // Runs after the avatar visibility changes above, so the text layout follows the current
        // mode.
        centerWicText();
    }

    /**
     * Shows an initials avatar for a real caller name. Empty or blank titles, and titles equal
     * (ignoring case) to the private-number or unavailable-number strings, get a bundled drawable
     * instead.
     */
    public void setCallerImageAndInitial(String callerTitle) {
        civ.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(callerTitle) && !(TextUtils.getTrimmedLength(callerTitle) == 0) && !callerTitle.equalsIgnoreCase(CallerStrings.getInstance().privateNumber) && !callerTitle.equalsIgnoreCase(CallerStrings.getInstance().unavailableNumber)) {
            Logger2.log(TAG, "Image else name NOT empty");
            civ.setFillColor(XMLAttributes.getInstance(context).getNormalFillColor());
            civ.setBorderColor(Color.WHITE);
            civ.setBorderWidth(DisplayUtils.dp(3, context));


            if (!TextUtils.isEmpty(callerTitle)) {

                String Fname = "";
                String Lname = "";
                // Splits on single spaces and uses the first and last parts. "Ada King Lovelace"
                // gives "A" + "L" = "AL", and "Ada" gives "A". With a leading space, " Ada" splits
                // into "" and "Ada", which gives "A" from the last part only.
                String[] name = callerTitle.split(" ");
                for (int i = 0; i < name.length; i++) {
                    if (name.length == 1) {
                        Fname = name[0];
                        Lname = "";
                    } else {
                        Fname = name[0];
                        Lname = name[name.length - 1];
                    }

                }


                Logger2.log(TAG, "Firstname: " + Fname);
                Logger2.log(TAG, "Lastname: " + Lname);

                // Round image with the caller's initials
                TextDrawableBuilder drawable = TextDrawableBuilder.getInstance().newBuilder().width(DisplayUtils.dp(62, context)).height(DisplayUtils.dp(62, context)).fillColor(XMLAttributes.getInstance(context).getSecondaryTextColor()).textSize(DisplayUtils.dp(16, context)).bold().build().buildRound((!TextUtils.isEmpty(Fname) ? Fname.substring(0, 1) : "") + (!TextUtils.isEmpty(Lname) ? Lname.substring(0, 1) : ""), 0);
                civ.setImageDrawable(drawable);
                // When the targeting config asks for it, a bundled bitmap overwrites the initials
                // drawable that was just set.
                if (TargetingProvider.getInstance(context).getConfig().isUseInitialsImage()) {
                    civ.setImageBitmap(DrawableUtils.getDrawable(context, 36));
                }

            }
        } else {
            Logger2.log(TAG, "Image else name empty");
            civ.setFillColor(XMLAttributes.getInstance(context).getNormalFillColor());
            civ.setImageBitmap(DrawableUtils.getDrawable(context, 69));
        }
    }

    /**
     * Hides only the dots view; the name and the rest of the card stay as they are.
     */
    public void stopDance() {
        dancingTv.setVisibility(GONE);

    }

    /**
     * nameTv doubles as a marker that setViews() has finished. Before that, the call returns
     * without touching the views.
     */
    public void centerWicText() {
        if (nameTv != null) {

            if (civ.hasImage()) {
                // Wrap-content params and left gravity replace the full-width, centered name
                // params from setViews, so the text lines start right next to the avatar.
                LinearLayout.LayoutParams textLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameTv.setLayoutParams(textLl);
                numberTv.setLayoutParams(textLl);
                countryTv.setLayoutParams(textLl);

                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);
                Logger2.log(TAG, "centerWicText WRAP_CONTENT");


            } else {
                LinearLayout.LayoutParams textLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameTv.setLayoutParams(textLl);
                numberTv.setLayoutParams(textLl);
                countryTv.setLayoutParams(textLl);

                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                Logger2.log(TAG, "centerWicText MATCH_PARENT");
            }
            // Requests a redraw so the new params and gravity show without waiting for another
            // layout change.
            invalidate();
        }
    }

    /**
     * Exposes the horizontal avatar-and-text row, for example so a caller can restyle it or attach
     * listeners.
     */
    public LinearLayout getOuterLl() {
        return outerLl;
    }
}
