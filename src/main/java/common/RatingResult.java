package common;

/**
 * The user's rating of a business, with the feedback text when there is one.
 */
public class RatingResult {
    private int rating;
    private String review = "";

    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    public String getReview() { return review; }
    public void setReview(String review) { this.review = review; }
}
