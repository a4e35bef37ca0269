/*
 * Reads a styling XML stream and copies attribute values into the XMLAttributes object given to
 * the constructor. parse sets up a namespace-aware pull parser over the bytes and hands it to
 * readAttributes. That method walks every event, and on start tags named enabledviews, topbar,
 * settings, dialog, review, incoming_call or after_call it looks up attributes by namespace URI
 * and local name and calls the matching setters. Results reach the caller only through that shared
 * object, since parse returns null. Each element is read in its own try block, so a missing or bad
 * value stops the rest of that element but not later elements.
 */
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
 * Holds one XMLAttributes reference and fills it, with no other state. Repeated parse calls on one
 * instance therefore write into the same object, and later values replace earlier ones.
 */
public final class XmlAttributesParser {
  /**
   * Tag passed to Logger.error. It is taken from the simple name of XMLAttributes, not of this
   * class, so errors logged here carry that class's name.
   */
  private static final String TAG = XMLAttributes.class.getSimpleName();
  /**
   * Every setter in readAttributes writes to this object. A field whose attribute never appears,
   * or whose element stops early on an exception, keeps whatever value the object already held.
   */
  private XMLAttributes attributes;

  /**
   * Stores the caller's object itself rather than a copy, so the caller sees every value parse
   * writes once it returns.
   */
  public XmlAttributesParser(XMLAttributes attrs) {
    attributes = attrs;
  }
  
