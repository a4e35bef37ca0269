package common;

import app.callerid.CommandJsonUtils;
import app.callerid.ErrorMapper;

/**
 * The server request callback under the sign-up screen's names.
 */
public interface RequestListener extends app.callerid.ApiCallback {

    void onSuccess(Response response);

    void onError(RequestError error);

    void onFinished();

    default void onSuccess(CommandJsonUtils result) {
        onSuccess((Response) result);
    }

    default void onFailure(ErrorMapper error) {
        onError((RequestError) error);
    }

    default void onComplete() {
        onFinished();
    }
}
