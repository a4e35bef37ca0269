package core;

/**
 * The caller-ID screens' texts (English), read as fields. get(), getInstance() and getStrings()
 * all give the one table.
 */
public final class CallerStrings {

    private static final CallerStrings instance = new CallerStrings();

    public final String aboutHeaderTitle = "About";
    public final String allowButtonText = "Allow";
    public final String bannerFreeLabel = "Remove ads";
    public final String blockedText = "Number blocked";
    public final String callerIdDisabledMessage = "Caller ID is turned off. Turn it on in the settings to see who is calling.";
    public final String callerIdInContactsTitle = "Caller ID for contacts";
    public final String completedCallSummary = "Show caller details after a call";
    public final String completedCallTitle = "Completed calls";
    public final String completedTitle = "Call ended";
    public final String contactSavedText = "Contact saved";
    public final String contactsHeaderTitle = "Contacts";
    public final String continueButtonText = "Continue";
    public final String debugTitle = "Debug";
    public final String dismissTooltipText = "Swipe to dismiss";
    public final String dragTooltipText = "Drag to move";
    public final String emailLabel = "Send an e-mail";
    public final String headerTitle = "Caller ID settings";
    public final String helpUsLabel = "Help us identify this number";
    public final String locationTitle = "Use my location";
    public final String missedCallSummary = "Show caller details after a missed call";
    public final String missedCallTitle = "Missed calls";
    public final String missedTitle = "Missed call";
    public final String newLabel = "New";
    public final String optInAcceptText = "Accept";
    public final String optInDescription = "%s identifies callers and shows who is calling. Turn on caller ID?";
    public final String optInRejectText = "No thanks";
    public final String optionBottomLabel = "Bottom";
    public final String optionCenterLabel = "Center";
    public final String optionTopLabel = "Top";
    public final String permissionMessage = "Caller ID needs these permissions to identify your calls.";
    public final String placementOption0 = "Top";
    public final String placementOption1 = "Center";
    public final String placementOption2 = "Bottom";
    public final String placementTitle = "Caller ID placement";
    public final String privateLabel = "Private";
    public final String privateNumber = "Private number";
    public final String rateLabel = "Rate this business";
    public final String redialMissedTitle = "Call not answered";
    public final String redialSummary = "Show caller details after an unanswered call";
    public final String redialTitle = "No answer";
    public final String reminderLabel = "Remind me to call back";
    public final String reminderSetText = "Reminder set";
    public final String saveLabel = "Save";
    public final String searchGoogleLabel = "Search the web";
    public final String searchText = "Search";
    public final String searchTitle = "Search result";
    public final String spamCallerName = "Suspected spam";
    public final String spamLabel = "Spam";
    public final String thanksText = "Thank you!";
    public final String unavailableNumber = "Number unavailable";
    public final String unblockText = "Number unblocked";
    public final String unknownCallerName = "Unknown caller";
    public final String unknownCallerSummary = "Show caller details for unknown numbers";
    public final String unknownCallerTitle = "Unknown callers";
    public final String unknownLabel = "Unknown";
    public final String unknownName = "Unknown number";
    public final String warnBody = "Watch out for calls from ###, it looks like spam. Identify your callers too:";
    public final String warnLabel = "Warn your friends";
    public final String warnSubject = "A spam caller";
    public final String webLinkTitle = "About caller ID";
    public final String wicSummary = "Show who is calling while the phone rings";
    public final String wicTitle = "Caller ID";

    public static CallerStrings get() {
        return instance;
    }

    public static CallerStrings getInstance() {
        return instance;
    }

    public static CallerStrings getStrings() {
        return instance;
    }
}
