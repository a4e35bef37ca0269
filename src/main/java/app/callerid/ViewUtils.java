package app.callerid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.calldorado.android.XMLAttributes;

/**
 * View, size and network helpers.
 */
public final class ViewUtils {

	/**
	 * Logs a text longer than one log line can hold, in pieces of 4000 characters.
	 */
	public static void logLongMessage(String tag, String message) {
		for (int start = 0; start < message.length(); start += 4000) {
			Log.d(tag, message.substring(start, Math.min(message.length(), start + 4000)));
		}
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setVisibility(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Puts the cursor at the end of the text, where older Androids leave it at the start.
	 */
	public static void fixCursor(Context context, EditText field) {
		field.setSelection(field.getText().length());
	}

	public static Drawable dialogBackground(Context context) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(XMLAttributes.getInstance(context).getBackgroundColor());
		shape.setCornerRadius(dpToPx(context, 4));
		return shape;
	}

	public static Drawable buttonBackground(Context context) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
		shape.setCornerRadius(dpToPx(context, 2));
		return shape;
	}

	public static void rotate(View view, float degrees) {
		view.setRotation(degrees);
	}

	public static void setTranslation(View view, float y) {
		view.setTranslationY(y);
	}

	/**
	 * The image, scaled down to at most 96 dp a side.
	 */
	public static Bitmap decodeScaledBitmap(byte[] bytes, Context context) {
		Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		int side = dpToPx(context, 96);
		if (image == null || (image.getWidth() <= side && image.getHeight() <= side)) {
			return image;
		}
		float scale = (float) side / Math.max(image.getWidth(), image.getHeight());
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static int dpToPx(int dp, Context context) {
		return dpToPx(context, dp);
	}

	/**
	 * Gives the view an id of its own, so that layout rules can refer to it.
	 */
	public static void setUniqueViewId(View view) {
		view.setId(View.generateViewId());
	}

	public static void assignViewId(View view) {
		setUniqueViewId(view);
	}

	public static NetworkInfo.State getNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}
}
