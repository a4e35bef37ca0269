package common;

/**
 * Told the feedback text the user wrote.
 */
public interface FeedbackCallback {
    void onFeedback(String feedback);
}
