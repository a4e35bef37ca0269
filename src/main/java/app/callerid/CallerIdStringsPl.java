/*
 * Fills in the Polish text for each caller ID screen string by assigning fields inherited from
 * LocalizedStrings.StringSet in the constructor; nothing is computed, so each value is just the
 * text shown for its key. Several keys carry the same words as another key, and the two consent
 * messages share their opening paragraph, so changing one text may call for the matching change in
 * its twin.
 */
package app.callerid;

public final class CallerIdStringsPl extends LocalizedStrings.StringSet {
  /**
   * Being protected in a final class, the constructor is reachable only from code within
   * app.callerid; each assignment replaces any value the parent constructor left in that field.
   */
  protected CallerIdStringsPl() {
    noResultsMessage =
        "Brak wyników ze względu na słaby zasięg sieci.";
    privateNumberLabel = "Numer prywatny...";
    searching = "Szukanie...";
    callComplete = "Rozmowa zakończona";
    noAnswer = "Brak odpowiedzi";
    other = "Inne";
    redial = "Zadzwoń ponownie";
    callNow = "Zadzwoń teraz!";
    save = "Zapisz";
    // The ##1 token is kept verbatim inside the sentence, and the Tagalog set places it at the end
    // in the same way.
    missedCallAt = "Nieodebrane połączenie o: ##1";
    contactSaved = "Kontakt zapisany";
    newContact = "Nowy Kontakt";
    send = "Wyślij";
    foundIn = "Znaleziono w";
    foundInContacts = "Znaleziono w kontaktach";
    writeReview = "Napisz opinię (opcjonalne)";
    ratingSent = "Opinia wysłana";
    rateCompany = "Oceń tą firmę";
    settings = "ustawienia";
    callerIdSettings = "Ustawienia Identyfikatora Dzwoniącego";
    missedCall = "Nieodebrane połączenie";
    missedCallDescription =
        "Identyfikator dzwoniącego po nieodebranym połączeniu z opcją zapisania numeru lub oddzwonienia.";
    // Same text as callComplete; the two are separate keys and can be changed independently.
    completedCall = "Rozmowa zakończona";
    completedCallDescription =
        "Identyfikator dzwoniącego po zakończonej rozmowie z opcją zapisania numeru lub oddzwonienia.";
    // Same text as noAnswer, stored under a separate title key.
    noAnswerTitle = "Brak odpowiedzi";
    unansweredCallDescription =
        "Identyfikator dzwoniącego po nieodebranej rozmowie z opcją zapisania numeru lub oddzwonienia.";
    realTimeCallerId = "Identyfikator dzwoniącego w czasie rzeczywistym";
    realTimeCallerIdDescription =
        "Identyfikuj osoby dzwoniące - nawet te, których nie masz na liście kontaktów.";
    extras = "Dodatki";
    showForContacts =
        "Pokazuj identyfikator dzwoniącego dla kontaktów z książki telefonicznej.";
    realTimeCallerIdPlacement = "Umieszczenie identyfikatora dzwoniącego w czasie rzeczywistym";
    placement = "Zamówienie";
    top = "Góra";
    center = "Środek";
    bottom = "Dół";
    about = "O nas";
    readTerms = "Przeczytaj Warunki Używania oraz Prywatności";
    version = "Wersja";
    currentScreen = "Bieżący ekran";
    changesDelayed = "Zmiany zostaną wykonane w przeciągu kilku minut";
    pleaseNote = "Uwaga";
    realTimeRequiresOther =
        "Identyfikator dzwoniącego w czasie rzeczywistym może być aktywny tylko z przynajmniej jeszcze jedną opcją identyfikatora dzwoniącego.";
    freeCallerIdTitle = "Darmowy Identyfikator Dzwoniącego";
    // Opens with a lowercase verb and no subject, so the text reads as the tail of a sentence; its
    // last paragraph repeats the readTerms text word for word.
    freeCallerIdMessage =
        "teraz ma darmowy identyfikator dzwoniącego. Zidentyfikuje on dla Ciebie osoby dzwoniące - nawet te, których nie masz na swojej liście kontaktów. Identyfikator Dzwoniącego wyświetli się jako pop-up po rozmowach i możesz go w pełni przystosować do swoich preferencji.\n"
            + "\n"
            + "Włącz/wyłącz identyfikator dzwoniącego w ustawieniach w dowolnym momencie.\n"
            + "\n"
            + "Przeczytaj Warunki Używania oraz Prywatności";
    // Same text as settings, lowercase included, under a separate title key.
    settingsTitle = "ustawienia";
    // Shares its first paragraph with freeCallerIdMessage word for word; only the closing
    // paragraphs differ, replacing the settings hint and terms line with consent and opt-out
    // wording.
    freeCallerIdEulaMessage =
        "teraz ma darmowy identyfikator dzwoniącego. Zidentyfikuje on dla Ciebie osoby dzwoniące - nawet te, których nie masz na swojej liście kontaktów. Identyfikator Dzwoniącego wyświetli się jako pop-up po rozmowach i możesz go w pełni przystosować do swoich preferencji.\n"
            + "\n"
            + "Korzystając z niniejszej usługi wyrażasz zgodę na Licencję Użytkownika (EULA) oraz Politykę Prywatności (zawiera informacje na temat cookies).\n"
            + "\n"
            + "Jeżeli nie wyrażasz zgody, wyłącz identyfikację numeru dzwoniącego w ustawieniach.";
    goToApp = "Idź do aplikacji";
    block = "Zablokuj";
    map = "MAPA";
    like = "POLUB";
    unknownContact = "Nieznany kontakt";
    editInfoForNumber = "Edytuj informacje dla numeru telefonu:";
    helpIdentifyNumber = "Pomóż innym zidentyfikować ten numer";
    helpSure = "Jasne - chętnie pomogę!";
    helpThanks = "Dziękujemy za pomoc!";
    businessNumber = "Numer firmowy";
    category = "Kategoria";
    businessName = "Nazwa firmy";
    // Written in capitals, unlike save, which holds the mixed-case form of the same word.
    submit = "ZAPISZ";
    firstName = "Imię";
    lastName = "Nazwisko";
    streetAddress = "Adres";
    zipCode = "Kod pocztowy";
    city = "Miasto";
    pleaseFillOut = "Proszę, uzupełnij pola.";
    dontShowAgain = "Nie pokazuj tego ekranu ponownie dla tego numeru";
  }
}
