/*
 * Fills the Portuguese text for the caller-ID screens by assigning fields inherited from
 * LocalizedStrings.StringSet. Any field not assigned here keeps the value the base class gives it.
 */
package app.callerid;

public final class PortugueseStrings2
		extends LocalizedStrings.StringSet
{
	/**
	 * The constructor is protected and the class final, so instances can be made only from within
	 * this package.
	 */
	protected PortugueseStrings2()
	{
		noResultsMessage = "N\u00e3o h\u00e1 resultados devido \u00e0 cobertura de rede ser fraca.";
		privateNumberLabel = "N\u00famero privado...";
		searching = "A procurar...";
		callComplete = "Chamada conclu\u00edda";

		noAnswer = "Sem resposta";
		other = "Outro";


		redial = "Ligar de novo";
		callNow = "Ligar agora!";
		save = "Guardar";

		// The ##1 token must stay in the translated text, as it also does in the Romanian set, so
		// the same substitution works for every language.
		missedCallAt = "Chamada perdida \u00e0(s): ##1";
		contactSaved = "Contacto guardado";

		newContact = "Novo contacto";

		send = "Enviar";

		foundIn = "Encontrado em";
        foundInContacts = "Encontrado nos contactos";
		writeReview = "Escrever um coment\u00e1rio (opcional)";
		ratingSent = "Classifica\u00e7\u00e3o enviada";

		rateCompany = "Classificar este empresa";

		// settings and settingsTitle are separate fields that hold the same lowercase text here,
		// so either one can change without affecting the other.
		settings = "defini\u00e7\u00f5es";
		callerIdSettings = "Defini\u00e7\u00f5es do ID da chamada";
		missedCall = "Chamada perdida";
		missedCallDescription =
				"ID da chamada depois da chamada perdida com a op\u00e7\u00e3o de guardar o n\u00famero ou ligar de volta.";
		completedCall = "Chamada conclu\u00edda";
		completedCallDescription =
				"ID da chamada ap\u00f3s ser conclu\u00edda com a op\u00e7\u00e3o de guardar o n\u00famero ou ligar de volta.";

		noAnswerTitle = "Sem resposta";
		unansweredCallDescription =
				"ID da chamada ap\u00f3s uma chamada n\u00e3o atendida com a op\u00e7\u00e3o de guardar o n\u00famero ou ligar de volta.";

		realTimeCallerId = "ID da chamada em tempo real";
		realTimeCallerIdDescription =
				"Identidade de quem faz a chamada - mesmo que n\u00e3o esteja na lista de contactos.";

		extras = "Extras";
		showForContacts = "Mostrar ID da chamada para contactos na lista de contactos";

		realTimeCallerIdPlacement = "Coloca\u00e7\u00e3o do ID da chamada em tempo real";
		placement = "Posicionamento";
		top = "Em cima";
		center = "Centro";
		bottom = "Em baixo";

		about = "Acerca de";
		readTerms = "Ler os Termos de Utiliza\u00e7\u00e3o e de Privacidade";
		version = "Vers\u00e3o";

		currentScreen = "Ecr\u00e3 actual";
		changesDelayed = "As altera\u00e7\u00f5es s\u00e3o aplicadas dentro de poucos minutos";
		pleaseNote = "A ter em conta";
		realTimeRequiresOther =
				"O ID da chamada em tempo real s\u00f3 pode estar activo com, pelo menos, mais uma funcionalidade de ID da chamada activada.";

        freeCallerIdTitle = "ID da chamada gratuito";
        // Built from concatenated literals. Each \n\n starts a new paragraph, and the last
        // paragraph repeats the readTerms text.
        freeCallerIdMessage = "agora tens um ID da chamada gratuito. Identifica quem telefona, mesmo que" +
                " n\u00e3o esteja na tua lista de contactos. O ID da chamada \u00e9 apresentado como um " +
                "pop-up ap\u00f3s a chamada e podes ajust\u00e1-lo nas tuas prefer\u00eancias.\n\nActiva/" +
                "desactiva o ID da chamada nas defini\u00e7\u00f5es sempre que quiseres.\n\nLer os Termos de Utiliza\u00e7\u00e3o e de Privacidade";
        settingsTitle = "defini\u00e7\u00f5es";
		// Shares its first paragraph with freeCallerIdMessage, then replaces the settings and
		// terms paragraphs with a consent notice and a pointer to the settings.
		freeCallerIdEulaMessage =
				"agora tens um ID da chamada gratuito. Identifica quem telefona, mesmo que n\u00e3o esteja na tua lista de contactos. O ID da chamada \u00e9 apresentado como um pop-up ap\u00f3s a chamada e podes ajust\u00e1-lo nas tuas prefer\u00eancias.\n" +
				"\n" +
				"Ao utilizares este servi\u00e7o, concordas com o EULA e com a Pol\u00edtica de Privacidade (que inclui informa\u00e7\u00e3o sobre os cookies).\n" +
				"\n" +
				"Se n\u00e3o concordares, desativa o ID de Chamador nas defini\u00e7\u00f5es.";

		goToApp = "Ir para a aplica\u00e7\u00e3o";

		block = "Bloquear";

		// map and like are written in capitals, as are submit and the Romanian equivalents, unlike
		// the other labels.
		map = "MAPA";
		like = "GOSTAR";
		unknownContact = "Contacto desconhecido";

		editInfoForNumber = "Editar a informa\u00e7\u00e3o do n\u00famero de telefone:";
		helpIdentifyNumber = "Ajuda os outros a identificar este n\u00famero";
		helpSure = "Sim, tenho todo o gosto em ajudar!";
		helpThanks = "Obrigado por ajudares!";

		businessNumber = "N\u00famero da empresa";
		category = "Categoria";
		businessName = "Nome da empresa";
		// submit is a separate field from save, so the form button can show uppercase text while
		// the save action keeps normal case.
		submit = "GUARDAR";
		firstName = "Nome pr\u00f3prio";
		lastName = "Apelido";
		streetAddress = "Endere\u00e7o";
		zipCode = "C\u00f3digo postal";
		city = "Cidade";
		pleaseFillOut = "Preenche todos os campos.";
		dontShowAgain = "N\u00e3o mostrar este ecr\u00e3 novamente para este n\u00famero";
	}
}
