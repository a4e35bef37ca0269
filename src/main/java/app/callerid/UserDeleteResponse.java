package app.callerid;

import org.json.JSONObject;

/** Parsed result of the "user-delete" command. */
public final class UserDeleteResponse extends CommandJsonUtils {
  private int result;

  public int getResult() {
    return result;
  }

  public static UserDeleteResponse fromJson(String responseText) {
    JSONObject jsonObject = CommandJsonUtils.getCommandObject(responseText, "user-delete");
    UserDeleteResponse response = new UserDeleteResponse();
    response.result = jsonObject == null ? 0 : jsonObject.optInt("ret");
    return response;
  }
}
