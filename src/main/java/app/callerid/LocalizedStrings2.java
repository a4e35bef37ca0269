/*
 * Supplies a Hindi set of caller-ID user-interface texts. The constructor assigns each text to a
 * field inherited from LocalizedStrings.StringSet, so an instance is complete as soon as it is
 * built, with no further calls needed.
 */
package app.callerid;

/**
 * Final subclass that adds no fields or methods of its own; all of its content is the values its
 * constructor writes into the fields of StringSet.
 */
public final class LocalizedStrings2 extends LocalizedStrings.StringSet {
    /**
     * Protected, and the class is final, so only code in the app.callerid package can create an
     * instance.
     */
    protected LocalizedStrings2() {
        noResultsMessage = "खराब नेटवर्क क्षेत्र के कारण कोई परिणाम नहीं मिला";
        privateNumberLabel = "निजी नंबर...";
        searching = "खोज रहे हैं...";
        callComplete = "कॉल पूर्ण";
        noAnswer = "कोई उत्तर नहीं";
        other = "अन्य";
        redial = "पुनः डायल करें";
        callNow = "अभी कॉल करें!";
        save = "सहेजें";
        // The ##1 token is kept verbatim at the front of the Hindi text, so whatever fills it ends
        // up before the rest of the phrase; the text around it can change, but the token must
        // stay.
        missedCallAt = "##1 : पर मिस्ड कॉल";
        contactSaved = "संपर्क सहेजा गया";
        newContact = "नया संपर्क";
        send = "भेजें";
        // The leading space is part of the value, so text placed directly before it stays
        // separated by a space.
        foundIn = " में प्राप्त";
        foundInContacts = "संपर्कों में प्राप्त";
        writeReview = "समीक्षा लिखें (वैकल्पिक)";
        ratingSent = "रेटिंग भेजी गई";
        rateCompany = "इस कंपनी को आँके";
        settings = "सेटिंग्स";
        callerIdSettings = "कॉलर आईडी सेटिंग्स";
        missedCall = "मिस्ड कॉल";
        missedCallDescription = "किसी मिस्ड कॉल के बाद उस नंबर को सहेजने या वापस कॉल करने के विकल्प के साथ कॉलर आईडी";
        completedCall = "पूर्ण कॉल";
        completedCallDescription = "एक कॉल पूरा हो जाने के बाद उस नंबर को सहेजने या वापस कॉल करने के विकल्प के साथ कॉलर आईडी";
        // This title reuses the exact text of noAnswer, just as settingsTitle matches settings and
        // submit matches save.
        noAnswerTitle = "कोई उत्तर नहीं";
        unansweredCallDescription = "एक अनुत्तरित कॉल के बाद उस नंबर को सहेजने या वापस कॉल करने के विकल्प के साथ कॉलर आईडी";
        realTimeCallerId = "रियल-टाइम कॉलर आईडी";
        realTimeCallerIdDescription = "कॉल करने वालों को पहचानें - भले ही वे आपकी संपर्क सूची में न भी हों";
        extras = "अतिरिक्त";
        showForContacts = "फोनबुक में मौजूद संपर्कों के लिए कॉलर आईडी दिखाएं";
        realTimeCallerIdPlacement = "रियल-टाइम कॉलर आईडी का स्थान निर्धारण";
        placement = "प्लेसमेन्ट्";
        top = "शीर्ष";
        center = "मध्य";
        bottom = "अंतिम";
        about = "परिचय";
        readTerms = "उपयोग और निजता शर्तें पढ़ें";
        version = "संस्करण";
        currentScreen = "वर्तमान स्क्रीन";
        changesDelayed = "परिवर्तन कुछ मिनटों में प्रभावी होंगे";
        pleaseNote = "कृपया ध्यान दें";
        realTimeRequiresOther = "रियल-टाइम कॉलर आईडी केवल तभी सक्रिय हो सकता है, जब कम से कम एक अन्य कॉलर आईडी विशेषता सक्रिय हो।";
        freeCallerIdTitle = "मुफ्त कॉलर आईडी";
        // Each \n\n makes a blank-line paragraph break, so this message shows as three blocks,
        // ending with the terms line.
        freeCallerIdMessage = "अब इसमें एक मुफ्त कॉलर आईडी भी है। यह आपको कॉल करनेवालों की पहचान करेगा - यहां तक कि उन्हें भी पहचानेगा, जो आपकी संपर्क सूची में नहीं हैं। कॉलर आईडी कॉल के बाद पॉप-अप के रूप में दिखाई देगा और आप अपनी प्राथमिकताएं पूरी तरह एडजस्ट कर सकते हैं।\n\nकिसी भी समय सेटिंग्स में जाकर कॉलर आईडी सक्षम/अक्षम करें।\n\nउपयोग और निजता शर्तें पढ़ें";
        settingsTitle = "सेटिंग्स";
        // Shares its first paragraph with freeCallerIdMessage, but its second paragraph carries
        // the acceptance and opt-out wording in place of the short settings hint.
        freeCallerIdEulaMessage = "अब इसमें एक मुफ्त कॉलर आईडी भी है। यह आपको कॉल करनेवालों की पहचान करेगा - यहां तक कि उन्हें भी पहचानेगा, जो आपकी संपर्क सूची में नहीं हैं। कॉलर आईडी कॉल के बाद पॉप-अप के रूप में दिखाई देगा और आप अपनी प्राथमिकताएं पूरी तरह एडजस्ट कर सकते हैं।\n\nइस सेवा का प्रयोग कर आप अंतिम प्रयोक्ता लाइसेंस संविदा और निजता सूचना (कूकीज़ की सूचना सहित) को स्वीकार करते हैं। यदि आप इससे सहमत नहीं हैं तो कृपया कॉलर आईडी को सेटिंग्स में जाकर निष्क्रिय कर दें।";
        goToApp = "ऐप पर जाएं";
        block = "ब्लॉक";
        map = "नक्शा";
        like = "पसंद";
        unknownContact = "अज्ञात संपर्क";
        editInfoForNumber = "फोन नंबर की सूचना संपादित करें:";
        helpIdentifyNumber = "इस नंबर को पहचानने में दूसरों की मदद करे";
        helpSure = "अवश्य - मदद कर के मुझे खुशी होगी!";
        helpThanks = "सहायता करने के लिए धन्यवाद!";
        businessNumber = "बिजनेस नंबर";
        category = "वर्ग";
        businessName = "बिजनेस नाम";
        submit = "सहेजें";
        firstName = "पहला नाम";
        lastName = "अंतिम नाम";
        streetAddress = "पता";
        zipCode = "पिन कोड";
        city = "शहर";
        pleaseFillOut = "कृपया सभी फील्ड भरें";
        dontShowAgain = "इस नंबर के लिए यह स्क्रीन दुबारा नहीं दिखाएँ";
    }
}
