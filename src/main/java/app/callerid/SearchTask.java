package app.callerid;

import android.support.v4.app.FragmentActivity;

import com.calldorado.data.Search;
import com.bridebex.caller.id.ui.fragments.SearchFragment$4;

/**
 * Runs a contact lookup and routes the result to the listener by its code.
 */
public final class SearchTask extends AsyncJsonTask {
    private SearchResultHolder     result;
	
	public SearchTask(FragmentActivity activity, final SearchFragment$4 listener,
			final ContactLookupRequest contactRequest) {
		super(activity, false, listener);
		// This constructor starts the task immediately, while the second one does not.
		execute(ContactLookupRequest.toJson(contactRequest));
		Tracker.initialize();
	}

	public SearchTask(final FragmentActivity activity, final SearchHelper$3$1 listener) {
		super(activity, false, listener);
		Tracker.initialize();
	}
	
	@Override public void doInBackground() {
        result = new SearchResultHolder();
        result.search = Search.fromJson(JsonUtil.getCommandObject(json, "search"));
        final int code = result.getSearch().getCode();            
            Tracker.initialize();
        // Only code 0 counts as success. Every other code is mapped by ErrorMapper and reported
        // through onError.
        switch (code) {
            case 0:
                listener.onResult(result);
                break;
            default: listener.onError(ErrorMapper.fromCode(code));
        }
            
        Tracker.initialize();
	}


}
