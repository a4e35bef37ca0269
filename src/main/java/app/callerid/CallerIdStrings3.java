/*
 * Czech text set for the caller-ID screens, settings and contact forms. The protected constructor
 * fills fields inherited from LocalizedStrings.StringSet, so an instance is the Czech variant of
 * that set with every field shown here assigned. Several keys share one value: other and extras
 * are both "Další", and settings and settingsTitle are both "nastavení". The entries noAnswer and
 * noAnswerTitle also carry the same text. The Czech wording holds no formatting code beyond
 * literal tokens and line breaks.
 */
package app.callerid;

/**
 * Czech StringSet
 */
public final class CallerIdStrings3 extends LocalizedStrings.StringSet
{
  /**
   * Protected, so the set is created by subclasses or code in this package rather than freely by
   * callers.
   */
  protected CallerIdStrings3()
  {
    noResultsMessage = "Nenašly se žádné výsledky kvůli slabému signálu.";
    privateNumberLabel = "Soukromé číslo...";
    searching = "Vyhledávání";
    callComplete = "Hovor ukončen";
    noAnswer = "Volaný hovor nepřijal";
    other = "Další";
    redial = "Vytočit znovu";
    callNow = "Zavolat hned!";
    save = "Uložit";
    // Keeps the literal token ##1 inside the text, so the code that reads this field must supply
    // the value that goes in its place.
    missedCallAt = "Zmeškaný hovor: ##1";
    contactSaved = "Kontakt uložen";
    newContact = "Nový kontakt";
    send = "Odeslat";
    foundIn = "Nalezeno v";
    foundInContacts = "Nalezeno v kontaktech";
    writeReview = "Napsat recenzi (nepovinné)";
    ratingSent = "Hodnocení odesláno";
    rateCompany = "Hodnotit tuto společnost";
    settings = "nastavení";
    callerIdSettings = "Nastavení Caller ID";
    missedCall = "Zmeškaný hovor";
    // The three description texts for missed, completed and unanswered calls follow one pattern
    // and differ only in the call state named.
    missedCallDescription = "Caller ID po zmeškaném hovoru s možností uložit číslo nebo zavolat zpět.";
    completedCall = "Ukončený hovor";
    completedCallDescription = "Calller ID po ukončení hovoru s možností uložit číslo nebo zavolat zpět.";
    noAnswerTitle = "Volaný hovor nepřijal";
    unansweredCallDescription = "Caller ID po nepřijatém hovoru s možností uložit číslo nebo zavolat zpět.";
    realTimeCallerId = "Caller ID v reálném čase.";
    realTimeCallerIdDescription = "Identifikujte volající - i ty, které nemáte ve svém seznamu.";
    extras = "Další";
    showForContacts = "Zobrazit Caller ID u kontaktů v telefonním seznamu";
    realTimeCallerIdPlacement = "Umístění Caller ID v reálném čase";
    placement = "Umístění";
    top = "Nahoře";
    center = "Uprostřed";
    bottom = "Dole";
    about = "O";
    readTerms = "Přečtěte si Podmínky používání a ochrany osobních údajů";
    version = "Verze";
    currentScreen = "Aktuální obrazovka";
    changesDelayed = "Změny se projeví za několik minut";
    pleaseNote = "Upozorňujeme";
    // Tells the user that the real-time feature needs at least one other caller-ID feature
    // enabled, matching the settings texts above.
    realTimeRequiresOther = "Caller ID v reálném čase může být aktivní jen s minimálně jednou další aktivovanou funkcí Caller ID.";
    freeCallerIdTitle = "Caller ID zdarma";
    // Both long message texts start in lowercase with a verb and split paragraphs with \n\n. The
    // second one swaps the final paragraphs for EULA and privacy consent wording.
    freeCallerIdMessage =
      "má nyní funkci Caller ID. Identifikuje za vás volajícího včetně těch, kteří nejsou ve vašem seznamu. Caller ID se zobrazí jako vyskakovací okno po hovoru a můžete si jej upravovat zcela podle vašich potřeb.\n\nZobrazování Caller ID můžete kdykoliv povolit/zakázat v nastavení.\n\nPřečtěte si Podmínky používání a ochrany osobních údajů";
    freeCallerIdEulaMessage =
      "má nyní funkci Caller ID. Identifikuje za vás volajícího včetně těch, kteří nejsou ve vašem seznamu. Caller ID se zobrazí jako vyskakovací okno po hovoru a můžete si jej upravovat zcela podle vašich potřeb.\n\nPoužíváním této služby vyjadřujete souhlas s EULA a Zásadami ochrany osobních údajů (obsahují informace o cookies).\n\nPokud s nimi nesouhlasíte, zablokujte prosím Caller ID v nastavení.";
    settingsTitle = "nastavení";
    goToApp = "Přejít do aplikace";
    block = "Blokovat";
    map = "MAPA";
    like = "TO SE MI LÍBÍ";
    unknownContact = "Neznámý kontakt";
    editInfoForNumber = "Editovat info o telefonním čísle:";
    helpIdentifyNumber = "Pomozte ostatním identifikovat toto číslo";
    helpSure = "Jistě - rád(a) pomohu!";
    helpThanks = "Díky za pomoc!";
    businessNumber = "Pracovní číslo";
    category = "Kategorie";
    businessName = "Obchodní jméno";
    submit = "ULOŽIT";
    firstName = "Křestní jméno";
    lastName = "Příjmení";
    streetAddress = "Adresa";
    zipCode = "PSČ";
    city = "Město";
    pleaseFillOut = "Vyplňte prosím všechna políčka.";
    // Last assignment; any StringSet field not set in this constructor keeps whatever value the
    // base class gives it.
    dontShowAgain = "U tohoto čísla příště nezobrazujte tuto obrazovku";
  }
}
