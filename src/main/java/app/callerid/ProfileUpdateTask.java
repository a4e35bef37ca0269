/*
 * Starts at once by sending the UserDeleteRequest JSON. On completion it parses a
 * UserDeleteResponse and reports either that response or a mapped error.
 */
package app.callerid;

import android.support.v4.app.FragmentActivity;


import org.json.JSONObject;

public final class ProfileUpdateTask
  extends AsyncTaskBase
{
  private UserDeleteResponse response = new UserDeleteResponse();
  
  public ProfileUpdateTask(FragmentActivity paramFragmentActivity, ApiCallback param1, UserDeleteRequest paramUserDeleteRequest)
  {
    super(paramFragmentActivity, true, param1);
    super.execute(new JSONObject[] { UserDeleteRequest.toJson(paramUserDeleteRequest) });
  }
  
  @Override
  public void handleResponse()
  {
    response = UserDeleteResponse.fromJson(responseJson);
    // Takes the top-level result, unlike the fetch task, which reads the nested user result code.
    int i = response.getResult();
    switch (i)
    {
    case 0: 
      callback.onResult(response);
      break;
    default: 
      callback.onResult(ErrorMapper.fromCode(i));
    }
    // Called after the callback whatever the result code was.
    DebugLog.initialize();
  }
}
