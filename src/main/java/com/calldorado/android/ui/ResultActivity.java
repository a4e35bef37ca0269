/*
 * Shows the lookup result for a call. onCreate reads a Search from the launching intent and takes
 * its first item and first phone number. It then builds the whole view tree in code through
 * createLayout, records an impression event, and finally calls the superclass's bindAndLoad.
 * createLayout stacks an optional background image, a bottom bar holding the ad container, and a
 * vertical column with an optional header, the results list fed by ResultsListAdapter and an
 * optional action bar. The action bar callbacks read the item, coordinates and address that
 * createLayout stores in fields.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.banners.AdViewContainer;
import com.calldorado.android.ad.interfaces.ActionbarListener;
import com.bridebex.android.ad.interfaces.OnClickInterface;
import com.calldorado.android.db.dao.Bo;
import com.bridebex.android.db.dao.EventModel;
import com.calldorado.android.ui.views.Actionbar;
import com.bridebex.android.ui.HeaderView;
import com.bridebex.data.Address;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.Search;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import common.FirstTimeDialog;
import app.callerid.ViewUtils;
import app.callerid.Logger;
import app.callerid.BlockDatabase;
import app.callerid.TargetingProvider;

/**
 * Fields such as isIncoming, isBusiness, isInContacts and adContainer are not declared here and
 * come from AdActivity's hierarchy; the activity itself is passed twice to HeaderView.
 */
public class ResultActivity extends AdActivity implements OnClickInterface
{

    private ResultsListAdapter adapter;

    private ListView listView;

    private String phoneNumber;

    private static final String TAG = ResultActivity.class.getSimpleName();

    /**
     * Singleton targeting settings. Inside createLayout this field, not the SharedPreferences
     * local of onCreate, decides whether the header and action bar are shown.
     */
    TargetingProvider settings;

    /**
     * Set from the intent's "search" extra in onCreate. Both createLayout and the adapter read it,
     * so it must be non-null and hold at least one item before the layout is built.
     */
    Search search = null;

    /**
     * Kept so the anonymous ActionbarListener can hand the activity to BlockDatabase as a Context.
     */
    private Activity activity;

    /**
     * Only longitude has an explicit initializer, but both fields default to 0.0. onMapClicked
     * reads 0.0 on either axis as no coordinate and falls back to an address query.
     */
    private double latitude, longitude = 0.00;
    /**
     * Formatted text of the first address, or null. It is URL-encoded into the map query when
     * coordinates are missing.
     */
    private String formattedAddress;
    /**
     * First result of the search, chosen in onCreate. Its first phone drives the impression event,
     * its first address drives the map button, and the block button stores it.
     */
    private Item item;
    private boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        settings = TargetingProvider.getInstance(this.getApplicationContext());
        activity = this;

        // This local shadows the TargetingProvider field of the same name for the rest of onCreate.
        SharedPreferences settings = getSharedPreferences("calldorado", Activity.MODE_PRIVATE);


        // The flag is read with a default of false, so the first-time dialog keeps appearing until
        // something stores true under this key.
        boolean firstTimeDialogShown = settings.getBoolean("first_time_dialog_shown", false);

        if (!firstTimeDialogShown)
        {
            FirstTimeDialog d = new FirstTimeDialog(this);
            d.show();
        }

        Bundle extras = this.getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when it has none.
        // The trace logger is called once per extra.
        for (String key : extras.keySet())
        {
            Object value = extras.get(key);
            if (value instanceof Search)
            {
                new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(value.toString());
                Logger.trace();
            }
            else
            {
                new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(value);
                Logger.trace();
            }
        }
        // The cast requires the "search" extra to be a Search. The two lines below further require
        // at least one item, and that item must have at least one phone.
        search = (Search) extras.get("search");

        Logger.info(TAG,"isIncoming:" + isIncoming);

        item = search.getItems().get(0);
        phoneNumber = item.getPhones().get(0).getNumber();

