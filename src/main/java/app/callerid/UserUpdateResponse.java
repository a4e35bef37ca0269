/*
 * Takes the "user-update" command object from CommandJsonUtils.getCommandObject, reads its integer
 * "ret" field and exposes it through getResult.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/** Parsed result of the "user-update" command. */
public final class UserUpdateResponse extends CommandJsonUtils {
  private int result;

  public int getResult() {
    return result;
  }

  public static UserUpdateResponse parse(String responseText) {
    JSONObject jsonObject = CommandJsonUtils.getCommandObject(responseText, "user-update");

    // A missing or non-integer "ret" is only printed, leaving 0, which cannot be told apart from a
    // returned 0.
    int retCode = 0;
    try {
      retCode = jsonObject.getInt("ret");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    UserUpdateResponse response = new UserUpdateResponse();
    response.result = retCode;
    return response;
  }
}
