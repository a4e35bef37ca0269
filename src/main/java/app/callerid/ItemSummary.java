package app.callerid;

import com.bridebex.data.Address;
import com.bridebex.data.Item;

/**
 * Summarize the info from an item for our usage
 */
public final class ItemSummary
{
    /**
     * Every getter dereferences this item, so it must be non-null.
     */
    private Item item;

    /**
     * Constructor that sets the item fields to the given one
     *
     * @param item the item to summarize
     */
    public ItemSummary(Item item)
    {
        this.item = item;
    }

    /**
     * Gets the item's name. If it doesn't exist, an empty string is returned instead.
     *
     * @return the item's name or an empty string if it doesn't have any
     */
    public String getName()
    {
        if (item.getName() != null)
        {
            return item.getName();
        }
        return "";
    }

    /**
     * Gets the item's first phone number. If it doesn't have any, an empty string is returned
     * instead.
     *
     * @return the item's first phone number or an empty string it doesn't have any
     */
    public String getPhone()
    {
        // Only the first entry in the list from getPhones() is used; a null or empty list, or a null
        // first entry, falls back to the empty string.
        if (item.getPhones() != null && item.getPhones().size() > 0 && item.getPhones().get(0) != null)
        {
            return item.getPhones().get(0).getNumber();
        }
        return "";
    }

    /**
     * Gets the item's first Address items address line concatenated. If it doesn't have any,
     * an empty string is returned
     *
     * @return the item's first Address items address line concatenated or an empty string if it
     * doesn't have any
     */
    public String getAddress()
    {
        String address = "";
        // Only the first address is used. With getStreet() "A" and getStreetNo() "B" the result is "A B"; if only
        // getStreetNo() is set, the result starts with a space.
        if (item.getAddresses() != null && item.getAddresses().size() > 0)
        {
            if (item.getAddresses().get(0).getStreet() != null)
            {
                address = item.getAddresses().get(0).getStreet();
            }
            if (item.getAddresses().get(0).getStreetNo() != null)
            {
                address += " ";
                address += item.getAddresses().get(0).getStreetNo();
            }
        }
        return address;
    }

    /**
     * Formats the first address into a human-readable address. If it doesn't have any, an
     * empty string is returned instead.
     *
     * @return a human-readable address or an empty string if it doesn't have any addresses
     */
    public String getFormattedAddress()
    {
        // A null or empty list yields "" instead of calling Address.formatLine.
        if (item.getAddresses() != null && item.getAddresses().size() > 0)
        {
            return Address.formatLine(item.getAddresses().get(0));
        }
        return "";
    }
}
