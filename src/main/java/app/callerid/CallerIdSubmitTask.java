/*
 * Converts an AuthRequest to JSON and runs it through AsyncTaskBase. The constructor starts the
 * task, then handleResult maps the parsed reply's code for the callback.
 */
package app.callerid;

import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

public final class CallerIdSubmitTask extends AsyncTaskBase {

	public CallerIdSubmitTask(FragmentActivity activity, ApiCallback callback, AuthRequest request) {
		super(activity, true, callback);
		super.execute(new JSONObject[]{AuthRequest.toJson(request)});
	}

	@Override
	public void handleResult() {
		UserLoginResponse response = UserLoginResponse.parse(jsonResponse);
		int code = response.getResult();
		// A result of 0 becomes 6666 and 505 becomes 5555 on the parsed response. Any other code
		// goes through ErrorMapper instead. DebugLog.initialize() runs after the callback in every
		// case.
		switch (code) {
		case 0:
			response.setResult(6666);
			callback.onResult(response);
			break;
		case 505:
			response.setResult(5555);
			callback.onResult(response);
			break;
		default:
			callback.onResult(ErrorMapper.fromCode(code));
			break;
		}

		DebugLog.initialize();
	}
}
