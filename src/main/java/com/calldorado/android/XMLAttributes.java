package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.XmlAttributesParser;
import app.callerid.XmlParser;

/**
 * The look and the enabled screens of the caller-ID UI, as the server's layout XML sets them.
 * XmlAttributesParser writes each attribute through its setter; the XML last applied
 * is kept and applied again by load().
 */
public final class XMLAttributes {

	/**
	 * Where the incoming-call window sits.
	 */
	public enum WicPosition { TOP, MIDDLE, BOTTOM }

	private static XMLAttributes instance;

	private final Context context;
	private String xlid = "0";

	private boolean wic = true;
	private boolean wicInContacts = true;
	private boolean redial = true;
	private boolean redialInContacts = true;
	private boolean missedCall = true;
	private boolean missedCallInContacts = true;
	private boolean completedCall = true;
	private boolean completedCallInContacts = true;
	private boolean useLogo = true;
	private boolean topBarHoloLightIcons;
	private boolean topBarCloseIcon;
	private int topBarTextColor;
	private int topBarBackgroundColor;
	private int settingsBackgroundColor;
	private int settingsHeadlineBackgroundColor;
	private int settingsHeadlineTitleColor;
	private int settingsTitleColor;
	private int settingsSummaryColor;
	private boolean settingsHoloLightIcons;
	private int settingsCurrentScreenBackgroundColor;
	private int settingsCurrentScreenBoxColor;
	private int settingsCurrentScreenBoxTextColor;
	private int dialogBackgroundColor;
	private int dialogDividerColor;
	private float dialogBackgroundRadius;
	private int dialogBackgroundShadowColor;
	private int dialogTextColor;
	private boolean dialogHoloLightDivider;
	private int dialogbuttonBackgroundColor;
	private int dialogbuttonBackgroundShadowColorUp;
	private int dialogbuttonBackgroundShadowColorDown;
	private int dialogbuttonTextColor;
	private float dialogbuttonRadius;
	private int ratingViewLeftPadding = 8;
	private int ratingViewRightPadding = 8;
	private int ratingViewTopPadding = 8;
	private int ratingViewBottomPadding = 8;
	private int ratingViewBackgroundColor = 0xFFFFFFFF;
	private int buttonBorderColor = 0xFF303F9F;
	private int buttonBorderSize = 1;
	private int buttonBottomMargin;
	private int buttonCornersRadius = 6;
	private int buttonGradientEndColor = 0xFF3F51B5;
	private int buttonGradientStartColor = 0xFF5C6BC0;
	private int buttonHeight = 40;
	private int buttonShadowColor = 0x40000000;
	private float buttonShadowSize = 1f;
	private boolean buttonTextBold = true;
	private int buttonTextColor = 0xFFFFFFFF;
	private int buttonTextSize;
	private int reviewTextTopPadding = 8;
	private int reviewTextLeftPadding = 8;
	private int reviewBottomMargin = 8;
	private int reviewBoxHeight = 80;
	private int reviewTextSize = 14;
	private int reviewBoxBorderSize = 1;
	private int reviewBoxTextColor = 0xFF212121;
	private int reviewBoxBackgroundColor = 0xFFFFFFFF;
	private int reviewBoxBorderColor = 0xFFBDBDBD;
	private int starBarVerticalPadding = 8;
	private int starBarHorizontalPadding = 8;
	private int starHeight = 32;
	private int starWidth = 32;
	private int starBarTextColor = 0xFFFFC107;
	private int starBarBackgroundColor = 0xFF9E9E9E;
	private WicPosition wicPosition = WicPosition.TOP;
	private int wicTimeout;
	private boolean wicSearchText;
	private int incoming_bbar_height;
	private int bbarColor;
	private int incoming_bbar_topMargin;
	private boolean incoming_bbar_isBold;
	private int incoming_bbar_textSize;
	private int addressColor;
	private boolean incoming_name_isBold;
	private int incoming_name_textSize;
	private int nameColor;
	private int contactImageBottomMargin;
	private int contactImageTopMargin;
	private int contactImageHeight;
	private int contactImageWidth;
	private int contactImageLeftMargin;
	private int logoTopMargin;
	private int logoRightMargin;
	private int logoHeight;
	private int logoWidth;
	private int sourceRigthMargin;
	private int sourceBottomMargin;
	private boolean sourceIsBold;
	private int sourceSize;
	private int sourceColor;
	private int resultBgColor;
	private int boxStrokeColor;
	private int mBoxBgColor;
	private int mEdgeStrokeWidth;
	private float mBoxCornerRadius;
	private int mNameColor;
	private int mAddressColor;
	private int mPhoneColor;
	private int mCallButtonStartBgColor = 0xFF66BB6A;
	private int mCallButtonEndBgColor = 0xFF43A047;
	private int mCallButtonPressedStartBgColor = 0xFF2E7D32;
	private int mCallButtonPressedEndBgColor = 0xFF1B5E20;
	private int mCallButtonStrokeColor = 0xFF1B5E20;
	private int mCallButtonTextColor = 0xFFFFFFFF;
	private int mCallButtonTextShadow;
	private float mCallButtonRadius = 6f;
	private int mSaveButtonStartBgColor = 0xFF5C6BC0;
	private int mSaveButtonEndBgColor = 0xFF3F51B5;
	private int mSaveButtonPressedStartBgColor = 0xFF283593;
	private int mSaveButtonPressedEndBgColor = 0xFF1A237E;
	private int mSaveButtonStrokeColor = 0xFF1A237E;
	private int mSaveButtonTextColor = 0xFFFFFFFF;
	private int mSaveButtonTextShadow;
	private float mSaveButtonRadius = 6f;
	private int listHeadlineBgTop = 0xFF3F51B5;
	private int listHeadlineBgBottom;
	private int listHeadlineTextColor = 0xFFFFFFFF;
	private int listHeadlineStrokeColor;
	private float listHeadlineStrokeRadius;
	private int listHeadlineTextSize = 16;
	private boolean listHeadlineTextIsBold = true;
	private int mHeaderViewBg;
	private int mHeaderViewTextColor;
	private int mmHeaderViewShadowColor;

