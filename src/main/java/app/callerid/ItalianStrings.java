/*
 * Assigns Italian wording to the text fields inherited from LocalizedStrings.StringSet, all inside
 * the constructor, so an instance holds its full text as soon as it is built. The caller
 * identification window reads these fields through LocalizedStrings.forCurrentLocale(), for
 * example foundInContacts.
 */
package app.callerid;

/**
 * Localized text strings in Italian.
 */
public final class ItalianStrings extends LocalizedStrings.StringSet {
    /**
     * Protected on a final class, so only code in the app.callerid package can create an instance.
     */
    protected ItalianStrings() {
        noResultsMessage = "Non ci sono risultati a causa della copertura di rete insufficiente.";
        privateNumberLabel = "Numero privato...";
        searching = "Ricerca...";
        callComplete = "Chiamata completata";
        noAnswer = "Nessuna risposta";
        other = "Altro";
        redial = "Richiama";
        callNow = "Chiama adesso!";
        save = "Salva";
        // The ##1 token is copied unchanged into the text and must stay exactly as written;
        // nothing in this class replaces it.
        missedCallAt = "Chiamata persa alle: ##1";
        contactSaved = "Contatto salvato";
        newContact = "Nuovo contatto";
        send = "Invia";
        foundIn = "Trovato su";
        // The caller identification window uses this as the data source label when a search item's
        // source is contact or contacts.
        foundInContacts = "Trovato nei contatti";
        writeReview = "Scrivi una recensione (opzionale)";
        ratingSent = "Voto inviato";
        rateCompany = "Valuta questa azienda";

        // Lower case, matching settingsTitle below; both fields hold the same text.
        settings = "impostazioni";
        callerIdSettings = "Impostazioni ID Chiamante";
        missedCall = "Chiamata persa";
        missedCallDescription = "ID Chiamante dopo chiamata persa, con possibilità di salvare il numero o richiamare.";
        completedCall = "Chiamata ultimata";
        completedCallDescription = "ID Chiamante a chiamata ultimata, con possibilità di salvare il numero o richiamare.";
        // Same text as noAnswer, kept in a separate field so each can be changed on its own.
        noAnswerTitle = "Nessuna risposta";
        unansweredCallDescription = "ID Chiamante dopo una chiamata senza risposta, con opzione di salvare il numero o richiamare.";
        realTimeCallerId = "ID Chiamante in tempo reale";
        realTimeCallerIdDescription = "Identifica chi ti chiama, anche coloro che non sono presenti nella tua lista contatti.";
        // Same word as other; both fields read Altro.
        extras = "Altro";
        showForContacts = "Mostra l'ID Chiamante per i contatti in rubrica";
        realTimeCallerIdPlacement = "Posizione dell'ID Chiamante in tempo reale";
        placement = "Posizione";
        top = "In alto";
        center = "Al centro";
        bottom = "In basso";
        about = "Informazioni";
        readTerms = "Leggi i Termini d'utilizzo e le norme sulla privacy";
        version = "Versione";
        currentScreen = "Schermata corrente";
        changesDelayed = "Le modifiche saranno effettive fra qualche minuto";

        pleaseNote = "Attenzione";
        realTimeRequiresOther = "L'ID Chiamante in tempo reale funzionerà soltanto se sarà stata attivata almeno un'altra funzionalità relativa all'ID Chiamante.";
        // Left in English, as the name of the feature.
        freeCallerIdTitle = "Free Caller ID";
        // Starts with a lowercase verb and no subject, and uses \n\n to split the text into
        // paragraphs.
        freeCallerIdMessage = "ora offre in modo gratuito la visualizzazione dell'ID Chiamante. Riuscirà ad identificare chi ti chiama, anche se non presente nella tua lista contatti. Caller ID mostrerà un pop-up dopo le chiamate, completamente personalizzabile secondo le tue esigenze.\n\nIn qualsiasi momento potrai abilitare/disabilitare Caller ID nelle impostazioni.\n\nLeggi i Termini d'utilizzo e le norme sulla privacy";
        settingsTitle = "impostazioni";
        // Shares its first paragraph with freeCallerIdMessage; only the later paragraphs differ.
        freeCallerIdEulaMessage = "ora offre in modo gratuito la visualizzazione dell'ID Chiamante. Riuscirà ad identificare chi ti chiama, anche se non presente nella tua lista contatti. Caller ID mostrerà un pop-up dopo le chiamate, completamente personalizzabile secondo le tue esigenze.\n\nUtilizzando questo servizio dichiari di accettare l'EULA e l'Informativa sulla privacy (prevede informazioni sui cookie).\n\nSe non intendi accettare, disattiva Caller ID nelle impostazioni.";
        goToApp = "Vai all'app";
        block = "Blocca";
        // Button-style labels such as map, like and submit are written in capitals.
        map = "MAPPA";
        like = "MI PIACE";
        unknownContact = "Contatto sconosciuto";
        editInfoForNumber = "Modifica informazioni del numero telefonico:";
        helpIdentifyNumber = "Aiuta gli altri ad identificare questo numero";
        helpSure = "Certamente: vorrei dare il mio contribuito!";
        helpThanks = "Grazie per il tuo aiuto!";
        businessNumber = "Numero aziendale";
        category = "Categoria";
        businessName = "Nome aziendale";
        submit = "SALVA";
        firstName = "Nome";
        lastName = "Cognome";
        streetAddress = "Indirizzo";
        zipCode = "Codice postale";
        city = "Città";
        pleaseFillOut = "Compila tutti i campi";
        dontShowAgain = "Non mostrare più questa schermata per questo numero";
    }
}
