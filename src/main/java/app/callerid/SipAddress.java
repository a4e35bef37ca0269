package app.callerid;

import java.io.Serializable;

/**
 * A SIP (internet call) address of a backed-up contact.
 */
public final class SipAddress implements Serializable {
    private String address;
    private String label;
    private String type;

    public void setAddress(String address) { this.address = address; }
    public void setLabel(String label) { this.label = label; }
    public void setType(String type) { this.type = type; }
}
