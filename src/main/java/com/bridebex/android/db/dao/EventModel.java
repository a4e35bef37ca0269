/*
 * Value holder for one user event: screen, action, caller flags, a date string, a data source id
 * and a phone, plus a rating and review in the longer constructor. Fields are set only by the
 * constructors and there are no setters. toString builds a debug line that includes rating and
 * review only for the REVIEW action.
 */
package com.bridebex.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventModel {
    /**
     * SimpleDateFormat is not thread-safe, so threads that share this static instance need outside
     * synchronization; the class itself stores date as a String and never uses this format.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);

    public enum Screen {
        REDIAL,
        MISSED,
        COMPLETED,
        AUTOSUGGEST,
        SEARCH,
        UNKNOWN;
    }

    public enum Action {
        IMPRESSION,
        CALL,
        SAVE,
        REVIEW,
        REENGAGE,
        SPAM
    }

    private Screen screen;
    private Action action;
    private boolean business;
    private boolean incoming;
    private boolean phonebook;
    private String datasourceId;
    private int rating;
    private String date;
    private String phone;
    private String review;

    /**
     * This constructor leaves rating at 0 and review at null.
     */
    public EventModel(
            Screen screen,
            boolean business,
            boolean incoming,
            boolean phonebook,
            Action action,
            String date,
            String datasourceId,
            String phone
    ) {
        this.screen = screen;
        this.business = business;
        this.phonebook = phonebook;
        this.incoming = incoming;
        this.action = action;
        this.datasourceId = datasourceId;
        this.date = date;
        this.phone = phone;
    }

    public EventModel(
            Screen screen,
            boolean business,
            boolean incoming,
            boolean phonebook,
            Action action,
            String date,
            String datasourceId,
            String phone,
            int rating,
            String review
    ) {
        this.screen = screen;
        this.business = business;
        this.phonebook = phonebook;
        this.incoming = incoming;
        this.action = action;
        this.datasourceId = datasourceId;
        this.date = date;
        this.rating = rating;
        this.phone = phone;
        this.review = review;
    }

    public String getPhone() {
        return phone;
    }

    public String getDatasourceId() {
        return datasourceId;
    }

    public int getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

    public Screen getScreen() {
        return screen;
    }

    public boolean isBusiness() {
        return business;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isPhonebook() {
        return phonebook;
    }

    public Action getAction() {
        return action;
    }

    public String getReview() {
        return review;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventModel [screen=");
        builder.append(screen);
        builder.append(", action=");
        builder.append(action);
        builder.append(", business=");
        builder.append(business);
        builder.append(", incoming=");
        builder.append(incoming);
        builder.append(", phonebook=");
        builder.append(phonebook);
        builder.append(" ,date=");
        builder.append(getDate());

        builder.append(" ,datasource_id=");
        builder.append(datasourceId);
        builder.append(" ,phone=");
        builder.append(phone);

        // Rating and review follow the phone with no separator, giving for example
        // ",phone=<phone>rating=4review=<text>]" for a REVIEW event.
        if (action == Action.REVIEW) {
            builder.append("rating=");
            builder.append(rating);
            builder.append("review=");
            builder.append(review);
        }
        builder.append("]");

        // Appended after the closing bracket; it shows the display language of the default locale
        // at the time toString runs, not at the time of the event.
        builder.append("Locale=");
        builder.append(Locale.getDefault().getDisplayLanguage());
        return builder.toString();
    }
}
