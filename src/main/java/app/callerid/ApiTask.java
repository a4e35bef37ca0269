package app.callerid;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A server command whose answer is only its result code: 0 reaches onSuccess, any other code
 * onError.
 */
public final class ApiTask extends AsyncTaskBase {

    /**
     * The answer to the command: its result code.
     */
    public static final class Result extends CommandJsonUtils {
        public final int ret;

        Result(int ret) {
            this.ret = ret;
        }
    }

    public ApiTask(Activity activity, ApiCallback callback) {
        super(activity, true, callback);
    }

    @Override
    public void handleResponse() {
        int ret = resultCode(response);
        if (ret == 0) {
            callback.onSuccess(new Result(ret));
        } else {
            callback.onError(ErrorMapper.fromCode(ret));
        }
    }

    /**
     * The "ret" of the reply's command, the one beside "config"; -1 when there is none.
     */
    static int resultCode(String reply) {
        try {
            JSONObject commands = new JSONObject(reply).getJSONObject("command");
            Iterator<String> names = commands.keys();
            while (names.hasNext()) {
                String name = names.next();
                if (!name.equals("config")) {
                    return commands.getJSONObject(name).optInt("ret", -1);
                }
            }
        } catch (JSONException e) {
            DebugLog.logError("ApiTask", "Unreadable reply: " + e.getMessage());
        }
        return -1;
    }
}
