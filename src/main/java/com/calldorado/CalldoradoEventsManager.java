package com.calldorado;

/**
 * Tells the app where the caller-ID setup stands: started, finished (the server accepted the
 * handshake) or failed.
 */
public final class CalldoradoEventsManager {

	private static final CalldoradoEventsManager instance = new CalldoradoEventsManager();

	private CalldoradoEventCallback callback;

	public static CalldoradoEventsManager getInstance() {
		return instance;
	}

	public void setCalldoradoEventCallback(CalldoradoEventCallback callback) {
		this.callback = callback;
	}

	public void startLoadingSDK() {
		if (callback != null) {
			callback.onLoadingStarted();
		}
	}

	public void finishedLoadingSDK() {
		if (callback != null) {
			callback.onLoadingFinished();
		}
	}

	public void onLoadingError(String message) {
		if (callback != null) {
			callback.onLoadingError(message);
		}
	}

	public interface CalldoradoEventCallback {
		void onLoadingStarted();

		void onLoadingFinished();

		void onLoadingError(String message);
	}
}
