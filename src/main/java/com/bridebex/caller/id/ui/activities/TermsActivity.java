/*
 * Gates the app behind a terms step. On creation it reads the settings store: if terms were
 * already accepted it opens MainActivity and finishes at once. Otherwise it shows a dialog over
 * the splash layout with underlined terms and privacy links that open in a browser. The dialog's
 * reject button closes the activity. Its accept button records acceptance, sends a broadcast to
 * this package and then opens MainActivity. The ApiCallback methods only show toasts.
 */
package com.bridebex.caller.id.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;

import app.callerid.ApiCallback;
import app.callerid.CommandJsonUtils;
import app.callerid.ErrorMapper;

public class TermsActivity extends Activity implements ApiCallback {

	CIApplication app;
	
	TermsActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The splash layout stays behind the dialog while it is shown, so the screen is never
		// blank.
		setContentView(R.layout.splash_activity);
		
		app = CIApplication.getInstance(getApplicationContext());
		
		activity = this;
		
		// Returning right after finish() keeps the dialog from being built on later launches, so
		// users who accepted go straight to MainActivity.
		if(app.getSettingsStore().isTermsAccepted())
		{
			Intent intent = new Intent(activity, MainActivity.class);
			startActivity(intent);
			
			finish();
			
			return;
		}
		
		if(activity == null) {
			return;
		}
		
		final Dialog dialog= new Dialog(TermsActivity.this);  
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// With cancel disabled, back presses and outside taps can't close the dialog; only the
    	// reject and accept buttons leave it.
    	dialog.setCancelable(false);
    	// A transparent window background lets the terms_dialog layout's own shape and edges show
    	// instead of the default frame.
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	dialog.setContentView(R.layout.terms_dialog);
    	
    	// Width is widened after setContentView. The object returned by getAttributes is a
    	// WindowManager.LayoutParams, which is why the cast back in setAttributes works.
    	ViewGroup.LayoutParams lp = dialog.getWindow().getAttributes();
    	lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    	dialog.getWindow().setAttributes((WindowManager.LayoutParams) lp);
    	
    	TextView textView1 = (TextView) dialog.findViewById(R.id.terms_link);
    	// The span runs from index 0 to the full length, so the whole link label is underlined to
    	// read as a link; the same is done for the privacy label.
    	SpannableString content1 = new SpannableString(textView1.getText().toString());
    	content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
    	textView1.setText(content1);
    	
    	textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://terms.example/?p=998"));
				startActivity(browserIntent);
			}
		});
    	
    	TextView textView2 = (TextView) dialog.findViewById(R.id.privacy_link);
    	SpannableString content2 = new SpannableString(textView2.getText().toString());
    	content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
    	textView2.setText(content2);
    	
    	textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacy-policy/"));
				startActivity(browserIntent);
			}
		});  
    	
    	Button rejectButton = (Button) dialog.findViewById(R.id.reject_button);
		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The dialog is dismissed before finish so its window is not left attached to an
				// activity that is going away.
				dialog.dismiss();
				
				finish();
			}
		});
		
		Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
								
				// Acceptance is stored first, so the next onCreate takes the early path and skips
				// the dialog.
				app.getSettingsStore().acceptTerms();

				Intent intent = new Intent(activity, MainActivity.class);
				
				dialog.dismiss();
				
				
			    // setPackage limits the init broadcast to receivers in this app, and it is sent
			    // before MainActivity starts.
			    Intent i = new Intent();
			    i.setAction("com.calldorado.android.intent.INITSDK");
			    i.setPackage(getPackageName());
			    sendBroadcast(i);
			    
				startActivity(intent);
				
				finish();
			}
		});

		dialog.show(); 
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResponse(CommandJsonUtils commandJsonUtils) {
		if(this == null) {
			return;
		}
		
		// The toast shows the response object's string form next to a fixed prefix.
		Toast.makeText(this, "Response success: "+commandJsonUtils, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(ErrorMapper errorMapper) {
		if(this == null) {
			return;
		}
		
		Toast.makeText(this, "Error code: "+errorMapper, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Nothing is done when a call finishes; only onResponse and onError show feedback.
	 */
	@Override
	public void onFinish() {

	}
}
