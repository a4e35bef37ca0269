/*
 * Supplies the Tagalog strings for the caller ID screens by assigning each inherited
 * LocalizedStrings.StringSet field in the constructor, in the same key order as the Polish set, so
 * the two can be compared line by line. Some keys repeat another key's text, and the two consent
 * messages share a first paragraph, so an edit to one often needs the same edit in its twin.
 */
package app.callerid;

public final class CallerIdStringsTl extends LocalizedStrings.StringSet {
  /**
   * Protected in a final class, so it can be constructed only from code in app.callerid; each
   * assignment replaces whatever value the parent constructor left.
   */
  protected CallerIdStringsTl() {
    noResultsMessage = "Walang mga resulta dahil sa mahinang coverage ng network.";
    privateNumberLabel = "Pribadong numero...";
    searching = "Naghahanap...";
    callComplete = "Nakumpleto ang tawag";
    noAnswer = "Walang sagot";
    other = "Iba pa";
    redial = "Tumawag muli";
    callNow = "Tumawag ngayon!";
    save = "I-save";
    // The ##1 token is kept unchanged at the end of the sentence, matching its place in the Polish
    // set.
    missedCallAt = "Hindi nasagot na tawag noong: ##1";
    contactSaved = "Na-save ang contact";
    newContact = "Bagong Contact";
    send = "Ipadala";
    foundIn = "Nakita sa";
    foundInContacts = "Nakita sa mga contact";
    writeReview = "Magsulat ng review (opsyonal)";
    ratingSent = "Ipinadala ang rating";
    rateCompany = "I-rate ang kumpanyang ito";
    settings = "mga setting";
    callerIdSettings = "Mga setting ng Caller ID";
    missedCall = "Hindi nasagot na tawag";
    missedCallDescription =
        "Caller ID pagkatapos nang hindi nasagot na tawag na may opsyon na i-save ang numero o tumawag muli.";
    // Repeats the callComplete text under a separate key.
    completedCall = "Nakumpleto ang tawag";
    completedCallDescription =
        "Caller ID pagkatapos makumpleto ang tawag na may opsyon na i-save ang numero o tumawag muli.";
    // Repeats the noAnswer text under its own title key.
    noAnswerTitle = "Walang sagot";
    unansweredCallDescription =
        "Caller ID pagkatapos na hindi nasagot na tawag na may ospyon na i-save ang numero o tumawag muli.";
    realTimeCallerId = "Real-time na caller ID";
    realTimeCallerIdDescription =
        "Kilalanin ang mga tumatawag - kahit ang mga wala sa iyong listahan ng contact.";
    extras = "Mga Dagdag";
    showForContacts = "Ipakita ang caller ID para sa mga contact na nasa phonebook";
    realTimeCallerIdPlacement = "Paglalagay ng real-time na caller ID";
    placement = "Paglalagay";
    top = "Itaas";
    center = "Gitna";
    bottom = "Ibaba";
    about = "Tungkol dito";
    readTerms = "Basahin ang mga Tuntunin sa Paggamit at Pagkapribado";
    version = "Bersyon";
    currentScreen = "Kasalukuyang screen";
    changesDelayed = "Magkakaroon ng bisa ang mga pagbabago sa loob ng ilang minuto";
    pleaseNote = "Mangyaring tandaan";
    realTimeRequiresOther =
        "Ang Real-time na caller ID ay maaari lamang maging aktibo sa hindi bababa sa isang iba pang naka-activate na tampok na caller ID.";
    freeCallerIdTitle = "Libreng Caller ID";
    // Starts with the lowercase verb "ay" and no subject, so it reads as the end of a sentence;
    // the final paragraph repeats readTerms exactly.
    freeCallerIdMessage =
        "ay mayroon na ngayong libreng caller ID. Kikilalanin nito ang mga tumatawag para sa iyo - kahit ang mga wala sa iyong listahan ng contact. Lalabas ang Caller ID bilang pop-up pagkatapos ng mga tawag at ganap mo itong maaayos ayon sa iyong mga kagustuhan.\n"
            + "\n"
            + "Paganahin/huwag paganahin ang caller ID sa anumang oras sa mga setting.\n"
            + "\n"
            + "Basahin ang mga Tuntunin sa Paggamit at Pagkapribado";
    // Identical to settings, lowercase included.
    settingsTitle = "mga setting";
    // Its first paragraph matches freeCallerIdMessage exactly; the later paragraphs swap the
    // settings hint and terms line for consent and opt-out wording.
    freeCallerIdEulaMessage =
        "ay mayroon na ngayong libreng caller ID. Kikilalanin nito ang mga tumatawag para sa iyo - kahit ang mga wala sa iyong listahan ng contact. Lalabas ang Caller ID bilang pop-up pagkatapos ng mga tawag at ganap mo itong maaayos ayon sa iyong mga kagustuhan.\n"
            + "\n"
            + "Sa paggamit ng serbisyong ito, sumasang-ayon ka sa EULA at Patakaran sa Pagkapribado (kasama ang impormasyon tungkol sa cookies).\n"
            + "\n"
            + "Kung hindi ka sumasang-ayon, paki-disable ang Caller ID sa mga setting.";
    goToApp = "Pumunta sa app";
    block = "I-block";
    map = "MAPA";
    like = "PAGGUSTO";
    unknownContact = "Hindi kilalang contact";
    editInfoForNumber = "I-edit ang impormasyon para sa numero ng telepono:";
    helpIdentifyNumber = "Tulungan ang iba pa na makilala ang numerong ito";
    helpSure = "Sige - Gusto kong tumulong!";
    helpThanks = "Salamat sa pagtulong!";
    businessNumber = "Numero ng negosyo";
    category = "Kategorya";
    businessName = "Pangalan ng negosyo";
    // The capitalised form of the save text, kept as a distinct key.
    submit = "I-SAVE";
    firstName = "Pangalan";
    lastName = "Apelyido";
    streetAddress = "Address";
    zipCode = "Zip code";
    city = "Lungsod";
    pleaseFillOut = "Mangyaring punan ang lahat ng field na kailangang sagutan.";
    dontShowAgain = "Huwag ipakitang muli ang screen na ito para sa numerong ito";
  }
}
