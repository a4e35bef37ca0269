package app.callerid;

import java.io.Serializable;

/**
 * One phone-book contact as it is backed up: its id and its details.
 */
public final class BackupContact implements Serializable {
    private final int contactId;
    private final AdResponse entry;

    public BackupContact(int contactId, AdResponse entry) {
        this.contactId = contactId;
        this.entry = entry;
    }

    public int getContactId() {
        return contactId;
    }
}
