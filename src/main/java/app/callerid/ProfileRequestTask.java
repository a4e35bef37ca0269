/*
 * Serializes a ChangePasswordRequest and starts the task as soon as it is constructed. When the
 * reply arrives, it hands the callback either the parsed response or an error mapped from the
 * result code.
 */
package app.callerid;

import android.support.v4.app.FragmentActivity;


import org.json.JSONObject;

public final class ProfileRequestTask extends AsyncJsonTask
{
	private UserPasswordResponse result;

	public ProfileRequestTask(FragmentActivity activity, ApiCallback parser, ChangePasswordRequest fromObject)
	{
		super(activity, true, parser);
		super.execute(new JSONObject[]{ChangePasswordRequest.toJson(fromObject)});
	}

	@Override
	public void onPostExecute()
	{
		result = UserPasswordResponse.parse(response);
		int resultCode;
		// Result code 0 passes the parsed response through; any other code goes to
		// ErrorMapper.fromCode instead.
		switch (resultCode = result.getResult())
		{
			case 0:
				callback.onResult(result);
				break;
			default:
				callback.onResult(ErrorMapper.fromCode(resultCode));
				break;
		}
		DebugLog.initialize();
	}
}
