/*
 * Holds one row of the call-blocker settings list: header rows carry their heading in actionText,
 * other rows carry icon, title, subtitle and flags choosing a switch or an action label. Only
 * checked, actionText and badgeCount can change after construction, and itemType is the id that
 * findById matches.
 */
package com.bridebex.caller.id.call_blocker;

public class CallBlockerItem {
    /**
     * checked mirrors the row's switch and is updated by the adapter before it reports a toggle.
     */
    private boolean checked, header, hasSwitch, actionVisible;
    private int iconRes;
    private int itemType;
    private String title, subtitle, actionText;
    /**
     * Stays at zero until the fragment writes the combined blocked total into it.
     */
    private int badgeCount = 0;

    public CallBlockerItem(int itemType, int iconRes, String title, String subtitle, boolean checked, String actionText, boolean header, boolean hasSwitch, boolean actionVisible) {
        this.itemType = itemType;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.actionText = actionText;
        this.header = header;
        this.hasSwitch = hasSwitch;
        this.actionVisible = actionVisible;
    }

    public int getItemType() {
        return itemType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getActionText() {
        return actionText;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean hasSwitch() {
        return hasSwitch;
    }

    public boolean isActionVisible() {
        return actionVisible;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
