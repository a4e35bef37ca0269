/*
 * Sends a user request as JSON on creation and passes the parsed reply or a mapped error to the
 * callback.
 */
package app.callerid;

import android.content.Context;

import org.json.JSONObject;

public final class ProfileFetchTask
  extends AsyncTaskBase
{
  private UserResponse2 response = new UserResponse2();
  
  public ProfileFetchTask(Context paramContext, ApiCallback paramApiCallback, UserRequest paramUserRequest)
  {
    super(paramContext, true, paramApiCallback);
    super.execute(new JSONObject[] { UserRequest.toJson(paramUserRequest) });
  }
  
  @Override
  public void handleResponse()
  {
    response = UserResponse2.fromJson(responseJson);
    // Code 0 means success. Any other user result code becomes an error object through ErrorMapper
    // before the callback runs.
    int i = response.getUser().getResultCode();
    switch (i)
    {
    case 0: 
      callback.onResult(response);
      break;
    default: 
      callback.onResult(ErrorMapper.fromCode(i));
    }
    // Runs after the callback in both branches.
    DebugLog.initialize();
  }
}
