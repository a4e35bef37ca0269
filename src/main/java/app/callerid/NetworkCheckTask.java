/*
 * Polls network connectivity on a background thread and reports the outcome once to an optional
 * callback on the UI thread. The constructor reads the retry count and delay from the shared
 * TargetingProvider config. doInBackground runs the polling loop, and onPostExecute passes its
 * result to handleResult, which stores it and calls the callback.
 */
package app.callerid;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

public class NetworkCheckTask extends AsyncTask<Object, Object, Boolean> {

	private static final String TAG = NetworkCheckTask.class.getSimpleName();
	
	private int loopCount = 0;
	private int waitTime = 0;
	/**
	 * Stays false if loopCount is zero or the first sleep is interrupted, and the task then
	 * reports no connection.
	 */
	private boolean isConnected;
	private Context context;
	
	private BooleanCallback callback;
	
	public NetworkCheckTask(ContextWrapper context, BooleanCallback callback) {
		this.context = context;
		Config config = TargetingProvider.getInstance(context).getConfig();
		loopCount = config.getSleepCount();
		waitTime = config.getSleepTime();
		Logger.init();
		this.callback = callback;
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {
		return checkNetwork();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}
	
	// Checks connectivity up to loopCount times, sleeping waitTime ms before each check.
	protected Boolean checkNetwork() {		
		// In the worst case, with a loopCount of 3 and a waitTime of 1000, the loop returns false
		// after about three seconds. A successful check exits the loop early.
		for (int i = 0; i < loopCount; i++) {
			try {
				Thread.sleep(waitTime);
				if (ViewUtils.isNetworkConnected(context)) {
					isConnected = true;
					Logger.log(TAG, "Network connected? " + isConnected + " : retry = " + i);
					break;
				} else {
					isConnected = false;
					Logger.log(TAG, "Network connected? " + isConnected + " : retry = " + i);
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops polling, returning the value recorded by
				// the last completed check.
				Thread.currentThread().interrupt();
				break;
			}
		}

		return isConnected;
	}
	
	protected void handleResult(Boolean result) {
		isConnected = result;
		Logger.log(TAG, "Post Execute - Network connected? " + isConnected);
		if (this.callback != null) {
			this.callback.onResult(isConnected);
		}
	}
	
}
