package common;

import android.view.ViewGroup;

/**
 * The ad a loader brought, as a caller screen shows it.
 */
public class AdView {
    private final AdLoader loader;
    private boolean incoming;
    private boolean business;
    private boolean inContacts;
    private boolean missedCall;

    public AdView(AdLoader loader) {
        this.loader = loader;
    }

    /**
     * The call the ad is shown after.
     */
    public void configure(boolean incoming, boolean business, boolean inContacts, boolean missedCall) {
        this.incoming = incoming;
        this.business = business;
        this.inContacts = inContacts;
        this.missedCall = missedCall;
    }

    /**
     * The network's view, or null without an ad.
     */
    public ViewGroup getView() {
        return loader == null ? null : loader.getAdView();
    }
}
