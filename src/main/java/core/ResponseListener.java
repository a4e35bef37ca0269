package core;

import app.callerid.ApiCallback;
import app.callerid.CommandJsonUtils;
import app.callerid.ErrorMapper;
import common.ApiError;

/**
 * The server request callback under the login screen's names.
 */
public interface ResponseListener extends ApiCallback {

    void onSuccess(BaseResponse response);

    void onError(ApiError error);

    void onFinished();

    default void onSuccess(CommandJsonUtils result) {
        onSuccess((BaseResponse) result);
    }

    default void onFailure(ErrorMapper error) {
        onError((ApiError) error);
    }

    default void onComplete() {
        onFinished();
    }
}
