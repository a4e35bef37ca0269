package common;

/**
 * Ten switches of the caller-ID setup, by position: the caller-ID window (also read as the phone
 * permission), window for contacts, redial screen (contacts permission), redial for contacts,
 * missed-call screen (location), missed for contacts, completed-call screen (call log), completed
 * for contacts, unknown callers (SMS), location (storage).
 */
public class PermissionFlags {
    private final boolean[] flags;

    public PermissionFlags(boolean wic, boolean wicInContacts, boolean redial, boolean redialInContacts, boolean missedCall,
                           boolean missedCallInContacts, boolean completedCall, boolean completedCallInContacts,
                           boolean unknownCaller, boolean locationEnabled) {
        flags = new boolean[]{wic, wicInContacts, redial, redialInContacts, missedCall, missedCallInContacts, completedCall,
                completedCallInContacts, unknownCaller, locationEnabled};
    }

    public boolean getWic() { return flags[0]; }
    public boolean getWicInContacts() { return flags[1]; }
    public boolean getRedial() { return flags[2]; }
    public boolean getRedialInContacts() { return flags[3]; }
    public boolean getMissedCall() { return flags[4]; }
    public boolean getMissedCallInContacts() { return flags[5]; }
    public boolean getCompletedCall() { return flags[6]; }
    public boolean getCompletedCallInContacts() { return flags[7]; }
    public boolean getUnknownCaller() { return flags[8]; }
    public boolean getLocationEnabled() { return flags[9]; }

    public boolean isPhoneState() { return flags[0]; }
    public boolean isContacts() { return flags[2]; }
    public boolean isLocation() { return flags[4]; }
    public boolean isCallLog() { return flags[6]; }
    public boolean isSms() { return flags[8]; }
    public boolean isStorage() { return flags[9]; }
}
