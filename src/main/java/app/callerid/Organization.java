package app.callerid;

import java.io.Serializable;

/**
 * The company of a backed-up contact.
 */
public final class Organization implements Serializable {
    private String company;
    private String label;
    private String title;
    private String type;

    public void setCompany(String company) { this.company = company; }
    public void setLabel(String label) { this.label = label; }
    public void setTitle(String title) { this.title = title; }
    public void setType(String type) { this.type = type; }
}
