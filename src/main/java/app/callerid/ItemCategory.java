/*
 * Enumerates item categories, each with a fixed numeric code, and fills a static map from code to
 * constant when the class loads.
 */
package app.callerid;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ItemCategory implements Serializable {
    UNKNOWN(0),
    WORK(100),
    OTHER(200),
    CUSTOM(300);
    
    private static final Map<Integer, ItemCategory> typesByCode = new HashMap<>();
    private int code;

    static {
        // The four codes are distinct, so each constant gets its own map entry; a repeated code
        // would overwrite the earlier one.
        for (ItemCategory t : EnumSet.allOf(ItemCategory.class)) {
            typesByCode.put(Integer.valueOf(t.getCode()), t);
        }
    }

    ItemCategory(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
