package app.callerid;

import android.support.v4.app.FragmentActivity;

import com.bridebex.caller.id.ui.fragments.ProfileFragment$8$1;

import org.json.JSONObject;

public final class ProfileRequestTask extends AsyncJsonTask
{
	private ApiResponse result;

	/**
	 * The request starts running as soon as the task is constructed.
	 */
	public ProfileRequestTask(FragmentActivity activity, ProfileFragment$8$1 parser, ProfileRequestBuilder fromObject)
	{
		super(activity, true, parser);
		super.execute(new JSONObject[]{ProfileRequestBuilder.toJson(fromObject)});
	}

	@Override
	public void onPostExecute()
	{
		result = ApiResponse.parse(response);
		int resultCode;
		// Code 0 passes the parsed response through. Any other code is mapped to an error result.
		switch (resultCode = result.getResult())
		{
			case 0:
				callback.onResult(result);
				break;
			default:
				callback.onResult(ErrorMapper.fromCode(resultCode));
				break;
		}
		// Runs after the callback, on both paths.
		DebugLog.initialize();
	}
}
