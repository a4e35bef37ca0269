package com.calldorado.android.ui.views;

/**
 * A rating of a company, with its text.
 */
public class Review {
    private int rating;
    private String reviewText;
    private String companyName;

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The review as it is stored with the rating event.
     */
    public String getComment() {
        return reviewText;
    }
}
