/*
 * Reads the integer ret from the user-login command of a JSON reply and exposes it through
 * getResult and getCode, which return the same value.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginResponse extends CommandJsonUtils implements c5.StatusResponse {

	private int result;

	public int getResult() {
		return result;
	}

	public int getCode() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public static UserLoginResponse parse(String json) {
		JSONObject command = getCommandObject(json, "user-login");
		int result = 0;
		try {
			// A missing or non-integer ret leaves result at 0.
			result = command.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UserLoginResponse dataResponse = new UserLoginResponse();
		dataResponse.setResult(result);

		return dataResponse;
	}

}
