/*
 * Static pass-throughs from this package to View and ValueAnimator methods for alpha, translation,
 * scale, layer type, measuring and saved state, so callers go through one helper for these calls.
 */
package app.callerid;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

class ViewCompatHelper {

	/**
	 * The global animation frame delay in milliseconds, shared by all ValueAnimators.
	 */
	static long getFrameDelay() {
		return ValueAnimator.getFrameDelay();
	}

	public static float getAlpha(View view) {
		return view.getAlpha();
	}

	public static void setLayerType(View view, int layerType, Paint paint) {
		view.setLayerType(layerType, paint);
	}

	public static int getLayerType(View view) {
		return view.getLayerType();
	}

	/**
	 * Picks the size the measure spec allows and sets the too-small state bit when an AT_MOST
	 * limit is below the wanted size; childMeasuredState carries the children's state bits in.
	 */
	public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
		return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
	}

	public static int getMeasuredState(View view) {
		return view.getMeasuredState();
	}

	public static float getTranslationX(View view) {
		return view.getTranslationX();
	}

	public static float getTranslationY(View view) {
		return view.getTranslationY();
	}

	public static float getScaleX(View view) {
		return view.getScaleX();
	}

	public static void setTranslationX(View view, float value) {
		view.setTranslationX(value);
	}

	public static void setTranslationY(View view, float value) {
		view.setTranslationY(value);
	}

	public static void setAlpha(View view, float value) {
		view.setAlpha(value);
	}

	public static void setScaleX(View view, float value) {
		view.setScaleX(value);
	}

	public static void setScaleY(View view, float value) {
		view.setScaleY(value);
	}

	public static void setSaveFromParentEnabled(View view, boolean enabled) {
		view.setSaveFromParentEnabled(enabled);
	}

}
