package app.callerid;

import android.graphics.Color;

import com.calldorado.android.XMLAttributes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads a layout XML document with a pull parser and writes each recognised attribute into the
 * XMLAttributes instance given to the constructor. Elements are matched by local name, and
 * attributes by namespace URI plus local name. Absent attributes behave in one of four ways:
 * colors pass back the existing value, a few integers use fixed defaults, booleans become false,
 * and other numbers end the element.
 */
public final class XmlAttributesParser {
  /**
   * TAG takes the simple name of XMLAttributes, so errors from this parser are logged under that
   * class's name.
   */
  private static final String TAG = XMLAttributes.class.getSimpleName();
  /**
   * The parser keeps the reference it is given and writes into that same object, so the caller
   * sees every change as soon as readAttributes sets it.
   */
  private XMLAttributes attributes;

  public XmlAttributesParser(XMLAttributes attrs) {
    attributes = attrs;
  }
  
  /**
   * Start parse process
   */
  public List parse(ByteArrayInputStream iS) {
    // Builds a namespace-aware parser over iS and walks the whole document once. The results go
    // into the XMLAttributes passed to the constructor. The stream is consumed and closed by this
    // call.
    try {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        // Namespace processing must be on, because every lookup below passes a namespace URI. With
        // processing off, prefixes are not resolved to URIs, so those lookups would not find the
        // prefixed attributes. Booleans would then read false and every required number would
        // fail.
        parserFactory.setNamespaceAware(true);
        XmlPullParser parser = parserFactory.newPullParser();
        // The input is decoded as UTF-8, the encoding passed here.
        parser.setInput(iS, "UTF-8");
    
        readAttributes(parser);
    } catch (XmlPullParserException e) {
        e.printStackTrace();
    } finally {
        // The stream is closed in every case, including when the parser could not be created, so
        // callers must not read from it after this call.
        try {
            iS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
  
      return null;
  }
  
  /**
   * Walks every parser event up to END_DOCUMENT. For each start tag it recognises, it reads that
   * tag's attributes in a fixed order. The order matters: inside one element, a failing value
   * stops every attribute after it, while the earlier ones have already been written.
   */
  private void readAttributes(XmlPullParser parser) {
  
    int eventType = -1;
  
    try {
        // The condition tests the event handled in the previous pass, and eventType starts at -1,
        // so the first pass always runs. The pass that reads END_DOCUMENT is the last one.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.getEventType();
          
            // eventType has just been read from the parser, so it is a valid index into
            // XmlPullParser.TYPES. The starting value of -1 is never used as an index.
            new StringBuilder("EVENT_TYPE:").append(XmlPullParser.TYPES[eventType]);
            Logger.debug();
            
            if (eventType == XmlPullParser.START_TAG) {
                try {
                    String tag = parser.getName();
                    Logger.debug();
                    
                    // Each element name is tested on its own. A start tag has only one name, so at
                    // most one block runs per event.
                    if ("enabledviews".equals(tag)) {
                        
                        // Boolean.parseBoolean returns true only for "true" in any letter case. A
                        // missing attribute (null), "yes" or "1" all give false, so absent flags
                        // are switched off rather than left alone.
                        attributes.ʾ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "wic")));
                        new StringBuilder("wic: ").append(attributes.ײ());
                        Logger.info();
                        
                        attributes.ʿ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "wic_in_contacts")));
                        new StringBuilder("wicInContacts: ").append(attributes.ᑉ());
                        Logger.info();
                        
                        attributes.ˈ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "redial")));
                        new StringBuilder("redial: ").append(attributes.ᑋ());
                        Logger.info();
                        
                        attributes.ˉ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "redial_in_contacts")));
                        new StringBuilder("redialInContacts: ").append(attributes.ᑦ());
                        Logger.info();
                        
                        attributes.ˌ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "missed_call")));
                        new StringBuilder("missedCall: ").append(attributes.ᒾ());
                        Logger.info();
                        
                        attributes.ˍ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "missed_call_in_contacts")));
                        new StringBuilder("missedCallInContacts: ").append(attributes.ᓪ());
                        Logger.info();
                        
                        attributes.ˑ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "completed_call")));
                        new StringBuilder("completedCall: ").append(attributes.ᓫ());
                        Logger.info();
                        
                        attributes.ـ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "completed_call_in_contacts")));
                        new StringBuilder("completedCallInContacts: ").append(attributes.ᔾ());
                        Logger.info();
                      
                    }
                    
                    // topbar calls ˊ and ˋ twice, first with a boolean and then with a color int,
                    // so which overload runs depends on the argument type.
                    if ("topbar".equals(tag)) {
                      
                        // useIcon is the only flag here that defaults to true when absent. When
                        // the attribute is present, any text other than "true" in some letter case
                        // still gives false.
                        String useLogoString = parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "useIcon");
                        if (useLogoString != null)
                            attributes.ᐧ(Boolean.parseBoolean(useLogoString));
                        else
                            attributes.ᐧ(true);
                        new StringBuilder("setUseLogo:").append(attributes.ᕝ());
                        Logger.debug();
                        
                        
                        attributes.ˊ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "holoLightIcons")));
                        new StringBuilder("topBarHoloLightIcons:").append(attributes.ᔉ());
                        Logger.debug();
                        
                        attributes.ˋ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "closeIcon")));
                        new StringBuilder("topBarCloseIcon:").append(attributes.ᔊ());
                        Logger.debug();
                        
                        // This rule holds for every color in this method. When the attribute is
                        // null or empty, the value from the matching no-arg call (ᔋ() here) is
                        // passed instead. Otherwise Color.parseColor reads "#RRGGBB" or
                        // "#AARRGGBB". For example, "#FF0000" becomes 0xFFFF0000 (-65536), because
                        // a six-digit value gets full alpha. A malformed color throws
                        // IllegalArgumentException, which ends this element at the catch below.
                        String textColor = parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "color");
                        // A present text color replaces the earlier value. An empty string is
                        // treated like a missing one and never reaches Color.parseColor.
                        attributes.ˊ( (textColor != null && !textColor.isEmpty()) ? Color.parseColor(textColor) : attributes.ᔋ());
                        new StringBuilder("topBarTextColor:").append(attributes.ᔋ());
                        Logger.debug();
                        
                        String backgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "bgColor");
                        attributes.ˋ( (backgroundColor != null && !backgroundColor.isEmpty()) ? Color.parseColor(backgroundColor) : attributes.ᕁ());
                        new StringBuilder("topBarBackgroungColor:").append(attributes.ᕁ());
                        Logger.debug();
                    }
                
                    if ("settings".equals(tag)) {
                        // settings contains one flag among its colors. A failing color before it
                        // skips the flag, so the flag keeps whatever value it had.
                        String settingsBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsBackgroundColor");
                        attributes.ˎ( (settingsBackgroundColor != null && !settingsBackgroundColor.isEmpty()) ? Color.parseColor(settingsBackgroundColor) : attributes.ᕑ());
                        new StringBuilder("settingsBackgroundColor:").append(attributes.ᕑ());
                        Logger.debug();
                         
                        String settingsHeadlineBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsHeadlineBackgroundColor");
                        attributes.ˏ( (settingsHeadlineBackgroundColor != null && !settingsHeadlineBackgroundColor.isEmpty()) ? Color.parseColor(settingsHeadlineBackgroundColor) : attributes.ᕽ());
                        new StringBuilder("settingsHeadlineBackgroundColor:").append(attributes.ᕽ());
                        Logger.debug();
                        
                        String settingsHeadlineTitleColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsHeadlineTitleColor");
                        attributes.ᐝ( (settingsHeadlineTitleColor != null && !settingsHeadlineTitleColor.isEmpty()) ? Color.parseColor(settingsHeadlineTitleColor) : attributes.ᘁ());
                        new StringBuilder("settingsHeadlineTitleColor:").append(attributes.ᘁ());
                        Logger.debug();
                        
                        String settingsTitleColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsTitleColor");
                        attributes.ʻ( (settingsTitleColor != null && !settingsTitleColor.isEmpty()) ? Color.parseColor(settingsTitleColor) : attributes.ᵄ());
                        new StringBuilder("settingsTitleColor:").append(attributes.ᵄ());
                        Logger.debug();
                        
                        String settingsSummaryColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsSummaryColor");
                        attributes.ʼ( (settingsSummaryColor != null && !settingsSummaryColor.isEmpty()) ? Color.parseColor(settingsSummaryColor) : attributes.ᵞ());
                        new StringBuilder("settingsSummaryColor:").append(attributes.ᵞ());
                        Logger.debug();
                        
                        String settingsHoloLightIcons = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsHoloLightIcons");
                        // Flags need no presence check, because a missing attribute simply parses
                        // to false.
                        attributes.ˎ(Boolean.parseBoolean(settingsHoloLightIcons));
                        new StringBuilder("settingsHoloLightIcons:").append(attributes.ᵧ());
                        Logger.debug();
                        
                        String settingsCurrentScreenBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsCurrentScreenBackgroundColor");
                        attributes.ʽ( (settingsCurrentScreenBackgroundColor != null && !settingsCurrentScreenBackgroundColor.isEmpty()) ? Color.parseColor(settingsCurrentScreenBackgroundColor) : attributes.וּ());
                        new StringBuilder("settingsCurrentScreenBackgroundColor:").append(attributes.וּ());
                        Logger.debug();
                        
                        String settingsCurrentScreenBoxColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsCurrentScreenBoxColor");
                        attributes.ͺ( (settingsCurrentScreenBoxColor != null && !settingsCurrentScreenBoxColor.isEmpty()) ? Color.parseColor(settingsCurrentScreenBoxColor) : attributes.וֹ());
                        new StringBuilder("settingsCurrentScreenBoxColor:").append(attributes.וֹ());
                        Logger.debug();
                        
                        String settingsCurrentScreenBoxTextColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsCurrentScreenBoxTextColor");
                        attributes.ι( (settingsCurrentScreenBoxTextColor != null && !settingsCurrentScreenBoxTextColor.isEmpty()) ? Color.parseColor(settingsCurrentScreenBoxTextColor) : attributes.ﹲ());
                        new StringBuilder("settingsCurrentScreenBoxTextColor:").append(attributes.ﹲ());
                        Logger.debug();
                    }
                    
                    if ("dialog".equals(tag)) {
                        String dialogBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogBackgroundColor");
                        attributes.ʾ( (dialogBackgroundColor != null && !dialogBackgroundColor.isEmpty()) ? Color.parseColor(dialogBackgroundColor) : attributes.ﹷ());
                        new StringBuilder("dialogBackgroundColor:").append(attributes.ﹷ());
                        Logger.debug();
                         
                        String dialogDividerColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogDividerColor");
                        attributes.ˈ( (dialogDividerColor != null && !dialogDividerColor.isEmpty()) ? Color.parseColor(dialogDividerColor) : attributes.ﹻ());
                        new StringBuilder("dialogDividerColor:").append(attributes.ﹻ());
                        Logger.debug();
                        
                        String DialogBackgroundRadius = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogBackgroundRadius");
                        // Float.parseFloat throws NullPointerException when the attribute is
                        // missing, so dialogBackgroundRadius is required. Without it, the shadow
                        // and text colors, the divider flag and every dialogbutton value after it
                        // are skipped for this element. A present value may be "8" or "8.5", and
                        // surrounding whitespace is accepted.
                        attributes.ˊ(Float.parseFloat(DialogBackgroundRadius));
                        new StringBuilder("dialogBackgroundRadius:").append(attributes.ﹼ());
                        Logger.debug();
                        
                        String dialogBackgroundShadowColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogBackgroundShadowColor");
                        attributes.ˉ( (dialogBackgroundShadowColor != null && !dialogBackgroundShadowColor.isEmpty()) ? Color.parseColor(dialogBackgroundShadowColor) : attributes.ﺑ());
                        new StringBuilder("dialogBackgroundShadowColor:").append(attributes.ﺑ());
                        Logger.debug();
                        
                        String dialogTextColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogTextColor");
                        attributes.ʿ( (dialogTextColor != null && !dialogTextColor.isEmpty()) ? Color.parseColor(dialogTextColor) : attributes.ﻧ());
                        new StringBuilder("dialogTextColor:").append(attributes.ﻧ());
                        Logger.debug();
                        
                        String dialogHoloLightDivider = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogHoloLightDivider");
                        // dialogHoloLightDivider is a flag and cannot fail. It still runs only if
                        // the radius above parsed.
                        attributes.ˏ(Boolean.parseBoolean(dialogHoloLightDivider));
                        new StringBuilder("dialogHoloLightDivider:").append(attributes.ʺ());
                        Logger.debug();
                         
                        // The dialogbutton attributes are read from the same dialog start tag
                        // under their own namespace URI, not from a separate element.
                        String dialogbuttonBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonBackgroundColor");
                        attributes.ˌ( (dialogbuttonBackgroundColor != null && !dialogbuttonBackgroundColor.isEmpty()) ? Color.parseColor(dialogbuttonBackgroundColor) : attributes.Ι());
                        new StringBuilder("dialogbuttonBackgroundColor:").append(attributes.Ι());
                        Logger.debug();
                        
                        String dialogbuttonBackgroundShadowColorUp = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonBackgroundShadowColorUp");
                        attributes.ˍ( (dialogbuttonBackgroundShadowColorUp != null && !dialogbuttonBackgroundShadowColorUp.isEmpty()) ? Color.parseColor(dialogbuttonBackgroundShadowColorUp) : attributes.І());
                        new StringBuilder("dialogbuttonBackgroundShadowColorUp:").append(attributes.І());
                        Logger.debug();
                        
                        String dialogbuttonBackgroundShadowColorDown = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonBackgroundShadowColorDown");
                        attributes.ˑ( (dialogbuttonBackgroundShadowColorDown != null && !dialogbuttonBackgroundShadowColorDown.isEmpty()) ? Color.parseColor(dialogbuttonBackgroundShadowColorDown) : attributes.і());
                        new StringBuilder("dialogbuttonBackgroundShadowColorDown:").append(attributes.і());
                        Logger.debug();
                        
                        String dialogbuttonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonTextColor");
                        attributes.ـ( (dialogbuttonTextColor != null && !dialogbuttonTextColor.isEmpty()) ? Color.parseColor(dialogbuttonTextColor) : attributes.ї());
                        new StringBuilder("dialogbuttonTextColor:").append(attributes.ї());
                        Logger.debug();
                          
                        String dialogbuttonRadius = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonRadius");
                        attributes.ˋ(Float.parseFloat(dialogbuttonRadius));
                        new StringBuilder("dialogbuttonRadius:").append(attributes.Ӏ());
                        Logger.debug();
                    }
                    
                    
                    if ("review".equals(tag)) {
                      
                        // Integer.parseInt accepts only decimal digits with an optional sign. "12"
                        // works, while null, "", " 12" and "12dp" throw NumberFormatException and
                        // skip the rest of the review element. Every integer attribute read here
                        // is therefore required.
                        String ratingViewLeftPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewLeftPadding");
                        attributes.ᐧ(Integer.parseInt(ratingViewLeftPadding));
                        new StringBuilder("ratingViewLeftPadding:").append(attributes.ᐝ());
                        Logger.debug();
                        
                        String ratingViewRightPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewRightPadding");
                        attributes.ᐨ(Integer.parseInt(ratingViewRightPadding));
                        new StringBuilder("ratingViewRightPadding:").append(attributes.ˮ());
                        Logger.debug();
                        
                        String ratingViewTopPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewTopPadding");
                        attributes.ﹳ(Integer.parseInt(ratingViewTopPadding));
                        new StringBuilder("ratingViewTopPadding:").append(attributes.ۥ());
                        Logger.debug();
                        
                        String ratingViewBottomPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewBottomPadding");
                        attributes.ﾞ(Integer.parseInt(ratingViewBottomPadding));
                        new StringBuilder("ratingViewBottomPadding:").append(attributes.ᐠ());
                        Logger.debug();
                        
                        String ratingViewBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewBackgroundColor");
                        attributes.ʹ( (ratingViewBackgroundColor != null && !ratingViewBackgroundColor.isEmpty()) ? Color.parseColor(ratingViewBackgroundColor) : attributes.ᐣ());
                        new StringBuilder("ratingViewBackgroundColor:").append(attributes.ᐣ());
                        Logger.debug();
                        
                        String buttonBorderColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonBorderColor");
                        attributes.ﹶ( (buttonBorderColor != null && !buttonBorderColor.isEmpty()) ? Color.parseColor(buttonBorderColor) : attributes.ᐡ());
                        new StringBuilder("buttonBorderColor:").append(attributes.ᐡ());
                        Logger.debug();
                        
                        String buttonBorderSize = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonBorderSize");
                        // buttonBorderSize, buttonBottomMargin, buttonCornersRadius, buttonHeight
                        // and buttonTextSize must be integers. A decimal such as "2.5" throws,
                        // unlike the float buttonShadowSize.
                        attributes.ⁱ(Integer.parseInt(buttonBorderSize));
                        new StringBuilder("buttonBorderSize:").append(attributes.ᐟ());
                        Logger.debug();
                        
                        String buttonBottomMargin = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonBottomMargin");
                        attributes.ՙ(Integer.parseInt(buttonBottomMargin));
                        new StringBuilder("buttonBottomMargin:").append(attributes.ᐩ());
                        Logger.debug();
                        
                        String buttonCornersRadius = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonCornersRadius");
                        attributes.ᵎ(Integer.parseInt(buttonCornersRadius));
                        new StringBuilder("buttonCornersRadius:").append(attributes.ᵣ());
                        Logger.debug();
                        
                        String buttonGradientEndColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonGradientEndColor");
                        attributes.ᵢ( (buttonGradientEndColor != null && !buttonGradientEndColor.isEmpty()) ? Color.parseColor(buttonGradientEndColor) : attributes.יּ());
                        new StringBuilder("buttonGradientEndColor:").append(attributes.יּ());
                        Logger.debug();
                        
                        String buttonGradientStartColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonGradientStartColor");
                        attributes.ᵔ( (buttonGradientStartColor != null && !buttonGradientStartColor.isEmpty()) ? Color.parseColor(buttonGradientStartColor) : attributes.יִ());
                        new StringBuilder("buttonGradientStartColor:").append(attributes.יִ());
                        Logger.debug();
                        
                        String buttonHeight = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonHeight");
                        attributes.ᴵ(Integer.parseInt(buttonHeight));
                        new StringBuilder("buttonHeight:").append(attributes.ᵕ());
                        Logger.debug();
                        
                        String buttonShadowColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonShadowColor");
                        attributes.ﹺ( (buttonShadowColor != null && !buttonShadowColor.isEmpty()) ? Color.parseColor(buttonShadowColor) : attributes.ᒽ());
                        new StringBuilder("buttonShadowColor:").append(attributes.ᒽ());
                        Logger.debug();
                        
                        String buttonShadowSize = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonShadowSize");
                        // buttonShadowSize is parsed as a float, so "2.5" works here, while the
                        // same text in an integer field would throw.
                        attributes.ˎ(Float.parseFloat(buttonShadowSize));
                        new StringBuilder("buttonShadowSize:").append(attributes.ᔇ());
                        Logger.debug();
                        
                        String buttonTextBold = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonTextBold");
                        attributes.ᐝ(Boolean.parseBoolean(buttonTextBold));
                        new StringBuilder("buttonTextBold:").append(attributes.ᐪ());
                        Logger.debug();
                        
                        String buttonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonTextColor");
                        attributes.ٴ((buttonTextColor != null && !buttonTextColor.isEmpty()) ? Color.parseColor(buttonTextColor) : attributes.ᕀ());
                        new StringBuilder("buttonTextColor:").append(attributes.ᕀ());
                        Logger.debug();
                        
                        String buttonTextSize = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonTextSize");
                        attributes.י(Integer.parseInt(buttonTextSize));
                        new StringBuilder("buttonTextSize:").append(attributes.ᑊ());
                        Logger.debug();
                        
                        // The reviewbox and starbox attributes also come from the review start
                        // tag, each under its own namespace URI. Their integers are required like
                        // the button values above.
                        String reviewTextTopPadding = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewTextTopPadding");
                        attributes.ｰ(Integer.parseInt(reviewTextTopPadding));
                        
                        String reviewTextLeftPadding = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewTextLeftPadding");
                        attributes.ʳ(Integer.parseInt(reviewTextLeftPadding));
                        
                        String reviewBottomMargin = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBottomMargin");
                        attributes.ʴ(Integer.parseInt(reviewBottomMargin));
                        
                        String reviewBoxHeight = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxHeight");
                        attributes.ˆ(Integer.parseInt(reviewBoxHeight));
                        
                        String reviewTextSize = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewTextSize");
                        attributes.ˇ(Integer.parseInt(reviewTextSize));
                        
                        String reviewBoxBorderSize = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxBorderSize");
                        attributes.ۥ(Integer.parseInt(reviewBoxBorderSize));
                        
                        String reviewBoxTextColor = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxTextColor");
                        attributes.ˡ((reviewBoxTextColor != null && !reviewBoxTextColor.isEmpty()) ? Color.parseColor(reviewBoxTextColor) : attributes.ᵋ());
                        new StringBuilder("reviewBoxTextColor:").append(attributes.ᵋ());
                        Logger.debug();
                        
                        String reviewBoxBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxBackgroundColor");
                        attributes.ˮ((reviewBoxBackgroundColor != null && !reviewBoxBackgroundColor.isEmpty()) ? Color.parseColor(reviewBoxBackgroundColor) : attributes.ᵗ());
                        new StringBuilder("reviewBoxBackgroundColor:").append(attributes.ᵗ());
                        Logger.debug();
                        
                        String reviewBoxBorderColor = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxBorderColor");
                        attributes.ᐠ((reviewBoxBorderColor != null && !reviewBoxBorderColor.isEmpty()) ? Color.parseColor(reviewBoxBorderColor) : attributes.ı());
                        new StringBuilder("reviewBoxBorderColor:").append(attributes.ı());
                        Logger.debug();
                        
                        String starBarVerticalPadding = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarVerticalPadding");
                        // The starbox paddings and star sizes are required integers. A missing one
                        // leaves starBarTextColor and starBarBackgroundColor unread.
                        attributes.ᐣ(Integer.parseInt(starBarVerticalPadding));
                        
                        String starBarHorizontalPadding = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarHorizontalPadding");
                        attributes.ᐩ(Integer.parseInt(starBarHorizontalPadding));
                        
                        String starHeight = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starHeight");
                        attributes.ᑊ(Integer.parseInt(starHeight));
                        
                        String starWidth = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starWidth");
                        attributes.ᕀ(Integer.parseInt(starWidth));
                        
                        String starBarTextColor = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarTextColor");
                        attributes.ᵕ((starBarTextColor != null && !starBarTextColor.isEmpty()) ? Color.parseColor(starBarTextColor) : attributes.ו());
                        new StringBuilder("starBarTextColor:").append(attributes.ו());
                        Logger.debug();
                        
                        String starBarBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarBackgroundColor");
                        attributes.ᵣ((starBarBackgroundColor != null && !starBarBackgroundColor.isEmpty()) ? Color.parseColor(starBarBackgroundColor) : attributes.ۦ());
                        new StringBuilder("starBarBackgroundColor:").append(attributes.ۦ());
                        Logger.debug();
                    } 
                    else if ("incoming_call".equals(tag)) {
                      
                        String wicPosition = parser.getAttributeValue("http://schemas.bridebex.com/wic/", "position");
                        if (wicPosition != null)
                            wicPosition = wicPosition.toUpperCase();
                        // The value is uppercased with the default locale, so its letter case in
                        // the XML does not matter, as long as the result equals a constant name of
                        // XMLAttributes.if_. Any other text makes valueOf throw
                        // IllegalArgumentException, which ends this element. A missing or empty
                        // position passes back the value from ৲().
                        attributes.ˊ( (wicPosition != null && !wicPosition.isEmpty()) ? XMLAttributes.if_.valueOf(wicPosition) : attributes.৲());
                        new StringBuilder("wicPosition:").append(attributes.৲().name());
                        Logger.debug();
                        
                        // timeout has no default. It is parsed before the call, so a missing value
                        // throws here, and neither it nor anything after it in incoming_call is
                        // written.
                        int timeout = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/wic/", "timeout"));
                        attributes.יִ(timeout);
                        new StringBuilder("wicTimeout:").append(attributes.ᐢ());
                        Logger.debug();
                        
                        String wicSearchText = parser.getAttributeValue("http://schemas.bridebex.com/wic/", "searchText");
                        attributes.ʻ(Boolean.parseBoolean(wicSearchText));
                        new StringBuilder("wicSearchText:").append(attributes.ᒻ());
                        Logger.debug();
                        
                        // This reads the bottombar height from the incoming_call tag under its own
                        // namespace. Like the other integer values here, it is required.
                        int bbar_bh = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/bottombar/", "height"));
                        attributes.יּ(bbar_bh);
                        new StringBuilder("incoming_bbar_height:").append(attributes.เ());
                        Logger.debug();
                        
                        String bbarColor = parser.getAttributeValue("http://schemas.bridebex.com/bottombar/", "color");
                        attributes.ᐟ((bbarColor != null && !bbarColor.isEmpty()) ? Color.parseColor(bbarColor) : attributes.Ꭵ());
                        new StringBuilder("incoming_bbar_color:").append(attributes.Ꭵ());
                        Logger.debug();
                        
                        int p1_topmargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "topMargin"));
                        attributes.ᐡ(p1_topmargin);
                        new StringBuilder("incoming_bbar_topMargin:").append(attributes.ᐤ());
                        Logger.debug();
                        
                        attributes.ʼ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "isBold")));
                        new StringBuilder("incoming_bbar_isBold:").append(attributes.ᒡ());
                        Logger.debug();
                        
                        int p1_textsize = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "textSize"));
                        attributes.ᐪ(p1_textsize);
                        new StringBuilder("incoming_bbar_textSize:").append(attributes.ᒢ());
                        Logger.debug();
                        
                        String addressColor = parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "textColor");
                        attributes.ᒽ((addressColor != null && !addressColor.isEmpty()) ? Color.parseColor(addressColor) : attributes.ᖮ());
                        new StringBuilder("incoming_bbar_textColor:").append(attributes.ᖮ());
                        Logger.debug();
                              
                        attributes.ʽ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/callername/", "isBold")));
                        new StringBuilder("incoming_name_isBold:").append(attributes.ᵓ());
                        Logger.debug();
                        
                        int namesize = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/callername/", "textSize"));
                        attributes.ᔈ(namesize);
                        new StringBuilder("incoming_name_textSize:").append(attributes.ᵙ());
                        Logger.debug();
                        
                        String nameColor = parser.getAttributeValue("http://schemas.bridebex.com/callername/", "textColor");
                        attributes.ᔇ((nameColor != null && !nameColor.isEmpty()) ? Color.parseColor(nameColor) : attributes.ᵌ());
                        new StringBuilder("incoming_name_textColor:").append(attributes.ᵌ());
                        Logger.debug();
                        
                        String contactImageBottomMargin = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageBottomMargin");
                        // The fixed defaults apply only when an attribute is absent: 20 for the
                        // bottom and top margins, 64 for height and width, and 15 for the left
                        // margin. An empty or non-numeric value still throws NumberFormatException
                        // and skips the rest of the element. These lines are reached only if every
                        // required value above them in incoming_call parsed.
                        attributes.ᵀ(Integer.parseInt(contactImageBottomMargin == null ? "20" : contactImageBottomMargin));
                        new StringBuilder("contactImageBottomMargin:").append(attributes.ﹴ());
                        Logger.debug();
                        
                        String contactImageTopMargin = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageTopMargin");
                        attributes.ᴸ(Integer.parseInt(contactImageTopMargin == null ? "20" : contactImageTopMargin));
                        new StringBuilder("contactImageTopMargin:").append(attributes.ﯨ());
                        Logger.debug();
                        
                        String contactImageHeight = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageHeight");
                        attributes.ᴶ(Integer.parseInt(contactImageHeight == null ? "64" : contactImageHeight));
                        new StringBuilder("contactImageHeight:").append(attributes.ᵥ());
                        Logger.debug();
                        
                        String contactImageWidth = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageWidth");
                        attributes.ᗮ(Integer.parseInt(contactImageWidth == null ? "64" : contactImageWidth));
                        new StringBuilder("contactImageWidth:").append(attributes.ᵛ());
                        Logger.debug();
                        
                        String contactImageLeftMargin = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageLeftMargin");
                        attributes.ᵋ(Integer.parseInt(contactImageLeftMargin == null ? "15" : contactImageLeftMargin));
                        new StringBuilder("contactImageLeftMargin:").append(attributes.ﹸ());
                        Logger.debug();
                        
                        // The toprightimage and sourcetext integers have no defaults, unlike the
                        // contactimage ones just above, so a missing value ends incoming_call
                        // here.
                        int logoTopMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "topMargin"));
                        attributes.ᵗ(logoTopMargin);
                        new StringBuilder("logoTopMargin:").append(attributes.ﹾ());
                        Logger.debug();
                        
                        int logoRightMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "rightMargin"));
                        attributes.ﾟ(logoRightMargin);
                        new StringBuilder("logoRightMargin:").append(attributes.ɩ());
                        Logger.debug();
                        
                        int logoHeight = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "height"));
                        attributes.ı(logoHeight);
                        new StringBuilder("logoHeight:").append(attributes.ʵ());
                        Logger.debug();
                        
                        int logoWidth = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "width"));
                        attributes.ǃ(logoWidth);
                        new StringBuilder("logoWidth:").append(attributes.ʸ());
                        Logger.debug();
                        
                        // The attribute name "rigthMargin" is matched exactly as spelled, so the
                        // XML must use that same spelling.
                        int sourceRigthMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "rigthMargin"));
                        attributes.ʲ(sourceRigthMargin);
                        new StringBuilder("sourceRigthMargin:").append(attributes.ˀ());
                        Logger.debug();
                        
                        int sourceBottomMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "bottomMargin"));
                        attributes.ː(sourceBottomMargin);
                        new StringBuilder("sourceBottomMargin:").append(attributes.ˁ());
                        Logger.debug();
                        
                        attributes.ͺ(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "isBold")));
                        new StringBuilder("sourceIsBold:").append(attributes.ˤ());
                        Logger.debug();
                        
                        // sourcetext size is read from the attribute "size", not "textSize" as in
                        // the other namespaces, and the XML must match.
                        int sourceTextSize = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "size"));
                        attributes.ˣ(sourceTextSize);
                        new StringBuilder("sourceSize:").append(attributes.ˢ());
                        Logger.debug();
                        
                        String sourceColor = parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "textColor");
                        attributes.ו((sourceColor != null && !sourceColor.isEmpty()) ? Color.parseColor(sourceColor) : attributes.ι());
                        new StringBuilder("sourceTextColor:").append(attributes.ι());
                        Logger.debug();
                    } 
                    else if ("after_call".equals(tag)) {
                      
                      String resultBgColor = parser.getAttributeValue("http://schemas.bridebex.com/activity/", "mAbResultBgColor");
                      attributes.ۦ((resultBgColor != null && !resultBgColor.isEmpty()) ? Color.parseColor(resultBgColor) : attributes.ʻ());
                      new StringBuilder("mAbResultBgColor:").append(attributes.ʻ());
                      Logger.debug();
                      
                      String boxStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mEdgeStrokeColor");
                      attributes.เ((boxStrokeColor != null && !boxStrokeColor.isEmpty()) ? Color.parseColor(boxStrokeColor) : attributes.ʼ());
                      new StringBuilder("mEdgeStrokeColor:").append(attributes.ʼ());
                      Logger.debug();
                      
                      String mBoxBgColor = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mBoxBgColor");
                      attributes.Ꭵ((mBoxBgColor != null && !mBoxBgColor.isEmpty()) ? Color.parseColor(mBoxBgColor) : attributes.ʽ());
                      new StringBuilder("mBoxBgColor:").append(attributes.ʽ());
                      Logger.debug();
                      
                      // In after_call the required numbers are mEdgeStrokeWidth and
                      // mListHeaderTextSize (integers) and the four radii (floats). A missing one
                      // stops every later after_call attribute, including the list headline and
                      // header view colors.
                      String mEdgeStrokeWidth = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mEdgeStrokeWidth");
                      attributes.ᐤ(Integer.parseInt(mEdgeStrokeWidth));
                      new StringBuilder("mEdgeStrokeWidth:").append(attributes.ͺ());
                      Logger.debug();
                        
                      String mBoxCornerRadius = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mBoxCornerRadius");
                      // The corner radius is a float, so "4.5" is accepted, while mEdgeStrokeWidth
                      // just above must be a whole number.
                      attributes.ˏ(Float.parseFloat(mBoxCornerRadius));
                      new StringBuilder("mBoxCornerRadius:").append(attributes.ι());
                      Logger.debug();
                      
                      String mNameColor = parser.getAttributeValue("http://schemas.bridebex.com/itemview/", "mNameColor");
                      attributes.ᒡ((mNameColor != null && !mNameColor.isEmpty()) ? Color.parseColor(mNameColor) : attributes.ʾ());
                      new StringBuilder("mNameColor:").append(attributes.ʾ());
                      Logger.debug();
                      
                      String mAddressColor = parser.getAttributeValue("http://schemas.bridebex.com/itemview/", "mAddressColor");
                      attributes.ᒢ((mAddressColor != null && !mAddressColor.isEmpty()) ? Color.parseColor(mAddressColor) : attributes.ʿ());
                      new StringBuilder("mAddressColor:").append(attributes.ʿ());
                      Logger.debug();
                      
                      String mPhoneColor = parser.getAttributeValue("http://schemas.bridebex.com/itemview/", "mPhoneColor");
                      attributes.ᖮ((mPhoneColor != null && !mPhoneColor.isEmpty()) ? Color.parseColor(mPhoneColor) : attributes.ˈ());
                      new StringBuilder("mPhoneColor:").append(attributes.ˈ());
                      Logger.debug();
                      
                      String mCallButtonStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonStartBgColor");
                      attributes.ᵌ((mCallButtonStartBgColor != null && !mCallButtonStartBgColor.isEmpty()) ? Color.parseColor(mCallButtonStartBgColor) : attributes.ˉ());
                      new StringBuilder("mCallButtonStartBgColor:").append(attributes.ˉ());
                      Logger.debug();
                      
                      String mCallButtonEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonEndBgColor");
                      attributes.ᵓ((mCallButtonEndBgColor != null && !mCallButtonEndBgColor.isEmpty()) ? Color.parseColor(mCallButtonEndBgColor) : attributes.ˌ());
                      new StringBuilder("mCallButtonEndBgColor:").append(attributes.ˌ());
                      Logger.debug();
                      
                      String mCallButtonPressedStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonPressedStartBgColor");
                      attributes.ᵙ((mCallButtonPressedStartBgColor != null && !mCallButtonPressedStartBgColor.isEmpty()) ? Color.parseColor(mCallButtonPressedStartBgColor) : attributes.ˍ());
                      new StringBuilder("mCallButtonPressedStartBgColor:").append(attributes.ˍ());
                      Logger.debug();
                      
                      String mCallButtonPressedEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonPressedEndBgColor");
                      attributes.ᵛ((mCallButtonPressedEndBgColor != null && !mCallButtonPressedEndBgColor.isEmpty()) ? Color.parseColor(mCallButtonPressedEndBgColor) : attributes.ˑ());
                      new StringBuilder("mCallButtonPressedEndBgColor:").append(attributes.ˑ());
                      Logger.debug();
                      
                      String mCallButtonStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonStrokeColor");
                      attributes.ᵥ((mCallButtonStrokeColor != null && !mCallButtonStrokeColor.isEmpty()) ? Color.parseColor(mCallButtonStrokeColor) : attributes.ـ());
                      new StringBuilder("mCallButtonStrokeColor:").append(attributes.ـ());
                      Logger.debug();
                      
                      String mCallButtonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonTextColor");
                      attributes.ﯨ((mCallButtonTextColor != null && !mCallButtonTextColor.isEmpty()) ? Color.parseColor(mCallButtonTextColor) : attributes.ᐧ());
                      new StringBuilder("mCallButtonTextColor:").append(attributes.ᐧ());
                      Logger.debug();
                      
                      String mCallButtonTextShadow = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonTextShadow");
                      attributes.ﹴ((mCallButtonTextShadow != null && !mCallButtonTextShadow.isEmpty()) ? Color.parseColor(mCallButtonTextShadow) : attributes.ᐨ());
                      new StringBuilder("mCallButtonTextShadow:").append(attributes.ᐨ());
                      Logger.debug();
                      
                      String mCallButtonRadius = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonRadius");
                      attributes.ᐝ(Float.parseFloat(mCallButtonRadius));
                      new StringBuilder("mCallButtonRadius:").append(attributes.ﹳ());
                      Logger.debug();
                      
                      String mSaveButtonStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonStartBgColor");
                      attributes.ﹸ((mSaveButtonStartBgColor != null && !mSaveButtonStartBgColor.isEmpty()) ? Color.parseColor(mSaveButtonStartBgColor) : attributes.ﾞ());
                      new StringBuilder("mSaveButtonStartBgColor:").append(attributes.ﾞ());
                      Logger.debug();
                      
                      String mSaveButtonEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonEndBgColor");
                      attributes.ﹾ((mSaveButtonEndBgColor != null && !mSaveButtonEndBgColor.isEmpty()) ? Color.parseColor(mSaveButtonEndBgColor) : attributes.ʹ());
                      new StringBuilder("mSaveButtonEndBgColor:").append(attributes.ʹ());
                      Logger.debug();
                      
                      String mSaveButtonPressedStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonPressedStartBgColor");
                      attributes.ɩ((mSaveButtonPressedStartBgColor != null && !mSaveButtonPressedStartBgColor.isEmpty()) ? Color.parseColor(mSaveButtonPressedStartBgColor) : attributes.ՙ());
                      new StringBuilder("mSaveButtonPressedStartBgColor:").append(attributes.ՙ());
                      Logger.debug();
                      
                      String mSaveButtonPressedEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonPressedEndBgColor");
                      attributes.ʵ((mSaveButtonPressedEndBgColor != null && !mSaveButtonPressedEndBgColor.isEmpty()) ? Color.parseColor(mSaveButtonPressedEndBgColor) : attributes.י());
                      new StringBuilder("mSaveButtonPressedEndBgColor:").append(attributes.י());
                      Logger.debug();
                      
                      String mSaveButtonStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonStrokeColor");
                      attributes.ʸ((mSaveButtonStrokeColor != null && !mSaveButtonStrokeColor.isEmpty()) ? Color.parseColor(mSaveButtonStrokeColor) : attributes.ٴ());
                      new StringBuilder("mSaveButtonStrokeColor:").append(attributes.ٴ());
                      Logger.debug();
                      
                      String mSaveButtonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonTextColor");
                      attributes.ˀ((mSaveButtonTextColor != null && !mSaveButtonTextColor.isEmpty()) ? Color.parseColor(mSaveButtonTextColor) : attributes.ᴵ());
                      new StringBuilder("mSaveButtonTextColor:").append(attributes.ᴵ());
                      Logger.debug();
                      
                      String mSaveButtonTextShadow = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonTextShadow");
                      attributes.ˁ((mSaveButtonTextShadow != null && !mSaveButtonTextShadow.isEmpty()) ? Color.parseColor(mSaveButtonTextShadow) : attributes.ᵎ());
                      new StringBuilder("mSaveButtonTextShadow:").append(attributes.ᵎ());
                      Logger.debug();
                      
                      String mSaveButtonRadius = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonRadius");
                      attributes.ʻ(Float.parseFloat(mSaveButtonRadius));
                      new StringBuilder("mSaveButtonRadius:").append(attributes.ᵔ());
                      Logger.debug();
                      
                      String listHeadlineBgTop = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderBgColorTop");
                      attributes.ˢ((listHeadlineBgTop != null && !listHeadlineBgTop.isEmpty()) ? Color.parseColor(listHeadlineBgTop) : attributes.ᵢ());
                      new StringBuilder("mListHeaderBgColorTop:").append(attributes.ᵢ());
                      Logger.debug();
                      
                      String listHeadlineBgBottom = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderBgColorBottom");
                      attributes.ˤ((listHeadlineBgBottom != null && !listHeadlineBgBottom.isEmpty()) ? Color.parseColor(listHeadlineBgBottom) : attributes.ⁱ());
                      new StringBuilder("mListHeaderBgColorBottom:").append(attributes.ⁱ());
                      Logger.debug();
                      
                      String listHeadlineTextColor = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderTextColor");
                      attributes.ι((listHeadlineTextColor != null && !listHeadlineTextColor.isEmpty()) ? Color.parseColor(listHeadlineTextColor) : attributes.ﹶ());
                      new StringBuilder("mListHeaderTextColor:").append(attributes.ﹶ());
                      Logger.debug();
                      
                      String listHeadlineStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderStrokeColor");
                      attributes.৲((listHeadlineStrokeColor != null && !listHeadlineStrokeColor.isEmpty()) ? Color.parseColor(listHeadlineStrokeColor) : attributes.ﹺ());
                      new StringBuilder("mListHeaderStrokeColor:").append(attributes.ﹺ());
                      Logger.debug();
                      
                      String listHeadlineStrokeRadius = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderStrokeRadius");
                      attributes.ʼ(Float.parseFloat(listHeadlineStrokeRadius));
                      new StringBuilder("mListHeaderStrokeRadius:").append(attributes.ｰ());
                      Logger.debug();
                      
                      String listHeadlineTextSize = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderTextSize");
                      attributes.ᐢ(Integer.parseInt(listHeadlineTextSize));
                      new StringBuilder("mListHeaderTextSize:").append(attributes.ʳ());
                      Logger.debug();
                      
                      // The header bold flag comes from the attribute named "isBold" under the
                      // list_headline namespace. When it is missing, it reads false.
                      String listHeadlineTextIsBold = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "isBold");
                      attributes.ι(Boolean.parseBoolean(listHeadlineTextIsBold));
                      new StringBuilder("mListHeaderTextIsBold:").append(attributes.ʴ());
                      Logger.debug();
                      
                      String mHeaderViewBg = parser.getAttributeValue("http://schemas.bridebex.com/headerview/", "mHeaderViewBg");
                      attributes.ᒻ((mHeaderViewBg != null && !mHeaderViewBg.isEmpty()) ? Color.parseColor(mHeaderViewBg) : attributes.ˆ());
                      new StringBuilder("mHeaderViewBg:").append(attributes.ˆ());
                      Logger.debug();
                      
                      String mHeaderViewTextColor = parser.getAttributeValue("http://schemas.bridebex.com/headerview/", "mHeaderViewTextColor");
                      attributes.ᔅ((mHeaderViewTextColor != null && !mHeaderViewTextColor.isEmpty()) ? Color.parseColor(mHeaderViewTextColor) : attributes.ˇ());
                      new StringBuilder("mHeaderViewTextColor:").append(attributes.ˇ());
                      Logger.debug();
                      
                      // The attribute name "mmHeaderViewShadowColor", with its doubled m, is
                      // matched exactly as spelled.
                      String mmHeaderViewShadowColor = parser.getAttributeValue("http://schemas.bridebex.com/headerview/", "mmHeaderViewShadowColor");
                      attributes.ᔉ((mmHeaderViewShadowColor != null && !mmHeaderViewShadowColor.isEmpty()) ? Color.parseColor(mmHeaderViewShadowColor) : attributes.ˡ());
                      new StringBuilder("mmHeaderViewShadowColor:").append(attributes.ˡ());
                      Logger.debug();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, e.getMessage());
                }
            }
            
            // next() reports only START_TAG, END_TAG, TEXT and END_DOCUMENT, and only start tags
            // are acted on, so text and end tags just pass through. Malformed XML makes next()
            // throw, and the whole walk then ends at the outer catch.
            parser.next();
          
        }
    } catch (XmlPullParserException e) {
        Logger.error(TAG, e.getMessage());
    } catch (IOException e) {
        Logger.error(TAG, e.getMessage());
    } catch (NullPointerException e) {
        Logger.error(TAG, "Attribute missing");
    }
      Logger.debug();
  }
}
