package core;

import common.AdConfig;

/**
 * A named place for an ad; "Test" is the debug slot, which loads DFP's test banner.
 */
public class AdSlot extends AdConfig {
    private final String name;

    public AdSlot(String name) {
        super("dfp", "/6499/example/banner", "BANNER");
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
