package c5;

import app.callerid.ApiCallback;
import app.callerid.ApiException;
import app.callerid.CommandJsonUtils;
import app.callerid.ErrorMapper;

/**
 * The server request callback under the first sign-up step's names.
 */
public interface RequestCallback extends ApiCallback {

    void onSuccess(ApiResponse response);

    void onError(ApiException error);

    void onFinish();

    default void onSuccess(CommandJsonUtils result) {
        onSuccess((ApiResponse) result);
    }

    default void onFailure(ErrorMapper error) {
        onError(new ApiException(error.toString()));
    }

    default void onComplete() {
        onFinish();
    }
}
