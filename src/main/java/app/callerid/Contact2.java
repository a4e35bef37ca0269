package app.callerid;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a contacts backup as the server returns it: its contacts, the id to continue from,
 * and how many contacts the backup holds.
 */
public final class Contact2 {
    private final List<AdResponse> entries = new ArrayList<AdResponse>();
    private int contactId;
    private int totalCount;

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Adds a contact of the page; an empty one is left out.
     */
    public void setEntry(AdResponse entry) {
        if (entry != null && !entries.contains(entry)) {
            entries.add(entry);
        }
    }

    public List<AdResponse> getEntries() {
        return entries;
    }
}
