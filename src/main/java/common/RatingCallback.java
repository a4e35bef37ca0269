package common;

/**
 * Told the stars the user gave: a good rating is sent as it is, a poor one asks for feedback.
 */
public interface RatingCallback {
    void onRatingSelected(float rating);

    void onRatingFeedback(float rating);
}
