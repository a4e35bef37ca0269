package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bridebex.data.Item;
import com.bridebex.data.Search;
import com.calldorado.android.XMLAttributes;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Sizes, colours, drawables, number display and contact intents for the caller-ID screens.
 */
public final class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(dp, context);
    }

    public static int dp(int dp, Context context) {
        return dpToPx(dp, context);
    }

    /**
     * Gives the view an id, so that layout rules can refer to it.
     */
    public static void setupView(View view) {
        assignId(view);
    }

    public static void setupBackgroundView(View view) {
        assignId(view);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setBackground(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setIconColor(ImageView icon, int color) {
        if (icon != null) {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sends the text message from this phone.
     */
    public static void sendSms(Context context, String number, String message) {
        android.telephony.SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void assignId(View view) {
        view.setId(View.generateViewId());
    }

    public static void assignViewId(View view) {
        assignId(view);
    }

    public static int getApiLevel(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The number in international form for the given region (an ISO code or a dial code such as
     * "45"), else the region of the SIM (or the device's locale); the number as given when it does
     * not parse.
     */
    public static String formatNumber(Context context, String number, Search search, String region) {
        if (number == null) {
            return null;
        }
        if (region == null) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            region = telephony == null ? null : telephony.getSimCountryIso();
            if (region == null || region.isEmpty()) {
                region = Locale.getDefault().getCountry();
            }
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        if (region.matches("[0-9]+")) {
            region = util.getRegionCodeForCountryCode(Integer.parseInt(region));
        }
        try {
            return util.format(util.parse(number, region.toUpperCase(Locale.US)), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return number;
        }
    }

    public static String getAppStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Where the incoming-call window sits when placed at the top: below the status bar.
     */
    public static int getTopMargin(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(24, context);
    }

    /**
     * The inner padding of the older screens' input fields.
     */
    public static int getPadding(Context context) {
        return dpToPx(10, context);
    }

    public static int getPaddingPx(Context context) {
        return getPadding(context);
    }

    public static int getDisplayPadding(Context context) {
        return getPadding(context);
    }

    public static boolean isValidEmail(String email) {
        return CountryUtil.isValidEmail(email);
    }

    public static int getStatusBarHeight(Context context) {
        return getTopMargin(context);
    }

    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static String toHexColor(int color) {
        return String.format("#%08X", color);
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * A background that shows the pressed colour while touched.
     */
    public static Drawable createBackground(String pressedColor, String normalColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColor)));
        states.addState(new int[]{}, new ColorDrawable(Color.parseColor(normalColor)));
        return states;
    }

    public static Drawable makeColorDrawable(String pressedColor, String normalColor) {
        return createBackground(pressedColor, normalColor);
    }

    public static Drawable createRoundedBackground(Context context, int radiusDp, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dpToPx(radiusDp, context));
        shape.setColor(color);
        return shape;
    }

    /**
     * Tints an icon with the given colour.
     */
    public static void setAlpha(ImageView view, int color) {
        if (view != null) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void styleIcon(Context context, ImageView icon) {
        icon.setColorFilter(XMLAttributes.getInstance(context).getIconColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * With pressable set, the icon also gets a touch highlight.
     */
    public static void styleIcon(Context context, ImageView icon, boolean pressable) {
        styleIcon(context, icon);
        if (pressable) {
            icon.setBackground(createBackground("#33000000", "#00000000"));
        }
    }

    public static void applyIconTheme(Context context, ImageView icon, boolean pressable) {
        styleIcon(context, icon, pressable);
    }

    public static void applyViewTheme(View view) {
        view.setBackground(createBackground("#D4D4D4", toHexColor(XMLAttributes.getInstance(view.getContext()).getItemBackground())));
    }

    public static void setupLogo(Activity activity, ImageView logo) {
        logo.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
    }

    /**
     * Lets the user pick a contact to add the item's number to.
     */
    public static void openContactPicker(Activity activity, Item item, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        putContact(intent, item, null);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the contact editor for a new contact with the item's name and the given number (the
     * item's own number when null).
     */
    public static void openContactEditor(Activity activity, Item item, String number, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        putContact(intent, item, number);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void putContact(Intent intent, Item item, String number) {
        if (item.getName() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, item.getName());
        }
        if (number == null && item.hasPhones()) {
            number = item.getPhones().get(0).getNumber();
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
    }
}
