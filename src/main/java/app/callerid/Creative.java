package app.callerid;

import java.io.Serializable;

/**
 * A note of a backed-up contact with its labels.
 */
public final class Creative implements Serializable {
    private String text;
    private String primaryLabel;
    private String secondaryLabel;

    public String getText() { return text; }
    public String getPrimaryLabel() { return primaryLabel; }
    public String getSecondaryLabel() { return secondaryLabel; }
}
