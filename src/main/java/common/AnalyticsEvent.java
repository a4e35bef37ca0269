package common;

/**
 * One behavioural event (category, action, label) handed to the application's tracker.
 */
public final class AnalyticsEvent {

    private final String category;
    private final String action;
    private final String label;

    private AnalyticsEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public String toString() {
        return category + "/" + action + "/" + label;
    }

    public static class AnalyticsEventBuilder {
        private String category;
        private String action;
        private String label;

        public AnalyticsEventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public AnalyticsEventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public AnalyticsEventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public AnalyticsEvent build() {
            return new AnalyticsEvent(category, action, label);
        }
    }
}
