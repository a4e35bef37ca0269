/*
 * Serializable holder for a contact's type, name and note, changed through plain setters; type
 * starts as the text of CallType.UNKNOWN and the other two as empty strings, so none is null
 * unless a setter is given null.
 */
package app.callerid;

import java.io.Serializable;

public final class ContactDetails implements Serializable {
    private String type = CallType.UNKNOWN.toString();
    private String name = "";
    private String note = "";

    public String getType() {
        return this.type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String value) {
        this.note = value;
    }
}