	private XMLAttributes(Context context) {
		this.context = context;
	}

	public static synchronized XMLAttributes getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new XMLAttributes(context.getApplicationContext());
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
	}

	/**
	 * Applies the layout XML stored by saveXmlParser, if there is one. The given XML, when not
	 * empty, is applied instead.
	 */
	public void load(Context context, String xml) {
		if (xml != null && !xml.isEmpty()) {
			parse(xml);
			return;
		}
		try {
			String stored = prefs().getString("xmlLayout", null);
			if (stored != null) {
				applyXmlParser(XmlParser.fromJson(new JSONObject(stored)));
			}
		} catch (JSONException e) {
		}
	}

	public void applyXmlParser(XmlParser parser) {
		if (parser.getData() != null) {
			parse(parser.getData());
		}
		xlid = parser.getXlid() == null ? "0" : parser.getXlid();
	}

	private void parse(String xml) {
		new XmlAttributesParser(this).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	public void saveXmlParser(XmlParser parser) {
		prefs().edit().putString("xmlLayout", XmlParser.toJson(parser).toString()).commit();
	}

	/**
	 * The id of the layout XML in force, "0" before the server has sent one.
	 */
	public String getXlid() {
		return xlid;
	}

	/**
	 * The app's name as the launcher shows it.
	 */
	public String getName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static XMLAttributes from(Context context) {
		return getInstance(context);
	}

	public static XMLAttributes get(Context context) {
		return getInstance(context);
	}

	/**
	 * The icon the host app names in place of its launcher icon: an image loaded by name.
	 */
	public void setAppIcon(String name) {
		prefs().edit().putString("customIcon", name).commit();
	}

	/**
	 * The app's icon as PNG bytes: the custom one when set, else the launcher icon.
	 */
	public byte[] getAppIconBytes() {
		String custom = prefs().getString("customIcon", null);
		byte[] customIcon = custom == null ? null : app.callerid.ResourceLoader2.loadBytes(context, custom);
		if (customIcon != null) {
			return customIcon;
		}
		android.graphics.drawable.Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	public String getAppName() {
		return getName();
	}

	public boolean isUseLogo() { return useLogo; }
	public boolean isShowCloseIcon() { return topBarCloseIcon; }
	public boolean isCustomSettingsIcon() { return false; }
	public boolean hasLogoResource() { return false; }
	public String getLogoResourceName() { return null; }

	// The screens' theme: indigo header and caller card, white lists with dark text.
	public int getBackgroundColor() { return 0xFFFFFFFF; }
	public int getListBackgroundColor() { return 0xFFFFFFFF; }
	public int getPrimaryBackgroundColor() { return 0xFFFFFFFF; }
	public int getItemBackground() { return 0xFFFFFFFF; }
	public int getHighlightBackground() { return 0xFFE8EAF6; }
	public int getHighlightTextColor() { return 0xFF3F51B5; }
	public int getHeaderBackground() { return 0xFF3F51B5; }
	public int getHeaderBackgroundColor() { return 0xFF3F51B5; }
	public int getHeaderTextColor() { return 0xFFFFFFFF; }
	public int getStatusBarColor() { return 0xFF303F9F; }
	public int getNormalBackgroundColor() { return 0xFF3F51B5; }
	public int getSpamBackgroundColor() { return 0xFFC62828; }
	public int getBusinessFillColor() { return 0xFF00897B; }
	public int getSpamFillColor() { return 0xFFB71C1C; }
	public int getAccentColor() { return 0xFFFFFFFF; }
	public int getAltAccentColor() { return 0xFFFFCDD2; }
	public int getTitleColor() { return 0xFF212121; }
	public int getTitleTextColor() { return 0xFF212121; }
	public int getSummaryColor() { return 0xFF757575; }
	public int getTextColor() { return 0xFFFFFFFF; }
	public int getTextColorPrimary() { return 0xFFFFFFFF; }
	public int getSpamTextColor() { return 0xFFFFFFFF; }
	public int getTimeTextColor() { return 0xFFC5CAE9; }
	public int getInitialsTextColor() { return 0xFFFFFFFF; }
	public int getBorderColor() { return 0xFFFFFFFF; }
	public int getDividerColor() { return 0xFFE0E0E0; }
	public int getIconColor() { return 0xFF3F51B5; }

	/**
	 * The caller-ID window's look.
	 */
	public boolean isWicEnabled() { return true; }
	public boolean isWicSearchTextEnabled() { return true; }
	public int getWicTimeout() { return 8; }
	public int getPrimaryTextColor() { return 0xFFFFFFFF; }
	public int getSecondaryTextColor() { return 0xFFC5CAE9; }
	public int getNormalBgColor() { return 0xFF3F51B5; }
	public int getNormalFillColor() { return 0xFF5C6BC0; }
	public int getBarColor() { return 0xFF303F9F; }
	public int getHandleColor() { return 0xFFC5CAE9; }
	public int getSpamColor() { return 0xFFC62828; }
	public int getSpamBgColor() { return 0xFFC62828; }
	public int getSpamBarColor() { return 0xFFB71C1C; }
	public int getSpamIconColor() { return 0xFFFFFFFF; }
	public int getSpamOtherIconColor() { return 0xFFFFCDD2; }
	public int getTooltipColor() { return 0xFF212121; }
	public int getTooltipTextSize() { return 12; }
	public int getNameTextSize() { return 18; }
	public int getWicNameTextSize() { return 18; }
	public int getNumberTextSize() { return 14; }
	public int getMinimumHeight() { return 80; }
	public int getLogoWidth() { return 24; }
	public int getLogoHeight() { return 24; }

	/**
	 * The logo the window shows: the app's icon.
	 */
	public byte[] getLogo() { return getAppIconBytes(); }
	public int getIconTint() { return 0xFF3F51B5; }
	public int getIconTintColor() { return 0xFF3F51B5; }
	public int getDisabledIconColor() { return 0xFFBDBDBD; }
	public int getSettingsIconColor() { return 0xFFFFFFFF; }
	public int getShareIconColor() { return 0xFFFFFFFF; }
	public int getStarOnColor() { return 0xFFFFC107; }
	public int getStarOffColor() { return 0x80FFFFFF; }
	public int getButtonBackgroundColor() { return 0xFF3F51B5; }
	public int getButtonTextColor() { return 0xFFFFFFFF; }
	public int getRippleColor() { return 0x33000000; }

	// Sizes: paddings and heights in dp, text sizes in sp.
	public int getHorizontalPadding() { return 16; }
	public int getVerticalPadding() { return 8; }
	public int getPaddingHorizontal() { return 16; }
	public int getPaddingVertical() { return 8; }
	public int getMinHeight() { return 48; }
	public int getLogoMarginStart() { return 16; }
	public int getLogoMarginTop() { return 8; }
	public int getTextSize() { return 16; }
	public int getTextSizeSp() { return 18; }
	public int getPrimaryTextSize() { return 20; }
	public int getSecondaryTextSize() { return 14; }
	public int getSubTextSize() { return 12; }
	public int getSummaryTextSize() { return 14; }
	public int getTimeTextSize() { return 12; }

	// The rating box, after-call screen and list colours and sizes under the names the views use.
	public int backgroundColor() { return ratingViewBackgroundColor; }
	public int paddingLeft() { return ratingViewLeftPadding; }
	public int paddingTop() { return ratingViewTopPadding; }
	public int paddingRight() { return ratingViewRightPadding; }
	public int paddingBottom() { return ratingViewBottomPadding; }
	public int headerBackgroundColor() { return listHeadlineBgTop; }
	public int headerTextColor() { return listHeadlineTextColor; }
	public int headerTextSize() { return listHeadlineTextSize; }
	public boolean isHeaderBold() { return listHeadlineTextIsBold; }
	public boolean isButtonBold() { return buttonTextBold; }
	public int buttonTextColor() { return buttonTextColor; }
	public int buttonHeight() { return buttonHeight; }
	public float buttonShadowDy() { return buttonShadowSize; }
	public int buttonShadowColor() { return buttonShadowColor; }
	public int buttonGradientStart() { return buttonGradientStartColor; }
	public int buttonGradientEnd() { return buttonGradientEndColor; }
	public int buttonStrokeWidth() { return buttonBorderSize; }
	public int buttonStrokeColor() { return buttonBorderColor; }
	public int buttonCornerRadius() { return buttonCornersRadius; }
	public int reviewTextColor() { return reviewBoxTextColor; }
	public int reviewBackgroundColor() { return reviewBoxBackgroundColor; }
	public int reviewStrokeWidth() { return reviewBoxBorderSize; }
	public int reviewStrokeColor() { return reviewBoxBorderColor; }
	public int reviewPaddingLeft() { return reviewTextLeftPadding; }
	public int reviewPaddingTop() { return reviewTextTopPadding; }
	public int reviewTextSize() { return reviewTextSize; }
	public int reviewMarginBottom() { return reviewBottomMargin; }
	public int reviewHeight() { return reviewBoxHeight; }
	public int starsPaddingHorizontal() { return starBarHorizontalPadding; }
	public int starsPaddingVertical() { return starBarVerticalPadding; }
	public int starFilledColor() { return starBarTextColor; }
	public int starEmptyColor() { return starBarBackgroundColor; }
	public int starHeight() { return starHeight; }
	public int starWidth() { return starWidth; }
	public int getHeaderTextSize() { return 18; }
	public boolean isHeaderTextBold() { return true; }
	public int getActionbarBackgroundColor() { return 0xFFEEEEEE; }
	public int getFooterBackgroundColor() { return 0xFF323232; }
	public int getFooterTextColor() { return 0xFFFFFFFF; }
	public int getCallButtonColor() { return mCallButtonTextColor; }
	public int getSaveButtonColor() { return mSaveButtonTextColor; }

	// The caller-ID settings before the user changes them.
	public boolean getWicDefault() { return wic; }
	public boolean getWicInContactsDefault() { return wicInContacts; }
	public boolean getRedialDefault() { return redial; }
	public boolean getRedialInContactsDefault() { return redialInContacts; }
	public boolean getMissedCallDefault() { return missedCall; }
	public boolean getMissedCallInContactsDefault() { return missedCallInContacts; }
	public boolean getCompletedCallDefault() { return completedCall; }
	public boolean getCompletedCallInContactsDefault() { return completedCallInContacts; }
	public boolean getUnknownCallerDefault() { return true; }
	public boolean getLocationEnabledDefault() { return false; }

	public boolean isWic() { return wic; }
	public boolean isWicInContacts() { return wicInContacts; }
	public boolean isRedial() { return redial; }
	public boolean isRedialInContacts() { return redialInContacts; }
	public boolean isMissedCall() { return missedCall; }
	public boolean isMissedCallInContacts() { return missedCallInContacts; }
	public boolean isCompletedCall() { return completedCall; }
	public boolean isCompletedCallInContacts() { return completedCallInContacts; }

	public void setWic(boolean value) { wic = value; }
	public void setWicInContacts(boolean value) { wicInContacts = value; }
	public void setRedial(boolean value) { redial = value; }
	public void setRedialInContacts(boolean value) { redialInContacts = value; }
	public void setMissedCall(boolean value) { missedCall = value; }
	public void setMissedCallInContacts(boolean value) { missedCallInContacts = value; }
	public void setCompletedCall(boolean value) { completedCall = value; }
	public void setCompletedCallInContacts(boolean value) { completedCallInContacts = value; }
	public void setUseLogo(boolean value) { useLogo = value; }
	public void setTopBarHoloLightIcons(boolean value) { topBarHoloLightIcons = value; }
	public void setTopBarCloseIcon(boolean value) { topBarCloseIcon = value; }
	public void setTopBarTextColor(int value) { topBarTextColor = value; }
	public void setTopBarBackgroundColor(int value) { topBarBackgroundColor = value; }
	public void setSettingsBackgroundColor(int value) { settingsBackgroundColor = value; }
	public void setSettingsHeadlineBackgroundColor(int value) { settingsHeadlineBackgroundColor = value; }
	public void setSettingsHeadlineTitleColor(int value) { settingsHeadlineTitleColor = value; }
	public void setSettingsTitleColor(int value) { settingsTitleColor = value; }
	public void setSettingsSummaryColor(int value) { settingsSummaryColor = value; }
	public void setSettingsHoloLightIcons(boolean value) { settingsHoloLightIcons = value; }
	public void setSettingsCurrentScreenBackgroundColor(int value) { settingsCurrentScreenBackgroundColor = value; }
	public void setSettingsCurrentScreenBoxColor(int value) { settingsCurrentScreenBoxColor = value; }
	public void setSettingsCurrentScreenBoxTextColor(int value) { settingsCurrentScreenBoxTextColor = value; }
	public void setDialogBackgroundColor(int value) { dialogBackgroundColor = value; }
	public void setDialogDividerColor(int value) { dialogDividerColor = value; }
	public void setDialogBackgroundRadius(float value) { dialogBackgroundRadius = value; }
	public void setDialogBackgroundShadowColor(int value) { dialogBackgroundShadowColor = value; }
	public void setDialogTextColor(int value) { dialogTextColor = value; }
	public void setDialogHoloLightDivider(boolean value) { dialogHoloLightDivider = value; }
	public void setDialogbuttonBackgroundColor(int value) { dialogbuttonBackgroundColor = value; }
	public void setDialogbuttonBackgroundShadowColorUp(int value) { dialogbuttonBackgroundShadowColorUp = value; }
	public void setDialogbuttonBackgroundShadowColorDown(int value) { dialogbuttonBackgroundShadowColorDown = value; }
	public void setDialogbuttonTextColor(int value) { dialogbuttonTextColor = value; }
	public void setDialogbuttonRadius(float value) { dialogbuttonRadius = value; }
	public void setRatingViewLeftPadding(int value) { ratingViewLeftPadding = value; }
	public void setRatingViewRightPadding(int value) { ratingViewRightPadding = value; }
	public void setRatingViewTopPadding(int value) { ratingViewTopPadding = value; }
	public void setRatingViewBottomPadding(int value) { ratingViewBottomPadding = value; }
	public void setRatingViewBackgroundColor(int value) { ratingViewBackgroundColor = value; }
	public void setButtonBorderColor(int value) { buttonBorderColor = value; }
	public void setButtonBorderSize(int value) { buttonBorderSize = value; }
	public void setButtonBottomMargin(int value) { buttonBottomMargin = value; }
	public void setButtonCornersRadius(int value) { buttonCornersRadius = value; }
	public void setButtonGradientEndColor(int value) { buttonGradientEndColor = value; }
	public void setButtonGradientStartColor(int value) { buttonGradientStartColor = value; }
	public void setButtonHeight(int value) { buttonHeight = value; }
	public void setButtonShadowColor(int value) { buttonShadowColor = value; }
	public void setButtonShadowSize(float value) { buttonShadowSize = value; }
	public void setButtonTextBold(boolean value) { buttonTextBold = value; }
	public void setButtonTextColor(int value) { buttonTextColor = value; }
	public void setButtonTextSize(int value) { buttonTextSize = value; }
	public void setReviewTextTopPadding(int value) { reviewTextTopPadding = value; }
	public void setReviewTextLeftPadding(int value) { reviewTextLeftPadding = value; }
	public void setReviewBottomMargin(int value) { reviewBottomMargin = value; }
	public void setReviewBoxHeight(int value) { reviewBoxHeight = value; }
	public void setReviewTextSize(int value) { reviewTextSize = value; }
	public void setReviewBoxBorderSize(int value) { reviewBoxBorderSize = value; }
	public void setReviewBoxTextColor(int value) { reviewBoxTextColor = value; }
	public void setReviewBoxBackgroundColor(int value) { reviewBoxBackgroundColor = value; }
	public void setReviewBoxBorderColor(int value) { reviewBoxBorderColor = value; }
	public void setStarBarVerticalPadding(int value) { starBarVerticalPadding = value; }
	public void setStarBarHorizontalPadding(int value) { starBarHorizontalPadding = value; }
	public void setStarHeight(int value) { starHeight = value; }
	public void setStarWidth(int value) { starWidth = value; }
	public void setStarBarTextColor(int value) { starBarTextColor = value; }
	public void setStarBarBackgroundColor(int value) { starBarBackgroundColor = value; }
	public void setWicPosition(WicPosition value) { wicPosition = value; }
	public void setWicTimeout(int value) { wicTimeout = value; }
	public void setWicSearchText(boolean value) { wicSearchText = value; }
	public void setIncomingBbarHeight(int value) { incoming_bbar_height = value; }
	public void setBbarColor(int value) { bbarColor = value; }
	public void setIncomingBbarTopMargin(int value) { incoming_bbar_topMargin = value; }
	public void setIncomingBbarIsBold(boolean value) { incoming_bbar_isBold = value; }
	public void setIncomingBbarTextSize(int value) { incoming_bbar_textSize = value; }
	public void setAddressColor(int value) { addressColor = value; }
	public void setIncomingNameIsBold(boolean value) { incoming_name_isBold = value; }
	public void setIncomingNameTextSize(int value) { incoming_name_textSize = value; }
	public void setNameColor(int value) { nameColor = value; }
	public void setContactImageBottomMargin(int value) { contactImageBottomMargin = value; }
	public void setContactImageTopMargin(int value) { contactImageTopMargin = value; }
	public void setContactImageHeight(int value) { contactImageHeight = value; }
	public void setContactImageWidth(int value) { contactImageWidth = value; }
	public void setContactImageLeftMargin(int value) { contactImageLeftMargin = value; }
	public void setLogoTopMargin(int value) { logoTopMargin = value; }
	public void setLogoRightMargin(int value) { logoRightMargin = value; }
	public void setLogoHeight(int value) { logoHeight = value; }
	public void setLogoWidth(int value) { logoWidth = value; }
	public void setSourceRigthMargin(int value) { sourceRigthMargin = value; }
	public void setSourceBottomMargin(int value) { sourceBottomMargin = value; }
	public void setSourceIsBold(boolean value) { sourceIsBold = value; }
	public void setSourceSize(int value) { sourceSize = value; }
	public void setSourceColor(int value) { sourceColor = value; }
	public void setResultBgColor(int value) { resultBgColor = value; }
	public void setBoxStrokeColor(int value) { boxStrokeColor = value; }
	public void setMBoxBgColor(int value) { mBoxBgColor = value; }
	public void setMEdgeStrokeWidth(int value) { mEdgeStrokeWidth = value; }
	public void setMBoxCornerRadius(float value) { mBoxCornerRadius = value; }
	public void setMNameColor(int value) { mNameColor = value; }
	public void setMAddressColor(int value) { mAddressColor = value; }
	public void setMPhoneColor(int value) { mPhoneColor = value; }
	public void setMCallButtonStartBgColor(int value) { mCallButtonStartBgColor = value; }
	public void setMCallButtonEndBgColor(int value) { mCallButtonEndBgColor = value; }
	public void setMCallButtonPressedStartBgColor(int value) { mCallButtonPressedStartBgColor = value; }
	public void setMCallButtonPressedEndBgColor(int value) { mCallButtonPressedEndBgColor = value; }
	public void setMCallButtonStrokeColor(int value) { mCallButtonStrokeColor = value; }
	public void setMCallButtonTextColor(int value) { mCallButtonTextColor = value; }
	public void setMCallButtonTextShadow(int value) { mCallButtonTextShadow = value; }
	public void setMCallButtonRadius(float value) { mCallButtonRadius = value; }
	public void setMSaveButtonStartBgColor(int value) { mSaveButtonStartBgColor = value; }
	public void setMSaveButtonEndBgColor(int value) { mSaveButtonEndBgColor = value; }
	public void setMSaveButtonPressedStartBgColor(int value) { mSaveButtonPressedStartBgColor = value; }
	public void setMSaveButtonPressedEndBgColor(int value) { mSaveButtonPressedEndBgColor = value; }
	public void setMSaveButtonStrokeColor(int value) { mSaveButtonStrokeColor = value; }
	public void setMSaveButtonTextColor(int value) { mSaveButtonTextColor = value; }
	public void setMSaveButtonTextShadow(int value) { mSaveButtonTextShadow = value; }
	public void setMSaveButtonRadius(float value) { mSaveButtonRadius = value; }
	public void setListHeadlineBgTop(int value) { listHeadlineBgTop = value; }
	public void setListHeadlineBgBottom(int value) { listHeadlineBgBottom = value; }
	public void setListHeadlineStrokeColor(int value) { listHeadlineStrokeColor = value; }
	public void setListHeadlineStrokeRadius(float value) { listHeadlineStrokeRadius = value; }
	public void setListHeadlineTextSize(int value) { listHeadlineTextSize = value; }
	public void setListHeadlineTextIsBold(boolean value) { listHeadlineTextIsBold = value; }
	public void setMHeaderViewBg(int value) { mHeaderViewBg = value; }
	public void setMHeaderViewTextColor(int value) { mHeaderViewTextColor = value; }
	public void setMmHeaderViewShadowColor(int value) { mmHeaderViewShadowColor = value; }
	public int getTopBarTextColor() { return topBarTextColor; }
	public int getTopBarBackgroundColor() { return topBarBackgroundColor; }
	public int getSettingsBackgroundColor() { return settingsBackgroundColor; }
	public int getSettingsHeadlineBackgroundColor() { return settingsHeadlineBackgroundColor; }
	public int getSettingsHeadlineTitleColor() { return settingsHeadlineTitleColor; }
	public int getSettingsTitleColor() { return settingsTitleColor; }
	public int getSettingsSummaryColor() { return settingsSummaryColor; }
	public int getSettingsCurrentScreenBackgroundColor() { return settingsCurrentScreenBackgroundColor; }
	public int getSettingsCurrentScreenBoxColor() { return settingsCurrentScreenBoxColor; }
	public int getSettingsCurrentScreenBoxTextColor() { return settingsCurrentScreenBoxTextColor; }
	public int getDialogBackgroundColor() { return dialogBackgroundColor; }
	public int getDialogDividerColor() { return dialogDividerColor; }
	public int getDialogBackgroundShadowColor() { return dialogBackgroundShadowColor; }
	public int getDialogTextColor() { return dialogTextColor; }
	public int getDialogbuttonBackgroundColor() { return dialogbuttonBackgroundColor; }
	public int getDialogbuttonBackgroundShadowColorUp() { return dialogbuttonBackgroundShadowColorUp; }
	public int getDialogbuttonBackgroundShadowColorDown() { return dialogbuttonBackgroundShadowColorDown; }
	public int getDialogbuttonTextColor() { return dialogbuttonTextColor; }
	public WicPosition getWicPosition() { return wicPosition; }
	public int getBbarColor() { return bbarColor; }
	public int getAddressColor() { return addressColor; }
	public int getNameColor() { return nameColor; }
	public int getSourceColor() { return sourceColor; }
	public int getResultBgColor() { return resultBgColor; }
	public int getBoxStrokeColor() { return boxStrokeColor; }
	public int getMBoxBgColor() { return mBoxBgColor; }
	public int getMNameColor() { return mNameColor; }
	public int getMAddressColor() { return mAddressColor; }
	public int getMPhoneColor() { return mPhoneColor; }
	public int getMCallButtonStartBgColor() { return mCallButtonStartBgColor; }
	public int getMCallButtonEndBgColor() { return mCallButtonEndBgColor; }
	public int getMCallButtonPressedStartBgColor() { return mCallButtonPressedStartBgColor; }
	public int getMCallButtonPressedEndBgColor() { return mCallButtonPressedEndBgColor; }
	public int getMCallButtonStrokeColor() { return mCallButtonStrokeColor; }
	public int getMCallButtonTextShadow() { return mCallButtonTextShadow; }
	public int getMSaveButtonStartBgColor() { return mSaveButtonStartBgColor; }
	public int getMSaveButtonEndBgColor() { return mSaveButtonEndBgColor; }
	public int getMSaveButtonPressedStartBgColor() { return mSaveButtonPressedStartBgColor; }
	public int getMSaveButtonPressedEndBgColor() { return mSaveButtonPressedEndBgColor; }
	public int getMSaveButtonStrokeColor() { return mSaveButtonStrokeColor; }
	public int getMSaveButtonTextShadow() { return mSaveButtonTextShadow; }
	public int getListHeadlineBgBottom() { return listHeadlineBgBottom; }
	public int getListHeadlineStrokeColor() { return listHeadlineStrokeColor; }
	public int getMHeaderViewBg() { return mHeaderViewBg; }
	public int getMHeaderViewTextColor() { return mHeaderViewTextColor; }
	public int getMmHeaderViewShadowColor() { return mmHeaderViewShadowColor; }
	public boolean isTopBarHoloLightIcons() { return topBarHoloLightIcons; }
	public boolean isSettingsHoloLightIcons() { return settingsHoloLightIcons; }
	public float getDialogBackgroundRadius() { return dialogBackgroundRadius; }
	public boolean isDialogHoloLightDivider() { return dialogHoloLightDivider; }
	public float getDialogbuttonRadius() { return dialogbuttonRadius; }
	public int getButtonBottomMargin() { return buttonBottomMargin; }
	public int getButtonTextSize() { return buttonTextSize; }
	public int wicTimeout() { return wicTimeout; }
	public boolean isWicSearchText() { return wicSearchText; }
	public int getIncomingBbarHeight() { return incoming_bbar_height; }
	public int getIncomingBbarTopMargin() { return incoming_bbar_topMargin; }
	public boolean isIncomingBbarIsBold() { return incoming_bbar_isBold; }
	public int getIncomingBbarTextSize() { return incoming_bbar_textSize; }
	public boolean isIncomingNameIsBold() { return incoming_name_isBold; }
	public int getIncomingNameTextSize() { return incoming_name_textSize; }
	public int getContactImageBottomMargin() { return contactImageBottomMargin; }
	public int getContactImageTopMargin() { return contactImageTopMargin; }
	public int getContactImageHeight() { return contactImageHeight; }
	public int getContactImageWidth() { return contactImageWidth; }
	public int getContactImageLeftMargin() { return contactImageLeftMargin; }
	public int getLogoTopMargin() { return logoTopMargin; }
	public int getLogoRightMargin() { return logoRightMargin; }
	public int logoHeight() { return logoHeight; }
	public int logoWidth() { return logoWidth; }
	public int getSourceRigthMargin() { return sourceRigthMargin; }
	public int getSourceBottomMargin() { return sourceBottomMargin; }
	public boolean isSourceIsBold() { return sourceIsBold; }
	public int getSourceSize() { return sourceSize; }
	public int getMEdgeStrokeWidth() { return mEdgeStrokeWidth; }
	public float getMCallButtonRadius() { return mCallButtonRadius; }
	public float getMSaveButtonRadius() { return mSaveButtonRadius; }
	public float getListHeadlineStrokeRadius() { return listHeadlineStrokeRadius; }
}
