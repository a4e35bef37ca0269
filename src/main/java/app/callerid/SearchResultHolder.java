package app.callerid;

import com.bridebex.data.Search;

/**
 * Holds the result of a search.
 */
public final class SearchResultHolder extends CommandJsonUtils {
    /**
     * Public and unguarded. getSearch returns null until a caller assigns this field.
     */
    public Search search;

    public Search getSearch() {
        return search;
    }
}
