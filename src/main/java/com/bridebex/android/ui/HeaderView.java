/*
 * Builds a horizontal header bar entirely in code: an optional leading icon or logo, a title that
 * fills the remaining width, a settings icon and an optional close icon, added left to right in
 * that order. Colours, margins and on/off switches are read from the XMLAttributes singleton. The
 * constructor flags isCia, isSearchSrc and manualSearch choose which leading icon appears, which
 * title text is shown and whether the settings icon is added. Every constructor ends in init,
 * which reads those flags, so they must be assigned first. addSettingsStyle is a later step that
 * hides the icons and appends a save label; it relies on init having created mSave.
 */
package com.bridebex.android.ui;

import app.callerid.TargetingProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.CallerStrings;
import common.DisplayUtils;
import common.DrawableUtils;
import app.callerid.Logger;
import core.PermissionStatsEvent;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.calldorado.android.XMLAttributes;
import com.bridebex.android.ad.interfaces.OnClickInterface;
import com.bridebex.android.ui.views.HeaderViewAttr;

public class HeaderView extends LinearLayout {
    private static final String TAG = HeaderView.class.getSimpleName();
    private ImageView mSettingsIcon;
    private ImageView mCloseIcon;
    LinearLayout.LayoutParams closeParams;
    LinearLayout.LayoutParams settingsParams;
    Context mContext;
    private TextView mSave;
    /**
     * Together with isSearchSrc selects the search-source layout: only isSearchSrc true with
     * manualSearch false shows the tinted search icon and search title and leaves out the settings
     * icon.
     */
    private boolean manualSearch = false;
    /**
     * Supplies the text style and size, read when init builds the title and again when
     * addSettingsStyle styles the save label.
     */
    private HeaderViewAttr headerViewAttr = new HeaderViewAttr();
    private OnClickInterface callback;
    /**
     * When true, the leading logo comes from manifest meta-data, the settings icon is hidden, and
     * a settings tap sends a broadcast instead of opening SettingsActivity.
     */
    private boolean isCia = false;
    private boolean isSearchSrc = false;
    /**
     * Forwarded to SettingsActivity as the isUnknownCaller extra when the settings icon is tapped.
     */
    private boolean isUnknown = false;

    /**
     * Passes a fresh ImageView as the leading icon and leaves every mode flag false, so only the
     * XMLAttributes logo branch in init can add a leading icon.
     */
    public HeaderView(Context context, AttributeSet attrs, boolean showSaveButton) {
        super(context, attrs);
        mContext = context;
        init(context, showSaveButton, new ImageView(mContext));
    }

    /**
     * The header of the after-call screens, which hears their ad clicks.
     */
    public HeaderView(Context context, OnClickInterface callback) {
        // The callback is assigned after init has finished, so nothing inside init can use it.
        this(context, null, false);
        this.callback = callback;
    }

    public HeaderView(Context context, AttributeSet attrs, boolean showSaveButton, boolean isCia, boolean isSearchSrc, boolean manualSearch, ImageView imageView, boolean isUnknown) {
        super(context, attrs);
        mContext = context;
        // The flags are set before init because init reads them to pick the leading icon and title
        // text, and to decide whether to add the settings icon.
        this.isCia = isCia;
        this.isSearchSrc = isSearchSrc;
        this.manualSearch = manualSearch;
        this.isUnknown = isUnknown;
        init(context, showSaveButton, imageView);
    }

