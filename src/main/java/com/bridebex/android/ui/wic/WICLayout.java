/*
 * Shows caller details for an ongoing call in a card whose frame starts collapsed and can expand,
 * with a quick-action bar along its bottom. Construction runs initialize once to build the frame,
 * contact view, action bar and, while a stored counter is under its limit, two tooltips. Callers
 * then supply data through setCallerPhoneNumber, setSearch and setCallerName, and a name other
 * than the unknown placeholder rolls the card open. One-shot global layout listeners apply sizes
 * and colors after a layout pass and then remove themselves. The SMS and reminder dialogs open in
 * separate full-screen overlay windows while this card is hidden, and the card is shown again when
 * they close.
 */
package com.bridebex.android.ui.wic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.ReminderTask;
import app.callerid.ViewUtils;
import core.CallerStrings;
import common.DisplayUtils;
import common.AnimationUtils;
import common.QuickActionItem;
import app.callerid.TargetingProvider;
import common.Logger2;
import core.PermissionStatsEvent;
import common.DrawableUtils;
import common.BlockTypeStore;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.wic.AbstractWIC;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.android.ui.Dialogs.DialogHandler;
import com.bridebex.android.ui.QuickActionView;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.Search;

import java.util.ArrayList;

/**
 * The isSpam flag, set only by setSearch, selects between normal and spam colors in every listener
 * and in animateWic.
 */
public class WICLayout extends AbstractWIC {

    private static final String TAG = WICLayout.class.getSimpleName();
    /**
     * Frame height in pixels for the collapsed card, converted from 50dp; initialize, initRollIn
     * and animateWic(false) apply it.
     */
    public final int WIC_CLOSED_HEIGHT;
    /**
     * Frame height in pixels for the expanded card, converted from 180dp; only animateWic(true)
     * applies it.
     */
    public final int WIC_OPENED_HEIGHT;
    /**
     * Contact view inside wicFrame; it starts with the unknown-caller placeholder name and is
     * updated by the setCaller methods and setSearch.
     */
    private WIContactView cv;
    /**
     * Card body holding the optional background image, the contact view and the action bar, in
     * that child order; its height switches between the two constants.
     */
    private FrameLayout wicFrame;
    private QuickActionView qav;
    private WICLayout instance = this;
    private WindowManager smsWm;
    private WindowManager.LayoutParams smsLp;
    /**
     * Created once on the first SMS tap and reused; it is attached to and detached from its own
     * overlay window each time.
     */
    private DialogLayout smsLayout;
    private WindowManager reminderWm;
    private WindowManager.LayoutParams reminderLp;
    private DialogLayout reminderLayout;
    private String phoneNumber;
    /**
     * True while the frame is expanded; the handle click flips it, and rollOutWic sets it, so
     * rollOutWic does nothing once the card is open.
     */
    private boolean wicOpen = false;
    /**
     * Only created when the spam feature is enabled and the manifest metadata names a drawable;
     * otherwise it stays null and every use checks for that.
     */
    private ImageView initialBgView;
    private ImageView handleView;
    /**
     * Taken from the first search item in setSearch; the layout listeners read it when they fire,
     * so a value set before the first layout pass already affects the first colors.
     */
    private boolean isSpam = false;
    private int moveAbleViewHeight;
    private LinearLayout dragContainer;
    private LinearLayout dismissContainer;
    private ImageView closedWicLogo;
    private final boolean isIncoming;
    private String callerName;
    private Context context;
    private Search search;
    /**
     * Bottom padding of 26dp, larger than the 18dp used on the other three sides.
     */
    private final int PADDING_BOTTOM;

    public LinearLayout getDragContainer() {
        return dragContainer;
    }

    public LinearLayout getDismissContainer() {
        return dismissContainer;
    }

    /**
     * The final heights must be set before initialize runs, because initialize sizes the frame
     * with WIC_CLOSED_HEIGHT.
     */
    public WICLayout(Context context, boolean isIncoming) {
        super(context);
        this.context = context;
        this.isIncoming = isIncoming;
        WIC_CLOSED_HEIGHT = DisplayUtils.dpToPx(50, context);
        WIC_OPENED_HEIGHT = DisplayUtils.dpToPx(180, context);
        PADDING_BOTTOM = DisplayUtils.dpToPx(26, context);
        initialize();
    }

