/*
 * Builds a call-result panel for a looked-up caller: a vertical root that holds the caller's
 * details beside a column with call and save buttons, with an optional headline above and an
 * optional re-engagement view below. The constructor takes the first item of a search and records
 * the call context: the missed flag from the launching intent, whether the number is a saved
 * contact, and whether the call was incoming. configure or buildLayout must run before bindItem or
 * setHeadline, because those methods touch views that only buildLayout creates. Both button clicks
 * refresh these flags, send click stats and record an EventModel stamped with a UTC time. A call
 * click then broadcasts a make-call intent, and a save click stores the contact and shows a footer
 * window at the bottom of the screen.
 */
package app.callerid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.XMLAttributes;
import com.bridebex.caller.id.contact.ContactApi;
import com.calldorado.android.db.dao.Bo;
import com.bridebex.android.db.dao.EventModel;
import com.calldorado.android.ui.views.FooterMessage;
import com.calldorado.android.ui.views.HeadlineView;
import com.calldorado.android.ui.views.ItemView;
import com.calldorado.android.ui.views.reengagement.ReEngagementView;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.ReEngagement;
import com.bridebex.data.Search;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds one caller item and the views built around it. The boolean call-context fields are read by
 * the click handlers and bindItem, so they are re-read from the contact lookup and call-state
 * tracker at click time instead of being trusted from construction.
 */
public class CallResultView {
    private final String tag = CallResultView.class.getSimpleName();

    protected Activity activity;
    public LinearLayout rootLayout;
    LinearLayout topLayout;
    ThemeProvider theme;
    ItemView itemView;
    protected HeadlineView headlineView;

    protected ReEngagement reEngagement;

    protected Item item;
    /**
     * Fixed at construction from the "missedCall" intent extra, which defaults to false when
     * absent. Together with isIncoming it picks the event screen recorded on each click.
     */
    protected final boolean missedCall;
    protected boolean isInContacts;
    protected boolean hasResult;
    protected boolean isIncoming;

    protected boolean callEnded;

    Button callButton;
    Button saveButton;
    /**
     * Set by configure; when true, the call button is relabelled to the redial string.
     */
    boolean headlineEnabled = false;

    protected WindowManager windowManager;
    protected FooterMessage footer;

    private ReEngagementView reEngagementView;
    TargetingProvider prefs = null;

    /**
     * Order matters here: item must come from the search before the phone lookup, because the
     * first phone of the item is read directly to test contact membership. isIncoming comes from
     * the shared call-state tracker of the targeting provider singleton, not from the intent.
     */
    public CallResultView(Activity activity, Search search) {
        this.activity = activity;
        theme = new ThemeProvider(activity);
        prefs = TargetingProvider.getInstance(activity.getApplicationContext());
        Intent intent = activity.getIntent();
        item = Search.getFirstItem(search);
        missedCall = intent.getBooleanExtra("missedCall", false);
        String phone = item.getPhones().get(0).getNumber();
        isInContacts = ContactApi.getApi().getContactByPhone(activity, phone) != null;
        new StringBuilder("IMPRESSION_PHONE:").append(phone).append(" IS_IN_CONTACTS:").append(isInContacts);
        Logger.log();
        hasResult = (item != null) && (item.hasResult());
        isIncoming = prefs.getCallStateTracker().isIncoming();
        // Only the empty vertical root is created here; its children are added later by
        // buildLayout.
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
		prefs.getCallStateTracker();
		Logger.log();
    }