    private void init(Context context, boolean showSaveButton, ImageView customAppIcon) {

        mContext = context;
        this.setTag(TAG);

        // Fixed sizes converted from dp to pixels: a 48dp bar, a 30dp square app icon, and 14dp
        // and 10dp gaps around that icon.
        int headerViewHeight = DisplayUtils.dpToPx(context, 48);
        int iconSize = DisplayUtils.dpToPx(context, 30);
        int iconLeft = DisplayUtils.dpToPx(context, 14);
        int iconRight = DisplayUtils.dpToPx(context, 10);

        // Set before the edit-mode return, so a layout preview still shows a full-width 48dp bar
        // while everything below, which needs XMLAttributes, is skipped.
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight));

        if (isInEditMode()) {
            return;
        }

        this.setBackgroundColor(XMLAttributes.getInstance(context)
                .getBackgroundColor());

        XMLAttributes xml = XMLAttributes.getInstance(getContext());

        // Search-source header: the passed ImageView shows DrawableUtils icon 12, tinted with
        // SRC_IN, which keeps the bitmap's shape but paints it in the icon tint colour.
        if(isSearchSrc && !manualSearch){
            customAppIcon.setImageBitmap(DrawableUtils.getIconBitmap(getContext(), 12));

            customAppIcon.setClickable(true);
            LinearLayout.LayoutParams fLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            fLayout.gravity = Gravity.CENTER_VERTICAL;
            int leftMargin= DisplayUtils.dpToPx(context, 15);
            fLayout.setMargins(leftMargin, 0, leftMargin, 0);

            int padding = DisplayUtils.dpToPx(context, 5);
            Logger.debug(TAG, "iconpadding "+ padding);
            customAppIcon.setPadding(padding, padding , padding , padding );
            customAppIcon.setColorFilter(new PorterDuffColorFilter(
                    XMLAttributes.getInstance(context).getIconTintColor(),
                    PorterDuff.Mode.SRC_IN));
            this.addView(customAppIcon,fLayout);
        }
        else if (isCia) {
            Logger.debug(TAG, "isCia ");

            // The logo's drawable name comes from the manifest meta-data key
            // com.bridebex.icontopbarcia and is resolved by name at runtime; without that key no
            // leading logo is added.
            ApplicationInfo app = null;
            try {
                app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String ciaId = app.metaData != null ? app.metaData.getString("com.bridebex.icontopbarcia") : null;

            if (ciaId != null) {
                ImageView headerLogo = new ImageView(mContext);

                LinearLayout.LayoutParams fLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                fLayout.gravity = Gravity.CENTER_VERTICAL;

                int leftpadding = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginStart());
                int toppadding = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginTop());
                fLayout.setMargins(leftpadding, toppadding, 0, toppadding);
                // Right padding of 14dp (iconLeft) keeps the logo apart from the title.
                headerLogo.setPadding(0, 0, iconLeft, 0);
                headerLogo.setImageResource(getResources().getIdentifier(ciaId, "drawable", this.mContext.getPackageName()));
                this.addView(headerLogo, fLayout);
            }
        } else if (xml.isUseLogo()) {
            Logger.debug(TAG, "xml.isUseLogo() ");
            // A named drawable is preferred; getIdentifier returns 0 when no drawable of that name
            // exists, and then no leading icon is added at all.
            if (xml.hasLogoResource()) {
                int id = getResources().getIdentifier(xml.getLogoResourceName(),
                        "drawable", getContext().getPackageName());
                if (id != 0) {
                    customAppIcon.setImageResource(id);
                    LinearLayout.LayoutParams fLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    fLayout.gravity = Gravity.CENTER_VERTICAL;

                    int leftpadding = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginStart());
                    int toppadding = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(context).getLogoMarginTop());
                    int bottompadding = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginTop());
                    fLayout.setMargins(leftpadding, toppadding, 0, bottompadding);
                    this.addView(customAppIcon, fLayout);

                }

            } else {
                // Falls back to the app icon bytes, decoded and stretched with FIT_XY into a 30dp
                // square with 10dp before and 14dp after it. The view is added only when the array
                // is non-empty; a null array throws NullPointerException at icon.length, which is
                // caught, and the header is left without an icon.
                try {
                    Logger.warn(TAG, "use app icon");
                    byte[] icon = XMLAttributes.getInstance(mContext).getAppIconBytes();
                    Bitmap bmp = BitmapFactory.decodeByteArray(icon,0,icon.length);
                    customAppIcon.setImageBitmap(bmp);
                    LinearLayout.LayoutParams fLayout = new LinearLayout.LayoutParams(iconSize, iconSize);
                    fLayout.gravity = Gravity.CENTER_VERTICAL;
                    fLayout.setMargins(iconRight, 0, iconLeft, 0);
                    customAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (icon.length > 0) {
                        this.addView(customAppIcon, fLayout);
                    }
                } catch (NullPointerException e) {
                    Logger.warn(TAG, "app_icon bitmap is missing!");
                }
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density multiplied by 160 gives dpi, for example 2.0 gives 320; the value is only logged
        // here.
        int densityDpi = (int) (metrics.density * 160f);
        Logger.debug(TAG, "densityDpi "+ densityDpi);
        Logger.debug(TAG, "metrics.density "+ metrics.density);

        TextView textView = new TextView(context);

        // Uses the same condition as the leading icon branch, so the search icon always comes with
        // the search text and every other mode shows the app name.
        if(isSearchSrc && !manualSearch){
            textView.setText(CallerStrings
                    .getInstance().searchText);
        }
        else {
            String appName = XMLAttributes
                    .getInstance(getContext()).getAppName();
            textView.setText(appName);
        }

        // Ellipsis plus single line keep a long app name on one line, cut at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setTextColor(XMLAttributes.getInstance(context).getTextColor());

        textView.setTypeface(null, headerViewAttr.getTextStyle());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerViewAttr.getTextSizeSp());
        int pad = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginStart());
        textView.setPadding(0,0,0,0);
        // Width 0 with weight 1 lets the title take all the width the fixed-size icons leave,
        // which pushes the settings and close icons to the right edge.
        LinearLayout.LayoutParams tLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0);
        tLayout.gravity = Gravity.CENTER_VERTICAL;
        textView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // counts taps on the title while the settings screen is shown
                                            if (SettingsActivity.visible) {
                                                SettingsActivity.clickCount++;
                                            }

                                        }
                                    }
        );
        this.addView(textView, tLayout);

        mSettingsIcon = new ImageView(context);
        mSettingsIcon.setClickable(true);
        int settingsIconTop = DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginTop());
        LinearLayout.LayoutParams settingsIconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins come from the logo top margin, matching the logo, with a 10dp gap
        // on the right.
        settingsIconParams.setMargins(0,settingsIconTop,iconRight,settingsIconTop);
        settingsIconParams.gravity = Gravity.CENTER;

        // mSave is only created here, not added; addSettingsStyle gives it text and style and adds
        // it to the bar.
        if (showSaveButton) {
            mSave = new TextView(getContext());
            mSave.setId(8000);
        }

        if (mSave != null && !showSaveButton) {
            mSave.setVisibility(View.GONE);

        }

        // Only the params are prepared here; the close view is added last, so it ends up to the
        // right of the settings icon.
        if (XMLAttributes.getInstance(context).isShowCloseIcon()) {
            mCloseIcon = new ImageView(context);

            closeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            closeParams.gravity = Gravity.CENTER;

        }


        // Both branches load icon 30 with the settings icon colour. One puts the SRC_IN filter on
        // the ImageView and the other puts it on the drawable the ImageView holds.
        if (XMLAttributes.getInstance(context).isCustomSettingsIcon()) {


            mSettingsIcon.setImageBitmap(DrawableUtils.getIconBitmap(
                    getContext(), 30));
            PorterDuffColorFilter filter2 = new PorterDuffColorFilter(XMLAttributes
                    .getInstance(context).getSettingsIconColor(),
                    PorterDuff.Mode.SRC_IN);
            mSettingsIcon.setColorFilter(filter2);
        } else {

            mSettingsIcon.setImageBitmap(DrawableUtils.getIconBitmap(
                    getContext(), 30));


            PorterDuffColorFilter filter2 = new PorterDuffColorFilter(XMLAttributes
                    .getInstance(context).getSettingsIconColor(),
                    PorterDuff.Mode.SRC_IN);
            mSettingsIcon.getDrawable().setColorFilter(filter2);
        }

        int padding2 = DisplayUtils.dpToPx(context, 3);
        mSettingsIcon.setPadding(padding2, padding2, padding2, padding2);

        mSettingsIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "Settings is activated.");
                // Every settings tap is reported as an after-call click before it is routed.
                BridebexStatsReceiver.sendAftercallClickEvent(context, PermissionStatsEvent.AFTERCALL_CLICK);
                if(isCia){
                    // setPackage limits delivery of the broadcast to the package named in the
                    // targeting config.
                    Intent intent = new Intent("com.bridebex.caller.id.OPEN_SETTINGS_FROM_BRIDEBEX");
                    intent.setPackage(TargetingProvider.getInstance(mContext).getConfig().getPackageName());
                    intent.putExtra("fromBridebex", true);
                    mContext.sendBroadcast(intent);

                }
                else {
                    Intent i = new Intent(mContext, SettingsActivity.class);
                    i.putExtra("package_name", TargetingProvider.getInstance(mContext).getConfig().getPackageName() );
                    // NEW_TASK lets the activity start from a context that may not be an Activity;
                    // CLEAR_TOP clears any activities above an existing SettingsActivity in that
                    // task; EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    i.putExtra("ShowCurrentScreen", true);
                    i.putExtra("isUnknownCaller", isUnknown);
                    mContext.startActivity(i);
                }

            }

        });
        // In CIA mode the icon is still added at the end of init but takes no space because it is
        // GONE.
        if(isCia){
            mSettingsIcon.setVisibility(GONE);
        }

        DisplayUtils.applyIconTheme(context, mSettingsIcon, true);


        if (XMLAttributes.getInstance(context).isShowCloseIcon()) {
            mCloseIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug(TAG, "Close is choosen...");
                    // The close tap finishes the screen only when the header was built with an
                    // Activity context; otherwise it only logs.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });

            mCloseIcon.setBackgroundDrawable(DisplayUtils.makeColorDrawable(
                    "#D4D4D4", "#00000000"));
            mCloseIcon.setPadding(0, 0, DisplayUtils.dpToPx(context, XMLAttributes.getInstance(mContext).getLogoMarginStart()), 0);

        }


        // The settings icon is left out in exactly the case where the search icon was added at the
        // start.
        if(!isSearchSrc || manualSearch){
            this.addView(mSettingsIcon, settingsIconParams);
        }

        if (XMLAttributes.getInstance(context).isShowCloseIcon()) {
            this.addView(mCloseIcon, closeParams);
        }

    }

    public HeaderViewAttr getHeaderViewAttr() {
        return headerViewAttr;
    }

    /**
     * Turns the bar into a settings-screen header: GONE removes the icons from layout, and the
     * save label is added at the far right after any close icon. mSave is null unless the view was
     * built with showSaveButton true. A second call would add a view that already has a parent,
     * which LinearLayout rejects.
     */
    public void addSettingsStyle() {
        if (mSettingsIcon != null) {
            mSettingsIcon.setVisibility(View.GONE);
        }

        if (XMLAttributes.getInstance(getContext()).isShowCloseIcon() && mCloseIcon !=null) {
            mCloseIcon.setVisibility(GONE);
        }

        mSave.setText(CallerStrings.getInstance().saveLabel);
        if (XMLAttributes.getInstance(getContext()).isCustomSettingsIcon()) {
            mSave.setTextColor(XMLAttributes.getInstance(mContext)
                    .getTextColor());

        } else {
            mSave.setTextColor(XMLAttributes.getInstance(mContext)
                    .getTextColor());
        }

        mSave.setTypeface(null, headerViewAttr.getTextStyle());
        mSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerViewAttr
                .getTextSizeSp());

        // Full bar height with vertical centring places the label in line with the title.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        this.addView(mSave, layoutParams);

    }


}
