/*
 * Holds one set of UI strings per supported language, with English defaults, and picks the set for
 * the device's default locale. The sets are built once in the static initializer and kept in an
 * unmodifiable map; forCurrentLocale turns the locale into a map key, folding region variants of
 * Spanish, Portuguese and Chinese into compound keys, and falls back to English for anything
 * unmapped.
 */
package app.callerid;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedStrings {

    private static final String TAG = LocalizedStrings.class.getSimpleName();
    /**
     * Keys are bare language codes except es-rES, es-rLA, pt-rBR, pt-rPT, zh-rCN and zh-rTW, which
     * only the switch in forCurrentLocale produces; a plain es, pt or zh never matches.
     */
    private static final Map<String, StringSet> stringsByLanguage;

    /**
     * Base for each language's strings: every field starts as English text and subclasses may
     * reassign any of them. Fields are public and mutable and each set is a single shared
     * instance, so a change made through a returned set is seen by every later caller.
     */
    abstract public static class StringSet {
        public String noResultsMessage = "Sorry, no results due to poor network coverage.";
        public String privateNumberLabel = "Private number...";
        public String searching = "Searching...";
        public String callComplete = "Call complete";
        public String noAnswer = "No answer";
        public String other = "Other";
        public String redial = "Redial";
        public String callNow = "Call now";
        public String save = "Save";
        /**
         * The literal token ##1 is part of the text; nothing in this class replaces it.
         */
        public String missedCallAt = "Missed call at: ##1";
        public String contactSaved = "Contact saved";
        public String newContact = "New Contact";
        public String send = "Send";
        public String foundIn = "Found in";
        public String foundInContacts = "Found in contacts";
        public String writeReview = "Write a review (optional)";
        public String ratingSent = "Rating sent";
        public String rateCompany = "Rate this company";
        public String settings = "settings";
        public String callerIdSettings = "Caller ID settings";
        public String missedCall = "Missed call";
        public String missedCallDescription = "Caller ID after a missed call with the option to save the number or call back.";
        public String completedCall = "Completed call";
        public String completedCallDescription = "Caller ID after a call is completed with the option to save the number or call back.";
        public String noAnswerTitle = "No answer";
        public String unansweredCallDescription = "Caller ID after an unanswered call with the option to save the number or call back.";
        public String realTimeCallerId = "Real-time caller ID";
        public String realTimeCallerIdDescription = "Identify callers - even the ones not in your contact list.";
        public String extras = "Extras";
        public String showForContacts = "Show caller ID for contacts in phonebook";
        public String realTimeCallerIdPlacement = "Placement of real-time caller ID";
        public String placement = "Placement";
        public String top = "Top";
        public String center = "Center";
        public String bottom = "Bottom";
        public String about = "About";
        public String readTerms = "Read the Usage and Privacy Terms";
        public String version = "Version";
        public String currentScreen = "Current screen";
        public String changesDelayed = "Changes will take effect in a few minutes";
        public String pleaseNote = "Please note";
        public String realTimeRequiresOther = "Real-time caller ID can only be active with at least one other caller ID feature activated.";
        public String freeCallerIdTitle = "Free Caller ID";
        /**
         * Field initializers run in declaration order, so this copies readTerms' value at
         * construction. A subclass initializer that reassigns readTerms runs after this line, so
         * this message keeps the English terms text unless the subclass sets it as well.
         */
        public String freeCallerIdMessage = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. " +
                "Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences." +
                "\n\nEnable/disable caller ID in settings at any time.\n\n" + readTerms;
        public String settingsTitle = "settings";
        public String privacyPolicy = "Privacy Policy";
        public String eula = "EULA";
        public String block = "Block";
        public String blocked = "Blocked";
        public String map = "Map";
        public String like = "Like";
        public String unknownContact = "Unknown contact";
        public String editInfoForNumber = "Edit info for phone number:";
        public String helpIdentifyNumber = "Help others identify this number";
        public String helpSure = "Sure - I'd love to help!";
        public String helpThanks = "Thanks for helping out!";
        public String businessNumber = "Business number";
        public String category = "Category";
        public String businessName = "Business name";
        public String submit = "Submit";
        public String firstName = "First name";
        public String lastName = "Last name";
        public String streetAddress = "Street address";
        public String zipCode = "Zip code";
        public String city = "City";
        public String pleaseFillOut = "Please fill out ";
        public String dontShowAgain = "Don\u2019t show this screen for this number again";
        /**
         * Unlike freeCallerIdMessage, this text is fully literal and depends on no other field.
         */
        public String freeCallerIdEulaMessage = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. " +
                "Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences." +
                "\n\nBy using this service, you agree to the EULA and Privacy Policy (includes info about cookies).\n\n" +
                "If you do not agree, please disable Caller ID in the settings.";
        public String goToApp = "Go to app";
    }

    static {
        // Filled as a mutable map and then wrapped, so the published map rejects put and remove;
        // the StringSet objects inside stay modifiable.
        final Map<String, StringSet> temp = new HashMap<>();
        temp.put("cs", new CallerIdStrings3());
        temp.put("da", new CallerIdStrings4());
        temp.put("de", new GermanStrings());
        temp.put("en", new DefaultStrings());
        temp.put("es-rES", new SpanishStrings()); // Spain
        temp.put("es-rLA", new CallerIdStrings5()); // Latin America
        temp.put("fi", new FinnishStrings());
        temp.put("fr", new FrenchStrings());
        temp.put("hi", new LocalizedStrings2()); // Hindi
        temp.put("hu", new HungarianStrings());
        // Matches the legacy code in that Locale.getLanguage reports for Indonesian on Android,
        // rather than id.
        temp.put("in", new IndonesianStrings());
        temp.put("it", new ItalianStrings());
        temp.put("ja", new JapaneseStrings());
        temp.put("ko", new UiStrings()); // Korean
        temp.put("nb", new NorwegianStrings());
        temp.put("nl", new DutchStrings());
        temp.put("pl", new CallerIdStringsPl()); // Polish
        temp.put("pt-rBR", new PortugueseStrings()); // Brasil
        temp.put("pt-rPT", new PortugueseStrings2()); // Portugal
        temp.put("ro", new RomanianStrings());
        temp.put("ru", new RussianStrings());
        temp.put("sk", new CallerIdStrings6()); // Slovakian
        temp.put("sl", new SlovenianStrings());
        temp.put("sv", new SwedishStrings());
        temp.put("th", new MessageStrings()); // Thai
        temp.put("tl", new CallerIdStringsTl()); // Tagalog
        temp.put("tr", new TurkishStrings());
        temp.put("uk", new CallerIdStrings()); // Ukrainian
        temp.put("vi", new VietnameseCallerIdStrings()); // Vietnamese
        temp.put("ms", new MalayStrings());
        temp.put("zh-rCN", new CallerIdStringsCn()); // Chinese: Simplified
        temp.put("zh-rTW", new CallerIdStringsTw()); // Chinese: Traditional

        stringsByLanguage = Collections.unmodifiableMap(temp);
    }

    public static StringSet forCurrentLocale() {
        String key = Locale.getDefault().getLanguage();
        final String country = Locale.getDefault().getCountry();

        // Only es, pt and zh are split by country: Spanish for Mexico (es, MX) becomes es-rLA,
        // Portuguese with an empty country becomes pt-rBR, and Chinese for Hong Kong (zh, HK)
        // becomes zh-rCN because only TW selects the traditional set.
        switch (key) {
            case "es":
                key = country.contentEquals("ES") ? "es-rES" : "es-rLA";
                break;
            case "pt":
                key = country.contentEquals("PT") ? "pt-rPT" : "pt-rBR";
                break;
            case "zh":
                key = country.contentEquals("TW") ? "zh-rTW" : "zh-rCN";
                break;
        }

        // Any key without an entry falls back to the en set, so the result is never null.
        return stringsByLanguage.containsKey(key) ? stringsByLanguage.get(key) : stringsByLanguage.get("en");
    }
}
