package common;

import java.util.ArrayList;

/**
 * The follow-ups a caller screen offers, in order. Screen 7 is the related-businesses list of the
 * redial screen: one "related" entry per business shown.
 */
public class FollowUpPlan {
    private final ArrayList<FollowUpType> items = new ArrayList<FollowUpType>();

    public ArrayList<FollowUpType> getItems() {
        return items;
    }

    public static class Factory {

        public FollowUpPlan forScreen(int screenType) {
            FollowUpPlan plan = new FollowUpPlan();
            String[] names = screenType == 7 ? new String[]{"related", "related", "related"}
                    : new String[]{"map", "email", "bannerfree", "warn", "reminder", "rate", "helpus", "google"};
            for (String name : names) {
                plan.items.add(new FollowUpType(name, "followup"));
            }
            return plan;
        }
    }
}
