/*
 * Builds a native ad card in code. A white wrapper holds a full-width cover image, a "Sponsored"
 * label under it, a bold title under the label, and a green call-to-action button on the right
 * aligned to the title's bottom. populateAd fills the title, button text and image from a Facebook
 * NativeAd and registers the card for interaction. On a focus change, the title is padded on the
 * right by the button's width plus a margin so its text does not run under the button.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import app.callerid.Logger;
import app.callerid.ViewUtils;

public class FacebookNativeAd extends RelativeLayout {
	private Context context;
	private RelativeLayout wrapper;
	private TextView textHead;
	private Button installBut;
	private ImageView imageBig;
	private TextView sponsored;
	
	
	public FacebookNativeAd(Context context) {
		super(context);
		this.context=context;
		initViews();
	}
	
	private void initViews(){
		float d = getResources().getDisplayMetrics().density;
		
		wrapper=new RelativeLayout(context);
		RelativeLayout.LayoutParams wrapperParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.setLayoutParams(wrapperParams);
		wrapper.setBackgroundColor(Color.WHITE);
		
		imageBig=new ImageView(context);
		// Ids are required because the RelativeLayout rules BELOW and ALIGN_BOTTOM refer to
		// siblings by id.
		ViewUtils.assignViewId(imageBig);
		RelativeLayout.LayoutParams imageParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		imageBig.setLayoutParams(imageParams);
		imageBig.setAdjustViewBounds(true);
		
		sponsored=new TextView(context);
		ViewUtils.assignViewId(sponsored);
		sponsored.setText("Sponsored");
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		RelativeLayout.LayoutParams sponsoredParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sponsoredParams.addRule(RelativeLayout.BELOW, imageBig.getId());
		sponsoredParams.setMargins(ViewUtils.dpToPx(10, context), 0, 0, 0);
		sponsored.setLayoutParams(sponsoredParams);

		textHead=new TextView(context);
		ViewUtils.assignViewId(textHead);
		textHead.setTextColor(Color.parseColor("#44444f"));
		textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textHead.setTypeface(null, Typeface.BOLD);
		RelativeLayout.LayoutParams textHeadParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textHeadParams.setMargins(ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(5, context), 0, ViewUtils.dpToPx(10, context));
		textHeadParams.addRule(RelativeLayout.BELOW, sponsored.getId());
		textHeadParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textHead.setLayoutParams(textHeadParams);

		installBut=new Button(context);
		installBut.setText("Install");
		// setAllCaps exists only from API 14.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			installBut.setAllCaps(false);
		}
		installBut.setTextColor(Color.WHITE);
		installBut.setPadding(ViewUtils.dpToPx(5, context), 0, ViewUtils.dpToPx(5, context), 0);
		installBut.setShadowLayer(0.2f, 0f, 1f, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		installBut.setGravity(Gravity.CENTER);
		// setBackground was added in API 16; older versions use setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= 16){
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		// Height is fixed at 25dp, while the width follows the call-to-action text.
		RelativeLayout.LayoutParams installButParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(25, context));
		installButParams.addRule(ALIGN_BOTTOM, textHead.getId());
		installButParams.addRule(ALIGN_PARENT_RIGHT);
		installButParams.setMargins(0, 0, ViewUtils.dpToPx(15, context), 0);
		installBut.setLayoutParams(installButParams);
		
		
		// Positions come from the layout rules, not from the order in which children are added.
		wrapper.addView(imageBig);
		wrapper.addView(textHead);
		wrapper.addView(installBut);
		wrapper.addView(sponsored);
		
		addView(wrapper);
		
	}
	
	private StateListDrawable selectorBackgroundColor(int color1, int color2) {
		StateListDrawable states = new StateListDrawable();
		// The pressed state goes first because StateListDrawable uses the first matching entry.
		// The empty state set matches everything, so putting it first would hide the pressed
		// color.
		states.addState(new int[] {android.R.attr.state_pressed}, getDrawable(color2));
		states.addState(new int[] {}, getDrawable(color1));
	    return states;
	}
	 
	private ColorDrawable getDrawable(int color) {
	    return new ColorDrawable(color);
	}
	
	public void populateAd(NativeAd nativeAd){
		String title = nativeAd.getAdTitle();
	     NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
	     String adCallToAction = nativeAd.getAdCallToAction();
	     
	     textHead.setText(title);
	     installBut.setText(adCallToAction);
	     
	     NativeAd.downloadAndDisplayImage(adCoverImage, imageBig);
	     
	     // The whole card is handed to the ad, not just the button.
	     nativeAd.registerViewForInteraction(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		new StringBuilder("size = ").append(installBut.getWidth());
		Logger.trace();
		
		// Keep the title clear of the install button
		int margin = ViewUtils.dpToPx(10*2, context);
		// Before layout the width is 0, and the padding is only the 20dp margin. Example: at
		// density 2 with an 80px button, padding is 40 + 80 = 120px.
		int buttonWidth = installBut.getWidth();
		margin+=buttonWidth;
		textHead.setPadding(0, 0, margin, 0);
	}
}
