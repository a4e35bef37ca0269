/*
 * Shows a native ad as a white card: a full-width MediaView at the top, a small "Sponsored" label
 * under it, a bold headline under that, and a green button on the right whose bottom edge lines up
 * with the headline. The constructor builds every child view once. populateAd sizes the media area
 * from the screen and the cover image, fills in the title and call-to-action text, binds the ad to
 * the media view and registers the whole card with the ad SDK. Each window focus change widens the
 * headline's right padding by the button's measured width, so long titles stay clear of the
 * button.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import app.callerid.ViewUtils;
import app.callerid.DebugLog2;

public class FacebookNativeAdVideo extends RelativeLayout {

	private Button installBut;
	private MediaView imageBig;
	private TextView textHead;
	
	/**
	 * Kept because initViews and populateAd use it after construction, to create child views and
	 * to reach the window service.
	 */
	private Context context;
	private TextView sponsored;
	private RelativeLayout wrapper;
	
	/*
	 * Initialization methods, running only once
	 */
	public FacebookNativeAdVideo(Context context) {
		super(context);
		this.context = context;
		// initViews must run after the context field is set, because every child view is created
		// from this.context.
		initViews();
	}
	
	/**
	 * *************************************************************************************
	 * Native layout initialization
	 * *************************************************************************************
	 */
	private void initViews() {
		float streachFactor = getResources().getDisplayMetrics().density;
		
		wrapper = new RelativeLayout(context);
		LayoutParams wrapperLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.setLayoutParams(wrapperLayoutParams);
		wrapper.setBackgroundColor(Color.WHITE);
		
		imageBig = new MediaView(context);
		// Each child gets an id because the RelativeLayout rules below (BELOW, ALIGN_BOTTOM)
		// anchor to siblings by id. A view left without an id returns View.NO_ID and cannot serve
		// as an anchor.
		ViewUtils.setUniqueViewId(imageBig);
		LayoutParams imageBigLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Placeholder size only: populateAd replaces these params with an explicit pixel width and
		// height.
		imageBig.setLayoutParams(imageBigLayoutParams);

		sponsored = new TextView(context);
		ViewUtils.setUniqueViewId(sponsored);
		sponsored.setText("Sponsored");
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		LayoutParams sponsoredLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The rules chain from top to bottom: image, then "Sponsored" below it, then the headline
		// below that.
		sponsoredLayoutParams.addRule(RelativeLayout.BELOW, imageBig.getId());
		sponsoredLayoutParams.setMargins(ViewUtils.dpToPx(10, context), 0, 0, 0);
		sponsored.setLayoutParams(sponsoredLayoutParams);
		
		textHead = new TextView(context);
		ViewUtils.setUniqueViewId(textHead);
		textHead.setTextColor(Color.parseColor("#44444f"));
		textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textHead.setTypeface(null, Typeface.BOLD);
		LayoutParams headLayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headLayoutparams.setMargins(ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(5, context), 0, ViewUtils.dpToPx(10, context));
		headLayoutparams.addRule(RelativeLayout.BELOW, sponsored.getId());
		headLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textHead.setLayoutParams(headLayoutparams);

		installBut = new Button(context);
		installBut.setText("Install");
		
		// setAllCaps only exists from API 14, so older devices skip this call.
		if(Build.VERSION.SDK_INT >= 14)//need to turn off the all-caps in ICS and above
			installBut.setAllCaps(false);
		
		installBut.setTextColor(Color.WHITE);
		installBut.setPadding(ViewUtils.dpToPx(5, context), 0, ViewUtils.dpToPx(5, context), 0);
		installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		installBut.setGravity(Gravity.CENTER);
		
	
		// setBackground was added in API 16. Older versions get the same selector through the
		// deprecated setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= 16)
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		
		else {
			
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		
		// The button has a fixed 25dp height and wraps its width. Its bottom is tied to the
		// headline's bottom and it sits at the parent's right edge, 15dp in.
		LayoutParams butLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(25, context));
		butLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textHead.getId());
		butLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		butLayoutParams.setMargins(0, 0, ViewUtils.dpToPx(15, context), 0);
		installBut.setLayoutParams(butLayoutParams);
		
		// RelativeLayout places children by their rules, not by insertion order. The order here
		// only sets drawing order, with later children drawn on top.
		wrapper.addView(imageBig);
		wrapper.addView(textHead);
		wrapper.addView(installBut);
		wrapper.addView(sponsored);
	
		addView(wrapper);
	}


	/**
	 * Returns a background that shows the pressed colour while state_pressed is set and the normal
	 * colour otherwise. The empty state set matches every state and StateListDrawable uses the
	 * first entry that matches, so the empty set has to be added last.
	 */
	private StateListDrawable selectorBackgroundColor(int normal, int pressed) {
		
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
		drawable.addState(new int[]{}, new ColorDrawable(normal));
		return drawable;
	}
	
	/**
	 * ***************************************************************************
	 * Fill ad data into the views methods
	 * ***************************************************************************
	 */
	
	public void populateAd(NativeAd nativeAd) {

		String headString = nativeAd.getAdTitle();

		NativeAd.Image imageBigUrl = nativeAd.getAdCoverImage();

		int width = imageBigUrl.getWidth();
		int height = imageBigUrl.getHeight();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int displayWidth = metrics.widthPixels;
		int displayHeight = metrics.heightPixels;
		
		// Scales the cover to full screen width while keeping its aspect ratio, then caps it at a
		// third of the screen height; minHeight holds the smaller of the two. Example: a 1200x628
		// cover on a 1080x1920 screen gives 1080/1200*628 = 565.2, cast to 565, which is under the
		// 640 cap. A 1000x1000 cover gives 1080, which is capped to 640.
		int imgNewHeight = (int) ((double) displayWidth / (double) width * (double) height);
		int maxHeight = displayHeight / 3;
		int minHeight = Math.min(imgNewHeight, maxHeight);
		
		// The width is the full display width, not the width of this view's parent.
		LayoutParams imageBigLayoutParams = new LayoutParams(displayWidth, minHeight);
		imageBig.setLayoutParams(imageBigLayoutParams);
		
		String buttonText = nativeAd.getAdCallToAction();

		
		textHead.setText(headString);
		installBut.setText(buttonText);

		imageBig.setNativeAd(nativeAd);
		// Registers this whole card, not just the button, with the ad SDK for interaction
		// handling.
		nativeAd.registerViewForInteraction(this);

	}
	/**
	 * ***********************************************************************
	 * Called whenever the window focus of this view changes
	 * ***********************************************************************
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		new StringBuilder("size = ").append(installBut.getWidth());
		DebugLog2.log();

		// Called when the window gains or loses focus, by which time the button has normally been
		// laid out, so getWidth() is no longer 0. Example: a 180px button plus 20dp converted to
		// 40px gives 220px of right padding on the headline.
		int buttonPadding = 20;
		int rightPadding = ViewUtils.dpToPx(buttonPadding, context);
		rightPadding += installBut.getWidth();
		textHead.setPadding(0, 0, rightPadding, 0);
	}

}
