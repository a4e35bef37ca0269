package app.callerid;

/**
 * Callback of the account API calls. Every method has an empty default, so a caller overrides only
 * the outcomes it handles.
 */
public interface ApiCallback {

    default void onResponse(CommandJsonUtils response) {
    }

    default void onError(ErrorMapper error) {
    }

    default void onFinish() {
    }
}
