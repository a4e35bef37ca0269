/*
 * Supplies German text for every field of LocalizedStrings.StringSet by assigning them in the
 * constructor. The class holds no logic; callers read the inherited fields after construction.
 * Because the constructor is protected and the class is final, only code in this package can
 * create an instance.
 */
package app.callerid;

public final class GermanStrings extends LocalizedStrings.StringSet {
    protected GermanStrings() {
        this.noResultsMessage = "Keine Angaben m\u00f6glich, - ungen\u00fcgende Netzabdeckung.";
        this.privateNumberLabel = "Nummer nicht \u00f6ffentlich...";
        this.searching = "Suche...";
        this.callComplete = "Anruf beendet";
        this.noAnswer = "Keine Antwort";
        this.other = "Andere";
        this.redial = "Anruf wiederholen";
        this.callNow = "Anrufen";
        this.save = "Speichern";
        // The ##1 token is stored as plain text here; any replacement happens outside this
        // constructor.
        this.missedCallAt = "Entangener Anruf um: ##1";
        this.contactSaved = "Kontakt gespeichert.";
        this.newContact = "Neuer Kontakt";
        this.send = "Abschicken";
        this.foundIn = "Gefunden in";
        this.foundInContacts = "In Kontakten gefunden";
        this.writeReview = "Erfahrungsbericht erstellen";
        this.ratingSent = "Bericht wurde abgeschickt. Vielen Dank!";
        this.rateCompany = "Kundenbewertung des Unternehmens";
        this.settings = "Einstellungen";
        this.callerIdSettings = "Einstellungen Anruferkennung";
        this.missedCall = "Entangener Anruf";
        this.missedCallDescription = "Anruferkennung nach entgangenem Anruf mit der Option die Nummer zu speichern oder R\u00fcckruf zu t\u00e4tigen.";
        this.completedCall = "Anruf beendet";
        this.completedCallDescription = "Anruferkennung nach Beendigung des Anrufs mit der Option die Nummer zu speichern oder R\u00fcckruf zu t\u00e4tigen.";
        this.noAnswerTitle = "Keine Antwort";
        this.unansweredCallDescription = "Anruferkennung nach unbeantwortetem Anruf mit der Option die Nummer zu speichern oder R\u00fcckruf zu t\u00e4tigen.";
        this.realTimeCallerId = "Echtzeit-Anruferkennung";
        this.realTimeCallerIdDescription = "Anrufer erkennen - sogar solche, die nicht in den Handy kontakten sind.";
        this.extras = "Extras";
        this.showForContacts = "Anruferkennung f\u00fcr Kontake aus dem Telefonbuch anzeigen";
        this.realTimeCallerIdPlacement = "Platzierung der Echtzeit-Anruferkennung";
        this.placement = "Platzierung";
        this.top = "Oben";
        this.center = "Mitte";
        this.bottom = "Unten";
        this.about = "Info";
        this.readTerms = "AGBs und Datenschutzinformationen lesen";
        this.version = "Version";
        this.currentScreen = "Aktuelle Anzeige";
        this.changesDelayed = "Die \u00c4nderungen werden in K\u00fcrze in Kraft treten";
        this.pleaseNote = "Bitte beachten";
        this.realTimeRequiresOther = "Echtzeit-Anruferkennung kann nur aktiv sein, wenn zumindest eine weitere Anruferkennungsfunktion aktiviert wurde.";
        this.freeCallerIdTitle = "Gratis Anruferkennung";
        // The \n\n sequences split the message into paragraphs. Its final paragraph repeats the
        // readTerms label word for word.
        this.freeCallerIdMessage = "bietet Dir jetzt gratis Anruferkennung. Auch Nummern, die nicht in den Handykontakten sind, werden erkannt. Infos werden w\u00e4hrend und nach Anrufen angezeigt. Du kannst alles nach deinem Wunsch anpassen.\n\nAnruferkennung kann jederzeit unter Einstellungen ein-/ ausgeschalten werden.\n\nAGBs und Datenschutzinformationen lesen";
        this.settingsTitle = "Einstellungen";
        // This text shares its opening paragraph with freeCallerIdMessage but ends with consent
        // wording instead of the terms link. Edit both if the common part changes.
        this.freeCallerIdEulaMessage = "bietet Dir jetzt gratis Anruferkennung. Auch Nummern, die nicht in den Handykontakten sind, werden erkannt. Infos werden w\u00e4hrend und nach Anrufen angezeigt. Du kannst alles nach deinem Wunsch anpassen.\n\nMit der Nutzung dieses Diensts stimmen Sie den EULA und der  Datenschutzrichtlinie (mit Informationen zu Cookies) zu.\n\nSollten Sie diesen nicht zustimmen, deaktivieren Sie bitte Caller ID in den Einstellungen.";
        this.block = "Blockieren";
        // map, like and submit are all uppercase, unlike the mixed-case labels elsewhere.
        this.map = "MAPPEN";
        this.like = "LIKEN";
        this.unknownContact = "Unbekannter Kontakt";
        this.editInfoForNumber = "Information zur Telefonnummer bearbeiten:";
        this.helpIdentifyNumber = "Helfen Sie anderen, diese Nummer zu identifizieren";
        this.helpSure = "Aber sicher - ich helfe gern!";
        this.helpThanks = "Danke f\u00fcr die Hilfe!";
        this.businessNumber = "Gesch\u00e4ftsnummer";
        this.category = "Kategorie";
        this.businessName = "Firmenname";
        this.submit = "SPEICHERN";
        this.firstName = "Vorname";
        this.lastName = "Nachname";
        this.streetAddress = "Adresse";
        this.zipCode = "Postleitzahl";
        this.city = "Stadt";
        this.pleaseFillOut = "Bitte alle Felder ausf\u00fcllen";
        this.dontShowAgain = "Diesen Bildschirm  f\u00fcr diese Nummer nicht mehr anzeigen";
    }
}
