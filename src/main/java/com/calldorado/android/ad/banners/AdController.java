/*
 * Drives the ad waterfall for one finished call. The constructor reads the call flags from the
 * intent, derives the ad zone and binds to BannerLoadingService. When the service connects, retry
 * settings and the zone's banner profiles are read, and getBanner starts. getBanner builds a
 * loader for the profile at index. Each loader answers with next() on a miss or success() on a
 * hit. next() walks the list and repeats whole passes up to retryCount times, retryTime
 * milliseconds apart. Both endings launch the post-call activity with the original intent and
 * unbind from the service.
 */
package com.calldorado.android.ad.banners;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calldorado.android.Banners;
import com.calldorado.android.Targeting;
import com.calldorado.android.ad.BannerLoadingService;
import com.calldorado.android.ad.adaptor.AdLoader;
import com.calldorado.android.ad.adaptor.DFPLoader;
import com.calldorado.android.ad.adaptor.FacebookNativeLoader;
import com.calldorado.android.ad.adaptor.MopubLoader;
import com.calldorado.android.ad.adaptor.PubnativeLoader;
import com.calldorado.data.BannerProfile;

import java.util.ArrayList;

import app.callerid.Logger;
import app.callerid.TargetingProvider;

public class AdController {

    private final static String TAG = AdController.class.getSimpleName();
    private BannerProfile current;
    /**
     * Position of the profile being tried in bannerProfiles. A value equal to the list size means
     * the current pass is exhausted.
     */
    private int index = 0;
    private Banners banners = null;
    private Targeting targeting = null;
    private ArrayList<BannerProfile> bannerProfiles = null;
    /**
     * Number of extra passes allowed over the whole profile list, read from the config on each
     * service connection.
     */
    private int retryCount;
    /**
     * Extra passes already started. It is compared with retryCount in next().
     */
    private int retrys;
    private Context context;
    String zone;
    private Intent intent;
    /**
     * Loader of the profile being tried. On success it is handed to the service for the activity
     * to display.
     */
    private AdLoader mCurrentAdLoader;

    private boolean mBound;
    private BannerLoadingService bannerLoadingService;

    /**
     * Delay in milliseconds before each extra pass, used with Handler.postDelayed.
     */
    private int retryTime = 0;

    private boolean isIncoming;
    private boolean isInContacts;
    private boolean isBusiness;
    private boolean missedCall;

    //============================= Communication with service ==========================

    int where2go = 0;

