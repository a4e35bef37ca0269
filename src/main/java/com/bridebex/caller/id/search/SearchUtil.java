/*
 * Looks up a phone number through a background SearchTask and opens CallerIdActivity with the
 * outcome serialized as JSON in the "search" extra. The constructor has to run first, because it
 * fills the static Activity, search cache and country list that the instance methods read. When
 * the server answers, its Search is shown and cached. When it fails, the number is matched against
 * the device contacts by searchFromContact, and a result built from a contact is shown and cached
 * in the same way; otherwise a placeholder screen or a toast appears. Before anything is cached, a
 * head cache entry for the same number is removed, and then the optional SearchCallback is told
 * the work is done.
 */
package com.bridebex.caller.id.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import common.ColorUtil;
import common.ContactEntry;
import common.CountryUtil;
import app.callerid.Logger;
import app.callerid.ApiCallback;
import app.callerid.CommandJsonUtils;
import app.callerid.ContactLookupRequest;
import app.callerid.ErrorMapper;
import app.callerid.SearchResultHolder;
import app.callerid.SearchTask;
import common.SearchCallback;
import common.Toaster;

import com.bridebex.android.ad.AdLoadingService;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.contact.Contact;
import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.android.ui.CallerIdActivity;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.data.Search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUtil {
	private static final String TAG = SearchUtil.class.getSimpleName();


	/**
	 * Static, so every instance shares these fields and each new SearchUtil replaces the values
	 * the previous one stored.
	 */
	private static Activity activity;
	private static SearchCache cache;
	private static List<Country> countries;
	
	/**
	 * Stores the Activity before loadCache runs, since loadCache reads the default shared
	 * preferences through it.
	 */
	public SearchUtil(Activity activity2){
		activity = activity2;
		loadCache();
		countries = CountryUtil.loadCountries();
	}
	
	public static List<Country> getCountries() {
		return countries;
	}
	
	/**
	 * Restores the cache from the "searchCache" preference string. A missing key gives an empty
	 * SearchCache, and malformed JSON is logged and also falls back to a fresh cache instead of
	 * failing.
	 */
	public void loadCache(){
		String tmpCache = PreferenceManager.getDefaultSharedPreferences(activity).getString("searchCache", null);
		try {
			if (tmpCache != null) cache = SearchCache.fromJson(new JSONObject(tmpCache), activity);
			else cache = new SearchCache(activity);
		} catch (JSONException e) {
			Logger.d(TAG,"JSONException = "+e.getMessage());
			cache = new SearchCache(activity);
		}
	}
	
	public SearchCache getCache() {
		return cache;
	}
	
	/**
	 * Shows a cancelable spinner, starts a SearchTask for the number and handles its result
	 * asynchronously. hasPrefix and country only matter on the failure path, where they steer how
	 * a contact's number is rebuilt and accepted.
	 */
	public void search2(final String number, final Country country, final boolean hasPrefix, final SearchCallback callback, final View view) {
		Logger.d(TAG, "search original number = "+number + ",       hasPrefix = "+hasPrefix);
		final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(activity.getResources().getString(R.string.txt_searching));
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setProgress(0);
    	progressDialog.setMax(100);
    	if (activity == null) return;
    	// Exceptions from show() are swallowed, so a dialog that cannot be displayed does not stop
    	// the lookup.
    	try{
    		progressDialog.show();
    	}catch(Exception e){}
    	
    	ContactLookupRequest request = new ContactLookupRequest(number,1);
    	// The anonymous callback captures number, country, hasPrefix, callback, view and
    	// progressDialog, which is why they are final.
    	final SearchTask searchTask = new SearchTask(activity, new ApiCallback() {
    		
			@Override
			public void onSuccess(CommandJsonUtils response) {
				Logger.d(TAG, "server Search success");
				 
				// Broadcasts the search-success action so receivers elsewhere can react before the
				// result screen opens.
				Intent intent = new Intent("com.bridebex.caller.id.SEARCH_SUCCELFUL");
			        activity.sendBroadcast(intent);
			        
				 // Starts AdLoadingService with CALL_STATE 0 ahead of the result activity.
				 Intent intent2 = new Intent(activity, AdLoadingService.class);
				 intent2.putExtra("CALL_STATE", 0);
	    		 activity.startService(intent2);
	    		 Intent i = new Intent(activity, CallerIdActivity.class);
	    		
	    	     // screen_type 1 is used for found results here and in the contact fallback, while
	    	     // onFailure's placeholder intent uses 6.
	    	     i.putExtra("screen_type", 1);    
	    	     i.putExtra("postLoading", true); 
	    	     i.putExtra("zone", "missed_in_phonebook_business_bottom");
	    	     Search s = ((SearchResultHolder)response).getSearch();
	    	     Logger.d(TAG, "***response s: git add = "+ s);
	    	     i.putExtra("search", Search.toJson(s).toString());
	    	     i.putExtra("isSearch", true);
	    	     activity.startActivity(i);
	    	     dismissDialogSafely(progressDialog);
	   			// formatNumber can return a string of the form "number;suffix". Only the part
	   			// before the ';' is kept as the base number, and the raw number is used when there
	   			// is no ';' or the result is null.
	   			String formattedNo = CountryUtil.formatNumber(activity,number);
	   			String modifiedNo = null;
	   			if (formattedNo != null && formattedNo.contains(";")) modifiedNo = formattedNo.substring(0, formattedNo.indexOf(';'));
	   			else modifiedNo = number;
	   			try{
	   				// If the newest cached search (index 0) is for the same base number, it is
	   				// removed before cacheSearch adds the fresh result. Null entries or numbers
	   				// inside the cache raise NullPointerException, which is caught so that caching
	   				// still proceeds.
	   				if (cache.getCachedSearches().size() > 0 && modifiedNo != null && cache.getCachedSearches().get(0).getNumber() != null && cache.getCachedSearches().get(0).getNumber().equals(modifiedNo)) {
	   					removeCacheEntry(0);
	   				}
	   			}catch(NullPointerException e){}
	   			cacheSearch(s, callback);
			}
			
			@Override
			public void onFailure(ErrorMapper error) {
				
				Logger.d(TAG, "serverSearch failed.   errorCode = "+ error);
				
				// Builds a placeholder Search whose one item holds one phone of type "unknown"
				// with the raw number and status 0. This intent is only launched by the branches
				// below that find no contact result.
				Intent intent = new Intent(activity, AdLoadingService.class);
				intent.putExtra("CALL_STATE", 0);
			    activity.startService(intent);
			    Intent i = new Intent(activity, CallerIdActivity.class);
			    i.putExtra("screen_type", 6);
			    i.putExtra("postLoading", true);
			    i.putExtra("zone", "missed_in_phonebook_business_bottom");
			    ArrayList<Phone> phone = new ArrayList<Phone>();
			    Phone p = new Phone();
			    p.setType("unknown");
			    p.setNumber(number);
			    phone.add(p);
			    List<Item> items = new ArrayList<Item>();
	   			Item item = new Item();
	   			item.setPhones(phone);
	   			items.add(item);
	   			Search s = new Search();
	   			s.setItems(items);
	   			s.setStatus(Integer.valueOf(0));
	   			Logger.d(TAG, "***Search s: = "+ s);
			   	Logger.d(TAG, "***Search json: = "+ Search.toJson(s).toString());
    			i.putExtra("search", Search.toJson(s).toString());
    			i.putExtra("isSearch", true);
			    
			    String formattedNo = CountryUtil.formatNumber(activity,number);
			    // Code 101 shows the placeholder directly. Code 100 and every other code first try
			    // the local contacts and differ only when none matches: 100 opens the placeholder
			    // screen, the rest show a toast.
			    switch(error.getCode()){
			    	case 100:{
			    		String modifiedNo = null;
			    		String modifiedCountry = null;
			    		// Splits the formatted number at the ';' into the base number and the part
			    		// after it. For "5551234;44" this gives modifiedNo "5551234" and
			    		// modifiedCountry "44". Without a ';', the raw number and the chosen
			    		// country's dialCode are used instead.
			    		if (formattedNo != null && formattedNo.contains(";")) 
			    		{
			    			modifiedNo = formattedNo.substring(0, formattedNo.indexOf(';'));
			    			modifiedCountry = formattedNo.substring(formattedNo.indexOf(';')+1);
			    		}
			    		else 
			    		{
			    			modifiedNo = number;
			    			modifiedCountry = country.dialCode;
			    		}
			    		// Looks up the contact by the base number first and falls back to the full
			    		// number as typed.
			    		Contact contact = ContactApi.getApi().getContact(activity, modifiedNo);
			    		if(contact == null)
			    		{
			    			Logger.d(TAG,"search() looking for contact based on baseNumber: "+modifiedNo + ",       contact = "+contact);
			    			contact = ContactApi.getApi().getContact(activity, number);
			    			Logger.d(TAG,"search() looking for contact based on full number: "+number + ",       contact = "+contact);    					
			    		}
			    		Search s2 = searchFromContact(contact, modifiedNo, modifiedCountry,hasPrefix,country); 
			    		
			    		if(s2 != null){
			    	    	 Intent intent2 = new Intent("com.bridebex.caller.id.SEARCH_SUCCELFUL");
			    	         activity.sendBroadcast(intent2);
			    	         
			    	    	 Intent i2 = new Intent(activity, CallerIdActivity.class);
			    		     i2.putExtra("screen_type", 1);  
			    		     i2.putExtra("postLoading", true);
			    		     i2.putExtra("zone", "missed_in_phonebook_business_bottom");
			    		     Logger.d(TAG, "***contact s: = "+ s2);
			    		     i2.putExtra("search", Search.toJson(s2).toString());
			    		     i2.putExtra("isSearch", true);
			    		     // isInContacts marks the result screen as coming from the address
			    		     // book rather than the server.
			    		     i2.putExtra("isInContacts", true);
			    		     activity.startActivity(i2);
			    		     dismissDialogSafely(progressDialog);
			    			try{
			    				if (cache.getCachedSearches().size() > 0 && modifiedNo != null && cache.getCachedSearches().get(0).getNumber() != null && cache.getCachedSearches().get(0).getNumber().equals(modifiedNo)) {
			    					removeCacheEntry(0);
			    				}
			    			}catch(NullPointerException e){}
			    			cacheSearch(s2, callback);
			    		}else{
			    			 activity.startActivity(i);	
			    		}
			    		break;
			    	}
			    	case 101:{
			    		activity.startActivity(i);
			    		break;
			    	}
			    	
			    	default:{
			    		String modifiedNo = null;
			    		String modifiedCountry = null;
			    		if (formattedNo != null && formattedNo.contains(";")) 
			    		{
			    			modifiedNo = formattedNo.substring(0, formattedNo.indexOf(';'));
			    			modifiedCountry = formattedNo.substring(formattedNo.indexOf(';')+1);
			    		}
			    		else 
			    		{
			    			modifiedNo = number;
			    			modifiedCountry = country.dialCode;
			    		}
			    		Contact contact = ContactApi.getApi().getContact(activity, modifiedNo);
			    		if(contact == null)
			    		{
			    			Logger.d(TAG,"search() looking for contact based on baseNumber: "+modifiedNo + ",       contact = "+contact);
			    			contact = ContactApi.getApi().getContact(activity, number);
			    			Logger.d(TAG,"search() looking for contact based on full number: "+number + ",       contact = "+contact);    					
			    		}
			    		Search s2 = searchFromContact(contact, modifiedNo, modifiedCountry,hasPrefix,country); 
			    		
			    		if(s2 != null){
			    	    	 Intent intent2 = new Intent("com.bridebex.caller.id.SEARCH_SUCCELFUL");
			    	         activity.sendBroadcast(intent2);
			    	         
			    	    	 Intent i2 = new Intent(activity, CallerIdActivity.class);
			    		     i2.putExtra("screen_type", 1);  
			    		     i2.putExtra("postLoading", true);
			    		     i2.putExtra("zone", "missed_in_phonebook_business_bottom");
			    		     Logger.d(TAG, "***contact s: = "+ s2);
			    		     i2.putExtra("search", Search.toJson(s2).toString());
			    		     i2.putExtra("isSearch", true);
			    		     i2.putExtra("isInContacts", true);
			    		     activity.startActivity(i2);
			    		     dismissDialogSafely(progressDialog);
			    			try{
			    				if (cache.getCachedSearches().size() > 0 && modifiedNo != null && cache.getCachedSearches().get(0).getNumber() != null && cache.getCachedSearches().get(0).getNumber().equals(modifiedNo)) {
			    					removeCacheEntry(0);
			    				}
			    			}catch(NullPointerException e){}
			    			cacheSearch(s2, callback);
			    		}else{
			    			 // Without a view there is no feedback at all. With one, the "##"
			    			 // placeholder in the message is replaced by the error's string form.
			    			 if (view != null) Toaster.show(view, activity.getString(R.string.txt_search_unknown).replace("##", error.toString()));
			    		}
			    		break;
			    	}
			    	
			    }
			    
			    
				// Runs after every branch. dismissDialogSafely checks isShowing, so it does
				// nothing when a branch has already dismissed the dialog.
				dismissDialogSafely(progressDialog);
			}
			
			@Override
			public void onComplete() {
			}
		}, request);
	    
		// Cancelling the progress dialog, for example with the back key since it is cancelable,
		// cancels the SearchTask with interruption allowed.
		if (progressDialog != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(searchTask!=null) searchTask.cancel(true);
				}
				});
		}
	}


	/**
	 * Resolves a flag drawable by resource name at runtime, so code "de" looks up "flag_de".
	 * getIdentifier returns 0 when no such drawable exists, and then null is returned.
	 */
	public static Drawable getFlagDrawable(String code,Context ctx)
	{
		String strCol = "flag_" + code;
		int col = ctx.getResources().getIdentifier(strCol, "drawable", ctx.getPackageName());
		Drawable clr = null;
		if (col != 0) clr = ColorUtil.getDrawable(ctx,col);
		return clr;
	}

	/**
	 * Opens the result screen for an existing Search with the same extras as the success path, but
	 * sends no broadcast and adds nothing to the cache.
	 */
	public void showSearchResult(Search s){
		Intent i2 = new Intent(activity, AdLoadingService.class);
		i2.putExtra("CALL_STATE", 0);
	    activity.startService(i2);
		Intent i = new Intent(activity, CallerIdActivity.class);
		i.putExtra("screen_type", 1);  
		i.putExtra("postLoading", true);
		i.putExtra("zone", "missed_in_phonebook_business_bottom");
		i.putExtra("search", Search.toJson(s).toString());
		i.putExtra("isSearch", true);
		activity.startActivity(i);		
	}


	/**
	 * Builds a one-item Search from a contact, tagged with the "contact" datasource, or returns
	 * null when the contact is null, its item has no phones, or the prefix rules below reject the
	 * number. The first phone of the returned item is rewritten to the chosen number.
	 */
	private Search searchFromContact(Contact contact, String phoneNo, String prefix, boolean hasPrefix, Country c){
		Logger.d(TAG,"Searching from contact. modified phoneNo =  "+phoneNo + ",     prefix = "+prefix + ",       contact = " + contact);
		if (contact != null){
			String phoneNumber = "";
			Search search = new Search();
			search.setStatus(Integer.valueOf(0));
			Item item = null;
			// A NullPointerException while loading the contact item is treated as no item found.
			try{
				item = ContactApi.getApi().getContactItem(activity, contact.getId());            	    				
			}
			catch(NullPointerException e)
			{
				item = null;    					
				e.printStackTrace();
			}            	    		
			if ((item != null) && (item.getPhones() != null) && (item.getPhones().size() > 0)){
				Logger.d(TAG,"Searching from contact. item != null");
				 
				// Compares each phone's formatted number, with whitespace removed, against phoneNo
				// + ";" + prefix. With phoneNo "5551234" and prefix "44", a formatted "5551234;
				// 44" matches. A match keeps that phone's raw number and ends the loop by moving i
				// to the size.
				for (int i = 0; i < item.getPhones().size(); i++) {
					String tmpPhone = null;
					if (!TextUtils.isEmpty(item.getPhones().get(i).getNumber())&&  CountryUtil.formatNumber(activity,item.getPhones().get(i).getNumber()) != null) {
						Logger.d(TAG,"Searching from contact. phone = " + phoneNo + ",      getCleanPhoneNo(item.getPhone().get(i).getNumber()) = " + CountryUtil.formatNumber(activity,item.getPhones().get(i).getNumber()).replaceAll("\\s+", ""));
						tmpPhone = CountryUtil.formatNumber(activity,item.getPhones().get(i).getNumber());	
					}
					
                    if(tmpPhone != null && !TextUtils.isEmpty(tmpPhone)){
                    	if((phoneNo+";"+prefix).equals(tmpPhone.replaceAll("\\s+", ""))){
                    		phoneNumber = item.getPhones().get(i).getNumber();
                    		i = item.getPhones().size();
                    	}
                    	// When a formattable phone has been examined but nothing has matched yet,
                    	// the contact's first phone number is used as the fallback.
                    	if(phoneNumber != null && item!= null && phoneNumber.equals("")) phoneNumber = item.getPhones().get(0).getNumber();
                    }
                    else {
                    	phoneNumber = null;
                    }                 
				}
			}
			else{
				phoneNumber = null;
			}
			// Requires at least two characters, because the checks below read substring(0, 2).
			if (phoneNumber != null && phoneNumber.length() > 1) {
        			String formattedNo = CountryUtil.formatNumber(activity,phoneNumber);
        			String modifiedCountry = null;
        			if (formattedNo != null && formattedNo.contains(";")) modifiedCountry = formattedNo.substring(formattedNo.indexOf(';')+1);
        			else modifiedCountry = c.dialCode;
                    // Without a prefix, a number that already looks international (it starts with
                    // '+', "00" or '(') is kept. Anything else is rebuilt as "+" plus the current
                    // country's dial code plus phoneNo.
                    if(!hasPrefix){
                    	if(phoneNumber.charAt(0) == '+' || phoneNumber.substring(0, 2).equals("00") || phoneNumber.charAt(0) == '('){
                    		item.getPhones().get(0).setNumber(phoneNumber);
                    	}else {
                    		item.getPhones().get(0).setNumber("+"+CountryUtil.getCurrentCountry(activity).dialCode+phoneNo);                		
                    	}
                    }else{
                    	// With a prefix, an international-looking number is accepted only if its
                    	// derived country suffix equals the prefix. A local number is accepted
                    	// only if the prefix is the current country's dial code. Any mismatch
                    	// returns null, so the caller falls back to the placeholder or the toast.
                    	if(phoneNumber.charAt(0) == '+' || phoneNumber.substring(0, 2).equals("00") || phoneNumber.charAt(0) == '('){
                    		if(modifiedCountry.equals(prefix)){
                    			item.getPhones().get(0).setNumber(phoneNumber);
                    		}else {
                        		return null;
                    		}
                    	}else {
                    		if(prefix.equals(CountryUtil.getCurrentCountry(activity).dialCode)){
                        		item.getPhones().get(0).setNumber("+"+CountryUtil.getCurrentCountry(activity).dialCode+phoneNo);                		
                    		}else {
                        		return null;
                    		}
                    	}
                    }                    
            }
			if ((item != null) && (item.getPhones() != null) && (item.getPhones().size() > 0)){
				if ((item.getPhones() == null) || (item.getPhones() != null && item.getPhones().size() == 0)){
	                    Phone p = new Phone();
	                    if(hasPrefix){
	                    	p.setNumber(phoneNo);
	                    }else{
	                    	if (phoneNumber != null && phoneNumber.length() > 1) {
	                            if(phoneNumber.charAt(0) == '+' || phoneNumber.substring(0, 2).equals("00") || phoneNumber.charAt(0) == '('){
	                            	p.setNumber(phoneNumber);
	                            }else {
	                            	p.setNumber("+"+CountryUtil.getCurrentCountry(activity).dialCode+phoneNo);                		
	                            }
	                    	}                    		
	                            p.setNumber(item.getPhones().get(0).getNumber());
	                    }
	                    p.setType("unknown");
	                    ArrayList<Phone> phonesList = new ArrayList<Phone>();
	                    phonesList.add(p);            						
	                    item.setPhones(phonesList);
				}

				// An empty item name is replaced by the contact's display name, while a null name
				// stays null.
				if ((item.getName() != null) && ((item.getName().equals("")))) item.setName(contact.getName());

				// Marks the item as coming from the address book.
				item.setDatasourceName("contact");
				Search.addItem(search, item);
				return search;
			}
		}
		return null;
	}
	
	/**
	 * Wraps the Search in a ContactEntry, adds it to the shared cache and then notifies the
	 * callback, which may be null.
	 */
	private void cacheSearch(Search search, SearchCallback callback){
		ContactEntry entry = new ContactEntry(search,activity);
		cache.addSearch(entry);
		
		if (callback != null) callback.onDone();
	}
	
	public void removeCacheEntry(int pos) {
		cache.removeSearch(pos);
	}
	
	/**
	 * Dismisses only a dialog that is showing and whose owning Activity is not finishing, and from
	 * API 17 also not destroyed, since isDestroyed only exists from JELLY_BEAN_MR1. A dialog
	 * context that is not an Activity is dismissed without these checks.
	 */
	public void dismissDialogSafely(Dialog dialog) { 
        if (dialog != null && dialog.isShowing()) { 
            Context context = ((ContextWrapper)dialog.getContext()).getBaseContext(); 
            if (context instanceof Activity) { 
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { 
                    if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) { 
                        dismissDialog(dialog); 
                    } 
                } else { 
                    if (!((Activity)context).isFinishing()) { 
                        dismissDialog(dialog); 
                    } 
                } 
            } else { 
                dismissDialog(dialog); 
            } 
        } 
    } 
  /**
   * Any exception from dismiss() is swallowed, such as the IllegalArgumentException thrown when
   * the dialog's window is no longer attached.
   */
  public void dismissDialog(Dialog dialog) { 
        try { 
            dialog.dismiss(); 
        } catch (IllegalArgumentException ignored) { 
            // Do nothing.
        } catch (Exception ignored) { 
            // Do nothing.
        } finally { 
            dialog = null; 
        } 
    } 
}
