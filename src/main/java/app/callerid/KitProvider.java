package app.callerid;

import java.util.Collection;

/**
 *  Supplies a collection of kits.
 */
public interface KitProvider {

    /**
     * The wildcard lets implementations return a collection of any Kit subtype.
     */
    Collection<? extends Kit> getKits();
}
