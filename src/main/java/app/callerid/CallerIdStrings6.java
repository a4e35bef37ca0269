/*
 * Supplies the Slovak texts for the caller ID screens and settings by filling every inherited
 * StringSet field in the constructor, so each field holds text as soon as an instance exists.
 */
package app.callerid;

/**
 * Slovak caller ID strings
 */
public final class CallerIdStrings6 extends LocalizedStrings.StringSet {
	/**
	 * The constructor is protected, so only code in this package or in subclasses can create the
	 * set; this class is final, so in practice only this package can.
	 */
	protected CallerIdStrings6() {
		this.noResultsMessage = "Z dôvodu slabého pokrytia siete sa nenašli žiadne výsledky.";
		this.privateNumberLabel = "Súkromné číslo...";
		this.searching = "Vyhľadáva sa...";
		this.callComplete = "Hovor dokončený";
		this.noAnswer = "Bez odpovede";
		this.other = "Ostatné";
		this.redial = "Zavolať znova";
		this.callNow = "Zavolať teraz!";
		this.save = "Uložiť";
		// The ##1 token is kept exactly as in the message and must stay in any edit, because it
		// stands where the message expects an inserted value.
		this.missedCallAt = "Zmeškaný hovor o: ##1";
		this.contactSaved = "Kontakt uložený";
		this.newContact = "Nový kontakt";
		this.send = "Odoslať";
		this.foundIn = "Nájdené v";
		this.foundInContacts = "Nájdené v kontaktoch";
		this.writeReview = "Napísať recenziu (nepovinné)";
		this.ratingSent = "Hodnotenie odoslané";
		this.rateCompany = "Ohodnotiť túto spoločnosť";
		// This field holds the same lowercase text as settingsTitle, but the two are separate
		// fields, so changing one leaves the other as it is.
		this.settings = "nastavenia";
		this.callerIdSettings = "Nastavenia ID volajúceho";
		this.missedCall = "Zmeškaný hovor";
		this.missedCallDescription = "ID volajúceho po zmeškanom hovore s s možnosťou uložiť číslo alebo zavolať naspäť.";
		this.completedCall = "Dokončený hovor";
		this.completedCallDescription = "ID volajúceho po dokončení hovoru s možnosťou uložiť číslo alebo zavolať naspäť.";
		// This title repeats the text of noAnswer; editing one does not update the other.
		this.noAnswerTitle = "Bez odpovede";
		this.unansweredCallDescription = "ID volajúceho po neprijatom hovore s možnosťou uložiť číslo alebo zavolať naspäť";
		this.realTimeCallerId = "ID volajúceho v reálnom čase";
		this.realTimeCallerIdDescription = "Identifikácia volajúcich - dokonca aj tých, ktorých nemáte v zozname kontaktov.";
		this.extras = "Extra nastavenia";
		this.showForContacts = "Zobraziť ID volajúceho pre kontakty v telefónnom zozname";
		this.realTimeCallerIdPlacement = "Poloha ID volajúceho v reálnom čase";
		this.placement = "Umiestnenie";
		this.top = "Navrchu";
		this.center = "V strede";
		this.bottom = "Dole";
		this.about = "Informácie";
		this.readTerms = "Prečítajte si Zmluvné podmienky použitia a Pravidlá ochrany osobných údajov";
		this.version = "Verzia";
		this.currentScreen = "Aktuálna obrazovka";
		this.changesDelayed = "Zmeny sa uplatnia za pár minút";
		this.pleaseNote = "Všimnite si";
		this.realTimeRequiresOther = "ID volajúceho v reálnom čase môže byť aktívne iba v prípade, ak je aktívna aspoň jedna iná funkcia ID volajúceho.";
		this.freeCallerIdTitle = "Bezplatné ID volajúceho";
		// The text starts with a lowercase word and uses "\n\n" to separate paragraphs; its last
		// paragraph is the same as readTerms.
		this.freeCallerIdMessage = "teraz poskytuje bezplatné ID volajúceho. Bude pre vás identifikovať volajúcich - dokonca aj tých, ktorých nemáte v zozname kontaktov. ID volajúceho sa zobrazí ako vyskakovacia správa po hovoroch a túto možnosť môžete plne prispôsobiť vašim požiadavkám.\n\nAk chcete povoliť/zakázať ID volajúceho, navštívte kedykoľvek nastavenia.\n\nPrečítajte si Zmluvné podmienky použitia a Pravidlá ochrany osobných údajov";
		this.settingsTitle = "nastavenia";
		// This message repeats the first paragraph of freeCallerIdMessage, then adds a paragraph
		// about agreeing to the EULA and one about turning the feature off in the settings.
		this.freeCallerIdEulaMessage = "teraz poskytuje bezplatné ID volajúceho. Bude pre vás identifikovať volajúcich - dokonca aj tých, ktorých nemáte v zozname kontaktov. ID volajúceho sa zobrazí ako vyskakovacia správa po hovoroch a túto možnosť môžete plne prispôsobiť vašim požiadavkám.\n\nPoužívaním tejto služby vyjadrujete súhlas so zmluvou EULA a pravidlami ochrany súkromia (vrátane informácií o súboroch cookie).\n\nAk nesúhlasíte, deaktivujte v nastaveniach identifikáciu volajúceho.";
		this.goToApp = "Prejsť do aplikácie";
		this.block = "Blokovať";
		this.map = "MAPA";
		this.like = "PÁČI SA MI TO";
		this.unknownContact = "Neznámy kontakt";
		this.editInfoForNumber = "Upraviť údaje telefónneho čísla:";
		this.helpIdentifyNumber = "Pomôžte ostatným identifikovať toto číslo";
		this.helpSure = "Jasné - rád/rada pomôžem!";
		this.helpThanks = "Ďakujeme za pomoc!";
		this.businessNumber = "Pracovné číslo";
		this.category = "Kategória";
		this.businessName = "Pracovné meno";
		// Button labels such as this one, MAPA and PÁČI SA MI TO are stored in capitals in the
		// text itself, not converted at display time.
		this.submit = "ULOŽIŤ";
		this.firstName = "Krstné meno";
		this.lastName = "Priezvisko";
		this.streetAddress = "Adresa";
		this.zipCode = "PSČ";
		this.city = "Mesto";
		this.pleaseFillOut = "Vyplňte, prosím, všetky polia";
		// This is the last field set; any field the constructor does not assign keeps whatever
		// value the base StringSet gives it.
		this.dontShowAgain = "Túto obrazovku pre toto číslo už viac nezobrazovať";
	}
}
