package app.callerid;

import java.io.Serializable;

/**
 * A postal address of a backed-up contact, with its type code and label.
 */
public final class Creative implements Serializable {
    private String type;
    private String street;
    private String houseNumber;
    private String zip;
    private String city;
    private String state;
    private String country;
    private String poBox;
    private String neighborhood;
    private String label;

    public void setType(String type) { this.type = type; }
    public void setStreet(String street) { this.street = street; }
    public void setZip(String zip) { this.zip = zip; }
    public void setCity(String city) { this.city = city; }
    public void setState(String state) { this.state = state; }
    public void setCountry(String country) { this.country = country; }
    public void setPoBox(String poBox) { this.poBox = poBox; }
    public void setNeighborhood(String neighborhood) { this.neighborhood = neighborhood; }
    public void setLabel(String label) { this.label = label; }

    public String getStreet() { return street; }
    public String getHouseNumber() { return houseNumber; }
    public String getZip() { return zip; }
    public String getCity() { return city; }

    /**
     * The address on one line: street, then zip and city, then country.
     */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{street, join(zip, city), country}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        return text.toString();
    }

    public String getPrimaryLabel() { return label; }
    public String getSecondaryLabel() { return state; }

    private static String join(String first, String second) {
        return ((first == null ? "" : first) + " " + (second == null ? "" : second)).trim();
    }
}
