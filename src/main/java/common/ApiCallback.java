package common;

import app.callerid.CommandJsonUtils;
import app.callerid.ErrorMapper;

/**
 * The server request callback under the profile screen's names; onCancel comes last, whatever
 * the outcome.
 */
public interface ApiCallback extends app.callerid.ApiCallback {

    void onSuccess(ApiResponse response);

    void onError(ApiError error);

    void onCancel();

    default void onSuccess(CommandJsonUtils result) {
        onSuccess((ApiResponse) result);
    }

    default void onFailure(ErrorMapper error) {
        onError((ApiError) error);
    }

    default void onComplete() {
        onCancel();
    }
}
