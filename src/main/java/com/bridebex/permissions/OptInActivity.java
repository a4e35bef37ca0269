/*
 * Shows a consent prompt and records the user's answer. The prompt is either a full-screen dialog
 * or a dialog that showOptInDialog builds in code, chosen by the opt-in type from
 * PermissionRegistry and, when that type is server-controlled, by the configured layout number.
 * Either button writes a shown flag to shared preferences and stores accepted or rejected in the
 * TargetingProvider config. It then passes the answer to every permission flag through
 * applyOptInChoice, tells PermissionRegistry the opt-in has finished, reports a stats event and
 * finishes the activity. onResume and onPause keep the config's opt-in-visible flag in step with
 * the activity's foreground state.
 */
package com.bridebex.permissions;

import app.callerid.TargetingProvider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import core.CallerStrings;
import common.DisplayUtils;
import common.DrawableUtils;
import core.FullScreenOptInDialog;
import common.Logger2;
import core.OptInSettings;
import common.PermissionFlags;
import core.PermissionRegistry;
import core.PermissionStatsEvent;
import core.PermissionStatsReporter;
import core.SdkTrigger;

import com.bridebex.analytics.BridebexStatsReceiver;
import com.bridebex.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.bridebex.android.ui.SettingsActivity;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class OptInActivity extends Activity {
	/**
	 * Starts as whether PermissionRegistry already reports an opt-in in progress; onCreate builds
	 * a prompt only when it is false.
	 */
	private boolean optInChecked = false;
	public Dialog optInDialog;
	/**
	 * These are static, so their values stay after the activity is destroyed and are overwritten
	 * by the next onCreate; onResume reads them when it ends the flow early.
	 */
	private static ArrayList<String> permissions;
	private static OptInSettings.OptInType optInType;
	private static boolean optInRequired;
	/**
	 * Makes sure the back-press stats event is sent at most once for each activity instance.
	 */
	private boolean backPressLogged = false;
	@Override
	protected void onResume() {
		super.onResume();
		
		// Set on every resume and cleared in onPause, so the flag is true only while this activity
		// is in the foreground.
		TargetingProvider.getInstance(this).getConfig().setOptInVisible(true);

		// If the config no longer wants the prompt, the flow is closed as a Dialog type with the
		// stored values and the activity finishes without waiting for an answer.
		if (!TargetingProvider.getInstance(this).getConfig().shouldShowOptIn()) {
			PermissionRegistry.onOptInFinished(
					PermissionRegistry.getCurrentActivity(), optInRequired,
					permissions, OptInSettings.OptInType.Dialog,"OptInActivity");
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		TargetingProvider.getInstance(this).getConfig().setOptInVisible(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the in-progress state before anything else, so a second instance started during a
		// running opt-in shows no second prompt.
		optInChecked = PermissionRegistry.isOptInInProgress();
		optInType = PermissionRegistry.getOptInType(this);
		optInRequired = PermissionRegistry.isOptInRequired(this);
		permissions = PermissionRegistry.getPermissions(this);
		Logger2.log("OptInActivity","optInType " +optInType );
		if (!optInChecked) {
			optInChecked = true;
			// A server-controlled type is turned into a concrete one: layout 1 gives FullScreen,
			// while 0 and any other number give Dialog.
			if(optInType.equals(OptInSettings.OptInType.ServerControlled)) {
				switch(TargetingProvider.getInstance(this).getConfig().getOptInLayout()) {
				case 0:
					optInType = OptInSettings.OptInType.Dialog;
					break;
				case 1:
					optInType = OptInSettings.OptInType.FullScreen;
					break;
				default:
					optInType = OptInSettings.OptInType.Dialog;
				}
			}
			// Any type other than FullScreen or Dialog reaches neither branch, and the activity
			// stays open with no prompt.
			if (optInType.equals(OptInSettings.OptInType.FullScreen)) {
				optInDialog = new FullScreenOptInDialog(this, optInRequired, permissions);
				optInDialog.show();
			} else if (optInType.equals(OptInSettings.OptInType.Dialog)){
				showOptInDialog(this, optInRequired, permissions);
			}


		}
	}

	/**
	 * Builds the whole dialog in code. A white rounded panel holds a logo beside a scrolling
	 * description with the app name in bold, and the two buttons sit on the right of a bottom row.
	 * Each button handles its own answer and finishes this activity. The dialog is stored in
	 * optInDialog before it is shown, and its width depends on the screen diagonal.
	 */
	public void showOptInDialog (final Activity activity, final boolean required, final ArrayList<String> permissions)
	{
		final Dialog dialog = new Dialog(activity);

		//fill dialog with elements
		LinearLayout dialogWrapper = new LinearLayout(activity);
		LinearLayout.LayoutParams dialogWrapperLP = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWrapper.setOrientation(LinearLayout.VERTICAL);
		dialogWrapper.setLayoutParams(dialogWrapperLP);
		dialogWrapper.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// Padding is converted from dp to pixels; at density 2.0 the 10 dp sides become 20 px and
		// the 5 dp sides 10 px.
		dialogWrapper.setPadding(dpToPx(activity,10),dpToPx(activity,10),dpToPx(activity,5),dpToPx(activity,5));

		LinearLayout topWrapper = new LinearLayout(activity);
		topWrapper.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams topWrapperLP = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout logoWrapper = new LinearLayout(activity);
		ImageView logo = new ImageView(activity);
		logo.setClickable(true);
		DisplayUtils.setupLogo(activity, logo);
		logo.setImageBitmap(DrawableUtils.getIconBitmap(activity, 65));

		// SRC_ATOP tints only the icon's opaque pixels with the teal color and leaves transparent
		// areas clear.
		logo.setColorFilter(Color.parseColor("#009688"), PorterDuff.Mode.SRC_ATOP);
		logo.setPadding(dpToPx(activity,15),dpToPx(activity,20),0,dpToPx(activity,15));
		logoWrapper.addView(logo);
		logoWrapper.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams logoWrapperLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);



		LinearLayout textWrapper = new LinearLayout(activity);
		textWrapper.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textWrapperLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		//scrollViewStart
		LinearLayout.LayoutParams scrollViewLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		ScrollView sv = new ScrollView(activity);
		LinearLayout.LayoutParams svLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		sv.setFillViewport(true);
		sv.setLayoutParams(svLP);
		sv.setPadding(dpToPx(activity,15),dpToPx(activity,15),dpToPx(activity,15),0);
		//scrollViewEnd

		//dialogDescriptionStart

		LinearLayout dialogDescriptionWrapper = new LinearLayout(activity);
		dialogDescriptionWrapper.setOrientation(LinearLayout.VERTICAL);
		TextView applicationName = new TextView(activity);
		applicationName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		applicationName.setTextColor(Color.parseColor("#000000"));
		String appName = XMLAttributes.getInstance(activity).getAppName();
		Logger2.log("OptInActivity", "appName aquired from XMLAttributes: "+appName);
		String textOptIn = CallerStrings.getInstance().optInDescription;
		// The description string is a format template that takes the app name, which is then found
		// again in the result to bold it.
		String description = String.format(textOptIn,appName);
		//find bolded ranges
		int boldStartPos = 0;
		int boldEndPos = 0;
		// For example, with "Allow %s to show caller info" and the name "Foo", the text becomes
		// "Allow Foo to show caller info", and Foo starts at 6 and ends at 9.
		if (description.contains(appName)) {
			boldStartPos = description.indexOf(appName);
			boldEndPos = boldStartPos + appName.length();
		}

		SpannableStringBuilder builderAppName = new SpannableStringBuilder(description);
		// show the app name in bold
		if (boldStartPos >= 0 && boldEndPos >= 0) {
			builderAppName.setSpan(new StyleSpan(Typeface.BOLD), boldStartPos, boldEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		applicationName.setText(builderAppName);
		
		LinearLayout.LayoutParams applicationNameLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		applicationNameLP.bottomMargin = dpToPx(activity,10);
		applicationName.setLayoutParams(applicationNameLP);

		dialogDescriptionWrapper.addView(applicationName);

		sv.addView(dialogDescriptionWrapper);
		textWrapper.addView(sv,scrollViewLP);
		//scrollViewEnd

		//dialogDescriptionEnd

		topWrapper.addView(logoWrapper,logoWrapperLP);
		topWrapper.addView(textWrapper,textWrapperLP);
		dialogWrapper.addView(topWrapper,topWrapperLP);

		LinearLayout centerWrapper = new LinearLayout(activity);

		centerWrapper.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams centerWrapperLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		centerWrapperLP.setMargins(0, 0, dpToPx(activity,5), 0);

		LinearLayout emptySpace = new LinearLayout(activity);
		emptySpace.setOrientation(LinearLayout.HORIZONTAL);
		// With zero width and weight 10 against the button row's weight 0, this spacer takes all
		// spare width, which pushes the buttons to the right edge.
		LinearLayout.LayoutParams emptySpaceLP = new LinearLayout.LayoutParams(0,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, (float)10);


		LinearLayout buttonWrapper = new LinearLayout(activity);
		buttonWrapper.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonWrapperLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, (float)0);


		Button rejectButton = new Button(activity);

		rejectButton.setText(CallerStrings.getInstance().optInRejectText.toUpperCase());

		rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		rejectButton.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		rejectButton.setTextColor(Color.parseColor("#009688"));
		rejectButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rejectButton.setClickable(true);
		LinearLayout.LayoutParams rejectButtonLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, (float)1);
		rejectButton.setLayoutParams(rejectButtonLP);
		rejectButton.setPadding(0,0,dpToPx(this,10),dpToPx(this,15));
		rejectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click is reported first, before any state changes.
				PermissionStatsReporter.reportEvent(activity, "optin_google_no");
				if (activity != null) {
					SharedPreferences sp = activity.getSharedPreferences("bridebex", 0);
					// commit writes synchronously, so the shown flag is on disk before the
					// activity finishes below.
					sp.edit().putBoolean("optInHasBeenShown", true).commit();

				}

				TargetingProvider.getInstance(activity).getConfig().setOptInAccepted(false);
				TargetingProvider.getInstance(activity).getConfig().setOptInRejected(true);
				// Runs before the registry is notified, so the flags, the counter and the SDK
				// trigger already reflect the rejection when onOptInFinished runs.
				applyOptInChoice(false);
				if (dialog != null && dialog.isShowing())
				{

					dialog.dismiss();

					// When the dialog is hosted by a SettingsActivity, that host is closed
					// together with the dialog on rejection.
					if (activity instanceof SettingsActivity) {
						Logger2.log("OptInActivity","1 on optin rejection, killing SettingsActivity");
						activity.finish();
					}
				}
				
				// The registry is notified whether or not the dialog was still showing, unlike the
				// accept path.
				PermissionRegistry.onOptInFinished(
						PermissionRegistry.getCurrentActivity(), required,
						permissions, OptInSettings.OptInType.Dialog,"OptInActivity");
				Logger2.log("OptInActivity","2 on optin rejection, killing dialog");
				finish();
				Logger2.log("OptInActivity","3 on optin rejection, killing SettingsActivity");
				// The activity the registry considers current is checked again here. If it is a
				// settings screen it is closed, and the settings variant of the rejection event is
				// sent.
				if (PermissionRegistry.getCurrentActivity() instanceof SettingsActivity) {
					
					PermissionRegistry.getCurrentActivity().finish();

					BridebexStatsReceiver.sendOptinClickEvent(activity, PermissionStatsEvent.OPTIN_REJECTED_SETTINGS);
				} else {
					BridebexStatsReceiver.sendOptinClickEvent(activity, PermissionStatsEvent.OPTIN_REJECTED);
				} 

			}
		});
		buttonWrapper.addView(rejectButton);


		Button acceptButton = new Button(activity);
		acceptButton.setText(CallerStrings.getInstance().optInAcceptText.toUpperCase());
		acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		acceptButton.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		acceptButton.setTextColor(Color.parseColor("#009688"));
		acceptButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
		acceptButton.setClickable(true);
		LinearLayout.LayoutParams acceptButtonLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, (float)1);
		acceptButton.setLayoutParams(acceptButtonLP);
		acceptButton.setPadding(dpToPx(this,15),0,dpToPx(this,15),dpToPx(this,15));
		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The report and the preference write run on every tap, but everything after them
				// needs the dialog to still be showing.
				PermissionStatsReporter.reportEvent(activity, "optin_google_yes");
				if (activity != null) {
					SharedPreferences sp = activity.getSharedPreferences("bridebex", 0);
					sp.edit().putBoolean("optInHasBeenShown", true).commit();
				}

				// Because dismiss comes first inside this block, a second tap after dismissal only
				// repeats the report and the preference write.
				if (dialog != null && dialog.isShowing())
				{
					Logger2.log("OptInActivity","acceptButton. onClick():");
					dialog.dismiss();
					TargetingProvider.getInstance(activity).getConfig().setOptInAccepted(true);
					TargetingProvider.getInstance(activity).getConfig().setOptInRejected(false);
					applyOptInChoice(true);
					PermissionRegistry.onOptInFinished(
							PermissionRegistry.getCurrentActivity(), required,
							permissions,OptInSettings.OptInType.Dialog,"OptInActivity");
					// The settings or the normal accepted event is chosen by the activity the
					// registry considers current at this moment.
					if (PermissionRegistry.getCurrentActivity() instanceof SettingsActivity) {
						BridebexStatsReceiver.sendOptinClickEvent(activity, PermissionStatsEvent.OPTIN_ACCEPTED_SETTINGS);
					} else {
						BridebexStatsReceiver.sendOptinClickEvent(activity, PermissionStatsEvent.OPTIN_ACCEPTED);
					} 
					finish();
				}

			}
		});
		buttonWrapper.addView(acceptButton);



		centerWrapper.addView(emptySpace,emptySpaceLP);
		centerWrapper.addView(buttonWrapper,buttonWrapperLP);
		
		dialogWrapper.addView(centerWrapper,centerWrapperLP);




		// Both gradient colors are white, so the drawable is a plain white fill whose only job is
		// the rounded corners.
		GradientDrawable borderDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")});

		// mutate gives this drawable its own state before the corner radii below are set.
		borderDrawable.mutate();

		float radius = DisplayUtils.dpToPx(activity, 5);
		// Eight values, an x and y radius for each of the four corners, all the same 5 dp.
		borderDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});

		dialogWrapper.setBackgroundDrawable(borderDrawable);
		
		// The no-title feature has to be requested before setContentView, or Android rejects the
		// request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(dialogWrapper);
		//end of filling dialog

		dialog.setCanceledOnTouchOutside(false);
		// Returning true consumes every key, so no key reaches the dialog's default handling and
		// only the back key does anything here.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					finish();

					// On back, this activity always finishes. A current settings screen is also
					// closed if the stored dialog is still showing; otherwise the back press is
					// reported once.
					if (PermissionRegistry.getCurrentActivity() instanceof SettingsActivity
							&& getOptInDialog()!=null && getOptInDialog().isShowing())
					{
						PermissionRegistry.getCurrentActivity().finish();
					} else if (backPressLogged == false) {
						BridebexStatsReceiver.sendOptinClickEvent(activity, PermissionStatsEvent.OPTIN_BACK_PRESSED);
						backPressLogged = true;

					}
				}
				return true;
			}
		});

		// Stored before show so that onDestroy and the back-key check in getOptInDialog can reach
		// this dialog.
		optInDialog = dialog;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Physical size in inches is the pixel count divided by dots per inch on each axis.
		float yInches= dm.heightPixels/dm.ydpi;
		float xInches= dm.widthPixels/dm.xdpi;
		double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
		Logger2.log("OptInActivity","optinDialog: xInches = " + xInches + ",        yInches = " + yInches);
		// wider screens get a dialog of 60% width
		if (diagonalInches >= 6.5) {
			// For example, 1200 by 1920 px at 240 dpi is 5 by 8 inches, about 9.43 inches
			// diagonal, so the dialog gets 720 px width; smaller screens use full width.
			dialog.getWindow().setLayout((int)(dm.widthPixels * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.show();
		} else {
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.show();
		}
	}

	public Dialog getOptInDialog () {
		return optInDialog;
	}

	@Override
	public void onDestroy() {
		// Clears the registry's running flag on destroy whatever ended the activity, whether a
		// button, the back key or the early finish in onResume.
		PermissionRegistry.optInRunning = false;
		if (optInDialog != null) {
			// Dismissing here keeps the dialog window from outliving the activity that owns it.
			optInDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Rounds up after converting, so at density 1.5 a 5 dp value of 7.5 px becomes 8 px; abs keeps
	 * the result non-negative.
	 */
	private static int dpToPx(Context context, int dipValue) {
		return (int) Math.abs(Math.ceil(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dipValue,
						context.getResources().getDisplayMetrics())));
	}
	
	
	
	/**
	 * Stores the answer and runs its side effects. Both buttons call it after setting accepted and
	 * rejected in the config and before the registry is told the opt-in is finished.
	 */
	public void applyOptInChoice(boolean value) {
		ClientConfig cfg = TargetingProvider.getInstance(this).getConfig();
		// the choice applies to every permission flag
		PermissionFlags pf = new PermissionFlags(value, value, value, value, value, value, value, value, value, value);
		cfg.setPermissionFlags(pf);
		
		// The counter goes up on each answer, accept or reject; a stored 2 becomes 3.
		cfg.setOptInCounter(cfg.getOptInCounter() + 1);
		// The SDK is triggered after the new flags are stored, so it sees the user's choice.
		new SdkTrigger().trigger(this, "OptInActivity");
		Logger2.log("OptInActivity","TRIGGER FROM OPTIN ACTIVITY");
		
		// A settings screen that is current gets its checkboxes redrawn so they match the flags
		// just written.
		if (PermissionRegistry.getCurrentActivity() instanceof SettingsActivity) {
			((SettingsActivity) PermissionRegistry.getCurrentActivity()).refreshCheckboxes();
		}
	}
	
	
}
