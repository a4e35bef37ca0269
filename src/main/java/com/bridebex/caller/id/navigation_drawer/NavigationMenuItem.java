/*
 * Holds one navigation row's id, icon resource, title and badge count, plus an active flag. Only
 * count and active can change after construction, and active starts false.
 */
package com.bridebex.caller.id.navigation_drawer;

public class NavigationMenuItem
{
    private int id;
    private int iconRes;
    private String title;
    private int count;
    /**
     * NavigationMenuList.setActiveById is what sets this flag.
     */
    private boolean active = false;

    public NavigationMenuItem(int id, int iconRes, String title, int count)
    {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
