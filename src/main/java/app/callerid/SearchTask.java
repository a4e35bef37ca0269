/*
 * Runs a contact search on the async JSON task base. The first constructor serializes the lookup
 * request and starts execution at once, while the second only prepares the task. In the background
 * step the "search" command object is parsed and its code is routed to the listener.
 */
package app.callerid;

import android.app.Activity;

import com.bridebex.data.Search;

public final class SearchTask extends AsyncJsonTask {
    private SearchResultHolder     result;
	
	public SearchTask(Activity activity, final ApiCallback listener,
			final ContactLookupRequest contactRequest) {
		super(activity, false, listener);
		execute(ContactLookupRequest.toJson(contactRequest));
		DebugLog.initialize();
	}

	public SearchTask(final Activity activity, final ApiCallback listener) {
		super(activity, false, listener);
		DebugLog.initialize();
	}
	
	@Override public void doInBackground() {
        result = new SearchResultHolder();
        result.search = Search.fromJson(CommandJsonUtils.getCommandObject(json, "search"));
        final int code = result.getSearch().getCode();            
            DebugLog.initialize();
        // Code 0 delivers the holder to onResult. Any other code, for example 5, is mapped by
        // ErrorMapper.fromCode and sent to onError.
        switch (code) {
            case 0:
                listener.onResult(result);
                break;
            default: listener.onError(ErrorMapper.fromCode(code));
        }
            
        DebugLog.initialize();
	}


}