        Logger.info(TAG,"IMPRESSION_PHONE:" + phoneNumber + " IS_IN_CONTACTS:" + isInContacts);
        Logger.info(TAG,"Inserting impression event to DB...");

        // getTime yields an instant, so the zone shown in currentTime is whatever
        // EventModel.DATE_FORMAT is configured with.
        Calendar currentCal =
                Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        String currentTime = EventModel.DATE_FORMAT.format(currentCal.getTime());

        // CREATE AND POPULATE VIEW
        setContentView(createLayout());
        // The layout was built only after search and item were assigned, because createLayout
        // passes search to the adapter and reads item's address.
        Logger.trace();

        // The impression is stored only when the first phone of the first item has a non-null
        // number. Its timestamp is currentTime and its flags come from the inherited fields.
        if (item.getPhones() != null && item.getPhones().size() > 0
                && item.getPhones().get(0).getNumber() != null)
        {
            Bo.getInstance(getApplicationContext())
                    .insertEvent(new EventModel(EventModel.Screen.REDIAL, isBusiness, isIncoming, isInContacts,
                            EventModel.Action.IMPRESSION,
                            currentTime, item.getName(), item.getPhones().get(0).getNumber()));
        }



        // This runs last, so adContainer, which createLayout assigns, is already set when the
        // superclass's bindAndLoad runs.
        super.bindAndLoad();
    }

    /**
     * Builds the screen in code and returns its root. As side effects it sets adContainer,
     * listView, adapter, latitude, longitude and formattedAddress. The root's children are added
     * in drawing order: background image, bottom ad bar, then the list column.
     */
    private RelativeLayout createLayout()
    {
        RelativeLayout topLayout = new RelativeLayout(this);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        topLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());





        /* Image bg */
        ApplicationInfo appInfo = null;

        try
        {
            // Meta-data is loaded only when requested with GET_META_DATA. If the lookup fails,
            // appInfo stays null and no background image is added.
            appInfo = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // The meta-data value names a drawable in this app's package. getIdentifier turns that
        // name into a resource id and returns 0 when no such drawable exists.
        String bgDrawable = appInfo != null && appInfo.metaData != null ? appInfo.metaData
                .getString("com.calldorado.bgimage") : null;
        if (bgDrawable != null)
        {
            ImageView backgroundImage = new ImageView(this);
            backgroundImage
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));

            backgroundImage.setImageResource(this.getResources()
                    .getIdentifier(bgDrawable, "drawable", getPackageName()));
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Added first, so every later child draws over it.
            topLayout.addView(backgroundImage);
        }

        RelativeLayout bottomLayout = new RelativeLayout(this);
        // The bar needs an id because the list column is positioned ABOVE it by that id.
        ViewUtils.setUniqueViewId(bottomLayout);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, the value addRule expects for rules that take no anchor
        // view.
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        bottomLayout.setLayoutParams(bottomLayoutParams);

        // Assigns the inherited adContainer field, which bindAndLoad runs with at the end of
        // onCreate.
        adContainer = new AdViewContainer(this,null);

        RelativeLayout.LayoutParams adViewparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        adViewparams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        adContainer.setLayoutParams(adViewparams);

        bottomLayout.addView(adContainer);

        topLayout.addView(bottomLayout);

        LinearLayout listLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams listlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        listlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // Together these rules pin the column to the top and stop it at the ad bar, so list
        // content does not extend under the ad.
        listlayoutParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());

        listLayout.setLayoutParams(listlayoutParams);

        listLayout.setOrientation(LinearLayout.VERTICAL);
        /**
         * The header
         */

        if (settings.getConfig().isShowHeaderView())
        {
            // Header height is given in dp and converted to pixels, rounded up. For example, 45 dp
            // at a density of 1.33 is 59.85 px and becomes 60.
            HeaderView headerView = new HeaderView(this, this);

            // Scale header to screen width
            ListView.LayoutParams headerViewparams = new ListView.LayoutParams(
                    ListView.LayoutParams.MATCH_PARENT, (int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            headerView.getHeaderViewAttr().getHeaderHeight(),
                            getResources().getDisplayMetrics())));

            headerView.setLayoutParams(headerViewparams);
            listLayout.addView(headerView);
        }

        listView = new ListView(this);
        LinearLayout.LayoutParams listViewparams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listViewparams);

        listView.setDivider(null);

        // The adapter gets the same Search, so the list has one row per item.
        adapter = new ResultsListAdapter(this, search);
        listView.setAdapter(adapter);
        listView.setClipToPadding(false);
        listLayout.addView(listView);
        boolean hasMap = false;

        if (item != null && item.hasAddress())
        {
            new StringBuilder("Raw address : ").append(item.getAddresses().get(0));
            Logger.trace();

            try
            {

                // Both coordinate strings must be present. If parsing throws, the exception is
                // logged and any value already assigned stays. For example, a valid latitude with
                // an unparseable longitude leaves longitude at 0.0, so the map falls back to the
                // address query.
                if (!(item.getAddresses().get(0).getLatitude() == null) && !(item.getAddresses().get(0).getLongitude() == null))
                {
                    latitude = Double.valueOf(item.getAddresses().get(0).getLatitude());
                    longitude = Double.valueOf(item.getAddresses().get(0).getLongitude());
                }
            }
            catch (NumberFormatException e)
            {
                Logger.error(TAG, "LatLng exception", e);
            }

            formattedAddress = item.getAddresses().get(0).getFormattedAddress();

            // hasMap is true whenever the item has an address, even when parsing failed, because
            // the map button can still search by formattedAddress.
            hasMap = true;
            new StringBuilder("Formatted address : ").append(formattedAddress);
            Logger.trace();
        }

        if (settings.getConfig().isShowActionBar())
        {
            // The bar is added only when the search holds at most one item. The block button is
            // always enabled here.
            if (search.getItems().size() <= 1){
                listLayout.addView(
                        new Actionbar(this, hasMap, true, new ActionbarListener()
                        {
                            @Override
                            public void onMapClicked()
                            {
                                Logger.trace();


                                Uri gmmIntentUri = null;

                                // With latitude 55.6 and longitude 12.5 the URI is geo:55.6,12.5.
                                // Otherwise it is geo:0,0?q= followed by the URL-encoded address,
                                // or nothing after q= when the address is null.
                                if (latitude != 0.00 && longitude != 0.00)
                                {
                                    gmmIntentUri = Uri
                                            .parse("geo:" + latitude + "," + longitude);

                                }
                                else
                                {
                                    gmmIntentUri = Uri.parse("geo:" + "0,0?q="
                                            + (formattedAddress == null ? "" : Uri.encode(formattedAddress)));
                                }
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                                        gmmIntentUri);
                                startActivity(mapIntent);
                            }

                            @Override
                            public void onFacebookClicked()
                            {
                                Logger.trace();
                                // Opens a fixed web address in whichever app handles ACTION_VIEW
                                // for an http URI.
                                Intent browserIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                browserIntent.setData(Uri
                                        .parse("http://www.facebook.com/examplepage"));
                                startActivity(browserIntent);
                            }

                            @Override
                            public void onBlockClicked()
                            {
                                Logger.trace();
                                BlockDatabase blockDatabase = BlockDatabase.getInstance((Context) activity);
                                // Stores the result shown on this screen in the block database;
                                // nothing is inserted when item is null.
                                if (item != null)
                                {
                                    blockDatabase.insert(item);
                                }


                            }
                        }),
                        new LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // Added last, so the column draws over the background. Its ABOVE rule resolves against
        // bottomLayout, a sibling in the same parent.
        topLayout.addView(listLayout);

        return topLayout;
    }
}
