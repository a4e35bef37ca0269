package app.callerid;

import android.app.Activity;

import com.bridebex.data.Search;

/**
 * The result card of the further entries of a search, below the first one.
 */
public class RelatedResultView extends CallResultView {

    /**
     * How the card is shown; every related card is shown the default way.
     */
    public enum Mode {
        DEFAULT
    }

    private final Mode mode;

    public RelatedResultView(Activity activity, Search search, Mode mode) {
        super(activity, search);
        this.mode = mode;
    }
}
