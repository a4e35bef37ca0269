/*
 * Reads the integer "ret" from the "user-logout" command's JSON; if reading "ret" throws
 * JSONException, the error is printed and the result stays 0.
 */
package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserLogoutResult extends CommandJsonUtils {
    private int result;


    public int getResult() {
        return result;
    }

    public static UserLogoutResult parse(String jsonString){
        JSONObject jobj = getCommandObject(jsonString, "user-logout");
        int aRet = 0;
        try{
            aRet = jobj.getInt("ret");
        }catch(JSONException e){
            e.printStackTrace();
        }
        UserLogoutResult result = new UserLogoutResult();
        result.result = aRet;
        return result;
    }
}
