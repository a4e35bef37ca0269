/*
 * Shows a list of call log entries in a RecyclerView, where every sixth row after the first
 * becomes a native ad placement for users whose session is not premium. getItemViewType picks the
 * row kind. onCreateViewHolder sets up the shared item layout for that kind and wires click
 * handlers for normal rows. onBindViewHolder either fills in name, avatar and call info, or
 * requests an ad. Avatars come from the entry's image URL or a one-time lookup of the device
 * contact photo, otherwise coloured initials; ad requests rotate over three placement ids and are
 * timed per position.
 */
package com.bridebex.caller.id.explorer;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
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
import android.widget.TextView;

import com.bridebex.caller.id.CIApplication;
import common.CallLogEntry;
import common.IntentLauncher;
import common.ContactEntry;
import common.CountryUtil;
import common.ImageLoader;
import app.callerid.Logger;
import common.ProfileClickListener;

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

public class ExploreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private static final String TAG = ExploreListAdapter.class.getSimpleName();

    /**
     * Fallback id, kept when the switch in loadNativeAd matches no slot; the three slot ids below
     * are picked in turn there.
     */
    private final String adIdDefault = "YOUR_FB_PLACEMENT_ID_DEFAULT";
    private final String adIdSlot1 = "YOUR_FB_PLACEMENT_ID_SLOT_1";
    private final String adIdSlot2 = "YOUR_FB_PLACEMENT_ID_SLOT_2";
    private final String adIdSlot3 = "YOUR_FB_PLACEMENT_ID_SLOT_3";

    /**
     * Next ad slot to use, cycling 1, 2, 3. It is shared by all ad rows, so consecutive requests
     * use different placement ids; loadNativeAd resets it from 4 to 1 before choosing.
     */
    private int adSlotIndex = 1;
    /**
     * Maps an adapter position to the time in milliseconds of its last ad request, read by
     * isAdStale. Entries are only added or overwritten, so keys track positions, not particular
     * holders.
     */
    private HashMap<Integer, Long> adLoadTimes = new HashMap<>();

    private Context context;
    private List<CallLogEntry> items;
    private ProfileClickListener listener;
    /**
     * List-wide filter: 1, 2, 3 and -1 pick one icon for every row, while any other value lets
     * each entry's own call type choose its icon in onBindViewHolder.
     */
    private int callType;

    public ExploreListAdapter(Context context, List<CallLogEntry> items, int callType) {
        this.context = context;
        this.items = items;
        this.callType= callType;
    }


    /**
     * Positions 6, 12, 18 and so on return 2 (ad) unless the session is premium; position 0 and
     * all other positions return 1. Example: position 12 gives 12 % 6 == 0, so a non-premium user
     * gets an ad row there, while a premium user gets a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        // every sixth row (except the first) may be an ad
        if (position != 0 && position % 6 == 0) {
            if (!CIApplication.getApplicationFrom(context).getSession().isPremium()) {
                return 2;
             }
                   return 1;
        }
        return 1; // normal item
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Both kinds inflate the same call log layout; the view type only decides which child
        // views are shown and whether click handlers are attached.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_contact_call_log, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(v);
        if (viewType == 2) // ad item
        {

            // Ad rows start with the container hidden and the spinner visible until the listener
            // in loadNativeAd fills in the title, icon and call-to-action. They get no item click
            // or call handlers here.
            holder.frameContainer.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.photoImage.setVisibility(View.INVISIBLE);
            holder.initialsText.setVisibility(View.INVISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.adIcon.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.GONE);
            holder.callButton.setVisibility(View.GONE);
            holder.callInfoText.setText(context.getString(R.string.ad_text));
            holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context,0));

        } else if (viewType == 1) {


            holder.frameContainer.setVisibility(View.VISIBLE);
            holder.adIcon.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.GONE);
            holder.callButton.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);



            // Handlers read the holder's adapter position at click time instead of capturing a
            // position, because the holder is reused across positions. NO_POSITION means the row
            // is being removed or is not yet laid out, so the click is dropped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onProfileClicked(position, getItem(position).getNumber());
                        }
                    }
                }
            });

            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        IntentLauncher.callNumber(context, getItem(position).getNumber());
                    }
                }
            });

        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderAd, int position) {
        // The entry is fetched for ad positions too, though only normal rows use it. The cast
        // holds because onCreateViewHolder only returns ItemViewHolder.
        CallLogEntry contact = getItem(position);

        final ItemViewHolder holder = (ItemViewHolder) holderAd;

        // normal item
        if (getItemViewType(position) == 1) {

            // The entry id is used as the view id after narrowing the long to int, which keeps
            // only its low 32 bits.
            holderAd.itemView.setId((int) contact.getId());

            String firstName = "";
            String lastName = "";

            if (contact.getName() != null && !TextUtils.isEmpty(contact.getName())) {

                // Only the first and last words are kept, so "Ann Marie Lee" shows as "Ann Lee". A
                // single word leaves lastName empty and the shown text ends with a space.
                String[] nameParts = contact.getName().split(" ");

                for (int i = 0; i < nameParts.length; i++) {
                    if (nameParts.length == 1) {
                        firstName = nameParts[0];
                        lastName = "";
                    } else {
                        firstName = nameParts[0];
                        lastName = nameParts[nameParts.length - 1];
                    }
                }

                holder.nameText.setText(firstName + " " + lastName);
                holder.itemView.setEnabled(true);
                holder.callButton.setEnabled(true);
            } else if (contact.getNumber() != null) {
                // The numbers "-1" and "-2" are treated like an empty number: the row shows the
                // unknown string and both the row and its call button are disabled.
                if (!contact.getNumber().isEmpty() && !contact.getNumber().equals("-1")
                        && !contact.getNumber().equals("-2")) {
                    holder.nameText.setText(contact.getNumber());
                    holder.itemView.setEnabled(true);
                    holder.callButton.setEnabled(true);
                } else {
                    holder.nameText.setText(R.string.unknown);
                    holder.itemView.setEnabled(false);
                    holder.callButton.setEnabled(false);

                }
            }

            // The photo lookup runs at most once per entry because the flag is set before the
            // query. If the query throws, the entry keeps no image and shows initials on every
            // later bind.
            if (!contact.isPhotoChecked()) {
                contact.setPhotoChecked(true);
                if (TextUtils.isEmpty(contact.getImageUrl())) {
                    try {
                        Contact c = ContactApi.getApi().getContactByPhone(context, contact.getNumber());
                        if (c != null) {
                            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getId());
                            // The stream is opened only to learn whether a photo exists and is
                            // closed at once. The contact URI itself becomes the image URL that
                            // ImageLoader loads; when no contact matches, the URL is left as it
                            // was.
                            InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
                            if (photoStream != null) {
                                photoStream.close();
                                contact.setImageUrl(contactUri.toString());
                            } else {
                                contact.setImageUrl("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A non-empty URL shows the photo, resized to a square of the avatar_call_log
            // dimension on both sides; otherwise the initials view replaces it.
            if (contact.getImageUrl() != null && !TextUtils.isEmpty(contact.getImageUrl())) {
                Logger.debug(TAG, "entry.getImageUrl() != null");
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.initialsText.setVisibility(View.INVISIBLE);
                //set photo
                ImageLoader.with(context).load(contact.getImageUrl()).resize(context.getResources().getDimensionPixelSize(R.dimen.avatar_call_log),context.getResources().getDimensionPixelSize(R.dimen.avatar_call_log)).into(holder.photoImage);
            } else {
                Logger.info(TAG, "Tryin image by contact! " + contact.getNumber());
                holder.photoImage.setVisibility(View.INVISIBLE);
                holder.initialsText.setVisibility(View.VISIBLE);

                // Initials reuse the names parsed above: "ann lee" gives "AL", "ann" gives "A",
                // and no name gives "?". Locale.ENGLISH keeps upper-casing independent of the
                // device locale. The background colour is then chosen by row position through
                // ContactEntry.getColor.
                if (contact.getName() != null && !TextUtils.isEmpty(contact.getName())) {
                    if (firstName.length() > 0 && lastName.length() > 0) {
                        String initials = firstName.substring(0, 1).toUpperCase(Locale.ENGLISH) +
                                lastName.substring(0, 1).toUpperCase(Locale.ENGLISH);
                        holder.initialsText.setText(initials);
                    } else if (firstName.length() > 0) {
                        String initials = firstName.substring(0, 1).toUpperCase(Locale.ENGLISH);
                        holder.initialsText.setText(initials);
                    }
                } else {
                    holder.initialsText.setText("?");
                }
                ((GradientDrawable) holder.initialsText.getBackground()).setColor(
                        ContactEntry.getColor(context, position));
            }
            holder.callInfoText.setText(CountryUtil.formatDate(contact.getTimestamp()));

            // A list-wide callType of 1, 2, 3 or -1 gives every row the same icon with 5 dp
            // padding; other values fall through to the entry's own type. Example: callType 0 and
            // an entry type of 3 shows ic_call_missed.
            if (callType == 1) {
                holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_in, 0, 0, 0);
                holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
            } else if (callType == 2) {
                holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_out, 0, 0, 0);
                holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
            } else if (callType == 3) {
                holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_missed, 0, 0, 0);
                holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
            } else if (callType == -1) {
                holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_message, 0, 0, 0);
                holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
            } else
            {
                holder.callInfoText.setText(CountryUtil.formatDate(contact.getTimestamp()));
                if (contact.getCallType() == 1) {
                    holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_in, 0, 0, 0);
                    holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
                } else if (contact.getCallType() == 2) {
                    holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_out, 0, 0, 0);
                    holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
                } else if (contact.getCallType() == 3) {
                    holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_missed, 0, 0, 0);
                    holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
                } else if (contact.getCallType() == -1) {
                    holder.callInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_message, 0, 0, 0);
                    holder.callInfoText.setCompoundDrawablePadding(CountryUtil.dpToPx(context, 5));
                }

            }


        } else if (isAdStale(position) || !holder.adRequested) {
            // The holder is marked before loading. A bind then requests again only once this
            // position's recorded time is at least 30 seconds old, or when a holder that never
            // requested is bound here. The time is recorded after the request starts.
            holder.adRequested = true;
            loadNativeAd(holder);
            adLoadTimes.put(position, System.currentTimeMillis());
        }

    }

    // an ad row is reloaded at most every 30 seconds
    private boolean isAdStale(int position) {

        // Positions with no recorded time count as stale. Example: loaded at 10,000 ms, a bind at
        // 39,999 ms is not stale (29,999 < 30000), while one at 40,000 ms is.
        if (adLoadTimes.containsKey(position)) {
            return System.currentTimeMillis() - adLoadTimes.get(position) >= 30000;
        } else {
            return true;
        }
    }

    private void loadNativeAd(final ItemViewHolder holder) {

        String adId = adIdDefault;

        // rotate through the three ad slots
        if (adSlotIndex == 4) {
            adSlotIndex = 1;
        }

        switch (adSlotIndex) {
            case 1: {
                adId = adIdSlot1;
                break;
            }
            case 2: {
                adId = adIdSlot2;
                break;
            }
            case 3: {
                adId = adIdSlot3;
                break;
            }
        }

        adSlotIndex++;


        // A new NativeAd is created for each request. Its listener writes into the holder it was
        // given and hides the spinner on both success and error.
        final NativeAd nativeAd = new NativeAd(context, adId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(final Ad ad) {

                Logger.info("Explore", "Ad success: " + ad);

                // On load, the icon, title and call-to-action are filled in.
                // registerViewForInteraction then lets the ad library handle clicks on the whole
                // row.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), holder.adIcon);

                holder.nameText.setText(nativeAd.getAdTitle());
                holder.actionButton.setText(nativeAd.getAdCallToAction());


                holder.progressBar.setVisibility(View.GONE);
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.initialsText.setVisibility(View.VISIBLE);



                nativeAd.registerViewForInteraction(holder.itemView);
            }

            @Override
            public void onAdClicked(final Ad ad) {

            }

            @Override
            public void onError(final Ad ad, AdError error) {
                // Errors are logged locally and also sent as an Answers custom event carrying the
                // message and code. The row keeps its placeholder content with the spinner hidden.
                Logger.info("Explore", "Ad error message: " + error.getErrorMessage() +
                        " code " + error.getErrorCode());
                holder.progressBar.setVisibility(View.GONE);
                Answers.getInstance().logCustom(new CustomEvent("ExplorerListAdapter, Ad error message: " + error.getErrorMessage() +
                        " code " + error.getErrorCode()));

            }
        });
        // MediaCacheFlag.ALL asks the library to cache all media types of the ad as part of
        // loading it.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those at ad positions, so an ad row takes the place of the
        // entry at that position instead of being inserted between entries.
        return items.size();
    }

    public CallLogEntry getItem(int position) {
        return items.get(position);
    }

    /**
     * The listener may be set after construction; item clicks before that are ignored.
     */
    public void setListener(ProfileClickListener listener) {
        this.listener = listener;
    }