  /**
   * Start parse process
   */
  public List parse(ByteArrayInputStream iS) {
    // The caller gets results from the XMLAttributes object, not from the return value. Only setup
    // failures from the factory or setInput land in the catch below, since readAttributes catches
    // its own parse errors.
    try {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        // Namespace processing must be on because every lookup in readAttributes passes a
        // namespace URI to getAttributeValue. Only the URI bound to an attribute's prefix counts,
        // so the XML may use any prefix names. It also makes getName return the local element
        // name, so a prefixed element still matches the string checks.
        parserFactory.setNamespaceAware(true);
        XmlPullParser parser = parserFactory.newPullParser();
        // Passing an encoding makes the parser decode the bytes as UTF-8 instead of detecting the
        // encoding from the document.
        parser.setInput(iS, "UTF-8");
    
        // Runs the whole walk. It catches its own parser, I/O and null-pointer errors, so it
        // returns normally even when the document is malformed.
        readAttributes(parser);
    } catch (XmlPullParserException e) {
        // Only setup failures reach this point. Parsing then never starts, and the attributes
        // object is left untouched.
        e.printStackTrace();
    } finally {
        try {
            // Runs on every path, including when setup fails. For a ByteArrayInputStream close has
            // no effect, and the IOException branch exists because close declares that exception.
            iS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
  
      // Always null: no list is built, and the parsed values live only in the attributes field.
      return null;
  }
  
  /**
   * Walks the event stream from the parser's current position to END_DOCUMENT, reacting only to
   * start tags. The walk is flat, so a recognized element is handled at any nesting depth. If the
   * same element name appears twice, the second occurrence overwrites the values set by the first.
   * Errors inside one element are caught per element, while errors from moving the parser end the
   * walk.
   */
  private void readAttributes(XmlPullParser parser) {
  
    // Starting at -1, which matches no event constant, makes the loop body run at least once. The
    // real type is read on the first line inside.
    int eventType = -1;
  
    try {
        // The check runs before the current event is read. The pass that sees END_DOCUMENT
        // therefore still runs its body and calls parser.next() once more before the condition is
        // tested again and the loop exits.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getEventType only reports the current event and never advances. Moving forward
            // happens solely through parser.next() at the bottom of the body.
            eventType = parser.getEventType();
          
            new StringBuilder("EVENT_TYPE:").append(XmlPullParser.TYPES[eventType]);
            Logger.debug();
            
            // End tags, text and the document start pass through untouched and only advance the
            // parser. Element names other than the seven checked below are ignored too.
            if (eventType == XmlPullParser.START_TAG) {
                // This try covers a single element. Any exception thrown while reading it jumps to
                // the catch below, such as NumberFormatException, NullPointerException or
                // IllegalArgumentException from a parse call. Setters already called keep their
                // values, the remaining attributes of that element are skipped, and the walk goes
                // on with the next event.
                try {
                    // With namespaces enabled this is the local name, so only the part after any
                    // prefix is compared. The comparisons are case-sensitive: an element spelled
                    // Topbar matches none of them.
                    String tag = parser.getName();
                    Logger.debug();
                    
                    // Eight on/off flags. Boolean.parseBoolean yields true only for the text true
                    // in any letter case. A missing attribute (null), an empty value, 1 or yes all
                    // yield false, so each flag absent from the element passes false to its setter
                    // rather than leaving the old value. parseBoolean never throws, so a bad value
                    // here cannot cut the element short.
                    if ("enabledviews".equals(tag)) {
                        
                        // The namespace URI passed here must be the exact URI the XML binds to the
                        // attribute's prefix. An attribute with the right local name but a
                        // different or missing namespace returns null and so reads as false.
                        attributes.setWic(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "wic")));
                        new StringBuilder("wic: ").append(attributes.getWicDefault());
                        Logger.info();
                        
                        attributes.setWicInContacts(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "wic_in_contacts")));
                        new StringBuilder("wicInContacts: ").append(attributes.getWicInContactsDefault());
                        Logger.info();
                        
                        attributes.setRedial(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "redial")));
                        new StringBuilder("redial: ").append(attributes.getRedialDefault());
                        Logger.info();
                        
                        attributes.setRedialInContacts(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "redial_in_contacts")));
                        new StringBuilder("redialInContacts: ").append(attributes.getRedialInContactsDefault());
                        Logger.info();
                        
                        attributes.setMissedCall(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "missed_call")));
                        new StringBuilder("missedCall: ").append(attributes.getMissedCallDefault());
                        Logger.info();
                        
                        attributes.setMissedCallInContacts(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "missed_call_in_contacts")));
                        new StringBuilder("missedCallInContacts: ").append(attributes.getMissedCallInContactsDefault());
                        Logger.info();
                        
                        attributes.setCompletedCall(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "completed_call")));
                        new StringBuilder("completedCall: ").append(attributes.getCompletedCallDefault());
                        Logger.info();
                        
                        attributes.setCompletedCallInContacts(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/enabledviews/", "completed_call_in_contacts")));
                        new StringBuilder("completedCallInContacts: ").append(attributes.getCompletedCallInContactsDefault());
                        Logger.info();
                      
                    }
                    
                    // Top bar: three flags followed by two colors. Of the parse calls here only
                    // Color.parseColor can throw, so a malformed color stops this element only
                    // after all three flags are set.
                    if ("topbar".equals(tag)) {
                      
                        // Unlike the other flags, a missing useIcon gives true instead of false.
                        // Traced: absent gives true, false gives false, and an empty string or no
                        // also gives false, because only the null case takes the default.
                        String useLogoString = parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "useIcon");
                        if (useLogoString != null)
                            attributes.setUseLogo(Boolean.parseBoolean(useLogoString));
                        else
                            attributes.setUseLogo(true);
                        new StringBuilder("setUseLogo:").append(attributes.isUseLogo());
                        Logger.debug();
                        
                        
                        // A missing holoLightIcons or closeIcon passes false to its setter, just
                        // like an explicit false.
                        attributes.setTopBarHoloLightIcons(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "holoLightIcons")));
                        new StringBuilder("topBarHoloLightIcons:").append(attributes.isTopBarHoloLightIcons());
                        Logger.debug();
                        
                        attributes.setTopBarCloseIcon(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "closeIcon")));
                        new StringBuilder("topBarCloseIcon:").append(attributes.isShowCloseIcon());
                        Logger.debug();
                        
                        // This rule holds for every color in this method. When the attribute is
                        // null or empty, the value from the matching no-arg call (getTopBarTextColor() here) is
                        // passed instead. Otherwise Color.parseColor reads "#RRGGBB" or
                        // "#AARRGGBB". For example, "#FF0000" becomes 0xFFFF0000 (-65536), because
                        // a six-digit value gets full alpha. A malformed color throws
                        // IllegalArgumentException, which ends this element at the catch below.
                        String textColor = parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "color");
                        attributes.setTopBarTextColor( (textColor != null && !textColor.isEmpty()) ? Color.parseColor(textColor) : attributes.getTopBarTextColor());
                        new StringBuilder("topBarTextColor:").append(attributes.getTopBarTextColor());
                        Logger.debug();
                        
                        // The local name bgColor is looked up in the topbar namespace, which the
                        // color attribute above shares. The bottombar color read in incoming_call
                        // is a different attribute because its URI differs.
                        String backgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/topbar/", "bgColor");
                        attributes.setTopBarBackgroundColor( (backgroundColor != null && !backgroundColor.isEmpty()) ? Color.parseColor(backgroundColor) : attributes.getTopBarBackgroundColor());
                        new StringBuilder("topBarBackgroungColor:").append(attributes.getTopBarBackgroundColor());
                        Logger.debug();
                    }
                
                    // Settings screen: seven colors and one flag. None of these reads parses
                    // numbers, so a missing attribute never cuts the element short. Each missing
                    // color passes back its getter's value, and the flag passes false. Only a
                    // malformed color string stops the element, leaving the colors before it
                    // applied.
                    if ("settings".equals(tag)) {
                        String settingsBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsBackgroundColor");
                        attributes.setSettingsBackgroundColor( (settingsBackgroundColor != null && !settingsBackgroundColor.isEmpty()) ? Color.parseColor(settingsBackgroundColor) : attributes.getSettingsBackgroundColor());
                        new StringBuilder("settingsBackgroundColor:").append(attributes.getSettingsBackgroundColor());
                        Logger.debug();
                         
                        String settingsHeadlineBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsHeadlineBackgroundColor");
                        attributes.setSettingsHeadlineBackgroundColor( (settingsHeadlineBackgroundColor != null && !settingsHeadlineBackgroundColor.isEmpty()) ? Color.parseColor(settingsHeadlineBackgroundColor) : attributes.getSettingsHeadlineBackgroundColor());
                        new StringBuilder("settingsHeadlineBackgroundColor:").append(attributes.getSettingsHeadlineBackgroundColor());
                        Logger.debug();
                        
                        String settingsHeadlineTitleColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsHeadlineTitleColor");
                        attributes.setSettingsHeadlineTitleColor( (settingsHeadlineTitleColor != null && !settingsHeadlineTitleColor.isEmpty()) ? Color.parseColor(settingsHeadlineTitleColor) : attributes.getSettingsHeadlineTitleColor());
                        new StringBuilder("settingsHeadlineTitleColor:").append(attributes.getSettingsHeadlineTitleColor());
                        Logger.debug();
                        
                        String settingsTitleColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsTitleColor");
                        attributes.setSettingsTitleColor( (settingsTitleColor != null && !settingsTitleColor.isEmpty()) ? Color.parseColor(settingsTitleColor) : attributes.getSettingsTitleColor());
                        new StringBuilder("settingsTitleColor:").append(attributes.getSettingsTitleColor());
                        Logger.debug();
                        
                        String settingsSummaryColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsSummaryColor");
                        attributes.setSettingsSummaryColor( (settingsSummaryColor != null && !settingsSummaryColor.isEmpty()) ? Color.parseColor(settingsSummaryColor) : attributes.getSettingsSummaryColor());
                        new StringBuilder("settingsSummaryColor:").append(attributes.getSettingsSummaryColor());
                        Logger.debug();
                        
                        // Read into a variable first but still parsed with parseBoolean, so null
                        // and any text other than true give false.
                        String settingsHoloLightIcons = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsHoloLightIcons");
                        attributes.setSettingsHoloLightIcons(Boolean.parseBoolean(settingsHoloLightIcons));
                        new StringBuilder("settingsHoloLightIcons:").append(attributes.isSettingsHoloLightIcons());
                        Logger.debug();
                        
                        String settingsCurrentScreenBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsCurrentScreenBackgroundColor");
                        attributes.setSettingsCurrentScreenBackgroundColor( (settingsCurrentScreenBackgroundColor != null && !settingsCurrentScreenBackgroundColor.isEmpty()) ? Color.parseColor(settingsCurrentScreenBackgroundColor) : attributes.getSettingsCurrentScreenBackgroundColor());
                        new StringBuilder("settingsCurrentScreenBackgroundColor:").append(attributes.getSettingsCurrentScreenBackgroundColor());
                        Logger.debug();
                        
                        String settingsCurrentScreenBoxColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsCurrentScreenBoxColor");
                        attributes.setSettingsCurrentScreenBoxColor( (settingsCurrentScreenBoxColor != null && !settingsCurrentScreenBoxColor.isEmpty()) ? Color.parseColor(settingsCurrentScreenBoxColor) : attributes.getSettingsCurrentScreenBoxColor());
                        new StringBuilder("settingsCurrentScreenBoxColor:").append(attributes.getSettingsCurrentScreenBoxColor());
                        Logger.debug();
                        
                        String settingsCurrentScreenBoxTextColor = parser.getAttributeValue("http://schemas.bridebex.com/settings/", "settingsCurrentScreenBoxTextColor");
                        attributes.setSettingsCurrentScreenBoxTextColor( (settingsCurrentScreenBoxTextColor != null && !settingsCurrentScreenBoxTextColor.isEmpty()) ? Color.parseColor(settingsCurrentScreenBoxTextColor) : attributes.getSettingsCurrentScreenBoxTextColor());
                        new StringBuilder("settingsCurrentScreenBoxTextColor:").append(attributes.getSettingsCurrentScreenBoxTextColor());
                        Logger.debug();
                    }
                    
                    // Dialog element covering two namespaces, the dialog values and then the
                    // dialogbutton values, all read from the same start tag. The two radius values
                    // use Float.parseFloat, which throws on null. A dialog element missing
                    // dialogBackgroundRadius therefore applies only the background and divider
                    // colors and skips everything after, including every button value.
                    if ("dialog".equals(tag)) {
                        String dialogBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogBackgroundColor");
                        attributes.setDialogBackgroundColor( (dialogBackgroundColor != null && !dialogBackgroundColor.isEmpty()) ? Color.parseColor(dialogBackgroundColor) : attributes.getDialogBackgroundColor());
                        new StringBuilder("dialogBackgroundColor:").append(attributes.getDialogBackgroundColor());
                        Logger.debug();
                         
                        String dialogDividerColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogDividerColor");
                        attributes.setDialogDividerColor( (dialogDividerColor != null && !dialogDividerColor.isEmpty()) ? Color.parseColor(dialogDividerColor) : attributes.getDialogDividerColor());
                        new StringBuilder("dialogDividerColor:").append(attributes.getDialogDividerColor());
                        Logger.debug();
                        
                        // Required attribute. Float.parseFloat(null) throws NullPointerException
                        // and a non-number throws NumberFormatException, and both are caught per
                        // element. A value such as 8 is read as 8.0f, and 2.5 as 2.5f.
                        String DialogBackgroundRadius = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogBackgroundRadius");
                        attributes.setDialogBackgroundRadius(Float.parseFloat(DialogBackgroundRadius));
                        new StringBuilder("dialogBackgroundRadius:").append(attributes.getDialogBackgroundRadius());
                        Logger.debug();
                        
                        String dialogBackgroundShadowColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogBackgroundShadowColor");
                        attributes.setDialogBackgroundShadowColor( (dialogBackgroundShadowColor != null && !dialogBackgroundShadowColor.isEmpty()) ? Color.parseColor(dialogBackgroundShadowColor) : attributes.getDialogBackgroundShadowColor());
                        new StringBuilder("dialogBackgroundShadowColor:").append(attributes.getDialogBackgroundShadowColor());
                        Logger.debug();
                        
                        String dialogTextColor = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogTextColor");
                        attributes.setDialogTextColor( (dialogTextColor != null && !dialogTextColor.isEmpty()) ? Color.parseColor(dialogTextColor) : attributes.getDialogTextColor());
                        new StringBuilder("dialogTextColor:").append(attributes.getDialogTextColor());
                        Logger.debug();
                        
                        // Missing text, or any text other than true, gives false. This line cannot
                        // cut the element short.
                        String dialogHoloLightDivider = parser.getAttributeValue("http://schemas.bridebex.com/dialog/", "dialogHoloLightDivider");
                        attributes.setDialogHoloLightDivider(Boolean.parseBoolean(dialogHoloLightDivider));
                        new StringBuilder("dialogHoloLightDivider:").append(attributes.isDialogHoloLightDivider());
                        Logger.debug();
                         
                        // The lookup switches to the dialogbutton namespace while staying on the
                        // dialog element. These attributes must therefore sit on the dialog tag
                        // itself, not on a child element.
                        String dialogbuttonBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonBackgroundColor");
                        attributes.setDialogbuttonBackgroundColor( (dialogbuttonBackgroundColor != null && !dialogbuttonBackgroundColor.isEmpty()) ? Color.parseColor(dialogbuttonBackgroundColor) : attributes.getDialogbuttonBackgroundColor());
                        new StringBuilder("dialogbuttonBackgroundColor:").append(attributes.getDialogbuttonBackgroundColor());
                        Logger.debug();
                        
                        // The up and down shadow colors are separate optional values, and each
                        // falls back to its own getter.
                        String dialogbuttonBackgroundShadowColorUp = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonBackgroundShadowColorUp");
                        attributes.setDialogbuttonBackgroundShadowColorUp( (dialogbuttonBackgroundShadowColorUp != null && !dialogbuttonBackgroundShadowColorUp.isEmpty()) ? Color.parseColor(dialogbuttonBackgroundShadowColorUp) : attributes.getDialogbuttonBackgroundShadowColorUp());
                        new StringBuilder("dialogbuttonBackgroundShadowColorUp:").append(attributes.getDialogbuttonBackgroundShadowColorUp());
                        Logger.debug();
                        
                        String dialogbuttonBackgroundShadowColorDown = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonBackgroundShadowColorDown");
                        attributes.setDialogbuttonBackgroundShadowColorDown( (dialogbuttonBackgroundShadowColorDown != null && !dialogbuttonBackgroundShadowColorDown.isEmpty()) ? Color.parseColor(dialogbuttonBackgroundShadowColorDown) : attributes.getDialogbuttonBackgroundShadowColorDown());
                        new StringBuilder("dialogbuttonBackgroundShadowColorDown:").append(attributes.getDialogbuttonBackgroundShadowColorDown());
                        Logger.debug();
                        
                        String dialogbuttonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonTextColor");
                        attributes.setDialogbuttonTextColor( (dialogbuttonTextColor != null && !dialogbuttonTextColor.isEmpty()) ? Color.parseColor(dialogbuttonTextColor) : attributes.getDialogbuttonTextColor());
                        new StringBuilder("dialogbuttonTextColor:").append(attributes.getDialogbuttonTextColor());
                        Logger.debug();
                          
                        // Last read of the element and required like the background radius. If it
                        // is missing, only this value is skipped, since every other dialog and
                        // button value has already been set.
                        String dialogbuttonRadius = parser.getAttributeValue("http://schemas.bridebex.com/dialogbutton/", "dialogbuttonRadius");
                        attributes.setDialogbuttonRadius(Float.parseFloat(dialogbuttonRadius));
                        new StringBuilder("dialogbuttonRadius:").append(attributes.getDialogbuttonRadius());
                        Logger.debug();
                    }
                    
                    
                    // Review element, the largest block here, spanning the layout, button,
                    // reviewbox and starbox namespaces. It opens with four Integer.parseInt calls,
                    // so if ratingViewLeftPadding is missing nothing in the element is applied.
                    // Each later integer or float that is missing drops every value after it. The
                    // else-if chain below runs only when the tag is not review.
                    if ("review".equals(tag)) {
                      
                        // Integer.parseInt accepts an optional sign and decimal digits only. 12
                        // gives 12 and -4 gives -4, while 12.5, 12dp, an empty string or null
                        // throw NumberFormatException.
                        String ratingViewLeftPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewLeftPadding");
                        attributes.setRatingViewLeftPadding(Integer.parseInt(ratingViewLeftPadding));
                        new StringBuilder("ratingViewLeftPadding:").append(attributes.paddingLeft());
                        Logger.debug();
                        
                        String ratingViewRightPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewRightPadding");
                        attributes.setRatingViewRightPadding(Integer.parseInt(ratingViewRightPadding));
                        new StringBuilder("ratingViewRightPadding:").append(attributes.paddingRight());
                        Logger.debug();
                        
                        String ratingViewTopPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewTopPadding");
                        attributes.setRatingViewTopPadding(Integer.parseInt(ratingViewTopPadding));
                        new StringBuilder("ratingViewTopPadding:").append(attributes.paddingTop());
                        Logger.debug();
                        
                        String ratingViewBottomPadding = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewBottomPadding");
                        attributes.setRatingViewBottomPadding(Integer.parseInt(ratingViewBottomPadding));
                        new StringBuilder("ratingViewBottomPadding:").append(attributes.paddingBottom());
                        Logger.debug();
                        
                        // The fallback comes from backgroundColor(), a getter whose name differs
                        // from the setter's. A missing color passes back whatever that getter
                        // returns.
                        String ratingViewBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/layout/", "ratingViewBackgroundColor");
                        attributes.setRatingViewBackgroundColor( (ratingViewBackgroundColor != null && !ratingViewBackgroundColor.isEmpty()) ? Color.parseColor(ratingViewBackgroundColor) : attributes.backgroundColor());
                        new StringBuilder("ratingViewBackgroundColor:").append(attributes.backgroundColor());
                        Logger.debug();
                        
                        // Button values come from the button namespace but still sit on the review
                        // element. Border color is read first, then the required border size.
                        String buttonBorderColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonBorderColor");
                        attributes.setButtonBorderColor( (buttonBorderColor != null && !buttonBorderColor.isEmpty()) ? Color.parseColor(buttonBorderColor) : attributes.buttonStrokeColor());
                        new StringBuilder("buttonBorderColor:").append(attributes.buttonStrokeColor());
                        Logger.debug();
                        
                        String buttonBorderSize = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonBorderSize");
                        attributes.setButtonBorderSize(Integer.parseInt(buttonBorderSize));
                        new StringBuilder("buttonBorderSize:").append(attributes.buttonStrokeWidth());
                        Logger.debug();
                        
                        String buttonBottomMargin = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonBottomMargin");
                        attributes.setButtonBottomMargin(Integer.parseInt(buttonBottomMargin));
                        new StringBuilder("buttonBottomMargin:").append(attributes.getButtonBottomMargin());
                        Logger.debug();
                        
                        String buttonCornersRadius = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonCornersRadius");
                        attributes.setButtonCornersRadius(Integer.parseInt(buttonCornersRadius));
                        new StringBuilder("buttonCornersRadius:").append(attributes.buttonCornerRadius());
                        Logger.debug();
                        
                        String buttonGradientEndColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonGradientEndColor");
                        attributes.setButtonGradientEndColor( (buttonGradientEndColor != null && !buttonGradientEndColor.isEmpty()) ? Color.parseColor(buttonGradientEndColor) : attributes.buttonGradientEnd());
                        new StringBuilder("buttonGradientEndColor:").append(attributes.buttonGradientEnd());
                        Logger.debug();
                        
                        String buttonGradientStartColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonGradientStartColor");
                        attributes.setButtonGradientStartColor( (buttonGradientStartColor != null && !buttonGradientStartColor.isEmpty()) ? Color.parseColor(buttonGradientStartColor) : attributes.buttonGradientStart());
                        new StringBuilder("buttonGradientStartColor:").append(attributes.buttonGradientStart());
                        Logger.debug();
                        
                        String buttonHeight = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonHeight");
                        // Required integer, like the border size, bottom margin and corner radius
                        // above it. A missing one skips the shadow, text and every later review
                        // value.
                        attributes.setButtonHeight(Integer.parseInt(buttonHeight));
                        new StringBuilder("buttonHeight:").append(attributes.buttonHeight());
                        Logger.debug();
                        
                        String buttonShadowColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonShadowColor");
                        attributes.setButtonShadowColor( (buttonShadowColor != null && !buttonShadowColor.isEmpty()) ? Color.parseColor(buttonShadowColor) : attributes.buttonShadowColor());
                        new StringBuilder("buttonShadowColor:").append(attributes.buttonShadowColor());
                        Logger.debug();
                        
                        String buttonShadowSize = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonShadowSize");
                        // Parsed as a float, unlike the other button sizes. A decimal such as 1.5
                        // is accepted here, while the same text in buttonBorderSize would throw.
                        attributes.setButtonShadowSize(Float.parseFloat(buttonShadowSize));
                        new StringBuilder("buttonShadowSize:").append(attributes.buttonShadowDy());
                        Logger.debug();
                        
                        // Bold flag: only the text true in any case turns it on, and a missing
                        // value passes false.
                        String buttonTextBold = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonTextBold");
                        attributes.setButtonTextBold(Boolean.parseBoolean(buttonTextBold));
                        new StringBuilder("buttonTextBold:").append(attributes.isButtonBold());
                        Logger.debug();
                        
                        String buttonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonTextColor");
                        attributes.setButtonTextColor((buttonTextColor != null && !buttonTextColor.isEmpty()) ? Color.parseColor(buttonTextColor) : attributes.buttonTextColor());
                        new StringBuilder("buttonTextColor:").append(attributes.buttonTextColor());
                        Logger.debug();
                        
                        String buttonTextSize = parser.getAttributeValue("http://schemas.bridebex.com/button/", "buttonTextSize");
                        // Last integer of the button group. If it is missing, all reviewbox and
                        // star values that follow are skipped.
                        attributes.setButtonTextSize(Integer.parseInt(buttonTextSize));
                        new StringBuilder("buttonTextSize:").append(attributes.getButtonTextSize());
                        Logger.debug();
                        
                        // These six reviewbox integers have no log line. Each is required, so one
                        // missing value skips the rest of the review element, including the
                        // reviewbox colors and all star values.
                        String reviewTextTopPadding = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewTextTopPadding");
                        attributes.setReviewTextTopPadding(Integer.parseInt(reviewTextTopPadding));
                        
                        String reviewTextLeftPadding = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewTextLeftPadding");
                        attributes.setReviewTextLeftPadding(Integer.parseInt(reviewTextLeftPadding));
                        
                        String reviewBottomMargin = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBottomMargin");
                        attributes.setReviewBottomMargin(Integer.parseInt(reviewBottomMargin));
                        
                        String reviewBoxHeight = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxHeight");
                        attributes.setReviewBoxHeight(Integer.parseInt(reviewBoxHeight));
                        
                        String reviewTextSize = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewTextSize");
                        attributes.setReviewTextSize(Integer.parseInt(reviewTextSize));
                        
                        String reviewBoxBorderSize = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxBorderSize");
                        attributes.setReviewBoxBorderSize(Integer.parseInt(reviewBoxBorderSize));
                        
                        String reviewBoxTextColor = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxTextColor");
                        attributes.setReviewBoxTextColor((reviewBoxTextColor != null && !reviewBoxTextColor.isEmpty()) ? Color.parseColor(reviewBoxTextColor) : attributes.reviewTextColor());
                        new StringBuilder("reviewBoxTextColor:").append(attributes.reviewTextColor());
                        Logger.debug();
                        
                        String reviewBoxBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxBackgroundColor");
                        attributes.setReviewBoxBackgroundColor((reviewBoxBackgroundColor != null && !reviewBoxBackgroundColor.isEmpty()) ? Color.parseColor(reviewBoxBackgroundColor) : attributes.reviewBackgroundColor());
                        new StringBuilder("reviewBoxBackgroundColor:").append(attributes.reviewBackgroundColor());
                        Logger.debug();
                        
                        String reviewBoxBorderColor = parser.getAttributeValue("http://schemas.bridebex.com/reviewbox/", "reviewBoxBorderColor");
                        attributes.setReviewBoxBorderColor((reviewBoxBorderColor != null && !reviewBoxBorderColor.isEmpty()) ? Color.parseColor(reviewBoxBorderColor) : attributes.reviewStrokeColor());
                        new StringBuilder("reviewBoxBorderColor:").append(attributes.reviewStrokeColor());
                        Logger.debug();
                        
                        // The four star bar sizes are the last integers read. Missing any of them
                        // skips the two star colors below.
                        String starBarVerticalPadding = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarVerticalPadding");
                        attributes.setStarBarVerticalPadding(Integer.parseInt(starBarVerticalPadding));
                        
                        String starBarHorizontalPadding = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarHorizontalPadding");
                        attributes.setStarBarHorizontalPadding(Integer.parseInt(starBarHorizontalPadding));
                        
                        String starHeight = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starHeight");
                        attributes.setStarHeight(Integer.parseInt(starHeight));
                        
                        String starWidth = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starWidth");
                        attributes.setStarWidth(Integer.parseInt(starWidth));
                        
                        String starBarTextColor = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarTextColor");
                        // The two star colors close the review element, with fallbacks from
                        // starFilledColor() and starEmptyColor().
                        attributes.setStarBarTextColor((starBarTextColor != null && !starBarTextColor.isEmpty()) ? Color.parseColor(starBarTextColor) : attributes.starFilledColor());
                        new StringBuilder("starBarTextColor:").append(attributes.starFilledColor());
                        Logger.debug();
                        
                        String starBarBackgroundColor = parser.getAttributeValue("http://schemas.bridebex.com/starbox/", "starBarBackgroundColor");
                        attributes.setStarBarBackgroundColor((starBarBackgroundColor != null && !starBarBackgroundColor.isEmpty()) ? Color.parseColor(starBarBackgroundColor) : attributes.starEmptyColor());
                        new StringBuilder("starBarBackgroundColor:").append(attributes.starEmptyColor());
                        Logger.debug();
                    } 
                    else if ("incoming_call".equals(tag)) {
                      
                        // Incoming-call element, read from the wic, bottombar, callerdescription,
                        // callername, contactimage, toprightimage and sourcetext namespaces in
                        // that order. Position comes first and is optional. After it, most
                        // integers are required; the exceptions are the five contact image values,
                        // which have built-in defaults.
                        String wicPosition = parser.getAttributeValue("http://schemas.bridebex.com/wic/", "position");
                        // The null check comes before toUpperCase because calling it on a missing
                        // attribute would throw NullPointerException and skip the whole element.
                        if (wicPosition != null)
                            wicPosition = wicPosition.toUpperCase();
                        // The value is uppercased with the default locale, so its letter case in
                        // the XML does not matter, as long as the result equals a constant name of
                        // XMLAttributes.WicPosition. Any other text makes valueOf throw
                        // IllegalArgumentException, which ends this element. A missing or empty
                        // position passes back the value from getWicPosition().
                        attributes.setWicPosition( (wicPosition != null && !wicPosition.isEmpty()) ? XMLAttributes.WicPosition.valueOf(wicPosition) : attributes.getWicPosition());
                        new StringBuilder("wicPosition:").append(attributes.getWicPosition().name());
                        Logger.debug();
                        
                        // Required. When timeout is missing, Integer.parseInt(null) throws, so the
                        // position set above stays but every later value of this element is
                        // skipped.
                        int timeout = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/wic/", "timeout"));
                        attributes.setWicTimeout(timeout);
                        new StringBuilder("wicTimeout:").append(attributes.wicTimeout());
                        Logger.debug();
                        
                        String wicSearchText = parser.getAttributeValue("http://schemas.bridebex.com/wic/", "searchText");
                        attributes.setWicSearchText(Boolean.parseBoolean(wicSearchText));
                        new StringBuilder("wicSearchText:").append(attributes.isWicSearchText());
                        Logger.debug();
                        
                        // This height is the local name in the bottombar namespace. The
                        // toprightimage height further down is a different attribute because its
                        // URI differs.
                        int bbar_bh = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/bottombar/", "height"));
                        attributes.setIncomingBbarHeight(bbar_bh);
                        new StringBuilder("incoming_bbar_height:").append(attributes.getIncomingBbarHeight());
                        Logger.debug();
                        
                        String bbarColor = parser.getAttributeValue("http://schemas.bridebex.com/bottombar/", "color");
                        attributes.setBbarColor((bbarColor != null && !bbarColor.isEmpty()) ? Color.parseColor(bbarColor) : attributes.getBbarColor());
                        new StringBuilder("incoming_bbar_color:").append(attributes.getBbarColor());
                        Logger.debug();
                        
                        // The callerdescription and callername namespaces both use the local names
                        // isBold, textSize and textColor, so the URI alone decides which setter a
                        // value goes to.
                        int p1_topmargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "topMargin"));
                        attributes.setIncomingBbarTopMargin(p1_topmargin);
                        new StringBuilder("incoming_bbar_topMargin:").append(attributes.getIncomingBbarTopMargin());
                        Logger.debug();
                        
                        attributes.setIncomingBbarIsBold(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "isBold")));
                        new StringBuilder("incoming_bbar_isBold:").append(attributes.isIncomingBbarIsBold());
                        Logger.debug();
                        
                        // Required integer in the callerdescription namespace. A missing value
                        // skips the address color and everything after it.
                        int p1_textsize = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "textSize"));
                        attributes.setIncomingBbarTextSize(p1_textsize);
                        new StringBuilder("incoming_bbar_textSize:").append(attributes.getIncomingBbarTextSize());
                        Logger.debug();
                        
                        String addressColor = parser.getAttributeValue("http://schemas.bridebex.com/callerdescription/", "textColor");
                        attributes.setAddressColor((addressColor != null && !addressColor.isEmpty()) ? Color.parseColor(addressColor) : attributes.getAddressColor());
                        new StringBuilder("incoming_bbar_textColor:").append(attributes.getAddressColor());
                        Logger.debug();
                              
                        attributes.setIncomingNameIsBold(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/callername/", "isBold")));
                        new StringBuilder("incoming_name_isBold:").append(attributes.isIncomingNameIsBold());
                        Logger.debug();
                        
                        // Required caller name size. If it is missing, the name color and all
                        // contact image, top-right image and source text values are skipped.
                        int namesize = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/callername/", "textSize"));
                        attributes.setIncomingNameTextSize(namesize);
                        new StringBuilder("incoming_name_textSize:").append(attributes.getIncomingNameTextSize());
                        Logger.debug();
                        
                        String nameColor = parser.getAttributeValue("http://schemas.bridebex.com/callername/", "textColor");
                        attributes.setNameColor((nameColor != null && !nameColor.isEmpty()) ? Color.parseColor(nameColor) : attributes.getNameColor());
                        new StringBuilder("incoming_name_textColor:").append(attributes.getNameColor());
                        Logger.debug();
                        
                        String contactImageBottomMargin = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageBottomMargin");
                        // One of five contact image values with a default: a missing attribute is
                        // replaced by a fixed number before parsing. An absent
                        // contactImageBottomMargin gives parseInt of 20, which is 20. Only null is
                        // replaced; an empty string still throws NumberFormatException and ends
                        // the element.
                        attributes.setContactImageBottomMargin(Integer.parseInt(contactImageBottomMargin == null ? "20" : contactImageBottomMargin));
                        new StringBuilder("contactImageBottomMargin:").append(attributes.getContactImageBottomMargin());
                        Logger.debug();
                        
                        String contactImageTopMargin = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageTopMargin");
                        attributes.setContactImageTopMargin(Integer.parseInt(contactImageTopMargin == null ? "20" : contactImageTopMargin));
                        new StringBuilder("contactImageTopMargin:").append(attributes.getContactImageTopMargin());
                        Logger.debug();
                        
                        String contactImageHeight = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageHeight");
                        // Height and width default to 64 and the left margin to 15, using the same
                        // null-only replacement.
                        attributes.setContactImageHeight(Integer.parseInt(contactImageHeight == null ? "64" : contactImageHeight));
                        new StringBuilder("contactImageHeight:").append(attributes.getContactImageHeight());
                        Logger.debug();
                        
                        String contactImageWidth = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageWidth");
                        attributes.setContactImageWidth(Integer.parseInt(contactImageWidth == null ? "64" : contactImageWidth));
                        new StringBuilder("contactImageWidth:").append(attributes.getContactImageWidth());
                        Logger.debug();
                        
                        String contactImageLeftMargin = parser.getAttributeValue("http://schemas.bridebex.com/contactimage/", "contactImageLeftMargin");
                        attributes.setContactImageLeftMargin(Integer.parseInt(contactImageLeftMargin == null ? "15" : contactImageLeftMargin));
                        new StringBuilder("contactImageLeftMargin:").append(attributes.getContactImageLeftMargin());
                        Logger.debug();
                        
                        // The top-right image margins and size have no default and are required. A
                        // missing one skips the rest of the element, including all source text
                        // values.
                        int logoTopMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "topMargin"));
                        attributes.setLogoTopMargin(logoTopMargin);
                        new StringBuilder("logoTopMargin:").append(attributes.getLogoTopMargin());
                        Logger.debug();
                        
                        int logoRightMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "rightMargin"));
                        attributes.setLogoRightMargin(logoRightMargin);
                        new StringBuilder("logoRightMargin:").append(attributes.getLogoRightMargin());
                        Logger.debug();
                        
                        int logoHeight = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "height"));
                        attributes.setLogoHeight(logoHeight);
                        new StringBuilder("logoHeight:").append(attributes.logoHeight());
                        Logger.debug();
                        
                        int logoWidth = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/toprightimage/", "width"));
                        attributes.setLogoWidth(logoWidth);
                        new StringBuilder("logoWidth:").append(attributes.logoWidth());
                        Logger.debug();
                        
                        // The attribute is looked up by the local name exactly as written in this
                        // string, rigthMargin. An XML attribute spelled any other way returns null
                        // and ends the element here.
                        int sourceRigthMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "rigthMargin"));
                        attributes.setSourceRigthMargin(sourceRigthMargin);
                        new StringBuilder("sourceRigthMargin:").append(attributes.getSourceRigthMargin());
                        Logger.debug();
                        
                        int sourceBottomMargin = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "bottomMargin"));
                        attributes.setSourceBottomMargin(sourceBottomMargin);
                        new StringBuilder("sourceBottomMargin:").append(attributes.getSourceBottomMargin());
                        Logger.debug();
                        
                        attributes.setSourceIsBold(Boolean.parseBoolean(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "isBold")));
                        new StringBuilder("sourceIsBold:").append(attributes.isSourceIsBold());
                        Logger.debug();
                        
                        // The source text size uses the local name size, unlike the textSize used
                        // by callerdescription and callername.
                        int sourceTextSize = Integer.parseInt(parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "size"));
                        attributes.setSourceSize(sourceTextSize);
                        new StringBuilder("sourceSize:").append(attributes.getSourceSize());
                        Logger.debug();
                        
                        // Final read of incoming_call. A malformed value here affects nothing
                        // else, because all other values are already set.
                        String sourceColor = parser.getAttributeValue("http://schemas.bridebex.com/sourcetext/", "textColor");
                        attributes.setSourceColor((sourceColor != null && !sourceColor.isEmpty()) ? Color.parseColor(sourceColor) : attributes.getSourceColor());
                        new StringBuilder("sourceTextColor:").append(attributes.getSourceColor());
                        Logger.debug();
                    } 
                    else if ("after_call".equals(tag)) {
                      
                      // After-call element, spanning the activity, box, itemview, callbutton,
                      // savebutton, list_headline and headerview namespaces. Most reads are
                      // optional colors. The required numbers are the box stroke width and corner
                      // radius, the two button radii, and the list header radius and text size, so
                      // a missing one drops every value read after it.
                      String resultBgColor = parser.getAttributeValue("http://schemas.bridebex.com/activity/", "mAbResultBgColor");
                      attributes.setResultBgColor((resultBgColor != null && !resultBgColor.isEmpty()) ? Color.parseColor(resultBgColor) : attributes.getResultBgColor());
                      new StringBuilder("mAbResultBgColor:").append(attributes.getResultBgColor());
                      Logger.debug();
                      
                      String boxStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mEdgeStrokeColor");
                      attributes.setBoxStrokeColor((boxStrokeColor != null && !boxStrokeColor.isEmpty()) ? Color.parseColor(boxStrokeColor) : attributes.getBoxStrokeColor());
                      new StringBuilder("mEdgeStrokeColor:").append(attributes.getBoxStrokeColor());
                      Logger.debug();
                      
                      String mBoxBgColor = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mBoxBgColor");
                      attributes.setMBoxBgColor((mBoxBgColor != null && !mBoxBgColor.isEmpty()) ? Color.parseColor(mBoxBgColor) : attributes.getMBoxBgColor());
                      new StringBuilder("mBoxBgColor:").append(attributes.getMBoxBgColor());
                      Logger.debug();
                      
                      // First required number of the element. If it is missing, only the result
                      // background, box stroke and box background colors are applied.
                      String mEdgeStrokeWidth = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mEdgeStrokeWidth");
                      attributes.setMEdgeStrokeWidth(Integer.parseInt(mEdgeStrokeWidth));
                      new StringBuilder("mEdgeStrokeWidth:").append(attributes.getMEdgeStrokeWidth());
                      Logger.debug();
                        
                      // Parsed as a float, so values like 6 or 6.5 both work. A missing value
                      // throws NullPointerException, which is caught per element.
                      String mBoxCornerRadius = parser.getAttributeValue("http://schemas.bridebex.com/box/", "mBoxCornerRadius");
                      attributes.setMBoxCornerRadius(Float.parseFloat(mBoxCornerRadius));
                      new StringBuilder("mBoxCornerRadius:").append(attributes.getSourceColor());
                      Logger.debug();
                      
                      // Item view colors are each optional, and the getter value is passed back
                      // when one is absent.
                      String mNameColor = parser.getAttributeValue("http://schemas.bridebex.com/itemview/", "mNameColor");
                      attributes.setMNameColor((mNameColor != null && !mNameColor.isEmpty()) ? Color.parseColor(mNameColor) : attributes.getMNameColor());
                      new StringBuilder("mNameColor:").append(attributes.getMNameColor());
                      Logger.debug();
                      
                      String mAddressColor = parser.getAttributeValue("http://schemas.bridebex.com/itemview/", "mAddressColor");
                      attributes.setMAddressColor((mAddressColor != null && !mAddressColor.isEmpty()) ? Color.parseColor(mAddressColor) : attributes.getMAddressColor());
                      new StringBuilder("mAddressColor:").append(attributes.getMAddressColor());
                      Logger.debug();
                      
                      String mPhoneColor = parser.getAttributeValue("http://schemas.bridebex.com/itemview/", "mPhoneColor");
                      attributes.setMPhoneColor((mPhoneColor != null && !mPhoneColor.isEmpty()) ? Color.parseColor(mPhoneColor) : attributes.getMPhoneColor());
                      new StringBuilder("mPhoneColor:").append(attributes.getMPhoneColor());
                      Logger.debug();
                      
                      // The call button background is a start and end color pair, with a second
                      // pair for the pressed state. Each of the four is optional on its own.
                      String mCallButtonStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonStartBgColor");
                      attributes.setMCallButtonStartBgColor((mCallButtonStartBgColor != null && !mCallButtonStartBgColor.isEmpty()) ? Color.parseColor(mCallButtonStartBgColor) : attributes.getMCallButtonStartBgColor());
                      new StringBuilder("mCallButtonStartBgColor:").append(attributes.getMCallButtonStartBgColor());
                      Logger.debug();
                      
                      String mCallButtonEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonEndBgColor");
                      attributes.setMCallButtonEndBgColor((mCallButtonEndBgColor != null && !mCallButtonEndBgColor.isEmpty()) ? Color.parseColor(mCallButtonEndBgColor) : attributes.getMCallButtonEndBgColor());
                      new StringBuilder("mCallButtonEndBgColor:").append(attributes.getMCallButtonEndBgColor());
                      Logger.debug();
                      
                      String mCallButtonPressedStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonPressedStartBgColor");
                      attributes.setMCallButtonPressedStartBgColor((mCallButtonPressedStartBgColor != null && !mCallButtonPressedStartBgColor.isEmpty()) ? Color.parseColor(mCallButtonPressedStartBgColor) : attributes.getMCallButtonPressedStartBgColor());
                      new StringBuilder("mCallButtonPressedStartBgColor:").append(attributes.getMCallButtonPressedStartBgColor());
                      Logger.debug();
                      
                      String mCallButtonPressedEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonPressedEndBgColor");
                      attributes.setMCallButtonPressedEndBgColor((mCallButtonPressedEndBgColor != null && !mCallButtonPressedEndBgColor.isEmpty()) ? Color.parseColor(mCallButtonPressedEndBgColor) : attributes.getMCallButtonPressedEndBgColor());
                      new StringBuilder("mCallButtonPressedEndBgColor:").append(attributes.getMCallButtonPressedEndBgColor());
                      Logger.debug();
                      
                      String mCallButtonStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonStrokeColor");
                      attributes.setMCallButtonStrokeColor((mCallButtonStrokeColor != null && !mCallButtonStrokeColor.isEmpty()) ? Color.parseColor(mCallButtonStrokeColor) : attributes.getMCallButtonStrokeColor());
                      new StringBuilder("mCallButtonStrokeColor:").append(attributes.getMCallButtonStrokeColor());
                      Logger.debug();
                      
                      String mCallButtonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonTextColor");
                      // The fallback comes from getCallButtonColor(), a getter whose name differs
                      // from this setter's.
                      attributes.setMCallButtonTextColor((mCallButtonTextColor != null && !mCallButtonTextColor.isEmpty()) ? Color.parseColor(mCallButtonTextColor) : attributes.getCallButtonColor());
                      new StringBuilder("mCallButtonTextColor:").append(attributes.getCallButtonColor());
                      Logger.debug();
                      
                      String mCallButtonTextShadow = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonTextShadow");
                      attributes.setMCallButtonTextShadow((mCallButtonTextShadow != null && !mCallButtonTextShadow.isEmpty()) ? Color.parseColor(mCallButtonTextShadow) : attributes.getMCallButtonTextShadow());
                      new StringBuilder("mCallButtonTextShadow:").append(attributes.getMCallButtonTextShadow());
                      Logger.debug();
                      
                      // Required. A missing call button radius skips every save button, list
                      // header and header view value below.
                      String mCallButtonRadius = parser.getAttributeValue("http://schemas.bridebex.com/callbutton/", "mCallButtonRadius");
                      attributes.setMCallButtonRadius(Float.parseFloat(mCallButtonRadius));
                      new StringBuilder("mCallButtonRadius:").append(attributes.getMCallButtonRadius());
                      Logger.debug();
                      
                      // Save button values follow the same pattern as the call button ones but are
                      // read from the savebutton namespace.
                      String mSaveButtonStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonStartBgColor");
                      attributes.setMSaveButtonStartBgColor((mSaveButtonStartBgColor != null && !mSaveButtonStartBgColor.isEmpty()) ? Color.parseColor(mSaveButtonStartBgColor) : attributes.getMSaveButtonStartBgColor());
                      new StringBuilder("mSaveButtonStartBgColor:").append(attributes.getMSaveButtonStartBgColor());
                      Logger.debug();
                      
                      String mSaveButtonEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonEndBgColor");
                      attributes.setMSaveButtonEndBgColor((mSaveButtonEndBgColor != null && !mSaveButtonEndBgColor.isEmpty()) ? Color.parseColor(mSaveButtonEndBgColor) : attributes.getMSaveButtonEndBgColor());
                      new StringBuilder("mSaveButtonEndBgColor:").append(attributes.getMSaveButtonEndBgColor());
                      Logger.debug();
                      
                      String mSaveButtonPressedStartBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonPressedStartBgColor");
                      attributes.setMSaveButtonPressedStartBgColor((mSaveButtonPressedStartBgColor != null && !mSaveButtonPressedStartBgColor.isEmpty()) ? Color.parseColor(mSaveButtonPressedStartBgColor) : attributes.getMSaveButtonPressedStartBgColor());
                      new StringBuilder("mSaveButtonPressedStartBgColor:").append(attributes.getMSaveButtonPressedStartBgColor());
                      Logger.debug();
                      
                      String mSaveButtonPressedEndBgColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonPressedEndBgColor");
                      attributes.setMSaveButtonPressedEndBgColor((mSaveButtonPressedEndBgColor != null && !mSaveButtonPressedEndBgColor.isEmpty()) ? Color.parseColor(mSaveButtonPressedEndBgColor) : attributes.getMSaveButtonPressedEndBgColor());
                      new StringBuilder("mSaveButtonPressedEndBgColor:").append(attributes.getMSaveButtonPressedEndBgColor());
                      Logger.debug();
                      
                      String mSaveButtonStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonStrokeColor");
                      attributes.setMSaveButtonStrokeColor((mSaveButtonStrokeColor != null && !mSaveButtonStrokeColor.isEmpty()) ? Color.parseColor(mSaveButtonStrokeColor) : attributes.getMSaveButtonStrokeColor());
                      new StringBuilder("mSaveButtonStrokeColor:").append(attributes.getMSaveButtonStrokeColor());
                      Logger.debug();
                      
                      String mSaveButtonTextColor = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonTextColor");
                      attributes.setMSaveButtonTextColor((mSaveButtonTextColor != null && !mSaveButtonTextColor.isEmpty()) ? Color.parseColor(mSaveButtonTextColor) : attributes.getSaveButtonColor());
                      new StringBuilder("mSaveButtonTextColor:").append(attributes.getSaveButtonColor());
                      Logger.debug();
                      
                      String mSaveButtonTextShadow = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonTextShadow");
                      attributes.setMSaveButtonTextShadow((mSaveButtonTextShadow != null && !mSaveButtonTextShadow.isEmpty()) ? Color.parseColor(mSaveButtonTextShadow) : attributes.getMSaveButtonTextShadow());
                      new StringBuilder("mSaveButtonTextShadow:").append(attributes.getMSaveButtonTextShadow());
                      Logger.debug();
                      
                      // Required like the call button radius. Missing it skips the list header and
                      // header view values.
                      String mSaveButtonRadius = parser.getAttributeValue("http://schemas.bridebex.com/savebutton/", "mSaveButtonRadius");
                      attributes.setMSaveButtonRadius(Float.parseFloat(mSaveButtonRadius));
                      new StringBuilder("mSaveButtonRadius:").append(attributes.getMSaveButtonRadius());
                      Logger.debug();
                      
                      // List header colors fall back to getters whose names differ from the
                      // setters, such as headerBackgroundColor() here.
                      String listHeadlineBgTop = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderBgColorTop");
                      attributes.setListHeadlineBgTop((listHeadlineBgTop != null && !listHeadlineBgTop.isEmpty()) ? Color.parseColor(listHeadlineBgTop) : attributes.headerBackgroundColor());
                      new StringBuilder("mListHeaderBgColorTop:").append(attributes.headerBackgroundColor());
                      Logger.debug();
                      
                      String listHeadlineBgBottom = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderBgColorBottom");
                      attributes.setListHeadlineBgBottom((listHeadlineBgBottom != null && !listHeadlineBgBottom.isEmpty()) ? Color.parseColor(listHeadlineBgBottom) : attributes.getListHeadlineBgBottom());
                      new StringBuilder("mListHeaderBgColorBottom:").append(attributes.getListHeadlineBgBottom());
                      Logger.debug();
                      
                      String listHeadlineTextColor = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderTextColor");
                      attributes.setSettingsCurrentScreenBoxTextColor((listHeadlineTextColor != null && !listHeadlineTextColor.isEmpty()) ? Color.parseColor(listHeadlineTextColor) : attributes.headerTextColor());
                      new StringBuilder("mListHeaderTextColor:").append(attributes.headerTextColor());
                      Logger.debug();
                      
                      String listHeadlineStrokeColor = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderStrokeColor");
                      attributes.setListHeadlineStrokeColor((listHeadlineStrokeColor != null && !listHeadlineStrokeColor.isEmpty()) ? Color.parseColor(listHeadlineStrokeColor) : attributes.getListHeadlineStrokeColor());
                      new StringBuilder("mListHeaderStrokeColor:").append(attributes.getListHeadlineStrokeColor());
                      Logger.debug();
                      
                      // Required float. If it is missing, the text size, bold flag and header view
                      // colors after it are skipped.
                      String listHeadlineStrokeRadius = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderStrokeRadius");
                      attributes.setListHeadlineStrokeRadius(Float.parseFloat(listHeadlineStrokeRadius));
                      new StringBuilder("mListHeaderStrokeRadius:").append(attributes.getListHeadlineStrokeRadius());
                      Logger.debug();
                      
                      String listHeadlineTextSize = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "mListHeaderTextSize");
                      // Last required number of the element. If it is missing, only the bold flag
                      // and the three header view colors are skipped.
                      attributes.setListHeadlineTextSize(Integer.parseInt(listHeadlineTextSize));
                      new StringBuilder("mListHeaderTextSize:").append(attributes.headerTextSize());
                      Logger.debug();
                      
                      // isBold is also a local name in other namespaces; here it is resolved in
                      // the list_headline one.
                      String listHeadlineTextIsBold = parser.getAttributeValue("http://schemas.bridebex.com/list_headline/", "isBold");
                      attributes.setListHeadlineTextIsBold(Boolean.parseBoolean(listHeadlineTextIsBold));
                      new StringBuilder("mListHeaderTextIsBold:").append(attributes.isHeaderBold());
                      Logger.debug();
                      
                      // The header view colors close the element, and all three are optional.
                      String mHeaderViewBg = parser.getAttributeValue("http://schemas.bridebex.com/headerview/", "mHeaderViewBg");
                      attributes.setMHeaderViewBg((mHeaderViewBg != null && !mHeaderViewBg.isEmpty()) ? Color.parseColor(mHeaderViewBg) : attributes.getMHeaderViewBg());
                      new StringBuilder("mHeaderViewBg:").append(attributes.getMHeaderViewBg());
                      Logger.debug();
                      
                      String mHeaderViewTextColor = parser.getAttributeValue("http://schemas.bridebex.com/headerview/", "mHeaderViewTextColor");
                      attributes.setMHeaderViewTextColor((mHeaderViewTextColor != null && !mHeaderViewTextColor.isEmpty()) ? Color.parseColor(mHeaderViewTextColor) : attributes.getMHeaderViewTextColor());
                      new StringBuilder("mHeaderViewTextColor:").append(attributes.getMHeaderViewTextColor());
                      Logger.debug();
                      
                      // The local name is matched exactly as written in this string,
                      // mmHeaderViewShadowColor.
                      String mmHeaderViewShadowColor = parser.getAttributeValue("http://schemas.bridebex.com/headerview/", "mmHeaderViewShadowColor");
                      attributes.setMmHeaderViewShadowColor((mmHeaderViewShadowColor != null && !mmHeaderViewShadowColor.isEmpty()) ? Color.parseColor(mmHeaderViewShadowColor) : attributes.getMmHeaderViewShadowColor());
                      new StringBuilder("mmHeaderViewShadowColor:").append(attributes.getMmHeaderViewShadowColor());
                      Logger.debug();
                    }
                } catch (Exception e) {
                    // Reports the failure and falls through to parser.next(), so one bad element
                    // never stops the walk. Values set earlier in the same element are kept.
                    e.printStackTrace();
                    Logger.error(TAG, e.getMessage());
                }
            }
            
            // Sits outside the per-element try so the parser moves on even after an element fails.
            // Without it, getEventType would keep returning the same start tag and the loop would
            // never end.
            parser.next();
          
        }
    } catch (XmlPullParserException e) {
        // Malformed XML reported by next() ends the whole walk. Elements handled before it keep
        // the values they set, and later ones are never read.
        Logger.error(TAG, e.getMessage());
    } catch (IOException e) {
        // A read failure from the underlying stream also ends the walk early, with the same
        // partial result.
        Logger.error(TAG, e.getMessage());
    } catch (NullPointerException e) {
        // Null pointers raised inside an element are already caught by the per-element handler.
        // Only those raised by the loop code outside it arrive here, and the walk stops.
        Logger.error(TAG, "Attribute missing");
    }
      // Reached whether the loop ended at END_DOCUMENT or through one of the handlers above.
      Logger.debug();
  }
}
