package app.callerid;

import java.io.Serializable;

/**
 * A phone number, e-mail address or web address of a backed-up contact, with its type code and
 * label.
 */
public final class ContactIdentifier implements Serializable {
    private final String type;
    private final String label;
    private final String value;

    public ContactIdentifier(String value) {
        this(null, value, null);
    }

    public ContactIdentifier(String type, String value) {
        this(type, value, null);
    }

    public ContactIdentifier(String type, String value, String label) {
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getNumber() {
        return value;
    }

    public String getUrl() {
        return value != null && value.contains("://") ? value : null;
    }

    public boolean isPhone() {
        return value != null && value.matches("[+0-9()\\-. ]+");
    }

    public boolean isPrimary() {
        return "primary".equals(label);
    }

    public String getType() {
        return type;
    }

    public boolean hasType() {
        return type != null;
    }
}
