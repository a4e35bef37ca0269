/*
 * Holds one call-log or contact entry: a name, an integer type code, a number and a mutable
 * selected flag, with identity defined by the number alone.
 */
package com.bridebex.caller.id.call_blocker.call_log;

import java.util.Comparator;

public class CallLogItem {

    /**
     * Orders items by name ignoring case, by comparing upper-cased copies.
     */
    public static Comparator<CallLogItem> NAME_COMPARATOR = new Comparator<CallLogItem>() {
        @Override
        public int compare(CallLogItem item1, CallLogItem item2) {
            return item1.getName().toUpperCase().compareTo(item2.getName().toUpperCase());
        }
    };
    private String name;
    private int type;
    private String number;
    private boolean selected = false;

    public CallLogItem(String name, int type, String number) {
        this.name = name;
        this.type = type;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equality and hashCode use only the number. Items that differ in name, type or selection
     * still count as equal, which lets list contains and remove match by number.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallLogItem) {
            CallLogItem item = (CallLogItem) obj;
            return number.equals(item.number);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }
}
