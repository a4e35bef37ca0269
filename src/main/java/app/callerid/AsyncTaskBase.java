package app.callerid;

import android.content.Context;

import org.json.JSONObject;

/**
 * One server request: sends its JSON through CallerIdServiceSender (tunnelled or to the server
 * list) and, when the reply comes, hands it to the subclass's hook and the callback. A failed
 * exchange reaches the callback as ErrorMapper.ResultTypeCommunicationError; the callback's
 * onComplete runs last either way. A cancelled task ignores its reply.
 */
public abstract class AsyncTaskBase implements StatusCallback {

    protected final Context context;
    protected final ApiCallback callback;
    protected final ApiCallback listener;
    private final boolean tunnel;
    private boolean cancelled;

    /**
     * The reply's JSON text, under each name the subclasses read it by.
     */
    protected String json;
    protected String jsonResponse;
    protected String responseJson;
    protected String response;

    public AsyncTaskBase(Context context, boolean tunnel, ApiCallback callback) {
        this.context = context;
        this.tunnel = tunnel;
        this.callback = callback;
        this.listener = callback;
    }

    public void execute(JSONObject... requests) {
        new CallerIdServiceSender(context, this).sendToService(requests[0], tunnel);
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }

    @Override
    public void onEvent(String reply, int status) {
        if (cancelled) {
            return;
        }
        if (status == 0) {
            json = jsonResponse = responseJson = response = reply;
            doInBackground();
            handleResult();
            handleResponse();
            onPostExecute();
        } else if (callback != null) {
            callback.onError(ErrorMapper.ResultTypeCommunicationError);
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Result 0 hands the parsed reply to the callback; any other code goes as its ErrorMapper.
     */
    protected void deliver(CommandJsonUtils reply, int result) {
        if (result == 0) {
            callback.onResult(reply);
        } else {
            callback.onResult(ErrorMapper.fromCode(result));
        }
    }

    /**
     * The hooks a subclass reads the reply in; each runs once per reply.
     */
    public void doInBackground() {
    }

    public void handleResult() {
    }

    public void handleResponse() {
    }

    public void onPostExecute() {
    }
}
