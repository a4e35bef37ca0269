/*
 * Supplies the Dutch text for the caller-ID screens and settings. The constructor fills the string
 * fields inherited from LocalizedStrings.StringSet, so an instance is complete as soon as it is
 * built and needs no further setup.
 */
package app.callerid;

public final class DutchStrings
extends LocalizedStrings.StringSet {
    /**
     * Protected on a final class, so only code in this package can create it; each assignment
     * below sets a field declared in the base set, not one of this class.
     */
    protected DutchStrings() {
        // The wording puts empty results down to poor network coverage.
        this.noResultsMessage = "Er zijn geen resultaten door gebrekkige netwerkdekking.";
        this.privateNumberLabel = "Privé nummer…";
        this.searching = "Zoeken…";
        this.callComplete = "Oproep voltooid";
        // noAnswer and noAnswerTitle carry the same text, as do settings and settingsTitle, yet
        // each is set on its own field and can be changed apart.
        this.noAnswer = "Geen antwoord";
        this.other = "Overig";
        this.redial = "Opnieuw bellen";
        this.callNow = "Bel nu!";
        this.save = "Opslaan";
        // The token ##1 stays as written inside the sentence; it is not Dutch text and must
        // survive any change to the wording around it.
        this.missedCallAt = "Oproep gemist om: ##1";
        this.contactSaved = "Contactpersoon opgeslagen";
        this.newContact = "Nieuwe contactpersoon";
        this.send = "Verzenden";
        this.foundIn = "Gevonden in";
        this.foundInContacts = "Gevonden in contactpersonen";
        this.writeReview = "Schrijf een recensie (optioneel)";
        this.ratingSent = "Beoordeling verzonden";
        this.rateCompany = "Beoordeel dit bedrijf";
        this.settings = "instellingen";
        this.callerIdSettings = "Instellingen voor nummerweergave";
        this.missedCall = "Gemiste oproep";
        // The three call-type descriptions follow one pattern and end with the same clause about
        // saving the number or calling back, so keep them parallel when editing one.
        this.missedCallDescription = "Nummerweergave na een gemiste oproep met de optie het nummer op te slaan of terug te bellen.";
        this.completedCall = "Voltooide oproep";
        this.completedCallDescription = "Nummerweergave nadat een oproep is voltooid met de optie het nummer op te slaan of terug te bellen.";
        this.noAnswerTitle = "Geen antwoord";
        this.unansweredCallDescription = "Nummerweergave na een onbeantwoorde oproep met de optie het nummer op te slaan of terug te bellen.";
        this.realTimeCallerId = "Realtime nummerweergave";
        this.realTimeCallerIdDescription = "Weet wie er belt, zelfs als de beller niet in uw contactpersonenlijst staat.";
        this.extras = "Extra's";
        this.showForContacts = "Toon nummerweergave voor contactpersonen in het telefoonboek";
        this.realTimeCallerIdPlacement = "Positie van realtime nummerweergave";
        this.placement = "Geplaatst";
        this.top = "Boven";
        this.center = "Midden";
        this.bottom = "Onder";
        this.about = "Over";
        this.readTerms = "Lees de gebruiks- en privacyvoorwaarden";
        this.version = "Versie";
        this.currentScreen = "Huidig scherm";
        this.changesDelayed = "Wijzigingen worden over een paar minuten actief";
        this.pleaseNote = "Let op";
        this.realTimeRequiresOther = "Realtime nummerweergave kan alleen worden geactiveerd als er ten minste één nummerweergaveoptie is ingeschakeld.";
        this.freeCallerIdTitle = "Gratis nummerweergave";
        // Begins with a lowercase verb and has no subject of its own; paragraphs are split by
        // blank lines made of two newline characters.
        this.freeCallerIdMessage = "beschikt nu over gratis nummerweergave. Er wordt meteen getoond wie er belt, zelfs als diegene niet in uw contactpersonenlijst staat. Nummerweergave wordt na een oproep als een pop-up weergegeven en u kunt de informatie volledig naar wens aanpassen.\n\nSchakel nummerweergave via de instellingen in of uit wanneer u wilt.\n\nLees de gebruiks- en privacyvoorwaarden";
        this.settingsTitle = "instellingen";
        // Shares its first paragraph word for word with freeCallerIdMessage, then swaps the
        // closing lines for consent text and how to switch the feature off in the settings.
        this.freeCallerIdEulaMessage = "beschikt nu over gratis nummerweergave. Er wordt meteen getoond wie er belt, zelfs als diegene niet in uw contactpersonenlijst staat. Nummerweergave wordt na een oproep als een pop-up weergegeven en u kunt de informatie volledig naar wens aanpassen.\n\nDoor deze dienst te gebruiken, gaat u akkoord met de Gebruiksvoorwaarden en het Privacybeleid (inclusief informatie over cookies).\n\nAls u niet akkoord gaat, schakel Nummerherkenning dan uit in de instellingen.";
        this.goToApp = "Ga naar de app";
        this.block = "Blokkeren";
        // Unlike most labels here, this one, like and submit are written in capitals; submit
        // repeats the word used for save.
        this.map = "PLATTEGROND";
        this.like = "LIKE";
        this.unknownContact = "Onbekende contactpersoon";
        this.editInfoForNumber = "Bewerk informatie voor telefoonnummer:";
        this.helpIdentifyNumber = "Help anderen dit nummer te identificeren";
        this.helpSure = "Natuurlijk, ik help graag!";
        this.helpThanks = "Bedankt voor uw hulp!";
        this.businessNumber = "Zakelijk nummer";
        this.category = "Categorie";
        this.businessName = "Bedrijfsnaam";
        this.submit = "OPSLAAN";
        this.firstName = "Voornaam";
        this.lastName = "Achternaam";
        this.streetAddress = "Adres";
        this.zipCode = "Postcode";
        this.city = "Stad";
        this.pleaseFillOut = "Vul alle velden in.";
        this.dontShowAgain = "Laat dit scherm niet zien bij dit nummer";
    }
}