/**
 * Holds the child views used by both row kinds. adRequested belongs to the holder, not the
 * position, and stays true once an ad has been requested through it.
 */
public static class ItemViewHolder extends RecyclerView.ViewHolder {
    FrameLayout frameContainer;
    ProgressBar progressBar;
    ImageView photoImage, adIcon;
    TextView nameText, initialsText, callInfoText;
    ImageButton callButton;
    Button actionButton;
    RatingBar ratingBar;
    boolean adRequested;

    public ItemViewHolder(View itemView) {
        super(itemView);
        frameContainer = (FrameLayout) itemView.findViewById(R.id.nativeAdContainer);
        photoImage = (ImageView) itemView.findViewById(R.id.contactImage);
        initialsText = (TextView) itemView.findViewById(R.id.contactInitials);
        nameText = (TextView) itemView.findViewById(R.id.contactName);
        callInfoText = (TextView) itemView.findViewById(R.id.itemCallInfo);
        callButton = (ImageButton) itemView.findViewById(R.id.callButton);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        adIcon = (ImageView) itemView.findViewById(R.id.adIcon);
        ratingBar = (RatingBar) itemView.findViewById(R.id.adRatingBar);
        actionButton = (Button) itemView.findViewById(R.id.adCallButton);
        // The call icon is tinted solid black with SRC_IN, which keeps the icon's shape and
        // replaces its colours. This needs the button to have a drawable set in the layout.
        if (callButton != null) {
            Drawable drawable = callButton.getDrawable();

            drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        }
    }

}
}
