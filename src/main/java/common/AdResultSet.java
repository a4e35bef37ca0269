package common;

import core.AdSlot;

/**
 * The outcome of an ad load: the loader that ran, whether it filled, when, and how much it counts
 * against other results. A result is fresh for an hour.
 */
public class AdResultSet {
    private static final long VALID_MILLIS = 60 * 60 * 1000;

    private final AdLoader loader;
    private final boolean filled;
    private final long timestamp;
    private final int priority;
    private final AdSlot slot;

    public AdResultSet(AdLoader loader, boolean filled, long timestamp, int priority, AdSlot slot) {
        this.loader = loader;
        this.filled = filled;
        this.timestamp = timestamp;
        this.priority = priority;
        this.slot = slot;
    }

    public AdView getAdView() {
        return new AdView(loader);
    }

    public AdLoader getAd() {
        return loader;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp > VALID_MILLIS;
    }

    public int getPriority() {
        return priority;
    }

    public String getPlacement() {
        return slot == null ? null : slot.getName();
    }

    @Override
    public String toString() {
        return "AdResultSet [" + getPlacement() + ", filled=" + filled + ", priority=" + priority + ", loader=" + loader + "]";
    }
}
