package common;

/**
 * A kind of follow-up, by its configured name: "map" 100, "email" 110, "bannerfree" 140, "warn"
 * 150, "reminder" 160, "rate" 170, "helpus" 180, "google" 190, "banner" 200 (the ad row),
 * "related" 220 (a related business).
 */
public class FollowUpType {
    private static final String[] NAMES = {"map", "email", "bannerfree", "warn", "reminder", "rate", "helpus", "google", "banner", "related"};
    private static final int[] TYPES = {100, 110, 140, 150, 160, 170, 180, 190, 200, 220};

    private final String name;
    private final String group;
    private final int type;

    public FollowUpType(String name, String group) {
        this.name = name;
        this.group = group;
        int type = 0;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                type = TYPES[i];
            }
        }
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + "(" + type + ")";
    }
}
