package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the reply to the "user-login" command into a small value object. parse takes the command's
 * object from the inherited getCommandObject helper and reads each field in its own try block. A
 * missing or malformed field falls back to a default instead of failing the whole parse.
 */
public final class LoginResponse
		extends CommandJsonUtils
{
	private String usid;

	private int returnValue;

	private String contactBackupCount;

	private String profileCompleted;
	private String userId;

	public String getContactBackupCount()
	{
		return contactBackupCount;
	}

	public String getProfileCompleted()
	{
		return profileCompleted;
	}

	public int getReturnValue()
	{
		return returnValue;
	}

	public String getUsid()
	{
		return usid;
	}

	/**
	 * The newer screens' names: the session token, the account's number, and whether the profile
	 * is complete.
	 */
	public String getToken()
	{
		return usid;
	}

	public String getUserId()
	{
		return userId;
	}

	/**
	 * Returns the same field as getProfileCompleted, which is "false" when the reply lacks it.
	 */
	public String getLoginFlag()
	{
		return profileCompleted;
	}


	public static LoginResponse parse(String json)
	{
		// With no "user-login" object, an empty one is used, so every field below takes its
		// default: usid "", ret 0, contactbackupcount "0", profilecompleted "false" and userid "".
		JSONObject o = getCommandObject(json, "user-login");
		if (o == null)
		{
			o = new JSONObject();
		}

		String usid = "";

		try
		{
			usid = o.getString("usid");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		int returnValue = 0;

		try
		{
			// getInt also accepts a numeric string such as "1". A value that is not numeric
			// throws, and returnValue stays 0.
			returnValue = o.getInt("ret");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		String contactBackupCount = "0";

		try
		{
			contactBackupCount = o.getString("contactbackupcount");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		String profileCompleted = "false";

		try
		{
			profileCompleted = o.getString("profilecompleted");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}


		LoginResponse instance = new LoginResponse();

		instance.usid = usid;
		instance.returnValue = returnValue;
		instance.contactBackupCount = contactBackupCount;
		instance.profileCompleted = profileCompleted;
		// optString returns "" for a missing key instead of throwing, so userId needs no try
		// block.
		instance.userId = o == null ? "" : o.optString("userid");

		return instance;
	}

	@Override
	public String toString()
	{
		// Only usid and returnValue appear in the text; the other fields are left out.
		return "LoginResponse { usid = '" + usid + "', returnValue =" + returnValue + "}";
	}
}
