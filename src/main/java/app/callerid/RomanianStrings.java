/*
 * Fills the Romanian text for the caller-ID screens by assigning the fields inherited from
 * LocalizedStrings.StringSet, the same fields the Portuguese set assigns. Fields not assigned keep
 * the base class value.
 */
package app.callerid;

public final class RomanianStrings
		extends LocalizedStrings.StringSet
{
	/**
	 * The constructor is protected and the class final, so only code in this package can create
	 * the set.
	 */
	protected RomanianStrings()
	{
		noResultsMessage = "Nu s-a ob\u0163inut niciun rezultat din cauza acoperirii precare a re\u0163elei.";
		privateNumberLabel = "Num\u0103r privat...";
		searching = "Se caut\u0103...";
		callComplete = "Apel finalizat";

		noAnswer = "Niciun r\u0103spuns";
		other = "Altul";


		redial = "Reapelare";
		callNow = "Apela\u0163i acum!";
		save = "Salvare";

		// The ##1 token must survive translation unchanged, as in the Portuguese set, so one
		// substitution step works for both.
		missedCallAt = "Apel ratat la: ##1";

		contactSaved = "Contact salvat";
		newContact = "Contact nou";

		send = "Trimitere";
		foundIn = "G\u0103sit \u00een";
		foundInContacts = "G\u0103sit \u00een contacte";
		writeReview = "Scrie\u0163i o recenzie (op\u0163ional)";
		ratingSent = "Evaluare trimis\u0103";
		rateCompany = "Evalua\u0163i aceast\u0103 companie";

		settings = "set\u0103ri";
		callerIdSettings = "Set\u0103ri ID apelant";
		missedCall = "Apel ratat";
		missedCallDescription = "ID apelant dup\u0103 un apel ratat cu op\u0163iunea de salvare a num\u0103rului sau reapelare.";
		completedCall = "Apel \u00eencheiat";
		completedCallDescription =
				"ID apelant dup\u0103 un apel finalizat cu op\u0163iunea de salvare a num\u0103rului sau reapelare.";

		noAnswerTitle = "Niciun r\u0103spuns";
		unansweredCallDescription =
				"ID apelant dup\u0103 un apel la care nu s-a r\u0103spuns cu op\u0163iunea de salvare a num\u0103rului sau reapelare.";

		realTimeCallerId = "ID apelant \u00een timp real";
		realTimeCallerIdDescription =
				"Identifica\u021bi apelan\u021bii - chiar \u0219i cei care nu sunt \u00een lista dvs. de contacte.";

		extras = "Op\u021biuni suplimentare";
		showForContacts = "Afi\u0219are ID apelant pentru contactele din agend\u0103";

		realTimeCallerIdPlacement = "Plasarea ID-ului apelant \u00een timp real";
		placement = "Pozi\u0163ie";
		top = "Sus";
		center = "Centru";
		bottom = "Jos";

		about = "Despre";
		readTerms = "Citi\u021bi termenii de utilizare \u0219i confiden\u021bialitate";
		version = "Versiune";

		currentScreen = "Ecran curent";
		changesDelayed = "Modific\u0103rile se vor produce \u00een c\u00e2teva minute";
		pleaseNote = "V\u0103 rug\u0103m s\u0103 re\u021bine\u021bi";
		realTimeRequiresOther =
				"ID-ul apelant \u00een timp real poate fi activ doar atunci c\u00e2nd cel pu\u021bin o alt\u0103 caracteristic\u0103 ID apelant este activat\u0103.";

        freeCallerIdTitle = "ID apelant gratuit";
        // A single literal rather than concatenated pieces. The \n\n sequences still split it into
        // three paragraphs, the last repeating readTerms.
        freeCallerIdMessage = "are acum ID apelant gratuit. Va identifica apelan\u021bii pentru dvs. - chiar \u0219i pe cei care nu se afl\u0103 \u00een lista dvs. de contacte. ID-ul apelant va ap\u0103rea sub form\u0103 de pop-up dup\u0103 apeluri \u0219i \u00eel pute\u021bi regla complet conform preferin\u021belor.\n\nActiva\u021bi/dezactiva\u021bi ID-ul apelant din set\u0103ri \u00een orice moment.\n\nCiti\u021bi termenii de utilizare \u0219i confiden\u021bialitate";
        settingsTitle = "set\u0103ri";

		// The first paragraph matches freeCallerIdMessage; the later paragraphs give the consent
		// notice and the way to turn the feature off in settings.
		freeCallerIdEulaMessage =
				"are acum ID apelant gratuit. Va identifica apelan\u021bii pentru dvs. - chiar \u0219i pe cei care nu se afl\u0103 \u00een lista dvs. de contacte. ID-ul apelant va ap\u0103rea sub form\u0103 de pop-up dup\u0103 apeluri \u0219i \u00eel pute\u021bi regla complet conform preferin\u021belor.\n\nUtiliz\u00e2nd serviciul, sunte\u021bi de acord cu EULA \u0219i Politica de confiden\u021bialitate (include informa\u021bii despre modulele cookie).\n\nDac\u0103 nu sunte\u021bi de acord, dezactiva\u021bi ID apelant din set\u0103ri.";

		goToApp = "Salt la aplica\u021bie";

		block = "Blocare";

		// An uppercase label whose last letter is the escaped capital A with breve.
		map = "HART\u0102";
		like = "APRECIERE";
		unknownContact = "Contact necunoscut";

		editInfoForNumber = "Edita\u021bi informa\u021biile pentru num\u0103rul de telefon:";
		helpIdentifyNumber = "Ajuta\u0163i-i pe ceilal\u0163i s\u0103 identifice acest num\u0103r";
		helpSure = "Sigur - \u00cemi place s\u0103 fiu de ajutor!";
		helpThanks = "V\u0103 mul\u0163umim pentru ajutor!";

		// This label ends with a colon, unlike the Portuguese businessNumber, so a screen that
		// adds its own colon would show two.
		businessNumber = "Num\u0103r firm\u0103:";
		category = "Categorie";
		businessName = "Denumire firm\u0103";
		submit = "SALVARE";
		firstName = "Prenume";
		lastName = "Nume";
		streetAddress = "Adres\u0103";
		zipCode = "Cod po\u015ftal";
		city = "Ora\u015f";
		pleaseFillOut = "V\u0103 rug\u0103m s\u0103 completa\u0163i toate c\u00e2mpurile";
		dontShowAgain = "Nu mai afi\u0219a acest ecran pentru acest num\u0103r";
	}
}
