/*
 * Assigns Norwegian texts to inherited LocalizedStrings.StringSet fields in its constructor. They
 * cover call result labels, action buttons, settings titles and descriptions, contact form labels
 * and the free caller ID notices.
 */
package app.callerid;

/**
 * Norwegian resource strings
 */
public final class NorwegianStrings extends LocalizedStrings.StringSet {

    /**
     * Protected, so only code in this package or a subclass can create the set.
     */
    protected NorwegianStrings() {

        noResultsMessage = "Beklager, på grunn av dårlig nettverksdekning fant vi ingen resultater.";

        privateNumberLabel = "Privat nummer …";

        searching = "Søker …";

        callComplete = "Anrop fullført";

        noAnswer = "Ingen svar";

        other = "Annen";

        redial = "Ring opp";

        callNow = "Ring nå";

        save = "Lagre";

        // ##1 is a placeholder inside the text; keep it exactly as written when editing the
        // wording.
        missedCallAt = "Tapt anrop på: ##1";

        contactSaved = "Kontakt lagret";

        newContact = "Ny kontakt";

        send = "Send";

        foundIn = "Funnet i";

        foundInContacts = "Funnet i kontakter";

        writeReview = "Skriv en vurdering (valgfritt)";

        ratingSent = "Vurdering sendt";

        rateCompany = "Vurder selskapet";

        // settings and settingsTitle hold the same lowercase text, and noAnswer and noAnswerTitle
        // share their own text, so change both fields of a pair to keep them matching.
        settings = "innstillinger";

        callerIdSettings = "Anropsinnstillinger";

        missedCall = "Tapt anrop";

        // The three Description texts follow one pattern, each describing the screen shown after a
        // missed, completed or unanswered call with save and redial options.
        missedCallDescription = "Anrops-ID etter et tapt anrop med muligheten til å lagre nummeret eller ringe opp.";

        completedCall = "Fullført anrop";

        completedCallDescription = "Anrops-ID etter at et anrop er gjennomført med mulighet til å lagre nummeret eller ringe opp.";

        noAnswerTitle = "Ingen svar";

        unansweredCallDescription = "Anrops-ID etter et ubesvart anrop med mulighet til å lagre nummeret eller ringe opp.";

        realTimeCallerId = "Anrops-ID i sanntid";

        realTimeCallerIdDescription = "Identifiser innkommende anrop – også de som ikke er i kontaktlisten.";

        extras = "Tilleggsfunksjoner";

        showForContacts = "Vis anrops-ID for kontakter i telefonboken";

        realTimeCallerIdPlacement = "Plassering av anrops-ID i sanntid";

        placement = "Plassering";

        top = "Topp";

        center = "Midten";

        bottom = "Bunn";

        about = "Om";

        readTerms = "Les bruker- og personvilkår";

        version = "Versjon";

        currentScreen = "Gjeldende skjermbilde";

        changesDelayed = "Endringene trer i kraft om et par minutter";

        pleaseNote = "Vær oppmerksom på";

        // Tells the user that real-time caller ID needs at least one other caller ID feature
        // enabled.
        realTimeRequiresOther = "Anrops-ID i sanntid kan  kun aktiveres dersom minst én annen anrops-ID-funksjon er aktivert.";

        freeCallerIdTitle = "Gratis anrops-ID";

        // Starts in lowercase mid-sentence, so its subject is not part of this string, and \n\n
        // splits it into paragraphs.
        freeCallerIdMessage = "har nå gratis anrops-ID. Den identifiserer anrop for deg – også de som ikke er i kontaktlisten. Anrops-ID vises som et sprettoppvindu etter anrop og kan justeres etter egne preferanser.\n\nAktiver/deaktiver anrops-ID i innstillinger når som helst.\n\nLes bruker- og personvilkår";

        settingsTitle = "innstillinger";

        privacyPolicy = "Personvern";

        eula = "EULA";

        block = "Blokker";

        blocked = "Blokkert";

        map = "Kart";

        like = "Lik";

        unknownContact = "Ukjent kontakt";

        editInfoForNumber = "Rediger informasjon for telefonnummer:";

        helpIdentifyNumber = "Hjelp andre å identifisere dette nummeret";

        helpSure = "Absolutt – jeg hjelper gjerne!";

        helpThanks = "Takk for hjelpen!";

        businessNumber = "Bedriftsnummer";

        category = "Kategori";

        businessName = "Bedriftsnavn";

        submit = "Send inn";

        firstName = "Fornavn";

        lastName = "Etternavn";

        streetAddress = "Adresse";

        zipCode = "Postnummer";

        city = "Sted";

        pleaseFillOut = "Fyll ut";

        dontShowAgain = "Ikke vis skjermbildet for dette nummeret igjen";

        // Has the same form as freeCallerIdMessage but adds the sentence about accepting the EULA
        // and privacy statement.
        freeCallerIdEulaMessage = "har nå gratis anrops-ID. Den vil identifisere anrop for deg – også de som ikke er i kontaktlisten. Anrops-ID vil vises som et sprettoppvindu etter anropet og kan justeres etter egne preferanser.\n\nVed å bruke denne tjenesten godtar du EULA og personvernserklæringen (inkluderer informasjon om cookies).\n\nHvis du er uenig kan du deaktivere anrops-ID under innstillinger.";

        goToApp = "Gå til appen";
    }
}
