package app.callerid;

import com.bridebex.caller.id.contact.Contact;

import java.io.Serializable;

/**
 * One contact of a backup as the restore list shows it: its details from the server, and the
 * phone-book contact that already holds it, if any.
 */
public final class BackupItem implements Serializable {
    public String name;
    public String phone;
    public String address;
    public AdResponse entry;
    public Contact localContact;
    public boolean existsLocally;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return phone;
    }

    public boolean isLocal() {
        return existsLocally;
    }
}