    /**
     * Always builds without the headline view, so setHeadline must not be used after configure.
     * Hiding the save button uses INVISIBLE, which keeps its 40dp slot so the call button does not
     * shift.
     */
    public void configure(boolean headlineEnabled, boolean answerCall) {
        buildLayout(false);
        this.headlineEnabled = headlineEnabled;
        if (headlineEnabled) {
            Logger.log();
			Logger.log();
            callButton.setText(LocalizedStrings.forCurrentLocale().redial);
        }
        if (!answerCall)
            saveButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Requires a prior buildLayout(true); otherwise headlineView has not been created.
     */
    public void setHeadline(String text) {
        headlineView.setHeadlineText(text);
    }

    /**
     * Assembles the tree root → [headline] → listItem → horizontal row (topLayout with weight 1
     * and width 0, so it takes the leftover width, then the fixed button column) → [divider +
     * re-engagement view]. Each call appends a new listItem to the root and replaces callButton,
     * saveButton and itemView.
     */
    public void buildLayout(boolean topListView) {
        rootLayout.setBackgroundColor(theme.getBackgroundColor());

        if (topListView) {
            headlineView = new HeadlineView(activity);
            headlineView.setId(82);
            rootLayout.addView(headlineView);
        }

        // topLayout is created only once and then reused, so any later build adds its itemView to
        // the same container.
        if (topLayout == null) {
            topLayout = new LinearLayout(activity);
            topLayout.setContentDescription("listItemAbTopLl");
            topLayout.setOrientation(LinearLayout.VERTICAL);
        }
        
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setContentDescription("buttonAndsource");
        // Every size in this method is given in dp and rounded up to pixels. For example, at a
        // density of 1.5 the 110dp column height becomes ceil(165.0) = 165px, and at 2.625 the
        // 10dp padding becomes ceil(26.25) = 27px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math
                .ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (110), activity
                                .getResources().getDisplayMetrics())));

        buttonLayout.setLayoutParams(layoutParams);

        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.setPadding((int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                .getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                .getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                .getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                .getResources().getDisplayMetrics())));            

        // Button call
        callButton = new Button(activity);
        callButton.setContentDescription("callButton");        
        LinearLayout.LayoutParams callParams = new LinearLayout.LayoutParams(
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (100),
                        activity.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (40), activity
                                .getResources().getDisplayMetrics())));

        callButton.setLayoutParams(callParams);

        // The icon bytes are loaded by name; if they come back null, reading their length throws
        // NullPointerException. The catch logs the error and the button keeps its text without an
        // icon, so layout continues.
        try {
            byte[] bitmapByte = ResourceLoader2.loadBytes(activity, "call_icon_btn");
            Bitmap bitmap = BitmapFactory.decodeByteArray(
                    bitmapByte, 0, bitmapByte.length);
            Drawable icon = new BitmapDrawable(
                    activity.getResources(), bitmap);
            // SRC_ATOP with the configured call-button colour recolours the icon's opaque pixels
            // and leaves its transparent areas clear, so the icon matches the button text colour.
            icon.setColorFilter(
                    XMLAttributes.getInstance(activity).getCallButtonColor(),
                    PorterDuff.Mode.SRC_ATOP);
            callButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null,
                    null);
            // Zero right padding keeps the label close to the icon inside the 100dp button width.
            callButton.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity
                                    .getResources().getDisplayMetrics())),
                            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                            .getResources().getDisplayMetrics())),
                            0,
                            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                            .getResources().getDisplayMetrics())));

        } catch (NullPointerException e) {
            Logger.error(CallResultView.class.getSimpleName(),
                    "call btn bitmap is missing!");
        }
        callButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        callButton.setText(LocalizedStrings.forCurrentLocale().callNow);

        callButton.setGravity(Gravity.CENTER);
        callButton.setTextColor(XMLAttributes
                .getInstance(activity).getCallButtonColor());
        // The button gets its own background drawable, which the touch listener below tints to
        // give pressed feedback.
        callButton.setBackgroundDrawable(DrawableFactory.createCallButtonBackground(activity));
        buttonLayout.addView(callButton);

        // Button save
        saveButton = new Button(activity);
        saveButton.setContentDescription("saveButton");
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (100),
                        activity.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (40), activity
                                .getResources().getDisplayMetrics())));

        saveParams.topMargin = (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, (10), activity
                        .getResources().getDisplayMetrics()));
        saveButton.setLayoutParams(saveParams);

        try {

            byte[] saveicon = ResourceLoader2.loadBytes(activity,
                    "save_icon_btn");
            Bitmap bitmapsave = BitmapFactory.decodeByteArray(
                    saveicon, 0, saveicon.length);
            Drawable saveicondra = new BitmapDrawable(
                    activity.getResources(), bitmapsave);
            saveicondra.setColorFilter(
                    XMLAttributes.getInstance(activity).getSaveButtonColor(),
                    PorterDuff.Mode.SRC_ATOP);
            saveButton.setCompoundDrawablesWithIntrinsicBounds(saveicondra, null,
                    null, null);
            saveButton.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity
						                .getResources().getDisplayMetrics())),
                            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
						                .getResources().getDisplayMetrics())),
                            0,
                            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
						                .getResources().getDisplayMetrics())));
            

        } catch (NullPointerException e) {
            Logger.error(CallResultView.class.getSimpleName(),
                    "save btn bitmap is missing!");
        }

        saveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        saveButton.setText(LocalizedStrings.forCurrentLocale()
                .save);

        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTextColor(XMLAttributes
                .getInstance(activity).getSaveButtonColor());
        saveButton.setBackgroundDrawable(DrawableFactory
                .createSaveButtonBackground(activity));
        // Attaches the save button's touch and click listeners now, while saveButton refers to the
        // button just created.
        setupSaveButton();
        buttonLayout.addView(saveButton);

        // The tag carries the item as it was when the layout was built. The click handler itself
        // reads the current item field instead.
        callButton.setTag(item);
        callButton.setFocusable(false);

        // Gives pressed-state feedback by hand. DOWN overlays a translucent white filter on the
        // background, and UP or CANCEL clears it with colour 0. CANCEL must also clear it, or a
        // drag off the button would leave it tinted.
        callButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Drawable d = v.getBackground();
                        d.setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        Drawable d = v.getBackground();
                        d.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        Drawable d = v.getBackground();
                        d.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }
                }

                // Returning false leaves the event unconsumed, so the normal click handling still
                // runs and onClick fires.
                return false;
            }
        });

        // Re-reads contact membership, result status and call direction at tap time, sends click
        // stats with action code 1, records a CALL event and then requests the call. The stats and
        // event are sent before the broadcast.
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log();

                final String phone = item.getPhones().get(0).getNumber();

                isInContacts = ContactApi.getApi().getContactByPhone(activity, phone) != null;
                hasResult = (item != null) && (item.hasResult());
                isIncoming = prefs.getCallStateTracker().isIncoming();
                new StringBuilder("isIncoming:").append(isIncoming);
                Logger.log();
                final boolean isOutgoing = !prefs.getCallStateTracker().isIncoming();
                Logger.log();

                if (isIncoming && isOutgoing)
                    try {
                        throw new Exception(
                                "Both isIncoming and isOutgoing have the same value!");
                    } catch (Exception e) {

                        Logger.error(tag, e.getMessage());
                    }

                CalldoradoStatsReceiver.sendClickStats(activity, isIncoming, hasResult, isInContacts,
                        missedCall, 1);

                // The shared formatter is forced to UTC just before formatting, so the stored
                // timestamp is in UTC whatever the device zone is.
                EventModel.DATE_FORMAT.setTimeZone(TimeZone
                        .getTimeZone("UTC"));

                final String date = EventModel.DATE_FORMAT
                        .format(Calendar.getInstance().getTime());

                // The screen is chosen as follows: incoming and missed gives MISSED, outgoing and
                // missed gives REDIAL, and any call that was not missed gives COMPLETED. For
                // example, isIncoming=false with missedCall=true records REDIAL. The event is only
                // recorded when the item has a first phone with a non-null number.
                if (item.getPhones() != null && item.getPhones().size() > 0 && item.getPhones().get(0).getNumber() != null)
                    Bo.getInstance(activity.getApplicationContext())
                        .insertEvent(new EventModel(
                                (isIncoming && missedCall) ? EventModel.Screen.MISSED
                                        : ((!isIncoming && missedCall) ? EventModel.Screen.REDIAL
                                        : EventModel.Screen.COMPLETED), hasResult,
                                isIncoming, isInContacts,
                                EventModel.Action.CALL, date,
                                item.getName(),
                                item.getPhones().get(0).getNumber()));

                // Despite its name, this overload sends the make-call broadcast for the item's
                // primary phone. It does not touch the callEnded flag.
                setCallEnded(item);

            }
        });

        // ItemView is built with the hasResult value held at build time; bindItem later fills it
        // with the item's data.
        itemView = new ItemView(activity, false, hasResult);
        itemView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
				.getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
						.getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
						.getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity
						.getResources().getDisplayMetrics())));


        topLayout.addView(itemView);

        LinearLayout listItem = new LinearLayout(activity);
        listItem.setOrientation(LinearLayout.VERTICAL);
        listItem.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonsLayout = new LinearLayout(activity);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 lets the details column take all the width the button column
        // leaves.
        LinearLayout.LayoutParams layoutParamsButtons = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        buttonsLayout.addView(topLayout, layoutParamsButtons);
        buttonsLayout.addView(buttonLayout);

        listItem.addView(buttonsLayout);

        // A re-engagement entry is fetched only while none is held. Once one is set, later builds
        // skip the whole block and add neither a divider nor a second re-engagement view.
        if (reEngagement == null) {
            reEngagement = ReEngagementCache
                    .getNextReEngagement(activity.getApplicationContext());
            // The divider, using the theme's height and colour, goes in only when a re-engagement
            // view follows it, so an empty result leaves no stray line.
            if (reEngagement != null) {
                View v = new View(activity);
                v.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, theme
                        .getDividerHeight()));

                v.setBackgroundColor(theme.getDividerColor());
                listItem.addView(v);
                reEngagementView = new ReEngagementView(activity, reEngagement,
                        activity.getIntent());
                listItem.addView(reEngagementView);
            }
        }
        rootLayout.addView(listItem);
    }

    /**
     * Swaps in the new item and shows it in itemView. An outgoing call with no result gets the
     * redial label. If that number is also already a contact, the save button is hidden, since
     * saving would repeat an existing entry. Both checks need buildLayout to have run first.
     */
    public void bindItem(Item item) {
        this.item = item;
        itemView.set(this.item);

        if (!isIncoming && !this.item.hasResult()) {
            final LocalizedStrings.StringSet loc = LocalizedStrings
                    .forCurrentLocale();
            callButton.setText(loc.redial);
        }

        if (!isIncoming && !this.item.hasResult()
                && ContactApi.getApi().getContactByPhone(activity, this.item.getPhones().get(0).getNumber())
                != null) {
            saveButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Kept separate from the call button's wiring. The touch feedback is the same as the call
     * button's, and the click records a SAVE event.
     */
    public void setupSaveButton() {
        saveButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Drawable d = v.getBackground();
                        d.setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        Drawable d = v.getBackground();
                        d.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        Drawable d = v.getBackground();
                        d.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }
                }

                return false;
            }
        });

        // Hides the button first, so the invisible view takes no second tap. It then refreshes the
        // flags, sends stats with action code 2, records the SAVE event with the same screen rules
        // as a call, and saves the contact.
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButton.setVisibility(View.INVISIBLE);
                Logger.debug(tag, "Inserting save event to DB...");

                final String phone = item.getPhones().get(0).getNumber();

                // Membership is checked before the contact save below, so the logged and recorded
                // flag reflects the state from before this save.
                isInContacts = ContactApi.getApi().getContactByPhone(activity, phone) != null;

                Logger.debug(tag, "PHONE_SAVED:" + phone
                        + " IS_IN_CONTACTS:" + isInContacts);

                hasResult = (item != null) && (item.hasResult());
                isIncoming = prefs.getCallStateTracker().isIncoming();
                CalldoradoStatsReceiver.sendClickStats(activity, isIncoming, hasResult,
                        isInContacts, missedCall, 2);
                EventModel.DATE_FORMAT.setTimeZone(TimeZone
                        .getTimeZone("UTC"));
                String date = EventModel.DATE_FORMAT
                        .format(Calendar.getInstance().getTime());
                if (item.getPhones() != null && item.getPhones().size() > 0 && item.getPhones().get(0).getNumber() != null)
                    Bo.getInstance(activity.getApplicationContext())
                        .insertEvent(
                                new EventModel(
                                        (isIncoming && missedCall) ? EventModel.Screen.MISSED
                                                : ((!isIncoming && missedCall) ? EventModel.Screen.REDIAL
                                                : EventModel.Screen.COMPLETED),
                                        hasResult, isIncoming, isInContacts,
                                        EventModel.Action.SAVE, date,
                                        item.getName(),
                                        item.getPhones().get(0).getNumber()));

                ContactApi.getApi().save(activity, item);

                windowManager = (WindowManager) v.getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                
                footer = new FooterMessage(v.getContext(),
                        LocalizedStrings.forCurrentLocale().contactSaved);

                // The footer opens as its own attached-dialog window that is neither focusable nor
                // touchable, so it shows the "contact saved" text without taking input from the
                // screen below. TRANSLUCENT lets its background blend with the screen underneath.
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);

                // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height gives a
                // full-width strip along the bottom edge.
                layoutParams.gravity = Gravity.BOTTOM;
                windowManager.addView(footer, layoutParams);

            }
        });
    }

    // Asks the host to place a call to the item's number
    protected void setCallEnded(Item item2) {
        // Nothing is sent for a null item, or when the primary phone or its number is null. The
        // broadcast carries the number under the "phone" extra.
        if (item2 != null) {
            final Phone ph = Item.getPrimaryPhone(item2);
            if (ph != null && ph.getNumber() != null) {
                {
                    final Intent callDroid = new Intent();
                    callDroid
                            .setAction("com.calldorado.android.intent.MAKE_CALL");
                    callDroid.putExtra("phone", ph.getNumber());
                    activity.sendBroadcast(callDroid);

                }
            }
        }
    }

    /**
     * Only stores the flag. Nothing in this class reads callEnded.
     */
    public void setCallEnded(boolean callEnded) {
        this.callEnded = callEnded;
    }

    /**
     * The host attaches this root to its window once configure or buildLayout has filled it.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

}
