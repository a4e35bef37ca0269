/*
 * Binds a list of call-log entries into grid cards for a RecyclerView, swapping in a native ad
 * card at positions 6, 12, 18 and so on when the targeting config has ads enabled.
 * onCreateViewHolder sets each card's visible views and click handlers by view type, then
 * onBindViewHolder fills in either contact details (name, photo or initials, date, call-type icon)
 * or an ad. Ad requests rotate through three placement ids and are cached per position in two
 * maps. Rebinding the same slot within 30 seconds reuses the earlier ad instead of requesting a
 * new one. Row taps go to an optional ProfileClickListener and call-button taps to IntentLauncher.
 */
package com.bridebex.caller.id.explorer;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.TargetingProvider;
import common.ContactEntry;
import common.CountryUtil;
import common.ImageLoader;
import app.callerid.Logger;
import common.ProfileClickListener;
import common.CallLogEntry;
import common.IntentLauncher;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExploreGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = ExploreGridAdapter.class.getSimpleName();

    /**
     * Optional tap callback set through setListener; while it is null, row taps do nothing.
     */
    private ProfileClickListener listener;
    private Context context;
    private List<CallLogEntry> items;
    /**
     * Adapter-wide call type fixed at construction: 1, 2, 3 and -1 force one icon for every row,
     * and any other value makes each row use its own entry's type.
     */
    private int callType;

    private final String placementIdDefault = "FACEBOOK_PLACEMENT_ID_DEFAULT";
    private final String placementIdFirst = "FACEBOOK_PLACEMENT_ID_1";
    private final String placementIdSecond = "FACEBOOK_PLACEMENT_ID_2";
    private final String placementIdThird = "FACEBOOK_PLACEMENT_ID_3";

    /**
     * Next placement to use, cycling 1, 2, 3 and wrapping back to 1 inside loadNativeAd.
     */
    private int adRotationIndex = 1;
    /**
     * Adapter position mapped to the time in milliseconds when an ad was last requested for it,
     * read by shouldLoadNewBanner.
     */
    private HashMap<Integer, Long> lastAdLoadTimes = new HashMap<>();
    /**
     * Adapter position mapped to the last ad requested for that slot.
     */
    private HashMap<Integer, NativeAd> lastAds = new HashMap<>();

    public ExploreGridAdapter(Context aContext, List<CallLogEntry> items, int callType) {
        this.context = aContext;
        this.items = items;
        this.callType = callType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every sixth position (except the first) shows an ad when ads are enabled
        int itemType = 1;
        // Ad slots replace list entries rather than being inserted: the entry at such a position
        // is still counted by getItemCount but is not shown. The config is read on every call,
        // including the extra call made from onBindViewHolder.
        if (position != 0 && position % 6 == 0) {
            if (TargetingProvider.getInstance(context).getConfig().isAdsEnabled()) {
                itemType = 2;
            } else {
                itemType = 1;
            }
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.explore_grid_item, parent, false);
        final ExploreViewHolder viewHolder = new ExploreViewHolder(view);

        // RecyclerView reuses holders only within the same view type, so this one-time setup stays
        // valid for every later bind of the holder. Ad cards get no click listeners here because
        // the ad library takes over clicks through registerViewForInteraction.
        if (viewType == 2) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.initialsView.setVisibility(View.INVISIBLE);
            viewHolder.photoView.setVisibility(View.INVISIBLE);
            viewHolder.adActionButton.setVisibility(View.VISIBLE);
            viewHolder.adIconView.setVisibility(View.VISIBLE);
            viewHolder.bannerContainer.setVisibility(View.VISIBLE);
            viewHolder.ratingBar.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.callTypeIcon.setVisibility(View.GONE);
            viewHolder.dateView.setText(context.getString(R.string.app_advertisement));
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.bannerContainer.setVisibility(View.GONE);
            viewHolder.adIconView.setVisibility(View.GONE);
            viewHolder.ratingBar.setVisibility(View.GONE);
            viewHolder.adActionButton.setVisibility(View.GONE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time rather than captured at creation,
                        // because the holder is recycled across positions; NO_POSITION means the
                        // row is being removed or re-laid out, so the tap is dropped.
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onProfileClicked(position, getItem(position).getNumber());
                        }
                    }
                }
            });

            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        IntentLauncher.callNumber(context, getItem(position).getNumber());
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder ahHolder, int ahPosition) {
        // The entry is fetched even for ad positions, so every position must be a valid index into
        // items.
        final CallLogEntry item = getItem(ahPosition);
        ExploreViewHolder viewHolder = (ExploreViewHolder) ahHolder;
        if (getItemViewType(ahPosition) != 2) {
            // Uses the entry id, narrowed to int, as the row view's id.
            ahHolder.itemView.setId((int) item.getId());
            String firstName = "";
            String lastName = "";


            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.itemView.setEnabled(true);
                viewHolder.actionButton.setEnabled(true);

                // Keeps only the first and last space-separated words, so "Anna Maria Lee" shows
                // as "Anna Lee" and a one-word name "Anna" gives firstName "Anna" with an empty
                // lastName, shown as "Anna ". The loop body gives the same result on every pass.
                String[] names = item.getName().split(" ");
                for (int i = 0; i < names.length; i++) {
                    if (names.length == 1) {
                        firstName = names[0];
                        lastName = "";
                    } else {
                        firstName = names[0];
                        lastName = names[names.length - 1];
                    }
                }
                String fullName = firstName + " " + lastName;
                viewHolder.nameView.setText(fullName);
            } else if (item.getNumber() != null) {
                // An empty number or the values "-1" and "-2" are shown as unknown, and tapping
                // the row or the call button is disabled for them.
                if ((item.getNumber().isEmpty() || item.getNumber().equals("-1") || item.getNumber().equals("-2"))) {
                    viewHolder.nameView.setText(R.string.unknown);
                    viewHolder.itemView.setEnabled(false);
                    viewHolder.actionButton.setEnabled(false);
                } else {
                    viewHolder.nameView.setText(item.getNumber());
                    viewHolder.itemView.setEnabled(true);
                    viewHolder.actionButton.setEnabled(true);
                }
            } else {
                viewHolder.nameView.setText(R.string.unknown);
                viewHolder.itemView.setEnabled(false);
                viewHolder.actionButton.setEnabled(false);
            }

            // The photo lookup runs at most once per entry, because the flag is set before the
            // lookup and stays set even if it throws. Later binds reuse whatever photoUri was
            // stored.
            if (!item.isPhotoChecked()) {
                item.setPhotoChecked(true);
                if (TextUtils.isEmpty(item.getPhotoUri())) {
                    try {
                        // The contact lookup and the photo-stream probe run synchronously inside
                        // the bind call.
                        Contact contact = ContactApi.getApi().getContactByPhone(context, item.getNumber());

                        if (contact != null) {
                            Uri uri = ContentUris.withAppendedId(
                                    ContactsContract.Contacts.CONTENT_URI, contact.getId());
                            // The stream is opened only to test whether the contact has a photo
                            // and is closed at once. The contact's own content URI, not the photo,
                            // is stored for ImageLoader to load later.
                            InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                                    context.getContentResolver(), uri);
                            if (photoStream != null) {
                                photoStream.close();
                                item.setPhotoUri(uri.toString());
                            } else {
                                // An empty string records that the contact has no photo. When no
                                // contact matches the number, photoUri is left unchanged.
                                item.setPhotoUri("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (item.getPhotoUri() != null &&
                    !TextUtils.isEmpty(item.getPhotoUri())) {
                viewHolder.photoView.setVisibility(View.VISIBLE);
                viewHolder.initialsView.setVisibility(View.INVISIBLE);

                ImageLoader.with(context).load(item.getPhotoUri())
                        .resize(context.getResources().getDimensionPixelSize(R.dimen.image_size), context.getResources().getDimensionPixelSize(R.dimen.image_size))
                        .into(viewHolder.photoView);
            } else {
                viewHolder.photoView.setVisibility(View.INVISIBLE);
                viewHolder.initialsView.setVisibility(View.VISIBLE);
                if (item.getName() != null &&
                        !TextUtils.isEmpty(item.getName())) {
                    // Two initials come from the first and last kept words, for example "anna lee"
                    // gives "AL". With only firstName set, one letter is shown.
                    if (firstName.length() > 0 && lastName.length() > 0) {
                        viewHolder.initialsView.setText(firstName.substring(0, 1).toUpperCase(Locale.ENGLISH) + lastName.substring(0, 1).toUpperCase(Locale.ENGLISH));
                    } else if (firstName.length() > 0) {
                        viewHolder.initialsView.setText(firstName.substring(0, 1).toUpperCase(Locale.ENGLISH));
                    }
                } else {
                    viewHolder.initialsView.setText("?");
                }
                // The cast requires the initials view's background in the layout to be a
                // GradientDrawable, or it throws ClassCastException. The colour is chosen from the
                // adapter position, not from the contact.
                GradientDrawable bgShape = (GradientDrawable) viewHolder.initialsView.getBackground();
                bgShape.setColor(ContactEntry.getColor(context, ahPosition));
            }

            viewHolder.dateView.setText(CountryUtil.formatDate(item.getDate()));

            // A fixed callType of 1, 2, 3 or -1 overrides each entry's own type. An entry type
            // outside these four values leaves the icon from the holder's previous bind.
            if (callType == 1) {
                viewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_in);
            } else if (callType == 2) {
                viewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_out);
            } else if (callType == 3) {
                viewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_missed);
            } else if (callType == -1) {
                viewHolder.callTypeIcon.setImageResource(R.drawable.ic_text_message);
            } else {
                viewHolder.dateView.setText(CountryUtil.formatDate(item.getDate()));
                if (item.getType() == 1) {
                    viewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_in);
                } else if (item.getType() == 2) {
                    viewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_out);
                } else if (item.getType() == 3) {
                    viewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_missed);
                } else if (item.getType() == -1) {
                    viewHolder.callTypeIcon.setImageResource(R.drawable.ic_text_message);
                }
            }
        } else {
            // A slot gets a fresh ad on its first bind or once 30 seconds have passed since its
            // last request. Otherwise the cached ad is shown only if it has finished loading; a
            // still-pending ad will display itself through its listener.
            if (shouldLoadNewBanner(ahPosition)) {
                lastAds.put(ahPosition, loadNativeAd(viewHolder));
                // The time is stored when the request is made, not when it completes, so a failed
                // request also blocks a retry for that slot for 30 seconds.
                lastAdLoadTimes.put(ahPosition, System.currentTimeMillis());
            } else if (lastAds.get(ahPosition) != null && lastAds.get(ahPosition).isAdLoaded()) {
                showNativeAd(viewHolder, lastAds.get(ahPosition));
            }
        }
    }

    private boolean shouldLoadNewBanner(int adapterPosition) {
        if (lastAdLoadTimes.containsKey(adapterPosition)) {
            // 30000 ms is the 30-second refresh interval, so a slot requested at t=0 reuses its ad
            // until t=29999 and requests again from t=30000 on.
            if (System.currentTimeMillis() - lastAdLoadTimes.get(adapterPosition) >= 30000) {
                Logger.log(logTag, "shouldLoadNewBanner Load new with key");
                return true;
            }
            Logger.log(logTag, "shouldLoadNewBanner Don't Load new ");
            return false;
        } else {
            Logger.log(logTag, " shouldLoadNewBanner Load new without key");
            return true;
        }
    }

    private NativeAd loadNativeAd(final ExploreViewHolder holder) {
        String placement = placementIdDefault;

        // Resetting at 4 before the switch keeps the index within 1 to 3. Successive calls
        // therefore use the first, second, third, then the first placement again, shared across
        // all ad slots in order of request.
        if (adRotationIndex == 4) {
            adRotationIndex = 1;
        }
        switch (adRotationIndex) {
            case 1:
                placement = placementIdFirst;
                break;
            case 2:
                placement = placementIdSecond;
                break;
            case 3:
                placement = placementIdThird;
                break;
        }

        adRotationIndex++;

        final NativeAd nativeAd = new NativeAd(this.context, placement);
        // The listener keeps the holder passed in at request time and writes the ad into it when
        // loading ends, whatever position that holder shows by then.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("Explore", "Ad error message: " +
                        adError.getErrorMessage() + " code " + adError.getErrorCode());
                //Send analytics with code
                holder.progressBar.setVisibility(View.GONE);
                Answers.getInstance().logCustom(new CustomEvent("ExplorerGridAdapter, Ad error message: " +
                        adError.getErrorMessage() + " code " + adError.getErrorCode()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("Explore", "Ad success: " + ad);
                showNativeAd(holder, nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        // Loading is asynchronous with all media cached; the returned object is stored by the
        // caller before either callback can fire.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        return nativeAd;
    }

    private void showNativeAd(ExploreViewHolder holder, NativeAd nativeAd) {
        // Fills the ad card: icon into adIconView, title into the name view and call-to-action
        // text onto the button, and the spinner is hidden. The whole card is registered so the ad
        // library handles its clicks and impressions.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), holder.adIconView);
        holder.nameView.setText(nativeAd.getAdTitle());
        holder.adActionButton.setText(nativeAd.getAdCallToAction());
        holder.progressBar.setVisibility(View.GONE);
        holder.initialsView.setVisibility(View.VISIBLE);
        holder.photoView.setVisibility(View.VISIBLE);
        nativeAd.registerViewForInteraction(holder.itemView);
    }

    @Override
    public int getItemCount() {
        // The count is the entry list size; ad positions fall inside this count rather than adding
        // to it.
        return items.size();
    }

    public CallLogEntry getItem(int position) {
        return items.get(position);
    }

    public void setListener(ProfileClickListener aListener) {
        listener = aListener;
    }

    /**
     * Holds the views of one explore_grid_item card; the same layout serves both contact and ad
     * cards, which differ only in which views onCreateViewHolder shows.
     */
    public static class ExploreViewHolder extends RecyclerView.ViewHolder {
        ImageButton actionButton;
        Button adActionButton;
        FrameLayout container;
        CardView cardView;
        TextView initialsView;
        ImageView photoView;
        TextView nameView;
        TextView dateView;
        ImageView callTypeIcon;
        ProgressBar progressBar;
        ImageView adIconView;
        RatingBar ratingBar;
        RelativeLayout bannerContainer;

        public ExploreViewHolder(final View item) {
            super(item);
            cardView = (CardView) item.findViewById(R.id.cv_contactlist);
            container = (FrameLayout) item.findViewById(R.id.container_layout);
            photoView = (ImageView) item.findViewById(R.id.iv_contactlist_thumbnail);
            initialsView = (TextView) item.findViewById(R.id.txt_thumbnail);
            nameView = (TextView) item.findViewById(R.id.tv_contactlist_name);
            callTypeIcon = (ImageView) item.findViewById(R.id.detail_call_type);
            dateView = (TextView) item.findViewById(R.id.tv_contactlist_phone);
            actionButton = (ImageButton) item.findViewById(R.id.action_button);
            // findViewById returns null when the id is absent from the inflated layout, hence the
            // guard. The button's drawable is tinted solid black with SRC_IN.
            if (actionButton != null) {
                actionButton.getDrawable().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            }
            progressBar = (ProgressBar) item.findViewById(R.id.loadingProgressBar);
            //Initialise ad native views
            bannerContainer = (RelativeLayout) item.findViewById(R.id.banner_container);
            adIconView = (ImageView) item.findViewById(R.id.banner_ad_icon);
            ratingBar = (RatingBar) item.findViewById(R.id.banner_native_ad_stars);
            adActionButton = (Button) item.findViewById(R.id.banner_native_ad_call_to_action);
        }
    }
}
