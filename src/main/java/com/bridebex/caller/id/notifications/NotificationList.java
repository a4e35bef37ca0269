/*
 * List of notifications with lookups, a newest-first sort, and helpers that count and clear the
 * unseen state.
 */
package com.bridebex.caller.id.notifications;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationList extends ArrayList<NotificationItem>
{
    /**
     * Matches on timestamp and returns the first item with that value, or null.
     */
    public NotificationItem findById(long timestamp) {
        for (NotificationItem item: this) {
            if (item.getTimestamp() == timestamp) {
                return item;
            }
        }
        return null;
    }

    public void sortByTimestamp() {
        Collections.sort(this, NotificationItem.TIMESTAMP_COMPARATOR);
    }

    public int countUnseen()
    {
        int result = 0;
        for (NotificationItem item: this) {
            if (!item.isSeen()) {
                result++;
            }
        }
        return result;
    }

    public void markAllSeen() {
        for (NotificationItem item: this) {
            item.setSeen(true);
        }
    }

    /**
     * Returns the first item whose header equals the argument. Items with a null header never
     * match, and the argument must be non-null.
     */
    public NotificationItem findByHeader(String header) {
        for (NotificationItem item: this) {
            if (header.equals(item.getHeader())) {
                return item;
            }
        }
        return null;
    }
}
