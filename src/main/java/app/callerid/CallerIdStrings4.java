package app.callerid;

public final class CallerIdStrings4 extends LocalizedStrings.StringSet {
	/**
	 * Because the class is final, this protected constructor can only be called from code in the
	 * app.callerid package.
	 */
	protected CallerIdStrings4() {
		this.noResultsMessage =
				"Der var ingen resultater p\u00e5 grund af d\u00e5rlig netv\u00e6rksd\u00e6kning.";
		this.privateNumberLabel = "Privat nummer...";
		this.searching = "S\u00f8ger...";
		this.callComplete = "Opkald gennemf\u00f8rt";
		this.noAnswer = "Intet svar";
		this.other = "Andet";
		this.redial = "Ring igen";
		this.callNow = "Ring nu!";
		this.save = "Gem";
		// The ##1 token is part of the stored text, so any rewording must keep it exactly as
		// written.
		this.missedCallAt = "Ubesvaret opkald hos: ##1";
		this.contactSaved = "Kontakt gemt";
		this.newContact = "Ny kontakt";
		this.send = "Send";
		this.foundIn = "Fundet i";
		this.foundInContacts = "Fundet i kontakter";
		this.writeReview = "Skriv en bed\u00f8mmelse (ikke obligatorisk)";
		this.ratingSent = "Bed\u00f8mmelse sendt";
		this.rateCompany = "Bed\u00f8m denne virksomhed";
		// Holds the same lowercase word as settingsTitle, but the two are separate fields, so
		// editing one leaves the other unchanged.
		this.settings = "indstillinger";
		this.callerIdSettings = "Caller-ID indstillinger";
		this.missedCall = "Ubesvaret opkald";
		this.missedCallDescription =
				"Caller-ID efter et ubesvaret opkald med mulighed for at gemme nummeret eller ringe tilbage.";
		this.completedCall = "Gennemf\u00f8rt opkald";
		this.completedCallDescription =
				"Caller-ID efter gennemf\u00f8rt opkald med mulighed for at gemme nummeret eller ringe tilbage.";
		this.noAnswerTitle = "Intet svar";
		this.unansweredCallDescription =
				"Caller-ID efter ubesvaret opkald med mulighed for at gemme nummeret eller ringe tilbage.";
		this.realTimeCallerId = "Real time Caller-ID";
		this.realTimeCallerIdDescription =
				"Identific\u00e9r numre - selv dem som ikke er p\u00e5 din kontaktliste.";
		this.extras = "Ekstra";
		this.showForContacts = "Vis caller-ID for kontakter i telefonbogen";
		this.realTimeCallerIdPlacement = "Placering af real time caller-ID";
		this.placement = "Placering";
		this.top = "Top ";
		this.center = "Midten";
		this.bottom = "Bund";
		this.about = "Om";
		this.readTerms = "L\u00e6s betingelserne for brug og privatliv";
		this.version = "Version";
		this.currentScreen = "Nuv\u00e6rende sk\u00e6rm";
		this.changesDelayed = "\u00c6ndringer vil tr\u00e6de i kraft om f\u00e5 minutter";
		this.pleaseNote = "Bem\u00e6rk venligst";
		this.realTimeRequiresOther =
				"Real time caller-ID kan kun v\u00e6re aktiv med mindst \u00e9n anden aktiveret caller-ID-indstilling.";
		this.freeCallerIdTitle = "Gratis Caller-ID";
		// Begins mid-sentence with a lowercase verb, and each \n\n pair starts a new paragraph.
		this.freeCallerIdMessage =
				"har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er p\u00e5 din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldst\u00e6ndig justere det efter dine pr\u00e6ferencer.\n\nAktiv\u00e9r/deaktiv\u00e9r caller-ID i indstillinger n\u00e5r som helst.\n\nL\u00e6s betingelserne for brug og privatliv";
		// Shares its first paragraph with freeCallerIdMessage. The later paragraphs instead say
		// that using the service means agreeing to the EULA and privacy policy, and tell the user
		// to turn Caller-ID off in settings if they disagree.
		this.freeCallerIdEulaMessage =
				"har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er p\u00e5 din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldst\u00e6ndig justere det efter dine pr\u00e6ferencer.\n\nN\u00e5r du bruger denne service, erkl\u00e6rer du dig enig i EULA- og Anonymitetspolitikken (inklusive information om cookies).\n\nHvis du ikke er enig, s\u00e5 deaktiver venligst Caller-ID i indstillingerne.";
		this.settingsTitle = "indstillinger";
		this.goToApp = "G\u00e5 til app'en";
		this.block = "Bloker";
		this.blocked = "Blokeret";
		// These two labels are in capitals, unlike most other strings here.
		this.map = "KORT";
		this.like = "SYNES GODT OM";
		this.unknownContact = "Ukendt kontakt";
		this.editInfoForNumber = "Rediger information for telefonnummer:";
		this.helpIdentifyNumber = "Hj\u00e6lp andre med at identificere dette nummer";
		this.helpSure = "Ja - jeg vil gerne hj\u00e6lpe!";
		this.helpThanks = "Tak for hj\u00e6lpen!";
		this.businessNumber = "Forretningsnummer";
		this.category = "Kategori";
		this.businessName = "Forretningsnavn";
		// Uppercase GEM, whereas the save field holds Gem; the two fields are set independently.
		this.submit = "GEM";
		this.firstName = "Fornavn";
		this.lastName = "Efternavn";
		this.streetAddress = "Adresse";
		this.zipCode = "Postnummer";
		this.city = "By";
		this.pleaseFillOut = "Udfyld venlist alle felter";
		this.dontShowAgain = "Vis ikke denne sk\u00e6rm igen for dette nummer";
	}
}
