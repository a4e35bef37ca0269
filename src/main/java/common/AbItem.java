package common;

/**
 * One row of the related-businesses list: a business found with the number, or (type 200) the
 * place of an ad.
 */
public class AbItem {
    private final String name;
    private final String address;
    private final int rating;
    private final String phone;
    private final int type;
    private final int index;

    public AbItem(String name, String address, int rating, String phone, int type, int index) {
        this.name = name;
        this.address = address;
        this.rating = rating;
        this.phone = phone;
        this.type = type;
        this.index = index;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public int getRating() { return rating; }
    public String getPhone() { return phone; }
    public int getType() { return type; }

    @Override
    public String toString() {
        return "AbItem [" + index + ", " + type + ", " + name + ", " + phone + "]";
    }
}
