/*
 * Shows a Pubnative native ad model as a white card: a large banner image, a "Sponsored" label, a
 * bold title and a green call-to-action button. Tapping the card opens a link taken from the
 * model. The constructors only store the context, so the child views are built later, in
 * displayBigContentAd. That method builds the layout, starts a Picasso image load, gives the
 * title, image and button views to a NativeAdRenderer, and when rendering finishes calls model.ˊ
 * with this view and then the caller's callback. The only way out to the caller is that callback,
 * and it fires only when rendering finishes.
 */
package com.calldorado.android.ad.adaptor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.renderer.AdRenderer;

import app.callerid.AdRenderListener;
import app.callerid.NativeAdRenderer;
import app.callerid.ViewUtils;
import app.callerid.DebugLog2;

public class PubnativeAd extends RelativeLayout{
	
	private Button installBut;
	private ImageView imageBig;
	private TextView textHead;
	
	/**
	 * Set by init in every constructor. initViews and webIntent both depend on it.
	 */
	private Context context;
	private TextView sponsored;
	private RelativeLayout wrapper;
	private final String TAG = PubnativeAd.class.getSimpleName();
	
	/*
	 * Initialization methods, running only once
	 */
	public PubnativeAd(Context context) {
		super(context);
		
		init(context);
		
	}
	
	public PubnativeAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PubnativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The four-argument RelativeLayout constructor exists only from Lollipop, which the annotation
	 * records.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PubnativeAd(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	

	/**
	 * Stores the context only. The card has no child views until displayBigContentAd runs.
	 */
	private void init(Context context) {
		this.context = context;
	}
	
	/**
	 * *************************************************************************************
	 * Native layout initialization
	 * *************************************************************************************
	 */
	private void initViews(final NativeAdModel model) {
		float streachFactor = getResources().getDisplayMetrics().density;
		
		// model is final so the click listener created below can read it when the card is tapped
		// later.
		wrapper = new RelativeLayout(context);
		LayoutParams wrapperLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.setLayoutParams(wrapperLayoutParams);
		wrapper.setBackgroundColor(Color.WHITE);
		
		imageBig = new ImageView(context);
		ViewUtils.setUniqueViewId(imageBig);
		LayoutParams imageBigLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageBig.setLayoutParams(imageBigLayoutParams);
		// With adjustViewBounds and WRAP_CONTENT height, the ImageView sets its height to keep the
		// loaded image's aspect ratio at full width.
		imageBig.setAdjustViewBounds(true);
		
		sponsored = new TextView(context);
		ViewUtils.setUniqueViewId(sponsored);
		sponsored.setText("Sponsored");
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		LayoutParams sponsoredLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sponsoredLayoutParams.addRule(RelativeLayout.BELOW, imageBig.getId());
		sponsoredLayoutParams.setMargins(ViewUtils.dpToPx(10, context), 0, 0, 0);
		sponsored.setLayoutParams(sponsoredLayoutParams);
		
		textHead = new TextView(context);
		ViewUtils.setUniqueViewId(textHead);
		textHead.setTextColor(Color.parseColor("#44444f"));
		textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textHead.setTypeface(null, Typeface.BOLD);
		LayoutParams headLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headLayoutParams.setMargins(ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(5, context), 0, ViewUtils.dpToPx(10, context));
		headLayoutParams.addRule(RelativeLayout.BELOW, sponsored.getId());
		headLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// START is added next to LEFT so the headline stays on the leading side in right-to-left
		// layouts.
		headLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		textHead.setLayoutParams(headLayoutParams);
		
		installBut = new Button(context);
		installBut.setText("Install");
		
		if(Build.VERSION.SDK_INT >= 14)//need to turn off the all-caps in ICS and above
			installBut.setAllCaps(false);
		
		installBut.setTextColor(Color.WHITE);
		installBut.setPadding(ViewUtils.dpToPx(5, context), 0, ViewUtils.dpToPx(5, context), 0);
		installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		installBut.setGravity(Gravity.CENTER);
	
		if(android.os.Build.VERSION.SDK_INT >= 16)
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		
		else {
			
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		
		LayoutParams butLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(25, context));
		butLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textHead.getId());
		butLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// END is added next to RIGHT so the button stays on the trailing side in right-to-left
		// layouts.
		butLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		
		butLayoutParams.setMargins(0, 0, ViewUtils.dpToPx(15, context), 0);
		installBut.setLayoutParams(butLayoutParams);
		
		wrapper.addView(imageBig);
		wrapper.addView(textHead);
		wrapper.addView(installBut);
		wrapper.addView(sponsored);
		// The listener sits on the wrapper. Because installBut is clickable, taps on the button
		// are taken by the button and do not reach this listener.
		wrapper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				webIntent(model.ʻ.toString());
			}
		});
		addView(wrapper);
	}
	
		
	/**
	 * Returns a pressed/normal colour selector. The empty state set matches every state, so it is
	 * added after the pressed entry or the pressed colour would never show.
	 */
	private StateListDrawable selectorBackgroundColor(int normal, int pressed) {
		
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
		drawable.addState(new int[]{}, new ColorDrawable(normal));
		return drawable;
	}
	
	/**
	 * *********************************************************************
	 * Fill ad data into the views methods
	 * **********************************************************************
	 */
	public void displayBigContentAd(final NativeAdModel model, final OnPubnativeCallback callback) {
		
		// The views must exist before they are given to Picasso and the renderer, so the layout is
		// built first.
		initViews(model);

		final NativeAdRenderer renderer = new NativeAdRenderer(context);
		renderer.titleView = textHead;
		// Picasso loads the image asynchronously, so it may appear after rendering has finished.
		Picasso.with(context).load(model.ᐝ).into(imageBig);
		new StringBuilder("Banner URL: ").append(model.ᐝ);
		DebugLog2.log();
		renderer.bannerImage = imageBig;
		renderer.ctaView = installBut;
		// Only the finished callback moves things forward. A render failure is just logged, and
		// callback.onComplete is not called in that case.
		renderer.render(model, new AdRenderListener() {
			@Override
			public void onAdRenderStarted(AdRenderer adRenderer) {
				new StringBuilder("onReceiveAd Render Started").append(Thread.currentThread());
				DebugLog2.log();
			}
			@Override
			public void onAdRenderFailed(AdRenderer adRenderer, Exception exception) {
				new StringBuilder("onReceiveAd Render Failed").append(exception.getMessage());
				DebugLog2.log();
			}
			@Override
			public void onAdRenderFinished(AdRenderer adRenderer) {
				new StringBuilder("onReceiveAd Render Finished").append(Thread.currentThread());
				DebugLog2.log();
				System.out.println("Pub Native URL = "+model.ʻ.toString());
				// Runs with this view before the caller is notified, so it has happened by the
				// time onComplete runs.
				model.ˊ(context, PubnativeAd.this);
				callback.onComplete();
			}
		});
	}
	
	private void webIntent(String adress) {
		if (!adress.startsWith("https://") && !adress.startsWith("http://")){
			adress = "http://" + adress;
		}
		Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
		openUrlIntent.setData(Uri.parse(adress));
		// FLAG_ACTIVITY_NEW_TASK is needed for startActivity when the context is not an Activity.
		openUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(openUrlIntent);
	}
}
