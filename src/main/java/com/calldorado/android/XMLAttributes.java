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
 * XmlAttributesParser writes each attribute through the short-named setters; the XML last applied
 * is kept and applied again by load().
 */
public final class XMLAttributes {

	/**
	 * Where the incoming-call window sits.
	 */
	public enum if_ { TOP, MIDDLE, BOTTOM }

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
	private if_ wicPosition = if_.TOP;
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

	public void ʾ(boolean value) { wic = value; }
	public void ʿ(boolean value) { wicInContacts = value; }
	public void ˈ(boolean value) { redial = value; }
	public void ˉ(boolean value) { redialInContacts = value; }
	public void ˌ(boolean value) { missedCall = value; }
	public void ˍ(boolean value) { missedCallInContacts = value; }
	public void ˑ(boolean value) { completedCall = value; }
	public void ـ(boolean value) { completedCallInContacts = value; }
	public void ᐧ(boolean value) { useLogo = value; }
	public void ˊ(boolean value) { topBarHoloLightIcons = value; }
	public void ˋ(boolean value) { topBarCloseIcon = value; }
	public void ˊ(int value) { topBarTextColor = value; }
	public void ˋ(int value) { topBarBackgroundColor = value; }
	public void ˎ(int value) { settingsBackgroundColor = value; }
	public void ˏ(int value) { settingsHeadlineBackgroundColor = value; }
	public void ᐝ(int value) { settingsHeadlineTitleColor = value; }
	public void ʻ(int value) { settingsTitleColor = value; }
	public void ʼ(int value) { settingsSummaryColor = value; }
	public void ˎ(boolean value) { settingsHoloLightIcons = value; }
	public void ʽ(int value) { settingsCurrentScreenBackgroundColor = value; }
	public void ͺ(int value) { settingsCurrentScreenBoxColor = value; }
	public void ι(int value) { settingsCurrentScreenBoxTextColor = value; }
	public void ʾ(int value) { dialogBackgroundColor = value; }
	public void ˈ(int value) { dialogDividerColor = value; }
	public void ˊ(float value) { dialogBackgroundRadius = value; }
	public void ˉ(int value) { dialogBackgroundShadowColor = value; }
	public void ʿ(int value) { dialogTextColor = value; }
	public void ˏ(boolean value) { dialogHoloLightDivider = value; }
	public void ˌ(int value) { dialogbuttonBackgroundColor = value; }
	public void ˍ(int value) { dialogbuttonBackgroundShadowColorUp = value; }
	public void ˑ(int value) { dialogbuttonBackgroundShadowColorDown = value; }
	public void ـ(int value) { dialogbuttonTextColor = value; }
	public void ˋ(float value) { dialogbuttonRadius = value; }
	public void ᐧ(int value) { ratingViewLeftPadding = value; }
	public void ᐨ(int value) { ratingViewRightPadding = value; }
	public void ﹳ(int value) { ratingViewTopPadding = value; }
	public void ﾞ(int value) { ratingViewBottomPadding = value; }
	public void ʹ(int value) { ratingViewBackgroundColor = value; }
	public void ﹶ(int value) { buttonBorderColor = value; }
	public void ⁱ(int value) { buttonBorderSize = value; }
	public void ՙ(int value) { buttonBottomMargin = value; }
	public void ᵎ(int value) { buttonCornersRadius = value; }
	public void ᵢ(int value) { buttonGradientEndColor = value; }
	public void ᵔ(int value) { buttonGradientStartColor = value; }
	public void ᴵ(int value) { buttonHeight = value; }
	public void ﹺ(int value) { buttonShadowColor = value; }
	public void ˎ(float value) { buttonShadowSize = value; }
	public void ᐝ(boolean value) { buttonTextBold = value; }
	public void ٴ(int value) { buttonTextColor = value; }
	public void י(int value) { buttonTextSize = value; }
	public void ｰ(int value) { reviewTextTopPadding = value; }
	public void ʳ(int value) { reviewTextLeftPadding = value; }
	public void ʴ(int value) { reviewBottomMargin = value; }
	public void ˆ(int value) { reviewBoxHeight = value; }
	public void ˇ(int value) { reviewTextSize = value; }
	public void ۥ(int value) { reviewBoxBorderSize = value; }
	public void ˡ(int value) { reviewBoxTextColor = value; }
	public void ˮ(int value) { reviewBoxBackgroundColor = value; }
	public void ᐠ(int value) { reviewBoxBorderColor = value; }
	public void ᐣ(int value) { starBarVerticalPadding = value; }
	public void ᐩ(int value) { starBarHorizontalPadding = value; }
	public void ᑊ(int value) { starHeight = value; }
	public void ᕀ(int value) { starWidth = value; }
	public void ᵕ(int value) { starBarTextColor = value; }
	public void ᵣ(int value) { starBarBackgroundColor = value; }
	public void ˊ(if_ value) { wicPosition = value; }
	public void יִ(int value) { wicTimeout = value; }
	public void ʻ(boolean value) { wicSearchText = value; }
	public void יּ(int value) { incoming_bbar_height = value; }
	public void ᐟ(int value) { bbarColor = value; }
	public void ᐡ(int value) { incoming_bbar_topMargin = value; }
	public void ʼ(boolean value) { incoming_bbar_isBold = value; }
	public void ᐪ(int value) { incoming_bbar_textSize = value; }
	public void ᒽ(int value) { addressColor = value; }
	public void ʽ(boolean value) { incoming_name_isBold = value; }
	public void ᔈ(int value) { incoming_name_textSize = value; }
	public void ᔇ(int value) { nameColor = value; }
	public void ᵀ(int value) { contactImageBottomMargin = value; }
	public void ᴸ(int value) { contactImageTopMargin = value; }
	public void ᴶ(int value) { contactImageHeight = value; }
	public void ᗮ(int value) { contactImageWidth = value; }
	public void ᵋ(int value) { contactImageLeftMargin = value; }
	public void ᵗ(int value) { logoTopMargin = value; }
	public void ﾟ(int value) { logoRightMargin = value; }
	public void ı(int value) { logoHeight = value; }
	public void ǃ(int value) { logoWidth = value; }
	public void ʲ(int value) { sourceRigthMargin = value; }
	public void ː(int value) { sourceBottomMargin = value; }
	public void ͺ(boolean value) { sourceIsBold = value; }
	public void ˣ(int value) { sourceSize = value; }
	public void ו(int value) { sourceColor = value; }
	public void ۦ(int value) { resultBgColor = value; }
	public void เ(int value) { boxStrokeColor = value; }
	public void Ꭵ(int value) { mBoxBgColor = value; }
	public void ᐤ(int value) { mEdgeStrokeWidth = value; }
	public void ˏ(float value) { mBoxCornerRadius = value; }
	public void ᒡ(int value) { mNameColor = value; }
	public void ᒢ(int value) { mAddressColor = value; }
	public void ᖮ(int value) { mPhoneColor = value; }
	public void ᵌ(int value) { mCallButtonStartBgColor = value; }
	public void ᵓ(int value) { mCallButtonEndBgColor = value; }
	public void ᵙ(int value) { mCallButtonPressedStartBgColor = value; }
	public void ᵛ(int value) { mCallButtonPressedEndBgColor = value; }
	public void ᵥ(int value) { mCallButtonStrokeColor = value; }
	public void ﯨ(int value) { mCallButtonTextColor = value; }
	public void ﹴ(int value) { mCallButtonTextShadow = value; }
	public void ᐝ(float value) { mCallButtonRadius = value; }
	public void ﹸ(int value) { mSaveButtonStartBgColor = value; }
	public void ﹾ(int value) { mSaveButtonEndBgColor = value; }
	public void ɩ(int value) { mSaveButtonPressedStartBgColor = value; }
	public void ʵ(int value) { mSaveButtonPressedEndBgColor = value; }
	public void ʸ(int value) { mSaveButtonStrokeColor = value; }
	public void ˀ(int value) { mSaveButtonTextColor = value; }
	public void ˁ(int value) { mSaveButtonTextShadow = value; }
	public void ʻ(float value) { mSaveButtonRadius = value; }
	public void ˢ(int value) { listHeadlineBgTop = value; }
	public void ˤ(int value) { listHeadlineBgBottom = value; }
	public void ৲(int value) { listHeadlineStrokeColor = value; }
	public void ʼ(float value) { listHeadlineStrokeRadius = value; }
	public void ᐢ(int value) { listHeadlineTextSize = value; }
	public void ι(boolean value) { listHeadlineTextIsBold = value; }
	public void ᒻ(int value) { mHeaderViewBg = value; }
	public void ᔅ(int value) { mHeaderViewTextColor = value; }
	public void ᔉ(int value) { mmHeaderViewShadowColor = value; }
	public int ᔋ() { return topBarTextColor; }
	public int ᕁ() { return topBarBackgroundColor; }
	public int ᕑ() { return settingsBackgroundColor; }
	public int ᕽ() { return settingsHeadlineBackgroundColor; }
	public int ᘁ() { return settingsHeadlineTitleColor; }
	public int ᵄ() { return settingsTitleColor; }
	public int ᵞ() { return settingsSummaryColor; }
	public int וּ() { return settingsCurrentScreenBackgroundColor; }
	public int וֹ() { return settingsCurrentScreenBoxColor; }
	public int ﹲ() { return settingsCurrentScreenBoxTextColor; }
	public int ﹷ() { return dialogBackgroundColor; }
	public int ﹻ() { return dialogDividerColor; }
	public int ﺑ() { return dialogBackgroundShadowColor; }
	public int ﻧ() { return dialogTextColor; }
	public int Ι() { return dialogbuttonBackgroundColor; }
	public int І() { return dialogbuttonBackgroundShadowColorUp; }
	public int і() { return dialogbuttonBackgroundShadowColorDown; }
	public int ї() { return dialogbuttonTextColor; }
	public int ᐣ() { return ratingViewBackgroundColor; }
	public int ᐡ() { return buttonBorderColor; }
	public int יּ() { return buttonGradientEndColor; }
	public int יִ() { return buttonGradientStartColor; }
	public int ᒽ() { return buttonShadowColor; }
	public int ᕀ() { return buttonTextColor; }
	public int ᵋ() { return reviewBoxTextColor; }
	public int ᵗ() { return reviewBoxBackgroundColor; }
	public int ı() { return reviewBoxBorderColor; }
	public int ו() { return starBarTextColor; }
	public int ۦ() { return starBarBackgroundColor; }
	public if_ ৲() { return wicPosition; }
	public int Ꭵ() { return bbarColor; }
	public int ᖮ() { return addressColor; }
	public int ᵌ() { return nameColor; }
	public int ι() { return sourceColor; }
	public int ʻ() { return resultBgColor; }
	public int ʼ() { return boxStrokeColor; }
	public int ʽ() { return mBoxBgColor; }
	public int ʾ() { return mNameColor; }
	public int ʿ() { return mAddressColor; }
	public int ˈ() { return mPhoneColor; }
	public int ˉ() { return mCallButtonStartBgColor; }
	public int ˌ() { return mCallButtonEndBgColor; }
	public int ˍ() { return mCallButtonPressedStartBgColor; }
	public int ˑ() { return mCallButtonPressedEndBgColor; }
	public int ـ() { return mCallButtonStrokeColor; }
	public int ᐧ() { return mCallButtonTextColor; }
	public int ᐨ() { return mCallButtonTextShadow; }
	public int ﾞ() { return mSaveButtonStartBgColor; }
	public int ʹ() { return mSaveButtonEndBgColor; }
	public int ՙ() { return mSaveButtonPressedStartBgColor; }
	public int י() { return mSaveButtonPressedEndBgColor; }
	public int ٴ() { return mSaveButtonStrokeColor; }
	public int ᴵ() { return mSaveButtonTextColor; }
	public int ᵎ() { return mSaveButtonTextShadow; }
	public int ᵢ() { return listHeadlineBgTop; }
	public int ⁱ() { return listHeadlineBgBottom; }
	public int ﹶ() { return listHeadlineTextColor; }
	public int ﹺ() { return listHeadlineStrokeColor; }
	public int ˆ() { return mHeaderViewBg; }
	public int ˇ() { return mHeaderViewTextColor; }
	public int ˡ() { return mmHeaderViewShadowColor; }
	public boolean ײ() { return wic; }
	public boolean ᑉ() { return wicInContacts; }
	public boolean ᑋ() { return redial; }
	public boolean ᑦ() { return redialInContacts; }
	public boolean ᒾ() { return missedCall; }
	public boolean ᓪ() { return missedCallInContacts; }
	public boolean ᓫ() { return completedCall; }
	public boolean ᔾ() { return completedCallInContacts; }
	public boolean ᕝ() { return useLogo; }
	public boolean ᔉ() { return topBarHoloLightIcons; }
	public boolean ᔊ() { return topBarCloseIcon; }
	public boolean ᵧ() { return settingsHoloLightIcons; }
	public float ﹼ() { return dialogBackgroundRadius; }
	public boolean ʺ() { return dialogHoloLightDivider; }
	public float Ӏ() { return dialogbuttonRadius; }
	public int ᐝ() { return ratingViewLeftPadding; }
	public int ˮ() { return ratingViewRightPadding; }
	public int ۥ() { return ratingViewTopPadding; }
	public int ᐠ() { return ratingViewBottomPadding; }
	public int ᐟ() { return buttonBorderSize; }
	public int ᐩ() { return buttonBottomMargin; }
	public int ᵣ() { return buttonCornersRadius; }
	public int ᵕ() { return buttonHeight; }
	public float ᔇ() { return buttonShadowSize; }
	public boolean ᐪ() { return buttonTextBold; }
	public int ᑊ() { return buttonTextSize; }
	public int ᐢ() { return wicTimeout; }
	public boolean ᒻ() { return wicSearchText; }
	public int เ() { return incoming_bbar_height; }
	public int ᐤ() { return incoming_bbar_topMargin; }
	public boolean ᒡ() { return incoming_bbar_isBold; }
	public int ᒢ() { return incoming_bbar_textSize; }
	public boolean ᵓ() { return incoming_name_isBold; }
	public int ᵙ() { return incoming_name_textSize; }
	public int ﹴ() { return contactImageBottomMargin; }
	public int ﯨ() { return contactImageTopMargin; }
	public int ᵥ() { return contactImageHeight; }
	public int ᵛ() { return contactImageWidth; }
	public int ﹸ() { return contactImageLeftMargin; }
	public int ﹾ() { return logoTopMargin; }
	public int ɩ() { return logoRightMargin; }
	public int ʵ() { return logoHeight; }
	public int ʸ() { return logoWidth; }
	public int ˀ() { return sourceRigthMargin; }
	public int ˁ() { return sourceBottomMargin; }
	public boolean ˤ() { return sourceIsBold; }
	public int ˢ() { return sourceSize; }
	public int ͺ() { return mEdgeStrokeWidth; }
	public float ﹳ() { return mCallButtonRadius; }
	public float ᵔ() { return mSaveButtonRadius; }
	public float ｰ() { return listHeadlineStrokeRadius; }
	public int ʳ() { return listHeadlineTextSize; }
	public boolean ʴ() { return listHeadlineTextIsBold; }
}
