package app.callerid;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.XMLAttributes;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.calldorado.android.ui.wic.AbstractWIC;
import com.bridebex.android.ui.wic.WICLayout;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.Search;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Controls the caller identification window
 */
public class WicController {
    /**
     * Handler message defines
     */
    private static final int MESSAGE_HIDE = 1;
    static final String TAG = WicController.class.getSimpleName();
    /**
     * Bound to the main looper, so hide messages and the runnables posted below always run on the
     * UI thread, in the order they were posted.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new HideMessageHandler());
    /**
     * The container view that will be shown when window on top of the screen
     */
    private RelativeLayout wicContainer;
    /**
     * The WindowManager used to display the ContainerLayout
     */
    private WindowManager windowManager;
    /**
     * The Caller Identification view, part of the ContainerLayout
     */
    private AbstractWIC wicView;
    private android.view.WindowManager.LayoutParams layoutParams;

    private boolean displayed;
    private WicController instance;
    private Context context;

    /**
     * Builds the caller identification window, or reuses the one still held, and adds it on top of
     * the screen. Nothing visible is done while the call state is idle.
     */
    public void showWic(final Context context) {
        this.context = context;
        instance = this;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Cancels any hide timer left by an earlier scheduleHide, so the newly shown
                // window is not closed by it. Because this removal is posted, a timer set later
                // through scheduleHide's own post is queued after it and survives.
                handler.removeMessages(MESSAGE_HIDE);
            }
        };
        handler.post(r);
        // Set before the idle check, so it is true even when the method returns without showing
        // anything.
        displayed = true;

        DebugLog2.logCall();


        // No call in progress, so neither the view nor the window is created.
        if (TargetingProvider.getInstance(context.getApplicationContext()).getCallStateTracker().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            DebugLog2.d(TAG, "Phone State is IDLE! Not creating the WIC!");
            return;
        }

        // Build the Caller Identification view (or recycle an old one)
        if (wicView == null) {
            // Kept until HideMessageHandler drops it, so repeated calls reuse the same view and
            // its current texts.
            wicView = new WICLayout(context, TargetingProvider.getInstance(context).getCallStateTracker().isIncoming());

            //if Wic enabled setting is turned off in the config, hide the wic
            if (!XMLAttributes.getInstance(context.getApplicationContext()).isWicEnabled()) {
                // The view is still built and added to the window, only hidden.
                wicView.setVisibility(View.GONE);
            }
        }

        // Build the container that is actually shown on top of the screen
        boolean m = (wicContainer == null);
        // The container is created, and the view attached to it, once per show cycle.
        // HideMessageHandler nulls both together, so a new container is always paired with the
        // view built above.
        if (m) {
            wicContainer = new RelativeLayout(context);
            wicContainer.setBackgroundColor(Color.TRANSPARENT);
            wicContainer.getBackground().setAlpha(0);


            // Add the Caller Identification view as child of the container
            // The parent needs to be nulled, otherwise the "wicView"
            //      already has had a parent that wasn't removed previously.
            //      Now a new parent is trying to be set for the "wicView"
            // Android doesn't allow that
            try {
                if (wicView != null && wicView.getParent() != null) {
                    ((LinearLayout) wicView.getParent()).removeView(wicView);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            wicContainer.addView(wicView);
        }

        // reset the empty_photo bitmap
        try {
            // A null result from loadBytes surfaces as a NullPointerException on the length
            // access. The catch then uses the system default app icon.
            byte[] defContactImage = ResourceLoader2.loadBytes(context, "empty_photo");
            wicView.setContactImage(BitmapFactory.decodeByteArray(defContactImage, 0, defContactImage.length));
        } catch (NullPointerException e) {
            DebugLog2.e(TAG, "empty_photo bitmap is missing!");
            // set a generic icon for missing bitmaps
            wicView.setContactImage(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.sym_def_app_icon));
        }
        // Starts with the data source line shown. The update methods below switch it as results
        // arrive.
        wicView.showFoundInDatasource(true);


        // Get the WindowManager used to display the container
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Set the listeners for the wicContainer
        GestureDetector gestureDetector = new GestureDetector(context, new SwipeGestureListener(context, wicView, new SwipeGestureListener.SwipeListener() {
            @Override
            public void onSwipe() {
                // A swipe closes the window at once, without the exit animation.
                hideWic(false);
            }
        }));

        DebugLog2.logCall();

        // Full width overlay that lets touches outside of it through and is also shown on the lock screen
        layoutParams = new android.view.WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);


        // Finally, add the view to the window
        try {
            // On a repeated call the container is still attached. It is removed first because
            // adding an attached view again fails.
            if (wicContainer.getParent() != null) {
                windowManager.removeView(wicContainer);
            }
        } catch (IllegalStateException e) {
            // View not attached to window manager
            e.printStackTrace();
            DebugLog2.e(TAG, "Adding wic to wm", e);
        }

        // From Android M the overlay permission can be revoked at runtime. Without it the window
        // is not added, but the layout listener and the shown statistic below are still
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                try {
                    windowManager.addView(wicContainer, layoutParams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    DebugLog2.e(TAG, "WIC already added to wm", e);
                }
            } else {
                // Let's not crash when access to draw over other apps was not granted
                DebugLog2.e(TAG, "No permissions for drawing WIC ");
            }
        } else {
            try {
                // Below M the overlay permission is granted at install time, so no check is made.
                windowManager.addView(wicContainer, layoutParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                DebugLog2.e(TAG, "WIC already added to wm", e);
            }
        }

        // Register the layout listener that attaches the gesture handling to the WIC
        ViewTreeObserver vto = wicView.getViewTreeObserver();
        // displayed is passed by value, so the listener keeps the value it has now.
        vto.addOnGlobalLayoutListener(new LayoutListener(context, gestureDetector, windowManager, layoutParams, wicContainer, wicView, instance, displayed, vto));
        CalldoradoStatsReceiver.onWicShown(context);
    }

    /**
     * Removes the window when it hasn't been closed programatically
     *
     * @param didAnimate Whether the window was supposed to be closed with an
     *                   animation
     */
    public void hideWic(boolean didAnimate) {
        DebugLog2.logCall();

        // Nothing was built, or it was already torn down, so there is nothing to hide.
        if (wicContainer == null) {
            DebugLog2.logCall();
            return;
        }
        if (wicView == null) {
            return;
        }

        // Both paths end in HideMessageHandler on the main thread, which does the actual teardown.
        if (didAnimate) {
            // Animate the window out
            // Note that the container should be kept open to allow touches to
            // go through even during the exit animation
            AnimationHelper.animateOut(wicView, new AnimationHelper.AnimationListener() {

                @Override
                public void onAnimationEnd() {
                    DebugLog2.logCall();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(MESSAGE_HIDE);
                        }
                    };
                    handler.post(r);
                }
            });
        } else {
            // Close the window immediately
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MESSAGE_HIDE);
                }
            };
            handler.post(r);
        }
    }

    /**
     * Set description text of window
     */
    public void showDescription(String desc) {
        DebugLog2.logEntry();

        if (TargetingProvider.getInstance(context.getApplicationContext()).getCallStateTracker().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            DebugLog2.d(TAG, "Phone State is IDLE! Not displaying the WIC!");
            return;
        }

        if (wicView != null) {
            makeVisible();
            // Each call queues another hide timer without cancelling earlier ones, so the earliest
            // pending timer closes the window.
            scheduleHide();
            wicView.setCallerName("");
            wicView.setCallerDescription(desc);
            wicView.setFadeAnimationOnCallerName(true);
            wicView.showFoundInDatasource(false);

        /*
        WIC CONTACT IMAGE
         */
            try {
                byte[] defContactImage = ResourceLoader2.loadBytes(context.getApplicationContext(), "empty_photo");
                wicView.setContactImage(BitmapFactory.decodeByteArray(defContactImage, 0, defContactImage.length));
            } catch (NullPointerException e) {
                DebugLog2.e(TAG, "app_icon bitmap is missing!");
                wicView.setContactImage(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), android.R.drawable.sym_def_app_icon));
            }


        }
    }

    /**
     * Set status and phone number. If phone number is empty or "null" the description is cleared
     *
     * @param status   The status to display
     * @param phone_nr The phone number to display. Can be empty.
     */
    public void setStatus2(String status, String phone_nr) {
        DebugLog2.logEntry();

        if (TargetingProvider.getInstance(context.getApplicationContext()).getCallStateTracker().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            DebugLog2.d(TAG, "Phone State is IDLE! Not displaying the WIC!");
            return;
        }

        if (wicView != null) {
            makeVisible();
            scheduleHide();

            DebugLog2.logCall();
            DebugLog2.logCall();

            // Update the status text
            wicView.setCallerName(status);
            // Update the phone number
            if (phone_nr.equals("") || phone_nr.equalsIgnoreCase("null")) {
                // Reached for an empty string or "null" in any case, such as "NULL". The
                // description is cleared instead of showing that word.
                wicView.setCallerDescription("");
            } else {
                // Phone_nr not empty
                wicView.setCallerDescription(phone_nr);
            }
            wicView.setCallerPhoneNumber(phone_nr, null);
            wicView.setFadeAnimationOnCallerName(true);
            wicView.showFoundInDatasource(false);

        /*
        WIC CONTACT IMAGE
         */
            try {
                byte[] defContactImage = ResourceLoader2.loadBytes(context.getApplicationContext(), "empty_photo");
                wicView.setContactImage(BitmapFactory.decodeByteArray(defContactImage, 0, defContactImage.length));
            } catch (NullPointerException e) {
                DebugLog2.e(TAG, "app_icon bitmap is missing!");
                wicView.setContactImage(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), android.R.drawable.sym_def_app_icon));
            }
            DebugLog2.logCall();
        } else {
            // WIC view was null and for whatever reason this method was called too early or too late
            DebugLog2.e(TAG, "view was null when trying to display phone_nr and status!");
        }
    }

    /**
     * Show and handle the search result
     *
     * @param result The result to show
     */
    public void displaySearch(Search result) {
        if (TargetingProvider.getInstance(context.getApplicationContext()).getCallStateTracker().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            DebugLog2.d(TAG, "Phone State is IDLE! Not displaying the WIC!");
            return;
        }

        // Put result in view
        DebugLog2.logCall();
        DebugLog2.logCall();

        if (wicView != null) {
            /*
            WIC CONTACT IMAGE
            */
            Contact contact = null;
            // Only the first phone of the search result is used to look up a local contact. With
            // no phones, no contact photo is tried.
            if (!Search.getSearchResult(result).getPhones().isEmpty()) {
                contact = ContactApi.getApi().getContactByPhone(wicView.getContext(),
                        Search.getSearchResult(result).getPhones().get(0).getNumber());
            }
            byte[] contactImage = null;

            if (contact != null) {
                try {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            contact.getId());
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                            wicView.getContext().getContentResolver(),
                            uri);

                    if (input != null) {
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }

                        // The photo is re-encoded to PNG bytes, which fillWic decodes again with
                        // scaling. PNG is lossless, so the quality of 100 is ignored.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        contactImage = stream.toByteArray();
                        // The bitmap is no longer needed once compressed; only the byte copy is
                        // used afterwards.
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    // Any failure, including an undecodable photo, leaves contactImage null, so
                    // fillWic falls back to the default image.
                    String error = e.getMessage() == null ? "Error retrieving the contact photo!" : e.getMessage();
                    DebugLog2.e(TAG, error);
                }
            }

            DebugLog2.logCall();
            fillWic(result, contactImage);
        }
    }

    /**
     * Updates the wic with the new information
     *
     * @param result The result to display in the wic
     */
    private void fillWic(Search result, byte[] contactPhoto) {
        DebugLog2.logCall();

        if (TargetingProvider.getInstance(context.getApplicationContext()).getCallStateTracker().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            DebugLog2.d(TAG, "Phone State is IDLE! Not displaying the WIC!");
            return;
        }

        if (result != null && result.toString() != null) {
            DebugLog2.logCall();
        }
        // Only the first item is displayed, so result must hold at least one item.
        Item item = result.getItems().get(0);
        // String concatenation turns a null name into the text "null".
        wicView.setCallerName("" + item.getName());
        String contactDescription = "";

        //get the requested item
        if (item != null) {
            //if the item has any "address" assigned to it, we add the city and the country
            if (item.getPhones().size() > 0) {
                // Address parts are only added when the item also has at least one phone number.
                if (item.hasAddress()) {
                    if (item.getAddresses().get(0).getCity() != null && !item.getAddresses().get(0).getCity().equals("")) {
                        DebugLog2.i(TAG, "Retrieving city from Item: " + item.getAddresses().get(0).getCity());
                        contactDescription += "" + item.getAddresses().get(0).getCity();
                    }

                    if (item.getAddresses().get(0).getCountry() != null && !item.getAddresses().get(0).getCountry().equals("")) {
                        DebugLog2.i(TAG, "Retrieving country from Item: " + item.getAddresses().get(0).getCountry());
                        // The separator is added only when a city came first. This gives "Rome,
                        // Italy", or just "Italy" when there is no city.
                        if (!contactDescription.isEmpty()) contactDescription += ", ";
                        contactDescription += item.getAddresses().get(0).getCountry();
                    }
                }
                //check if the item has any phone numbers assigned to it
                if (item.getPhones().size() > 0) {
                    //setup a string object which will contain the first phone number of the item
                    String phone = "";
                    if (phone.equals("")) //the string is still empty here
                    {
                        // The first number is taken as is. The loop below replaces it only when it
                        // is null, empty or "null" in any case, using the first phone whose type
                        // is not "unknown".
                        phone = item.getPhones().get(0).getNumber(); // attach the item's first phone number to the string object
                    }

                    //if, somehow, the phone number is empty
                    if (phone == null || phone.equalsIgnoreCase("null") || phone.isEmpty()) {
                        //grab the item's phone numbers
                        for (Phone phoneTmp : item.getPhones()) {
                            //take the first phone number whose type is not "unknown"
                            if (!phoneTmp.getType().equals("unknown")) {
                                //add the phone number to phone object
                                phone = phoneTmp.getNumber();
                                //we break off the loop, phone object holds the needed info
                                break;
                            }
                        }
                    }

                    wicView.setCallerPhoneNumber(phone, result);
                    //if the contactDescription is still empty (while building the layout)
                    if (contactDescription.equals("")) {
                        //set the only available info
                        contactDescription += phone;
                    } else {
                        //if we have already set the city and country, add a new line before the phone number
                        contactDescription += "\n" + phone;
                    }
                }
            }

        }

        // For city "Milano", country "Italia" and first number "0212345" this is "Milano,
        // Italia\n0212345". With no address it is just the number.
        wicView.setCallerDescription("" + contactDescription.toString());
        wicView.setFadeAnimationOnCallerName(false);

        // Set datasource information, use contact datasource if it comes from the phone
        if ("contact".equals(item.getDataSource()) || "contacts".equals(item.getDataSource())) {
            // Contact-sourced items show the localized found-in-contacts label instead of a source
            // name. Both "contact" and "contacts" are accepted.
            wicView.showFoundInDatasource(false);
            wicView.showDatasourceHideFoundIn(true);
            wicView.setDataSource(LocalizedStrings.forCurrentLocale().foundInContacts, null);
        } else if (!item.getDataSource().equals("")) {
            // Any other non-empty source is shown together with its id. An empty source hides the
            // line.
            wicView.showFoundInDatasource(true);
            wicView.setDataSource(item.getDataSource(), item.getDataSourceId());
        } else {
            wicView.showFoundInDatasource(false);
        }
        // fade caller name
        wicView.setFadeAnimationOnCallerName(false);

        // Set contact image
        DebugLog2.logCall();
        if (contactPhoto != null) {
            // Photo bytes from displaySearch are decoded with scaling. Without them, the same
            // default image fallback as in showWic applies.
            wicView.setContactImage(ViewUtils.decodeScaledBitmap(contactPhoto, context));

        } else {
            try {
                byte[] defContactImage = ResourceLoader2.loadBytes(context.getApplicationContext(), "empty_photo");
                wicView.setContactImage(BitmapFactory.decodeByteArray(defContactImage, 0, defContactImage.length));
            } catch (NullPointerException e) {
                DebugLog2.e(TAG, "empty_photo bitmap is missing! Replaced with a generic one");
                // set a generic icon for missing bitmaps
                wicView.setContactImage(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), android.R.drawable.sym_def_app_icon));
            }
        }
    }

    /**
     * Make the Caller Identification window visible again
     */
    public void makeVisible() {
        // Has no effect before showWic built the container or after the window was hidden.
        if (wicContainer != null) {
            // Becomes visible again
            DebugLog2.logCall();
            // Check if currently shown already
            if (!wicContainer.isShown()) {
                // isShown is also false when an ancestor is hidden, and visibility is then set
                // again anyway.
                wicContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Schedules the Caller Identification window to be closed
     */
    public void scheduleHide() {
        // Show for X seconds
        DebugLog2.logCall();
        // Posted so the timer is set on the main thread after any removal already posted by
        // showWic.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A wicDelay of 0 makes the XML wicTimeout apply instead. Both are in seconds, so
                // a timeout of 8 gives 8000 ms. The 1000L keeps the product a long.
                if (TargetingProvider.getInstance(context).getConfig().getWicDelay() == 0) {
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE,
                            XMLAttributes.getInstance(context.getApplicationContext())
                                    .getWicTimeout() * 1000L);
                    DebugLog2.logCall();
                } else {
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE,
                            TargetingProvider.getInstance(context).getConfig().getWicDelay() * 1000L);
                    DebugLog2.logCall();
                }
            }
        };
        handler.post(r);
    }

    /**
     * Receives every message of handler, but only MESSAGE_HIDE is acted on.
     */
    final class HideMessageHandler implements Handler.Callback {

        private HideMessageHandler() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Determine if the hide message was called
            boolean hide = msg.what == MESSAGE_HIDE;
            DebugLog2.logCall();

            // Fast return if not hiding, not our message or an invalid what
            if (!hide || wicContainer == null) {
                // Returning false leaves the message unhandled. This also covers a hide arriving
                // after teardown.
                return false;
            }

            // Hide and remove the properties of the Caller Identification view
            if (wicContainer != null) {
                if (wicView != null) {
                    wicView.setVisibility(View.GONE);
                    wicView = null;
                }

                wicContainer.setVisibility(View.GONE);
                if (windowManager != null && wicContainer.getParent() != null) {
                    windowManager.removeView(wicContainer);
                }
                // With both references dropped, a later hideWic returns early and the next showWic
                // builds a new view and container.
                wicContainer = null;
                DebugLog2.logCall();
            }

            return true;
        }
    }
}
