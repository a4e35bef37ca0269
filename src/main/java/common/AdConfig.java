package common;

import com.calldorado.data.BannerProfile;

/**
 * What one ad network loader needs: the network ("dfp", "facebook", "flurry"), its ad unit (or
 * placement) id and the ad size. Taken from a banner profile the server sent, under its name.
 */
public class AdConfig {
    private final String provider;
    private final String adUnitId;
    private final String adSize;
    private String name;

    public AdConfig(String provider, String adUnitId, String adSize) {
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    /**
     * The loader config of a server profile, under its name; the profile's parameters give the size.
     */
    public static AdConfig fromProfile(BannerProfile profile) {
        profile.configure(profile);
        String size = profile.getAdSize() == null || profile.getAdSize().isEmpty() ? "BANNER" : profile.getAdSize();
        AdConfig config = new AdConfig(profile.getSdkProvider(), profile.getAdUnitId(), size);
        config.name = profile.getName();
        return config;
    }

    public String getProvider() { return provider; }
    public String getAdUnitId() { return adUnitId; }
    public String getAdSize() { return adSize; }
    public String getName() { return name; }
}
