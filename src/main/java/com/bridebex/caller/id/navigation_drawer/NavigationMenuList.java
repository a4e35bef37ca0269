/*
 * Ordered list of navigation items, with lookup by id and a helper that marks one item active.
 */
package com.bridebex.caller.id.navigation_drawer;

import java.util.ArrayList;

public class NavigationMenuList extends ArrayList<NavigationMenuItem>
{
    public NavigationMenuItem findById(int id) {
        for (NavigationMenuItem item: this) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Items whose id matches become active and all others inactive; an id that no item has clears
     * every flag.
     */
    public void setActiveById(int id) {
        for (NavigationMenuItem item: this) {
            if (item.getId() == id) {
                item.setActive(true);
            }
            else {
                item.setActive(false);
            }
        }
    }
}
