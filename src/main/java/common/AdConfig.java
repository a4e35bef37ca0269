package common;

import com.calldorado.data.BannerProfile;

/**
 * What one ad network loader needs: the network ("dfp", "facebook", "flurry"), its ad unit (or
 * placement) id, the ad size and, for networks that ask for it, an API key. Taken from a banner
 * profile the server sent.
 */
public class AdConfig {
    private final String provider;
    private final String adUnitId;
    private final String adSize;
    private final String apiKey;

    public AdConfig(String provider, String adUnitId, String adSize, String apiKey) {
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.apiKey = apiKey;
    }

    /**
     * The loader config of a server profile; the profile's parameters give the size and key.
     */
    public static AdConfig fromProfile(BannerProfile profile) {
        profile.configure(profile);
        String size = profile.getAdSize() == null || profile.getAdSize().isEmpty() ? "BANNER" : profile.getAdSize();
        return new AdConfig(profile.getSdkProvider(), profile.getAdUnitId(), size, profile.getParams().get("apikey"));
    }

    public String getProvider() { return provider; }
    public String getAdUnitId() { return adUnitId; }
    public String getAdSize() { return adSize; }
    public String getApiKey() { return apiKey; }
}
