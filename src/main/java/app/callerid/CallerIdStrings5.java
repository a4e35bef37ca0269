/*
 * Supplies the Spanish text for the caller ID screens, dialogs and settings. Its constructor
 * assigns every string field inherited from LocalizedStrings.StringSet, so an instance is fully
 * filled in once it is created.
 */
package app.callerid;

public final class CallerIdStrings5 extends LocalizedStrings.StringSet{

    /**
     * The constructor is protected on a final class, so only code in the same package can create
     * this set.
     */
    protected CallerIdStrings5(){
        // Shown when there are no results; the text blames poor network coverage.
        noResultsMessage = "No hay resultados debido a una cobertura de red precaria.";
        privateNumberLabel = "Número privado...";

        searching = "Buscando...";

        callComplete = "Llamada completa";
        noAnswer = "Sin respuesta";
        other = "Otro";

        redial = "Volver a marcar";
        callNow = "¡Llamar ahora!";
        save = "Guardar";

        // The ##1 token is stored as part of the text, and this class does no substitution on it,
        // so translations must keep it intact.
        missedCallAt = "Llamada perdida a las: ##1";

        contactSaved = "Contacto guardado";
        newContact = "Nuevo contacto";
        send = "Enviar";

        foundIn = "Encontrado en";
        foundInContacts = "Encontrado en contactos";
        writeReview = "Escribir una reseña (opcional)";

        ratingSent = "Calificación enviada";
        rateCompany = "Calificar a esta compañía";

        // Settings
        settings = "configuración";
        callerIdSettings = "Configuración del identificador de llamadas";

        missedCall = "Llamada perdida";
        missedCallDescription = "El identificador de llamadas guarda el número o devuelve la llamada después de una llamada perdida.";

        completedCall = "Llamada finalizada";
        completedCallDescription = "El identificador de llamadas guarda el número o devuelve la llamada después de finalizar una llamada.";

        // Holds the same text as noAnswer, but it is a separate field, so changing one leaves the
        // other as it is.
        noAnswerTitle = "Sin respuesta";
        unansweredCallDescription = "El identificador de llamadas guarda el número o devuelve la llamada después de una llamada no respondida.";

        realTimeCallerId = "Identificador de llamadas en tiempo real";
        realTimeCallerIdDescription = "Identificar llamadas - incluso de contactos que no están en tu lista.";

        extras = "Adicionales";
        showForContacts = "Mostrar la identificación de llamadas para los contactos en tu libreta de contactos";

        realTimeCallerIdPlacement = "Ubicación del identificador de llamadas en tiempo real";
        placement = "Ubicación";
        top = "Arriba";
        center = "Centro";
        bottom = "Abajo";

        about = "Acerca de";
        readTerms = "Lee los Términos de uso y privacidad";
        version = "Versión";
        currentScreen = "Pantalla actual";

        changesDelayed = "Los cambios se efectuarán en unos minutos";

        pleaseNote = "Tenga en cuenta";
        // Tells users that real-time identification needs at least one other caller ID service
        // turned on; the rule itself is not enforced here.
        realTimeRequiresOther = "El identificador de llamadas en tiempo real solo puede estar activo con al menos otro servicio de identificador de llamadas activo.";

        freeCallerIdTitle = "Identificador de llamadas gratis";
        // The \n\n sequences split this message into three paragraphs, and the text begins in
        // lowercase.
        freeCallerIdMessage = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nActiva o desactiva el identificador de llamadas en configuración en cualquier momento.\n\nLee los Términos de uso y privacidad";

        // Same lowercase text as settings, assigned separately.
        settingsTitle = "configuración";

        // Opens the same way as freeCallerIdMessage, but its last two paragraphs cover licence and
        // privacy acceptance instead of the settings hint.
        freeCallerIdEulaMessage = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nAl usar este servicio, aceptas el acuerdo de Licencia de software y la Política de privacidad (inclusive la información sobre cookies).\n\nSi no aceptas, deshabilita el identificador de llamadas en la configuración.";

        goToApp = "Ir a la aplicación";
        block = "Bloquear";
        // map, like and submit are stored in capitals in the text itself.
        map = "MAPA";
        like = "GUSTAR";
        unknownContact = "Contacto desconocido";
        editInfoForNumber = "Editar información del número de teléfono:";
        helpIdentifyNumber = "Ayuda a otros a identificar este número";
        helpSure = "Seguro, ¡me encantaría ayudar!";
        helpThanks = "¡Gracias por tu ayuda!";
        businessNumber = "Número laboral";
        category = "Categoría";
        businessName = "Nombre del negocio";
        // Means the same as save but is upper-cased; the two fields are independent.
        submit = "GUARDAR";
        firstName = "Nombre";
        lastName = "Apellido";
        streetAddress = "Dirección";
        zipCode = "Código postal";
        city = "Ciudad";

        // Asks the user to complete every field; it does not name which field is empty.
        pleaseFillOut = "Completa todos los campos.";

        dontShowAgain = "No volver a mostrar esta pantalla para este número.";
    }
}
