/*
 * Takes the "user-password" command object that CommandJsonUtils.getCommandObject extracts, reads
 * its integer "ret" field and wraps it in a response read through getResult.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/** Parsed result of the "user-password" command. */
public final class UserPasswordResponse extends CommandJsonUtils {
  private int result;

  public int getResult() {
    return result;
  }

  public static UserPasswordResponse parse(String responseText) {
    JSONObject jsonObject = CommandJsonUtils.getCommandObject(responseText, "user-password");

    // If "ret" is missing or not an integer, the exception is only printed and result stays 0,
    // which looks the same as a real 0.
    int retCode = 0;
    try {
      retCode = jsonObject.getInt("ret");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    UserPasswordResponse passwordResponse = new UserPasswordResponse();
    passwordResponse.result = retCode;
    return passwordResponse;
  }
}