    /**
     * Handles connection and disconnection with BannerLoadingService
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log();
            BannerLoadingService.LocalBinder binder = (BannerLoadingService.LocalBinder) service;
            bannerLoadingService = binder.getService();
            mBound = true;

            // Configuration is read only after binding succeeds, so nothing is loaded before the
            // service is available.
            TargetingProvider calldoradoApplication = TargetingProvider.getInstance(bannerLoadingService.getApplicationContext());
            banners = calldoradoApplication.getBanners();
            targeting = calldoradoApplication.getTargeting();
            retryCount = calldoradoApplication.getConfig().getRetryCount();
            retryTime = calldoradoApplication.getConfig().getRetryTime();
            // Counters are reset on each connection, so a reconnect starts again from the first
            // profile with no passes used.
            index = 0;
            retrys = 0;

            // The profile list is looked up by the zone derived in the constructor.
            bannerProfiles = banners.getProfilesByNames(banners.getZoneIds(zone));

            getBanner();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger.log();
            mBound = false;
        }
    };


    /**
     * Constructor for the ad loading library, sets up what is necessary to communicate with the service and fetching ads
     */
    public AdController(Context context, Intent intent) {

        this.context = context;
        this.intent = intent;

        // The intent must carry extras. getExtras() returns null when there are none, and the next
        // line would then throw.
        Bundle extras = intent.getExtras();
        where2go = extras.getInt("where2go");

        new StringBuilder("Where2go value: ").append(where2go);
        Logger.log();
        isBusiness = extras.getBoolean("isBusiness");
        new StringBuilder("IsBusiness value: ").append(isBusiness);
        Logger.log();
        isInContacts = extras.getBoolean("isInContacts");
        new StringBuilder("IsInContacts value: ").append(isInContacts);
        Logger.log();
        missedCall = extras.getBoolean("missedCall");

        zone = getZone(intent);
        // The zone is stored in the same intent that is later passed to launchPostCallActivity.
        // AdActivity reads a "zone" extra from its intent.
        this.intent.putExtra("zone", zone);

        //=========================== Communication with service =======================
        Intent intentService = new Intent(this.context, BannerLoadingService.class);
        // Binding is asynchronous, so the first getBanner call happens in onServiceConnected
        // rather than here.
        this.context.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE);
        Logger.log();

    }

    /**
     * Fetches the actual ad. This function calls itself every time an ad has either been loaded
     * or not.
     * When the list of ads to load has been exhausted targeting is resetted and the next intent is launched.
     */
    public void getBanner() {

        // A null list, an empty list or an exhausted index all go to next(). For an empty list,
        // next() raises index to 1, which is not below size 0, so control falls into the retry
        // branch and ends the same way after retryCount passes.
        if (bannerProfiles != null && !bannerProfiles.isEmpty() && index != bannerProfiles.size()) {
            // current is set before any loader is built, because loader constructors such as
            // PubnativeLoader's read getCurrent().
            current = bannerProfiles.get(index);

            current.configure(current);

            if (current.isValid()) {
                AdLoader adLoader = null;
                String sdkProvider = current.getSdkProvider();
                Logger.log();
                // Providers are matched ignoring case. An unrecognised provider leaves adLoader
                // null, and that profile is skipped through next().
                if (sdkProvider.equalsIgnoreCase("dfp")) {
                    adLoader = new DFPLoader(this);
                } else if (sdkProvider.equalsIgnoreCase("facebook")) {
                    adLoader = new FacebookNativeLoader(this);
                } else if (sdkProvider.equalsIgnoreCase("mopub")) {
                    adLoader = new MopubLoader(this);
                } else if (sdkProvider.equalsIgnoreCase("pubnative")) {
                    adLoader = new PubnativeLoader(this);
                }
                mCurrentAdLoader = adLoader;
                if (mCurrentAdLoader != null) {
                    mCurrentAdLoader.loadAd(this);
                    mCurrentAdLoader.setCallInfo(isIncoming, isBusiness, isInContacts, missedCall);
                } else {
                    next();
                }
            } else {
                next();
            }
        } else {
            next();
        }
    }

    public Banners getBanners() {
        return banners;
    }

    public Context getParentActivity() {
        return context;
    }

    /**
     * Updates the current position of banner loading list.
     * If the banner loading list has been exhausted targeting is cleared and the next intent
     * is launched.
     */
    public void next() {

        // Incrementing comes first, so both a failed load and an invalid profile move past the
        // profile at the old index.
        index++;

        new StringBuilder("retry = ").append(retrys).append(", retryCount = ").append(retryCount)
                .append(", retryTime = ").append(retryTime);
        Logger.log();
        // While profiles remain, getBanner is called directly. Several invalid profiles in a row
        // therefore recurse synchronously through getBanner and next().
        if (bannerProfiles != null && index < bannerProfiles.size()) {
            getBanner();
        } else {
            // Example: with 3 profiles and retryCount 2, index reaches 3 three times. The first
            // two times retrys becomes 1 and then 2 and a new pass is scheduled. The third time
            // ends the waterfall, so at most 9 load attempts are made.
            if (retrys < retryCount) {
                retrys++;
                index = 0;
                // The next pass starts retryTime milliseconds later on the main thread, which
                // is not blocked meanwhile.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBanner();
                    }
                }, retryTime);
            } else {
                // Ending without an ad still launches the post-call activity, after targeting is
                // cleared.
                targeting.reset();
                bannerLoadingService.launchPostCallActivity(intent);
                // mBound guards the unbind, so an already disconnected service is not unbound a
                // second time.
                if (mBound) {
                    context.unbindService(mConnection);
                    mBound = false;
                }
            }
        }
    }

    /**
     * Clears targeting data and launches next intent. Unbinds any existing services.
     */
    public void success() {

        // A NullPointerException anywhere in this block is only logged. Any step after the
        // throwing one, including the launch, is then skipped.
        try {
            clearSingleTarget();
            Logger.log();
            Logger.log(TAG, "onSucces");
            // The successful loader is kept in the service. AdActivity later binds, takes it with
            // getAdLoader and shows its view.
            bannerLoadingService.setAdLoader(mCurrentAdLoader);


            bannerLoadingService.launchPostCallActivity(intent);
            if (mBound) {
                context.unbindService(mConnection);
                mBound = false;
            }

        } catch (NullPointerException e) {
            Logger.log("nullPoint", "in the on succes of the adcontroller");
        }
    }

    /**
     * Resets targeting
     */
    public void clearSingleTarget() {
        targeting.reset();
    }

    public BannerProfile getCurrent() {
        return current;
    }

    public void setCurrent(BannerProfile profile) {
        current = profile;
    }

    public Targeting getTargeting() {
        return targeting;
    }

    /**
     * Gets the zone from the extras of the supplied intent.
     *
     * @param intent
     * @return String the zone (ex. "missed_in_phonebook_unknown_bottom"), or null for an unhandled where2go value
     */
    public static String getZone(Intent intent) {
        // Example: where2go 2 with missedCall true, isBusiness false and isInContacts true gives
        // "missed_in_phonebook_unknown_bottom". Any where2go other than 2, 3 or 4 leaves zone
        // null.
        String zone = null;

        int where2go = intent.getExtras().getInt("where2go");
        Logger.log();
        boolean isBusiness = intent.getExtras().getBoolean("isBusiness");
        Logger.log();
        boolean isInContacts = intent.getExtras().getBoolean("isInContacts");
        Logger.log();
        boolean missedCall = intent.getExtras().getBoolean("missedCall");

        switch (where2go) {

            case 2:
                if (missedCall) {
                    // Without braces, the inner else pairs with if (isInContacts), and the
                    // following else if pairs with if (isBusiness).
                    if (isBusiness)
                        if (isInContacts)
                            zone = "missed_in_phonebook_business_bottom";
                        else
                            zone = "missed_not_in_phonebook_business_bottom";
                    else if (isInContacts)
                        zone = "missed_in_phonebook_unknown_bottom";
                    else
                        zone = "missed_not_in_phonebook_unknown_bottom";
                } else {
                    if (isBusiness)
                        if (isInContacts)
                            zone = "completed_in_phonebook_business_bottom";
                        else
                            zone = "completed_not_in_phonebook_business_bottom";
                    else if (isInContacts)
                        zone = "completed_in_phonebook_unknown_bottom";
                    else
                        zone = "completed_not_in_phonebook_unknown_bottom";
                }
                break;
            case 3:
                // For where2go 3 a missed call maps to the redial zones. A call that was not
                // missed gets the same completed zones as where2go 2.
                if (missedCall) {
                    if (isBusiness)
                        if (isInContacts)
                            zone = "redial_in_phonebook_business_bottom";
                        else
                            zone = "redial_not_in_phonebook_business_bottom";
                    else if (isInContacts)
                        zone = "redial_in_phonebook_unknown_bottom";
                    else
                        zone = "redial_not_in_phonebook_unknown_bottom";
                } else {
                    if (isBusiness)
                        if (isInContacts)
                            zone = "completed_in_phonebook_business_bottom";
                        else
                            zone = "completed_not_in_phonebook_business_bottom";
                    else if (isInContacts)
                        zone = "completed_in_phonebook_unknown_bottom";
                    else
                        zone = "completed_not_in_phonebook_unknown_bottom";
                }
                break;
            case 4:
                // where2go 4 ignores all three flags and always uses the same zone.
                zone = "completed_not_in_phonebook_unknown_bottom";
                break;
            default:
                break;
        }
        Logger.log();
        return zone;
    }

}
