/*
 * Builds the after-call screen entirely in code from the intent extras. It reads the passed search
 * result and chooses a header text from inherited flags: call direction, missed state, business
 * and contact. It then stacks an info card, an optional action bar and an optional rating view in
 * a scroll view above an ad holder. An impression event is stored for the item's first number, and
 * a review event when the rating view reports a sent review. The action bar callbacks, the key
 * handler and the review callback read fields that onCreate fills, so they depend on it having run
 * first.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.banners.AdViewContainer;
import com.calldorado.android.ad.interfaces.ActionbarListener;
import com.bridebex.android.ad.interfaces.OnClickInterface;
import com.calldorado.android.db.dao.Bo;
import com.bridebex.android.db.dao.EventModel;
import com.calldorado.android.ui.views.Actionbar;
import com.bridebex.android.ui.HeaderView;
import com.calldorado.android.ui.views.RatingView;
import com.calldorado.android.ui.views.Review;
import com.bridebex.data.Item;
import com.bridebex.data.Search;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import common.FirstTimeDialog;
import app.callerid.ResourceLoader2;
import app.callerid.LocalizedStrings;
import app.callerid.CallResultView;
import app.callerid.ViewUtils;
import app.callerid.Logger;
import app.callerid.BlockDatabase;
import app.callerid.TargetingProvider;

/**
 * Activity that display the AfterCall-screen. (The one that shows after a call is ended)
 *
 */
public class AfterCallActivity extends AdActivity implements RatingView.ReviewSentCallback, OnClickInterface {

  /**
   * Tag passed to the warn, error and debug log calls in this class.
   */
  private static final String TAG = AfterCallActivity.class.getSimpleName();

  /**
   * Card that displays the found item; it is configured with the negated incoming and contact
   * flags.
   */
  private CallResultView infoView;

  private boolean showBanner = true;


  /**
   * Text of the first address, used as the map query whenever the coordinates are unusable.
   */
  private String formattedAddress;
  /**
   * Both coordinates start at 0.0 and are overwritten only when the first address has parseable
   * values; a zero in either one makes the map fall back to the address text.
   */
  private double longitude = 0.0;
  private double latitude;
  /**
   * Result taken from the "search" extra; item is derived from it, and the key handler derives it
   * again.
   */
  private Search search = null;

  /**
   * Provider fetched once in onCreate; it supplies the config switches and the tracked call start
   * time.
   */
  private TargetingProvider manager;

  private AfterCallActivity instance;

  /**
   * Changes only when the "isSearch" extra is present and true; otherwise it keeps its default of
   * false.
   */
  private boolean isSearch;

  /**
   * Item obtained through Search.getItem; every use in onCreate checks it for null first.
   */
  private Item item;

  /**
   * Call time as text, substituted into the missed-call title.
   */
  private String callTime;

  /**
   * Reference to this activity that the action bar callbacks use to reach the block database.
   */
  private Activity activity;

