/*
 * Receives the id of a tapped navigation row from NavigationAdapter.
 */
package com.bridebex.caller.id.navigation_drawer;

public interface NavigationListener
{
    public void onItemSelected(int id);
}
