/*
 * An ArrayList of settings rows with a linear lookup by itemType returning the first match, or
 * null.
 */
package com.bridebex.caller.id.call_blocker;

import java.util.ArrayList;

public class CallBlockerList extends ArrayList<CallBlockerItem> {
    public CallBlockerItem findById(int itemType) {
        for (CallBlockerItem item : this) {
            if(itemType == item.getItemType()) return item;
        }

        return null;
    }
}
