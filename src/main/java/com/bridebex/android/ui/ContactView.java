/*
 * Builds a caller card as a FrameLayout entirely in code. The constructor stores the call details,
 * init() sizes and pads the card from XMLAttributes, and setViews() adds three children: an
 * optional share icon at the top right, a horizontal row holding an avatar and a name/number
 * column, and a call-type/time label at the bottom right. The avatar comes from the device contact
 * that matches the number; failing that, it is a spam icon, a business icon, drawn initials or a
 * default icon. getPhotoUri separately resolves a contact photo URI through the contacts provider.
 * ShareListener lets the owner react to taps on the share icon.
 */
package com.bridebex.android.ui;

import app.callerid.TargetingProvider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.ViewUtils;
import core.CallerStrings;
import common.DisplayUtils;
import core.PermissionStatsEvent;
import common.DrawableUtils;
import common.TextDrawableBuilder;
import common.Logger2;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.calldorado.android.XMLAttributes;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import de.hdodenhof.circleimageview.CircleImageView;
import com.bridebex.android.ui.views.CustomRatingBar;
import com.bridebex.data.Search;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactView extends FrameLayout {

    private static final String TAG = ContactView.class.getSimpleName();

    /**
     * When true, the time label shows callType unchanged, with no clock time appended, and it is
     * shown even during a search (see the end of setViews).
     */
    private final boolean manualSeach;
    /**
     * Works with manualSeach to decide whether the time label gets text: the label stays empty
     * only when isSearch is true and manualSeach is false.
     */
    private boolean isSearch;
    private ShareListener shareListener;
    private boolean hasShare;
    /**
     * Text for the bottom-right label. setViews may rewrite it with the call's start time
     * appended, so after construction it may no longer hold the raw constructor value.
     */
    private String callType;
    private boolean isBusiness;
    private boolean isSpam;
    private int rating;
    private CustomRatingBar bannerRatingBar;
    /**
     * Displayed caller name. It is overwritten with the spam label when isSpam is true, before the
     * name view reads it.
     */
    private String name;
    private String number;
    /**
     * Passed through to DisplayUtils.formatNumber when the number text is built.
     */
    private Search search;
    private Context context;

    /**
     * All fields are assigned before init() because init() builds every child view from them at
     * once; the card is built only here and never rebuilt.
     */
    public ContactView(Context context, String callType, String name, String number, boolean isBusiness, boolean hasShare,
                       int rating, boolean manualSeach, boolean isSpam, boolean isSearch, Search search, ShareListener shareListener) {
        super(context);
        this.context = context;
        this.shareListener = shareListener;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isBusiness = isBusiness;
        this.hasShare = hasShare;
        this.rating = rating;
        this.manualSeach = manualSeach;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        init();
    }

    private void init() {
        // set layout of custom view
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Minimum height and padding come from XMLAttributes values in dp, converted to pixels
        // here. Horizontal padding goes on the left and right, vertical padding on the top and
        // bottom.
        setMinimumHeight(DisplayUtils.dpToPx(XMLAttributes.getInstance(context).getMinHeight(), context));
        setPadding(DisplayUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingHorizontal(), context), DisplayUtils
                .dpToPx(XMLAttributes.getInstance(context).getPaddingVertical(), context),
                DisplayUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingHorizontal(), context),
                DisplayUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingVertical(), context));
        setViews();

    }

    /**
     * Children of this FrameLayout are stacked, so placement relies only on gravity: share icon at
     * top right, content row centered vertically, time label at bottom right. Child order also
     * sets drawing order, so later children draw over earlier ones.
     */
    private void setViews() {
        if (hasShare) {
            ImageView share = new ImageView(context);
            share.setClickable(true);
            DisplayUtils.styleIcon(context, share);
            share.setImageBitmap(DrawableUtils.loadIcon(context, 31));
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stats event is sent on every tap, even when no listener was supplied.
                    BridebexStatsReceiver.sendAftercallClickEvent(context, PermissionStatsEvent.SHARE_CLICK);
                    if (shareListener != null)
                        shareListener.onShare();
                }
            });
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            // A host whose package name equals this one hard-coded value gets a white tint; every
            // other host uses the configured share icon color.
            if (context.getApplicationContext().getPackageName().equals("com.adaffix.publisher.tr.android")) {
                Logger2.debug("ContactView", " coloring share icon");
                share.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            } else {
                share.setColorFilter(new PorterDuffColorFilter(XMLAttributes.getInstance(context).getShareIconColor(),
                        PorterDuff.Mode.SRC_ATOP));
            }
            share.setPadding(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 5),
                    ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 5));
            DisplayUtils.styleIcon(context, share, true);
            addView(share, layoutParams);
        }


        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The 20dp right margin stops the content row at a strip on the right, where the share
        // icon and time label are placed.
        contentLayoutParams.setMargins(0, 0, DisplayUtils.dpToPx(20, context), 0);

        //Image internal elements
        int imgSize = DisplayUtils.dpToPx(70, context);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        imageLayoutParams.setMargins(0, 0, DisplayUtils.dpToPx(14, context), 0);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        CircleImageView imageView = new CircleImageView(context);
        //Get picture if exists
        Bitmap contactPhotoBitmap = null;
        // Looks up a device contact by phone number. A null result leaves contactPhotoBitmap null,
        // and the avatar is then chosen from the other cases below.
        Contact c = ContactApi.getApi().getContactByPhone(context, number);
        if (c != null) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getId());
            if (uri != null) {
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                // openContactPhotoInputStream returns null when the contact has no photo, and
                // BitmapFactory.decodeStream returns null for a null stream. So a missing photo
                // gives a null bitmap, not an error.
                contactPhotoBitmap = BitmapFactory.decodeStream(input);
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        LinearLayout leftContentLayout = new LinearLayout(context);
        leftContentLayout.setOrientation(LinearLayout.VERTICAL);
        leftContentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams leftContentLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        leftContentLayoutParam.gravity = Gravity.CENTER_VERTICAL;


        // Avatar precedence: the spam icon first, then the business icon when there is no contact
        // photo, then the contact photo, then drawn initials for a usable name, and last a default
        // icon.
        if (isSpam) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageBitmap(DrawableUtils.loadIcon(context, 44));
            imageView.setFillColor(XMLAttributes.getInstance(context).getSpamFillColor());
            // Replacing name here is what makes the name view further down show the spam label
            // instead of the caller's name.
            name = CallerStrings.getStrings().spamLabel;

        } else {
            // A business contact that has a device photo falls through to the photo branch rather
            // than getting the business icon.
            if (isBusiness && contactPhotoBitmap == null) {
                imageView.setVisibility(VISIBLE);
                /** Set Background Color */
                imageView.setFillColor(XMLAttributes.getInstance(context).getBusinessFillColor());
                imageView.setImageBitmap(DrawableUtils.loadIcon(context, 35));
            } else {
                if (contactPhotoBitmap != null) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageBitmap(contactPhotoBitmap);
                } else {
                    // A usable name is non-empty, not only whitespace, and not equal, ignoring
                    // case, to the unknown or private labels. Any other name gets the default
                    // icon.
                    if (!TextUtils.isEmpty(name) && TextUtils.getTrimmedLength(name) != 0 && !name.equalsIgnoreCase
                            (CallerStrings.getStrings().unknownLabel) &&
                            !name.equalsIgnoreCase(CallerStrings.getStrings().privateLabel)) {


                        imageView.setFillColor(Color.TRANSPARENT);
                        imageView.setBorderColor(Color.WHITE);
                        imageView.setBorderWidth(DisplayUtils.dpToPx(3, context));

                        /** Initials */
                        String firstname = "";
                        String lastname = "";
                        if (!TextUtils.isEmpty(name)) {
                            // Only the first and last space-separated tokens are kept; the loop
                            // assigns the same values on each pass. Example: "ab cd ef" gives
                            // firstname "ab" and lastname "ef", so the initials are "ae", while a
                            // single token "ab" gives "a". A leading space makes the first token
                            // empty, so " ab" yields just "a".
                            String[] splitName = name.split(" ");
                            for (int i = 0; i < splitName.length; i++) {
                                if ((splitName.length) == 1) {
                                    firstname = splitName[0];
                                    lastname = "";
                                } else {
                                    firstname = splitName[0];
                                    lastname = splitName[(splitName.length) - 1];
                                }
                            }
                            Logger2.debug(TAG, "Firstname: " + firstname);
                            Logger2.debug(TAG, "Lastname: " + lastname);
                            // The 70dp size matches imgSize, so the drawn initials fill the avatar
                            // circle. The transparent fill lets the white border set just above
                            // frame them.
                            Drawable drawable = TextDrawableBuilder.builder().round()
                                    .width(DisplayUtils.dpToPx(70, context)).height(DisplayUtils.dpToPx(70, context))
                                    .textColor(XMLAttributes.getInstance(context).getInitialsTextColor())
                                    .fontSize(DisplayUtils.dpToPx(16, context))
                                    .bold().endConfig()
                                    .buildRound((!TextUtils.isEmpty(firstname) ? firstname.substring(0, 1) : "")
                                            + (!TextUtils.isEmpty(lastname) ? lastname.substring(0, 1) : ""), Color.TRANSPARENT);

                            imageView.setImageDrawable(drawable);
                        }
                    } else {
                        Logger2.debug(TAG, "Image else name empty");
                        imageView.setImageBitmap(DrawableUtils.loadIcon(context, 69));
                    }
                }
            }
        }
        // This runs after every branch, so all avatar variants share the same 3dp white border.
        imageView.setBorderColor(Color.WHITE);
        imageView.setBorderWidth(DisplayUtils.dpToPx(3, context));
        /**Icon END**/
        contentLayout.addView(imageView, imageLayoutParams);


        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView callerNameV = new TextView(context);
        // Long names wrap to at most three lines and end with an ellipsis.
        callerNameV.setMaxLines(3);
        callerNameV.setEllipsize(TextUtils.TruncateAt.END);
        if (isSpam) {
            callerNameV.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            callerNameV.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        }
        callerNameV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getPrimaryTextSize());
        callerNameV.setTypeface(callerNameV.getTypeface(), Typeface.BOLD);
        callerNameV.setText(name);
        leftContentLayout.addView(callerNameV, nameLayoutParams);

        TextView phoneNumberV = new TextView(context);
        if (isSpam) {
            phoneNumberV.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            phoneNumberV.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        }
        phoneNumberV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getSecondaryTextSize());
        phoneNumberV.setTypeface(phoneNumberV.getTypeface(), Typeface.NORMAL);
        // The number is formatted by DisplayUtils using the search result rather than shown raw.
        phoneNumberV.setText(DisplayUtils.formatNumber(context, number, search, null));
        leftContentLayout.addView(phoneNumberV, nameLayoutParams);

        // Only business callers get the star row, which needs the context to be a CallerIdActivity
        // (see addRatingBar).
        if (isBusiness) {

            leftContentLayout.addView(addRatingBar());

        }
        contentLayout.addView(leftContentLayout, leftContentLayoutParam);
        addView(contentLayout, contentLayoutParams);

        LayoutParams timeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        TextView callTimeV = new TextView(context);

        if (isSpam) {
            callTimeV.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            callTimeV.setTextColor(XMLAttributes.getInstance(context).getTimeTextColor());
        }
        callTimeV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTimeTextSize());
        callTimeV.setTypeface(phoneNumberV.getTypeface(), Typeface.ITALIC);

        // A non-empty callType gets the current call's start time appended as 24-hour HH:mm in the
        // device's default time zone. For example, "Missed" with a start at 09:07 becomes "Missed
        // 09:07". Manual searches skip this step, so they show callType alone.
        if (callType != null && !callType.equals("") && !manualSeach) {
            final Date date = new Date(TargetingProvider.getInstance(context).getCurrentCall().getStartTime());
            DateFormat dateFormat = new SimpleDateFormat("HH:mm");
            callType = callType + " " + dateFormat.format(date);
        }
        // The label view is always added, but it gets text only outside a search or in a manual
        // search. In a non-manual search it stays empty.
        if (!isSearch || manualSeach) {
            callTimeV.setText(callType);
        }
        addView(callTimeV, timeLayoutParams);
    }


    /**
     * Returns a photo URI for contactId. It first checks the Data table for a photo row and
     * confirms that the photo decodes; failing that, it tries the contact found by number, and in
     * that case it returns the contact's own URI rather than its photo subdirectory. Every
     * exception is caught and printed, so any failure yields null.
     */
    public Uri getPhotoUri(long contactId, String number) {

        Uri uri = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor;
            // Selects this contact's row whose MIME type is the photo item type. contactId is a
            // long, so concatenating it into the selection yields a plain number.
            cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.Data.CONTACT_ID
                                    + "="
                                    + contactId
                                    + " AND "
                                    + ContactsContract.Data.MIMETYPE
                                    + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                    + "'", null, null);

            if (cursor != null) try {
                if (cursor.moveToFirst()) {
                    // A null PHOTO blob means the row exists without image data; the fallback
                    // below is then tried.
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                    if (data != null) {
                        Uri person = ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, contactId);
                        Uri photo = Uri.withAppendedPath(person,
                                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                        try {
                            // The bitmap is decoded only to prove that the photo URI resolves;
                            // afterwards only the URI is kept.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), photo);
                            if (bitmap != null) {
                                uri = photo;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } finally {
                // Closing in finally releases the cursor even when decoding throws.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            try {
                // A null contact makes getId() throw; the catch below absorbs it and uri stays
                // null.
                Contact contact = ContactApi.getApi().getContactByPhone(context, number);
                Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());

                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), person);
                // A non-null stream means a photo exists. The stream is closed right away because
                // only the URI is returned.
                if (input != null) {
                    uri = person;
                    input.close();
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

        return uri;
    }


    /**
     * Builds a display-only star row, also kept in bannerRatingBar. Order matters: both star
     * drawables and their tints are set before setupStars(), which builds the stars from them. The
     * score comes from the hosting activity, so context must be a CallerIdActivity or the cast
     * throws ClassCastException.
     */
    private CustomRatingBar addRatingBar() {
        bannerRatingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dpToPx(3, context), 0, 0);
        bannerRatingBar.setLayoutParams(layoutParams);

        bannerRatingBar.setPadding(DisplayUtils.dpToPx(-1, context), 0, 0, 0);
        bannerRatingBar.setStarPadding(DisplayUtils.dpToPx(1, context));

        // The on and off stars use the same loaded icon and differ only by the color filter
        // applied to each.
        bannerRatingBar.setStarOnResource(DisplayUtils.bitmapToDrawable(context, DrawableUtils.loadIcon(context, 25)));
        bannerRatingBar.getStarOnResource().setColorFilter(XMLAttributes.getInstance(context).getStarOnColor(), PorterDuff.Mode.SRC_ATOP);

        bannerRatingBar.setStarOffResource(DisplayUtils.bitmapToDrawable(context, DrawableUtils.loadIcon(context, 25)));
        bannerRatingBar.getStarOffResource().setColorFilter(XMLAttributes.getInstance(context).getStarOffColor(), PorterDuff.Mode.SRC_ATOP);
        bannerRatingBar.setOnlyForDisplay(true);
        bannerRatingBar.setHalfStars(false);
        bannerRatingBar.setupStars();

        bannerRatingBar.setScore(((CallerIdActivity) context).getRating(0));
        return bannerRatingBar;
    }

    private Drawable buildRatingBarDrawables(Bitmap[] sourceBitmaps) {

        final int iLevelIds[] = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
        final int nbLevels = iLevelIds.length;

        float[] innerRadii = new float[]{5, 5, 5, 5, 5, 5, 5, 5};

        Drawable[] ratingBarDrawables = new Drawable[nbLevels];

        for (int iLevel = 0; iLevel < nbLevels; iLevel++) {
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(innerRadii, null, null));
            BitmapShader bitmapShader = new BitmapShader(sourceBitmaps[iLevel], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shape.getPaint().setShader(bitmapShader);

            Drawable drawable = shape;
            if (iLevel == 1 || iLevel == 2) {
                ClipDrawable clipDrawable = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

                drawable = clipDrawable;
            }
            ratingBarDrawables[iLevel] = drawable;
        }

        LayerDrawable layerDrawable = new LayerDrawable(ratingBarDrawables);
        for (int iLevel = 0; iLevel < nbLevels; iLevel++) {
            layerDrawable.setId(iLevel, iLevelIds[iLevel]);
        }
        return layerDrawable;
    }

    private ShapeDrawable applyBackground() {

        ShapeDrawable backgroundShape = null;
        backgroundShape = new ShapeDrawable();
        // Fill the shape with a color
        backgroundShape.getPaint().setStyle(Paint.Style.FILL);
        backgroundShape.getPaint().setColor(Color.TRANSPARENT);

        // Border
        backgroundShape.getPaint().setStyle(Paint.Style.STROKE);
        backgroundShape.getPaint().setStrokeWidth(1);
        backgroundShape.getPaint().setColor(XMLAttributes.getInstance(context).getBorderColor());
        return null;
    }

    /**
     * Callback run when the share icon is tapped. It may be null, in which case a tap only sends
     * the stats event.
     */
    public interface ShareListener {
        public void onShare();
    }


}
