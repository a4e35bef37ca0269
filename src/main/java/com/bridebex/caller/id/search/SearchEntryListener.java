/*
 * Callbacks for clicking or deleting a search-history entry.
 */
package com.bridebex.caller.id.search;

import common.ContactEntry;

public interface SearchEntryListener{

    void onEntryClicked(ContactEntry entry);

    void onEntryDeleted(ContactEntry entry, int index);
}
