/*
 * French text for the caller ID screens, the settings screens and the contact forms, assigned to
 * string fields inherited from LocalizedStrings.StringSet. The class is final and its constructor
 * protected, so instances can only be created from within this package.
 */
package app.callerid;

public final class FrenchStrings extends LocalizedStrings.StringSet {

    /**
     * All text is assigned here, at construction.
     */
    protected FrenchStrings() {
        noResultsMessage = "Aucun résultat n'a été trouvé du fait de la faible couverture réseau.";
        privateNumberLabel = "Numéro privé...";
        searching = "Recherche...";
        // callComplete and completedCall, like noAnswer and noAnswerTitle, hold identical text but
        // are separate fields, so each screen's label can be changed on its own.
        callComplete = "Appel terminé";
        noAnswer = "Pas de réponse";
        other = "Autre";
        redial = "Recomposer";
        callNow = "Appeler maintenant\u00a0!";
        save = "Enregistrer";
        // The same no-break space goes before the colon; the ##1 token is kept verbatim inside the
        // text.
        missedCallAt = "Appel manqué à\u00a0: ##1";
        contactSaved = "Contact enregistré";
        newContact = "Nouveau contact";
        send = "Envoyer";
        foundIn = "Trouvé dans";
        foundInContacts = "Trouvé dans contacts";
        writeReview = "Écrire un avis (optionnel)";
        ratingSent = "Note envoyée";
        rateCompany = "Noter cette société";
        // settings, and settingsTitle below, are lowercase, unlike the other labels.
        settings = "paramètres";
        callerIdSettings = "Paramètres d'ID de l'appelant";
        missedCall = "Appel manqué";
        missedCallDescription = "ID de l'appelant après un appel manqué avec l'option d'enregistrer le numéro ou de rappeler.";
        completedCall = "Appel terminé";
        completedCallDescription = "ID de l'appelant après un appel terminé avec l'option d'enregistrer le numéro ou de rappeler.";
        noAnswerTitle = "Pas de réponse";
        unansweredCallDescription = "ID de l'appelant après un appel non pris avec l'option d'enregistrer le numéro ou de rappeler.";
        realTimeCallerId = "ID de l'appelant en temps réel";
        realTimeCallerIdDescription = "Identifie les appelants, même ceux n'étant pas dans votre liste de contacts.";
        extras = "Extras";
        showForContacts = "Afficher l'ID de l'appelant pour les contacts du répertoire du téléphone";
        realTimeCallerIdPlacement = "Position de l'ID de l'appelant en temps réel";
        placement = "Placement";
        top = "En haut";
        center = "Au centre";
        bottom = "En bas";
        about = "À propos";
        readTerms = "Lire les Conditions d'Utilisation et de Confidentialité";
        version = "Version";
        currentScreen = "Écran actuel";
        changesDelayed = "Les changements seront pris en compte dans quelques minutes";
        pleaseNote = "Veuillez garder à l'esprit que";
        realTimeRequiresOther = "L'ID de l'appelant en temps réel peut seulement être actif avec au moins une autre fonction d'ID de l'appelant d'activée.";
        freeCallerIdTitle = "ID de l'appelant gratuit";
        // Begins with a verb and no subject; the two \n\n pairs split the text into three
        // paragraphs.
        freeCallerIdMessage = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nVous pouvez activer/désactiver l'ID de l'appelant dans les paramètres à tout moment.\n\nLire les Conditions d'Utilisation et de Confidentialité";
        settingsTitle = "paramètres";
        // Shares its first paragraph with freeCallerIdMessage and differs in the second and third.
        freeCallerIdEulaMessage = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nEn utilisant cette appli, vous acceptez les Conditions Générales d'Utilisation et la Politique de Confidentialité (qui comprend des informations sur les cookies).\n\nSi vous ne les acceptez pas, veuillez désactiver Called ID dans les paramètres";
        goToApp = "Lancer l'app";
        block = "Bloquer";
        // map and like are written in capitals, as submit is below.
        map = "CARTE";
        like = "AIMER";
        unknownContact = "Contact inconnu";
        // Again a no-break space before the colon, as in missedCallAt.
        editInfoForNumber = "Modifier les infos pour le numéro de téléphone\u00a0:";
        helpIdentifyNumber = "Aidez d'autres personnes à identifier ce numéro";
        // This line and helpThanks put a no-break space before the exclamation mark.
        helpSure = "Bien sûr, j'aimerais donner un coup de main\u00a0!";
        helpThanks = "Merci de votre aide\u00a0!";
        businessNumber = "Numéro pour le travail";
        category = "Catégorie";
        businessName = "Nom pour le travail";
        // The same word as save, only in capitals.
        submit = "ENREGISTRER";
        firstName = "Prénom";
        lastName = "Nom de famille";
        streetAddress = "Adresse";
        zipCode = "Code postal";
        city = "Ville";
        pleaseFillOut = "Veuillez renseigner tous les champs";
        dontShowAgain = "Ne pas afficher de nouveau cet écran pour ce numéro";
    }

}
