package app.callerid;

import java.io.Serializable;

/**
 * A date of a backed-up contact (birthday, anniversary...): its type code, value and label.
 */
public final class ContactDate implements Serializable {
    private final String type;
    private final String value;
    private final String label;

    public ContactDate(String type, String value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }
}