  /**
   * Builds the whole view tree in code, then logs an impression and hands off to the superclass
   * loader through bindAndLoad as the last step.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;

    // The first-run dialog appears while the "first_time_dialog_shown" preference is missing or
    // false in the private preferences file.
    if (!getSharedPreferences("calldorado", Context.MODE_PRIVATE)
        .getBoolean("first_time_dialog_shown", false)) {
      new FirstTimeDialog(this).show();
    }
    Logger.trace();

    manager = TargetingProvider.getInstance(getApplicationContext());

    Bundle extras = getIntent().getExtras();

    // Walks every extra for tracing; Search values are appended through their toString.
    for (String key : extras.keySet()) {
      Object val = extras.get(key);
      if (!(val instanceof Search)) {
        new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(val);
        Logger.trace();
      } else {
        new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(((Search) val).toString());
        Logger.trace();
      }

    }

    callTime = extras.getString("time");
    // A missed call without a "time" extra uses the tracked call start time in 24-hour form, so a
    // call that started at 2:05 pm shows as "14:05".
    if (missedCall && callTime == null) {
      callTime = (new SimpleDateFormat("HH:mm"))
          .format(manager.getCallStateTracker().getStartTime());
    }

    new StringBuilder("callTime:").append(callTime);
    Logger.trace();
    new StringBuilder("missedCall:").append(missedCall);
    Logger.trace();

    search = (Search) extras.get("search");
    // The extra is read only when it is true, so an absent key and an explicit false both leave
    // the field false.
    if (extras.getBoolean("isSearch", false)) {
      isSearch = extras.getBoolean("isSearch");
    }
    item = Search.getItem(search);

    new StringBuilder("search:").append(search);
    Logger.trace();
    new StringBuilder("item:").append(item);
    Logger.trace();

    prepareContent();

    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);

    FrameLayout rootLayout = new FrameLayout(this);
    rootLayout.setLayoutParams(viewParams);

    LinearLayout actualRoot = new LinearLayout(this);
    actualRoot.setLayoutParams(viewParams);
    actualRoot.setOrientation(LinearLayout.VERTICAL);

    // The header height is converted from dp to pixels and rounded up; for example, 56 dp at
    // density 1.5 gives 84 px.
    if (manager.getConfig().isShowHeaderView()) {
      HeaderView mHeaderView = new HeaderView(this, this);
      mHeaderView.setFocusableInTouchMode(true);
      mHeaderView.setContentDescription("Header");
      int headerViewHeightPx = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          mHeaderView.getHeaderViewAttr().getHeaderHeight(), getResources().getDisplayMetrics()));
      actualRoot.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerViewHeightPx));
    }

    FrameLayout.LayoutParams viewParams2 = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT,
        FrameLayout.LayoutParams.FILL_PARENT);

    LinearLayout baseLayout = new LinearLayout(this);
    baseLayout.setLayoutParams(viewParams2);
    baseLayout.setContentDescription("MainRatingsActivity");
    baseLayout.setOrientation(LinearLayout.VERTICAL);
    baseLayout.setFocusableInTouchMode(true);

    LinearLayout headerLayout = new LinearLayout(this);
    headerLayout.setBackgroundColor(XMLAttributes.getInstance(this).getHeaderBackgroundColor());
    headerLayout.setContentDescription("Header Layout");

    TextView tv1 = new TextView(this);
    tv1.setContentDescription("HeaderText");
    tv1.setBackgroundColor(XMLAttributes.getInstance(this).getHeaderBackgroundColor());
    tv1.setTextSize(XMLAttributes.getInstance(this).getHeaderTextSize());
    tv1.setTextColor(XMLAttributes.getInstance(this).getHeaderTextColor());
    tv1.setTypeface(Typeface.DEFAULT, XMLAttributes.getInstance(this).isHeaderTextBold() ? Typeface.BOLD : Typeface.NORMAL);

    String title = "";

    // The title stays empty unless the call was missed, in which case the "##1" placeholder is
    // replaced by callTime, such as "14:05".
    if (missedCall) {
      title = LocalizedStrings.forCurrentLocale().missedCallAt.replace(
          "##1", callTime);
    }
    Logger.trace();

    // The business flag never changes the chosen text in these branches. Incoming missed calls
    // show the title. Outgoing missed calls show noAnswer, except business ones, which only log a
    // warning and set no text. Answered calls in either direction show callComplete for contacts
    // and unknownContact otherwise.
    if (isIncoming) {
      if (missedCall) {
        if (isBusiness) {
          if (isInContacts) {
            tv1.setText(title);
          } else {
            tv1.setText(title);
          }
        } else {
          if (isInContacts) {
            tv1.setText(title);
          } else {
            tv1.setText(title);
          }
        }
      } else {
        if (isBusiness) {
          if (isInContacts) {
            tv1.setText(LocalizedStrings.forCurrentLocale().callComplete);
          } else {
            tv1.setText(LocalizedStrings.forCurrentLocale().unknownContact);
          }
        } else {
          if (isInContacts) {
            tv1.setText(LocalizedStrings.forCurrentLocale().callComplete);
          } else {
            tv1.setText(LocalizedStrings.forCurrentLocale().unknownContact);
          }
        }
      }
    } else {
      if (missedCall) {
        if (isBusiness) {
          Logger.warn(TAG, "An outgoing missed business call arrived in the AfterCall instead of Results activity !!!");
          if (isInContacts) {

          } else {

          }

        } else {
          if (isInContacts) {
            tv1.setText(LocalizedStrings.forCurrentLocale().noAnswer);
          } else {
            tv1.setText(LocalizedStrings.forCurrentLocale().noAnswer);
          }
        }
      } else {
        if (isBusiness) {
          if (isInContacts) {
            tv1.setText(LocalizedStrings.forCurrentLocale().callComplete);
          } else {
            tv1.setText(LocalizedStrings.forCurrentLocale().unknownContact);
          }
        } else {
          if (isInContacts) {
            tv1.setText(LocalizedStrings.forCurrentLocale().callComplete);
          } else {
            tv1.setText(LocalizedStrings.forCurrentLocale().unknownContact);
          }
        }
      }
    }

    tv1.setGravity(Gravity.CENTER_VERTICAL);
    // Left padding is 10 dp and row height is 25 dp, both rounded up; at density 1.5 these become
    // 15 px and 38 px (from 37.5).
    int headerTextViewMarginPx = ((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        10, getResources().getDisplayMetrics())));
    tv1.setPadding(headerTextViewMarginPx, 0, 0, 0);
    int headerTextViewHeightPx = ((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        25, getResources().getDisplayMetrics())));

    headerLayout.addView(tv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerTextViewHeightPx));

    baseLayout.addView(headerLayout);

    infoView = new CallResultView(this, search);

    new StringBuilder("isIncoming:").append(isIncoming);
    Logger.trace();
    new StringBuilder("isInContacts:").append(isInContacts);
    Logger.trace();
    // Arguments are the negations, meaning outgoing and not in contacts.
    infoView.configure(!isIncoming, !isInContacts);

    infoView.bindItem(item);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    baseLayout.addView(infoView.getRootLayout(), params);

    boolean hasAddress = false;

    // Only the first address is used. If latitude "55.6" parses but longitude "abc" throws,
    // latitude keeps 55.6 and longitude stays 0.0, so the map falls back to the address text.
    // hasAddress is set to true even after such a parse failure.
    if (item != null && item.hasAddress()) {
      new StringBuilder("Raw address : ").append(item.getAddresses().get(0));
      Logger.trace();

      try {
        com.bridebex.data.Address adr = item.getAddresses().get(0);

        if (adr.getLatitude() != null && adr.getLongitude() != null) {
          latitude = Double.valueOf(adr.getLatitude());
          longitude = Double.valueOf(adr.getLongitude());
        }

      } catch (NumberFormatException e) {
        Logger.error(TAG, "LatLng exception", e);
      }

      formattedAddress = item.getAddresses().get(0).getFormattedAddress();
      hasAddress = true;

      new StringBuilder("Formatted address : ").append(formattedAddress);
      Logger.trace();
    }

    if (manager.getConfig().isShowActionBar()) {
      BlockDatabase db = BlockDatabase.getInstance(activity);

      // Treated as not blocked when there is no item, no phone, or findIdByNumber returns 0 for
      // the first number.
      boolean removedFromBlock = item == null || !item.hasPhones()
          || db.findIdByNumber(item.getPhones().get(0).getNumber()) == 0;

      ActionbarListener al = new ActionbarListener() {
        @Override
        public void onBlockClicked() {

          Logger.trace();

          // Inserts the whole item into the block database; nothing happens when no item was
          // found.
          BlockDatabase db = BlockDatabase.getInstance(activity);

          if (item != null) {
            db.insert(AfterCallActivity.this.item);
          }
        }

        @Override
        public void onMapClicked() {
          Logger.trace();
          Uri gmmIntentUri = null;
          // When both coordinates are nonzero, a point URI such as "geo:55.6,12.5" is used;
          // otherwise the encoded address becomes a search query. Without a map handler, the
          // exception is caught and the click does nothing.
          if (latitude != 0.0 && longitude != 0.0) {
            gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude);
          } else {
            gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(formattedAddress));
          }

          Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
          try {
            startActivity(mapIntent);
          } catch (ActivityNotFoundException e) {
          }
        }

        @Override
        public void onFacebookClicked() {
          Logger.trace();

          // Opens a fixed web page through a generic view intent.
          Intent sendIntent = new Intent();
          sendIntent.setAction(Intent.ACTION_VIEW);
          sendIntent.setData(Uri.parse("http://www.facebook.com/ExamplePage"));
          startActivity(sendIntent);
        }
      };

      // The action bar receives the address and block state worked out above, so it can adapt its
      // buttons.
      final Actionbar actionbar = new Actionbar(this, hasAddress, removedFromBlock, al);
      baseLayout.addView(actionbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    new StringBuilder("item.getRatingEnabled() ").append(item != null && item.getRatingEnabled());
    Logger.trace();
    // The rating view appears only for items with rating enabled; its star image is decoded from
    // the bytes loaded under the name "big_star".
    if (item != null && item.getRatingEnabled()) {

      final RatingView rview = new RatingView(this, item.getId());
      rview.setContentDescription("ratingView");
      byte[] imageBytes = ResourceLoader2.loadBytes(this, "big_star");
      Bitmap site_image = BitmapFactory.decodeByteArray(imageBytes, 0,
          imageBytes.length);
      rview.setBitmapImage(site_image);
      rview.setCompanyName(item.getName());

      Logger.trace();
      baseLayout.addView(rview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    rootLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());

    // A missing package entry is only printed, which leaves ai null, and the null check below then
    // skips the background image.
    ApplicationInfo ai = null;
    try {
      ai = getPackageManager().getApplicationInfo(getPackageName(),
          PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // The host app may declare no meta-data at all
    String myBgImage = ai != null && ai.metaData != null
        ? ai.metaData.getString("com.calldorado.bgimage") : null;

    // The meta-data value is resolved as a drawable name in this package; added first to the
    // frame, the image sits underneath the content views.
    if (myBgImage != null) {
      ImageView imageView = new ImageView(this);
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT,
          RelativeLayout.LayoutParams.FILL_PARENT);
      imageView.setLayoutParams(params1);
      imageView.setImageResource(getResources().getIdentifier(
          myBgImage, "drawable", getPackageName()));
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      rootLayout.addView(imageView);
    }

    // The ad container is centred inside its own relative holder; -1 is the value of
    // RelativeLayout.TRUE for the rule.
    adContainer = new AdViewContainer(this, null);

    RelativeLayout.LayoutParams binImgLP;
    binImgLP = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);

    binImgLP.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

    adContainer.setLayoutParams(binImgLP);

    RelativeLayout adHolder = new RelativeLayout(this);
    // The holder gets a generated id, presumably so it can be found or referenced later.
    ViewUtils.setUniqueViewId(adHolder);

    LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    adHolder.setLayoutParams(holderParams);

    adHolder.addView(adContainer);

    ScrollView scrollView = new ScrollView(this);
    // A zero height with weight 1 makes the scroll view take all space left over, so the ad holder
    // stays below it at its wrap-content height.
    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    scrollView.addView(baseLayout);

    // The vertical order is the optional header view, then the scrolling content, then the ad
    // holder.
    actualRoot.addView(scrollView);
    actualRoot.addView(adHolder);
    rootLayout.addView(actualRoot);

    setContentView(rootLayout);

    // Focus goes to the header row, so the screen opens scrolled to the top.
    headerLayout.requestFocus();

    Logger.debug(TAG, "Inserting impression event to DB........");
    // The shared date format is switched to UTC before formatting, so the timestamp is in UTC
    // whatever the device zone is.
    EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    String formated = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());
    // The impression is stored only when the item has a non-null first phone number; the screen
    // type is MISSED or COMPLETED depending on missedCall.
    if (item != null && item.getPhones() != null && item.getPhones().size() > 0
        && item.getPhones().get(0).getNumber() != null) {
      Bo.getInstance(getApplicationContext()).insertEvent(new EventModel(missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED,
          isBusiness, isIncoming, isInContacts, EventModel.Action.IMPRESSION,
          formated, item.getId(), item.getPhones().get(0).getNumber()));
    }
    instance = this;

    // Called after adContainer has been assigned and the content view set.
    super.bindAndLoad();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // The call key and Enter are consumed and open the item derived from the saved search; all
    // other keys go to the superclass.
    switch (keyCode) {
      case KeyEvent.KEYCODE_CALL:
      case KeyEvent.KEYCODE_ENTER: {
        TargetingProvider manager = TargetingProvider
            .getInstance(getApplicationContext());
        manager.openItem(getApplicationContext(), Search.getItem(search));
        return true;
      }
      default:
        return super.onKeyDown(keyCode, keyEvent);
    }
  }

  @Override
  public void onReviewSent(Review review) {
    // Stores a REVIEW event with the rating and comment, using the same UTC timestamp format and
    // the item's first phone number.
    Logger.debug(TAG, "Inserting review event to DB...!");
    EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    String formated = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

    // No event is stored when the item has no phone list or the list is empty.
    if (item.getPhones() != null && item.getPhones().size() > 0) {
      Bo.getInstance(getApplicationContext()).insertEvent(new EventModel(missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED,
          isBusiness, isIncoming, isInContacts, EventModel.Action.REVIEW,
          formated, item.getId(), item.getPhones().get(0).getNumber(), review.getRating(), review.getComment()));
    }
  }


}