    /**
     * Order matters: the background image is added to wicFrame before the contact view and action
     * bar, so the FrameLayout draws those two on top of it.
     */
    private void initialize() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int padding = DisplayUtils.dpToPx(18, context);
        
        setPadding(padding, padding, padding, PADDING_BOTTOM);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WIC_CLOSED_HEIGHT);
        wicFrame = new FrameLayout(context);
        DisplayUtils.setupView(wicFrame);

        setBackgroundImgOrColor(context);

        // phoneNumber is still null here; the real number arrives later through
        // setCallerPhoneNumber.
        cv = new WIContactView(context, CallerStrings.get().unknownCallerName, phoneNumber, null, false, false);
        wicFrame.addView(cv);
        setQuickActionView();

        ClientConfig config = TargetingProvider.getInstance(context).getConfig();
        //Keep the global counter of tool tips
        int tooltipCounter = config.getTooltipCount();
        // The count is stored in the config and is raised once for each card that shows tooltips.
        // With a limit of 3, the first three cards see 0, 1 and 2, show tooltips and store 1, 2
        // and 3; the fourth sees 3 and skips them.
        int tooltipLimit = config.getTooltipLimit();
        Logger2.log(TAG, "Current count: " + tooltipCounter + " tooltipCounter: " + tooltipLimit);
        if(tooltipCounter < tooltipLimit) {
            config.setTooltipCount(++tooltipCounter);

            // The tooltip container is positioned by a rule that refers to wicFrame's id, so this
            // can run before wicFrame itself is added below.
            addToolTips();

            Logger2.log(TAG, "Current count: " + config.getTooltipCount() + " tooltipCounter: " + tooltipLimit);
        }

        // The frame is added at the collapsed height; only animateWic later changes it.
        addView(wicFrame, frameParams);
        initRollIn();
    }

    /**
     * Applies the collapsed look once the frame has been laid out: the background image is hidden
     * for non-spam calls and the bar is made INVISIBLE, so it keeps its space for the later
     * expand.
     */
    private void initRollIn() {
        wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(initialBgView != null && !isSpam){
                    initialBgView.setVisibility(View.GONE);
                }

                qav.setVisibility(View.INVISIBLE);

                if (!isSpam) {
                    Logger2.log(TAG, "animatewic(). Wic closed. not spam");
                    wicFrame.setBackgroundColor(XMLAttributes.get(context).getNormalBgColor());
                } else if(TargetingProvider.getInstance(context).getConfig().isSpamEnabled()){
                    wicFrame.setBackgroundColor(XMLAttributes.get(context).getSpamBgColor());
                }
                cv.setTextColors(false, isSpam);
                cv.setWicContactView(false);

                // Removing the listener makes the callback run once; the deprecated remove method
                // is the only one available before Jelly Bean.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Returns before touching anything when the spam feature is disabled, leaving initialBgView
     * null.
     */
    private void setBackgroundImgOrColor(Context context){
        if (!TargetingProvider.getInstance(context).getConfig().isSpamEnabled()) return;

        ApplicationInfo ai = null;
        // A NameNotFoundException leaves ai null, which falls through to no bundle, no name and no
        // image.
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = ai != null ? ai.metaData : null;
        String bgName = bundle != null ? bundle.getString("com.bridebex.bgprofile") : null;

        if(bgName != null){
            initialBgView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            initialBgView.setLayoutParams(params);
            // getIdentifier returns 0 when no drawable has this name, so the image view is still
            // added but shows nothing.
            int resID = getResources().getIdentifier(bgName, "drawable", context.getPackageName());
            initialBgView.setImageResource(resID);
            initialBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            wicFrame.addView(initialBgView);
        }
    }

    /**
     * The item list is final because the layout listener below walks it to color each item's icon;
     * incoming calls get four items and outgoing calls one.
     */
    private void setQuickActionView() {
        final ArrayList<QuickActionItem> quickActions = new ArrayList<QuickActionItem>();
        if (isIncoming) {
            quickActions.add(new QuickActionItem(5));
            quickActions.add(new QuickActionItem(6));
            quickActions.add(new QuickActionItem(7));
            quickActions.add(new QuickActionItem(4));
        } else {
            quickActions.add(new QuickActionItem(8));
        }
        // This is called from initialize, so isSpam is still false and search still null here; a
        // later spam result reaches the bar through setSpamIcons in setSearch.
        qav = new QuickActionView(context, quickActions, new QuickActionView.QuickActionListener() {
            @Override
            public void onCallClicked() {

            }   
            @Override
            public void onDetailsClicked() {

            }
            @Override
            public void onSmsClicked() {
                // The overlay window is added first and this card is then hidden; every close path
                // of that dialog makes the card visible again.
                setSmsLayout();
                setVisibility(View.INVISIBLE);
            }
            @Override
            public void onContactClicked() {
                TargetingProvider.getInstance(context).getCallStateTracker().openContact(context.getApplicationContext());
            }
            @Override
            public void onMuteClicked() {
                TargetingProvider.getInstance(context).getCallStateTracker().setMuted(true);
            }
            @Override
            public void onReminderClicked() {
                setReminderLayout();
                setVisibility(View.INVISIBLE);
            }
            @Override
            public void onBlockClicked(View view) {
                // If the contact lookup finds a name for the number, the block waits for the user
                // to confirm in a dialog; otherwise it happens at once. The BLOCK stat below is
                // sent in both cases, and the dialog also reports CONFIRM or CANCEL.
                boolean hasCachedName = ContactApi.getApi().getName(context, phoneNumber) != null;
                if (hasCachedName){
                    DialogHandler.BlockConfirmCallback cb = new DialogHandler.BlockConfirmCallback() {
                        @Override
                        public void onConfirmed() {
                            handleBlock();
                            BridebexStatsReceiver.sendPsDontStartActivity(context, PermissionStatsEvent.CONFIRM, System.currentTimeMillis());
                        }
                        @Override
                        public void onCancelled() {
                            BridebexStatsReceiver.sendPsDontStartActivity(context, PermissionStatsEvent.CANCEL, System.currentTimeMillis());
                        }
                    };
                    // Falls back to the number when callerName is null or empty.
                    String name = !TextUtils.isEmpty(callerName) ? callerName : phoneNumber;
                    DialogHandler.showBlockConfirm(context, name, cb, null, true);
                } else {
                    handleBlock();
                }
                BridebexStatsReceiver.sendPsDontStartActivity(context, PermissionStatsEvent.BLOCK, System.currentTimeMillis());
            }
            @Override
            public void onItemClicked(View view) {
            }
        }, isSpam, search);
        
        wicFrame.addView(qav);

        // Runs after the bar's first layout: it pins the bar to the bottom of the frame with a
        // 10dp margin and colors the bar and icons for the current isSpam value.
        qav.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                lp.setMargins(0, 0, 0, DisplayUtils.dpToPx(10, context));
                qav.setLayoutParams(lp);

                if (isSpam) {
                    qav.setBackgroundColor(XMLAttributes.get(context).getSpamBarColor());
                } else {
                    qav.setBackgroundColor(XMLAttributes.get(context).getBarColor());
                }

                // With the constant string comparison below, each item of action type 8 gets the
                // spam icon color and every other item the regular icon color, whether or not the
                // call is spam.
                for (QuickActionItem item : quickActions) {
                    if (isSpam) {
                        if("acme".equalsIgnoreCase("acme")) {
                            if (item.getActionType() == 8) {
                                DisplayUtils.setIconColor(item.getIconResId(), XMLAttributes.get(context).getSpamIconColor());
                            } else {
                                DisplayUtils.setIconColor(item.getIconResId(), XMLAttributes.get(context).getIconColor());
                            }
                        } else {
                            if (item.getActionType() == 8) {
                                DisplayUtils.setIconColor(item.getIconResId(), XMLAttributes.get(context).getSpamIconColor());
                            } else {
                                DisplayUtils.setIconColor(item.getIconResId(), XMLAttributes.get(context).getSpamOtherIconColor());
                            }
                        }
                    } else {
                        if (item.getActionType() == 8) {
                            DisplayUtils.setIconColor(item.getIconResId(), XMLAttributes.get(context).getSpamIconColor());
                        } else {
                            DisplayUtils.setIconColor(item.getIconResId(),  XMLAttributes.get(context).getIconColor());
                        }
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    qav.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    qav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Adds the number as a key with a null value to the stored blocked map and saves the whole
     * map, then opens the contact through the call-state tracker and sets the config's blocked
     * flag.
     */
    public void handleBlock() {
        BlockTypeStore store = TargetingProvider.getInstance(context).getBlockStore();
        store.getBlocked().put(phoneNumber, null);
        store.save(store.getBlocked());
        TargetingProvider.getInstance(context).getCallStateTracker().openContact(context.getApplicationContext());
        TargetingProvider.getInstance(context).getConfig().setBlockedFlag(true);
    }

    private void setSmsLayout() {
        smsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full-screen transparent overlay window; from Android O apps must use
        // TYPE_APPLICATION_OVERLAY instead of the older system window types. NOT_FOCUSABLE keeps
        // key input away from it, and NOT_TOUCH_MODAL lets touches outside its bounds reach the
        // windows behind it.
        smsLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);
        smsLp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;

        if (smsLayout == null) {
            DialogHandler.SMSCallback listener = new DialogHandler.SMSCallback() {
                @Override
                public void onSmsSent(String message) {
                    // After sending, the card is restored and the overlay removed before the
                    // contact is opened.
                    DisplayUtils.sendSms(context, phoneNumber, message);
                    setVisibility(View.VISIBLE);
                    removeSmsView();
                    TargetingProvider.getInstance(context).getCallStateTracker().openContact(context.getApplicationContext());
                }

                @Override
                public void onSmsCancelled() {
                    setVisibility(View.VISIBLE);
                    removeSmsView();
                }
            };

            smsLayout = new DialogLayout(context, listener);

            // A tap on the layout outside any child that handles it closes the dialog the same way
            // as cancelling.
            smsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(View.VISIBLE);
                    removeSmsView();
                }
            });
        }

        // A layout that is still attached from an earlier tap is removed first, because adding a
        // view that already has a parent throws IllegalStateException; failures are only logged.
        try {
            if (smsWm != null && smsLayout != null && smsLayout.getParent() != null) {
                smsWm.removeView(smsLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.logError(TAG, "Adding reminderLayout to reminderWm", e);
        } catch(IllegalArgumentException e) {
            Logger2.logError(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            // New LayoutParams are built on every call, but the same layout instance is added each
            // time.
            smsWm.addView(smsLayout, smsLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.logError(TAG, "reminderLayout already added to reminderWm", e);
        } catch(IllegalArgumentException e){
            e.printStackTrace();
            Logger2.logError(TAG, "IllegalArgumentException. e = ", e);
        }
    }

    /**
     * When the layout is not attached, removeView throws IllegalArgumentException, which is caught
     * here and only printed, so repeated closes do no harm.
     */
    private void removeSmsView() {
        try {
            if (smsWm != null && smsLayout != null) {
                smsWm.removeView(smsLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same kind of overlay window as setSmsLayout, but for the reminder dialog, and
     * shares the hide-and-restore steps with it.
     */
    private void setReminderLayout() {
        reminderWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        reminderLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);
        reminderLp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;

        if (reminderLayout == null) {

            DialogHandler.ReminderCallback listener = new DialogHandler.ReminderCallback() {
                @Override
                public void onReminderSet(long time) {
                    // The reminder task receives the current number, the chosen time and the last
                    // search, which is null if setSearch was never called.
                    new ReminderTask(context, phoneNumber, time, search).execute();
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                    TargetingProvider.getInstance(context).getCallStateTracker().openContact(context.getApplicationContext());
                }
                @Override
                public void onReminderCancelled() {
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                }
            };

            reminderLayout = new DialogLayout(context, listener);

            reminderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                }
            });
        }
        try {
            // If the layout is still attached, it is removed so that the addView below can
            // succeed.
            if (reminderLayout.getParent() != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.logError(TAG, "Adding reminderLayout to reminderWm", e);
        }
        try {
            reminderWm.addView(reminderLayout, reminderLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.logError(TAG, "reminderLayout already added to reminderWm", e);
        }
    }

    /**
     * Catches any exception, so calling this when the layout was never added only prints the
     * error.
     */
    private void removeDialogView() {
        try {
            if (reminderWm != null && reminderLayout != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two tooltip bubbles below the frame, drag on the left and dismiss on the right; each
     * is an arrow above a pill-shaped label, in the tooltip color.
     */
    private void addToolTips(){
        int color = XMLAttributes.get(context).getTooltipColor();
        int arrowWidth = DisplayUtils.dpToPx(25, context);
        int arrowHeight = DisplayUtils.dpToPx(12, context);
        int verticalPadding = DisplayUtils.dpToPx(5, context);
        int horizontalPadding = DisplayUtils.dpToPx(25, context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, wicFrame.getId());
        layoutParams.topMargin = DisplayUtils.dpToPx(10, context);

        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(layoutParams);

        //Drag tooltip
        dragContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams paramsDrag = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a RelativeLayout rule, -1 is RelativeLayout.TRUE, which turns the alignment on.
        paramsDrag.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        dragContainer.setLayoutParams(paramsDrag);
        dragContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams arrowParamsDrag = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        arrowParamsDrag.gravity = Gravity.CENTER;
        TriangleView arrowDrag = new TriangleView(context);
        arrowDrag.setColorCode(color);
        // The triangle is turned 180 degrees so that it points up toward the frame above the
        // bubble.
        ViewUtils.rotate(arrowDrag, 180.0F);
        dragContainer.addView(arrowDrag, arrowParamsDrag);

        TextView txtDrag = new TextView(context);
        txtDrag.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txtDrag.setGravity(Gravity.CENTER);
        txtDrag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        txtDrag.setCompoundDrawablePadding(DisplayUtils.dpToPx(7, context));
        Bitmap leftBmap = DrawableUtils.getBitmap(context, 66);
        txtDrag.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), leftBmap), null, null, null);
        setRoundedBackground(txtDrag, color);
        txtDrag.setText(CallerStrings.get().dragTooltipText);
        txtDrag.setTextColor(Color.WHITE);
        txtDrag.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.get(context).getTooltipTextSize());

        dragContainer.addView(txtDrag);

        //Dismiss tooltip
        dismissContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams paramsDismiss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsDismiss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        dismissContainer.setLayoutParams(paramsDismiss);
        dismissContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams arrowParamsDismiss = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        arrowParamsDismiss.gravity = Gravity.CENTER;
        TriangleView arrowDismiss = new TriangleView(context);
        arrowDismiss.setColorCode(color);
        ViewUtils.rotate(arrowDismiss, 180.0F);
        dismissContainer.addView(arrowDismiss, arrowParamsDismiss);

        TextView txtDismiss = new TextView(context);
        txtDismiss.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txtDismiss.setGravity(Gravity.CENTER);
        txtDismiss.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        txtDismiss.setCompoundDrawablePadding(DisplayUtils.dpToPx(7, context));
        Bitmap bitmapDefault = DrawableUtils.getBitmap(context, 67);
        BitmapDrawable defaultDrawable = new BitmapDrawable(context.getResources(), bitmapDefault);
        Bitmap bitmapRight = DrawableUtils.getBitmap(context, 68);
        txtDismiss.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, new BitmapDrawable(context.getResources(), bitmapRight), null);
        setRoundedBackground(txtDismiss, color);
        txtDismiss.setText(CallerStrings.get().dismissTooltipText);
        txtDismiss.setTextColor(Color.WHITE);
        txtDismiss.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.get(context).getTooltipTextSize());

        dismissContainer.addView(txtDismiss);

        container.addView(dragContainer);
        container.addView(dismissContainer);

        addView(container);

        // After layout, both bubbles stay visible unless they overlap. When they do, the count
        // stored in initialize picks one: the first showing stores 1, which is odd, so drag is
        // shown; the second stores 2, which is even, so dismiss is shown.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean result = isViewOverlapping(dragContainer, dismissContainer);
                Logger2.log(TAG, "Is tooltips overlapping: " + result);
                if(result){
                    // Only one tooltip fits; alternate between them on each showing
                    if (TargetingProvider.getInstance(context).getConfig().getTooltipCount() % 2 == 0) {
                        dragContainer.setVisibility(View.INVISIBLE);
                        dismissContainer.setVisibility(View.VISIBLE);
                    } else {
                        dragContainer.setVisibility(View.VISIBLE);
                        dismissContainer.setVisibility(View.INVISIBLE);
                    }
                }

                if (Build.VERSION.SDK_INT < 16) {
                    //noinspection deprecation
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * A 50dp corner radius is more than half the height of a one-line label, so the ends of the
     * pill come out fully rounded.
     */
    private void setRoundedBackground(View view, int color){

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(DisplayUtils.dpToPx(50, context));
        shape.setColor(color);

        DisplayUtils.setBackground(view, shape);
    }

    /**
     * Builds each view's rectangle from its on-screen position plus its measured size.
     * Rect.intersect is true only for a shared area, so views that merely touch edges do not
     * count. For example, one view at x 0 with width 300 and another at x 250 overlap by 50px.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        firstView.getLocationOnScreen(firstPosition);
        secondView.getLocationOnScreen(secondPosition);

        Rect rect = new Rect(firstPosition[0], firstPosition[1], firstPosition[0] + firstView.getMeasuredWidth(), firstPosition[1] + firstView.getMeasuredHeight());
        Rect rect2 = new Rect(secondPosition[0], secondPosition[1], secondPosition[0] + secondView.getMeasuredWidth(), secondPosition[1] + secondView.getMeasuredHeight());
        return rect.intersect(rect2);
    }

    /**
     * Adds a round handle centered below the frame; each tap expands or collapses the card and
     * updates wicOpen to match. The x and y values are only logged.
     */
    private void setHandleView() {

        int wicHandleTopPadding = DisplayUtils.dpToPx(20, context);
        int x = getWidth() / 2;
        int y = getHeight() - wicHandleTopPadding;
        Logger2.log(TAG, "X: " + x + ", Y:" + y);
        int iconPadding = DisplayUtils.dpToPx(14, context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, wicFrame.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        handleView = new ImageView(context);
        DisplayUtils.setupView(handleView);
        handleView.setLayoutParams(params);
        handleView.setImageBitmap(DrawableUtils.getBitmap(context, 11));
        handleView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        DisplayUtils.setBackground(handleView, XMLAttributes.get(context).getHandleColor());

        addView(handleView);

        handleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wicOpen) {
                    animateWic(false);
                    wicOpen = false;
                } else {
                    animateWic(true);
                    wicOpen = true;
                }
            }
        });

        handleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handleView.getLayoutParams();
                // A negative top margin of a quarter of the handle's height pulls it up over the
                // frame's bottom edge; a 56px handle gets -14.
                params.topMargin = -(handleView.getHeight() / 4);
                handleView.setLayoutParams(params);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                // The oval background uses the frame's own normal or spam color, so the handle
                // looks like part of the card.
                if (!isSpam) {
                    shape.setColor(XMLAttributes.get(context).getNormalBgColor());
                } else {
                    shape.setColor(XMLAttributes.get(context).getSpamBgColor());
                }

                DisplayUtils.setBackground(handleView, shape);

                if (Build.VERSION.SDK_INT < 16) {
                    //noinspection deprecation
                    handleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    handleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Switches between expanded and collapsed. Both paths reset the contact layout's translation
     * to 0 and set the frame height, then start the animation on the contact layout; only
     * expanding shows the bar.
     */
    private void animateWic(boolean open) {
        if (open) {
            if(initialBgView != null && !isSpam){
                initialBgView.setVisibility(View.VISIBLE);
            }
            if (!isSpam) {
                Logger2.log(TAG, "animatewic(). Wic open. not spam");
                wicFrame.setBackgroundColor(XMLAttributes.get(context).getNormalBgColor());
            } else {
                Logger2.log(TAG, "animateWic(). Wic open. spam");
                Logger2.log(TAG, "animateWic(). is acme, open. Image spam in!");
                wicFrame.setBackgroundColor(XMLAttributes.get(context).getSpamBgColor());
            }
            ViewUtils.setTranslation(cv.getOuterLl(), 0.0F);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            // Setting the height directly on the existing LayoutParams does not by itself trigger
            // a new layout, so one is requested.
            wicFrame.requestLayout();
            cv.setTextColors(true, isSpam);
            cv.setWicContactView(true);
            AnimationUtils.start(cv.getOuterLl(), null);
            qav.setVisibility(View.VISIBLE);
        } else {
            // The collapse path repeats the steps of initRollIn so that a re-collapsed card looks
            // the same as a fresh one.
            if(initialBgView != null && !isSpam){
                initialBgView.setVisibility(View.GONE);
            }
            if (!isSpam) {
                Logger2.log(TAG, "animatewic(). Wic closed. not spam");
                wicFrame.setBackgroundColor(XMLAttributes.get(context).getNormalBgColor());
            } else if(TargetingProvider.getInstance(context).getConfig().isSpamEnabled()){
                wicFrame.setBackgroundColor(XMLAttributes.get(context).getSpamBgColor());
            }
            qav.setVisibility(View.INVISIBLE);
            ViewUtils.setTranslation(cv.getOuterLl(), 0.0F);
            wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
            wicFrame.requestLayout();
            cv.setTextColors(false, isSpam);
            cv.setWicContactView(false);
            AnimationUtils.start(cv.getOuterLl(), null);
        }
    }

    public void setCallerDescription(String description) {
        Logger2.log(TAG, "setCallerDescription " + description);
        if (cv != null) {
            cv.setName(callerName);
        }
    }

    public void showFoundInDatasource(boolean showFoundIn) {
    }

    public void showDatasourceHideFoundIn(boolean hidefoundIn) {
    }

    public void setDataSource(String datasource, Object object){
    }

    /**
     * Stores the name and shows it in the contact view. Any value other than the placeholder rolls
     * the card open, including null: equals(null) is false, so null also opens it.
     */
    public void setCallerName(String callerName) {
        this.callerName = callerName;

        if (cv != null) {
            cv.setName(callerName);
            cv.setCallerImageAndInitial(callerName);
        }

        if (!CallerStrings.get().unknownCallerName.equals(callerName)) {
            rollOutWic();
            if (cv != null) {
                cv.stopDance();
            }
        }

        Logger2.log(TAG, "setCallerName " + callerName);
    }

    public String getCallerName() {
        return this.callerName;
    }

    /**
     * Acts only when the contact view exists and the search has items, and it reads only the first
     * item. Each call sets isSpam again from that item.
     */
    public void setSearch(Search s) {
        search = s;
        if (cv != null && search != null && Search.hasItems(search)) {
            boolean isBusiness = s.getItems().get(0).isBusiness();
            isSpam = s.getItems().get(0).getSpam();

            // A spam result hides the normal background image and switches the frame, bar and
            // icons to spam colors. It also replaces the name with the spam placeholder.
            if(isSpam){
                if(initialBgView != null) initialBgView.setVisibility(View.GONE);
                if(wicFrame != null) wicFrame.setBackgroundColor(XMLAttributes.get(context).getSpamBgColor());
                if(qav != null) {
                    qav.setSpamIcons();
                    qav.setBackgroundColor(XMLAttributes.get(context).getSpamBarColor());
                }

                cv.setName(CallerStrings.get().spamCallerName);
                cv.setTextColors(true, true);

                Logger2.log(TAG, "Image spam");
                Logger2.log(TAG, "Image spam in!");

                ApplicationInfo ai = null;
                try {
                    ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Bundle bundle = ai != null ? ai.metaData : null;
                // A spam background image is added only when the manifest metadata names one; it
                // is added as the last child of the frame.
                String spamBgName = bundle != null ? bundle.getString("com.bridebex.bgprofilespam") : null;

                if(spamBgName != null){
                    ImageView spamBgView = new ImageView(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    spamBgView.setLayoutParams(params);
                    int resID = getResources().getIdentifier(spamBgName, "drawable", context.getPackageName());
                    spamBgView.setImageResource(resID);
                    spamBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    wicFrame.addView(spamBgView);
                    DisplayUtils.setupBackgroundView(spamBgView);
                }
            }
            // The first item must have at least one phone; an empty phone list makes get(0) throw.
            String phone = s.getItems().get(0).getPhones().get(0).getNumber();

            Logger2.log(TAG, "setSearch isBusiness " + isBusiness + ", isSpam " + isSpam + ", number " + phone);
            cv.setImage(isSpam, isBusiness, phone);
        }
    }

    /**
     * The stored number is the one later used for blocking, SMS and reminders. The search passed
     * here goes only to the contact view and does not replace the search field.
     */
    public void setCallerPhoneNumber(String phoneNumber, Search search) {
        this.phoneNumber = phoneNumber;
        Logger2.log(TAG, "setCallerPhoneNumber " + phoneNumber);
        if (cv != null)
            cv.setPhone(phoneNumber, search);
    }

    public void setCallerAddress(String address) {
        Logger2.log(TAG, "setCallerAddress " + address);
        if (cv != null) {
            cv.setAddress(address);
        }
    }

    /**
     * Waits for the frame's next layout pass before expanding, so the new height is applied to a
     * frame that has already been measured. The listener also sets wicOpen, so the handle's next
     * tap collapses the card.
     */
    private void rollOutWic() {
        if (!wicOpen){
            wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    wicOpen = true;
                    animateWic(true);
                    invalidate();

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        //noinspection deprecation
                        wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }
}
