package com.calldorado.android.db.dao;

import java.util.Date;

/**
 * The app's own override of a server re-engagement with the same name: link, message, image,
 * button colours and the dates it runs. An unset start or end date is Long.MIN_VALUE or
 * Long.MAX_VALUE, which the store keeps as NULL.
 */
public class ReEngagementClient {
    public static final int DEFAULT_BACKGROUND_COLOR = 0xFF3F51B5;
    public static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    private final String name;
    private final String deepLink;
    private final String message;
    private final byte[] image;
    private final int backgroundColor;
    private final int textColor;
    private final int borderColor;
    private final Date startDate;
    private final Date endDate;

    public ReEngagementClient(String name, String deepLink, String message, byte[] image, int backgroundColor,
                              int textColor, int borderColor, Date startDate, Date endDate) {
        this.name = name;
        this.deepLink = deepLink;
        this.message = message;
        this.image = image;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.startDate = startDate == null ? new Date(Long.MIN_VALUE) : startDate;
        this.endDate = endDate == null ? new Date(Long.MAX_VALUE) : endDate;
    }

    public String getName() { return name; }
    public String getDeepLink() { return deepLink; }
    public String getMessage() { return message; }
    public byte[] getImage() { return image; }
    public long getBackgroundColor() { return backgroundColor; }
    public long getBorderColor() { return borderColor; }
    public long getTextColor() { return textColor; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
