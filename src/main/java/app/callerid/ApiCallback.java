package app.callerid;

/**
 * Callback of the server requests. Every method has an empty default, so a caller overrides only
 * the outcomes it handles. A result reaches onResult, which hands it to onSuccess; an error
 * reaches onError, which hands it to onFailure.
 */
public interface ApiCallback {

    default void onResult(CommandJsonUtils result) {
        onSuccess(result);
    }

    /**
     * A result code other than success.
     */
    default void onResult(ErrorMapper error) {
        onError(error);
    }

    default void onSuccess(CommandJsonUtils result) {
    }

    default void onResponse(CommandJsonUtils response) {
    }

    default void onError(ErrorMapper error) {
        onFailure(error);
    }

    default void onFailure(ErrorMapper error) {
    }

    default void onComplete() {
    }

    default void onFinish() {
    }

    default void onCancelled() {
    }
}
