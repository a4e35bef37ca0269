/*
 * Builds the JSON bodies sent to the server and turns the server's reply into a list of parsed
 * command objects. buildRequest and buildPhoneJson only assemble flat JSONObjects. parseCommands
 * reads the "command" object, always parses its "config" child first, then walks every key and
 * hands each known one to its matching parser. Unknown keys are skipped, so the result list holds
 * one entry per recognised key plus the leading config entry.
 */
package app.callerid;

import com.bridebex.data.Search;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandJson
{
	
	private static final String TAG = CommandJson.class.getSimpleName();
	
	/**
	 * Several wire keys differ from the parameter names: version goes out as "name", cbExtra as
	 * "suid", packId as "package", batteryOpti as "am" and lockPosition as "av".
	 * RequestContext.prepare runs before any field is written. Under org.json, putting a null addt
	 * removes the "addt" key instead of writing a null value.
	 */
	public static JSONObject buildRequest(String version, String pkId, String diId, String acId, String bnId, String apId,
										  String cbExtra, String clId, String mcc, String mnc, String adId,
										  String bpId, String spId, String saId, String taId, String packId, Boolean addt,
										  String reId, int flag, boolean premium, String batteryOpti, String lockPosition,
										  String xlid, String sdks, boolean tunnel) throws JSONException
	{
		
		JSONObject buildRequest = new JSONObject();
		RequestContext.prepare();
		buildRequest.put("name", version);
		buildRequest.put("pkid", pkId);
		buildRequest.put("diid", diId);
		buildRequest.put("acid", acId);
		buildRequest.put("suid", cbExtra);
		buildRequest.put("said", saId);
		buildRequest.put("bnid", bnId);
		buildRequest.put("apid", apId);
		buildRequest.put("clid", clId);
		buildRequest.put("mcc", mcc);
		buildRequest.put("mnc", mnc);
		buildRequest.put("taid", taId);
		buildRequest.put("adid", adId);
		buildRequest.put("package", packId);
		buildRequest.put("am", batteryOpti);
		buildRequest.put("av", lockPosition);
		buildRequest.put("bpid", bpId);
		buildRequest.put("spid", spId);
		buildRequest.put("addt", addt);
		buildRequest.put("reid", reId);
        buildRequest.put("xlid", xlid);
		buildRequest.put("flag", flag);
		buildRequest.put("premium", premium);
		buildRequest.put("sdks", sdks);
		buildRequest.put("tunnel", tunnel);
		return buildRequest;
	}
	
	/**
	 * Example: ("123", true) gives {"phone":"123","alternative":"true"}, with "alternative" as a
	 * string rather than a boolean; with false the object has only "phone".
	 */
	public static JSONObject buildPhoneJson(String number, boolean isSearch) throws JSONException
	{
		JSONObject query = new JSONObject();
		query.put("phone", number);
		if (isSearch)
		{
			query.put("alternative", "true");
		}
		return query;
	}
	
	/**
	 * Throws JSONException when the text is not an object or when "command" or "config" is
	 * missing.
	 */
	public static ArrayList<Object> parseCommands(String response) throws JSONException
	{
		
		ArrayList<Object> commands = new ArrayList<Object>();
		
		JSONObject rootJson = new JSONObject(response);
		JSONObject commandJson = rootJson.getJSONObject("command");
		// Config is parsed before the loop, so element 0 is always its result.
		commands.add(ConfigParser.fromJson(commandJson.getJSONObject("config")));
		
		Iterator<String> commandKeys = commandJson.keys();
		while (commandKeys.hasNext())
		{
			String key = commandKeys.next();
			// Each key, "config" included, is read as an object before dispatch, so any non-object
			// value under "command" throws even if its key is otherwise ignored.
			JSONObject data = commandJson.getJSONObject(key);
			
			if (key.equals("search"))
			{
                commands.add(Search.fromJson(data));
			}
			else if (key.equals("server-address"))
			{
				commands.add(ServerAddressParser.fromJson(data));
			}
			else if (key.equals("sku"))
			{
				commands.add(SkuParser.fromJson(data));
			}
			else if (key.equals("targeting-namelist"))
			{
				commands.add(NamelistParser.fromJson(data));
			}
			else if (key.equals("banner-priority"))
			{
				// "banner-priority" is the only key that adds two entries, both parsed from the
				// same data object.
				commands.add(BannerPriorityParser.fromJson(data));
				commands.add(BannerConfigParser.fromJson(data));
			}
			else if (key.equals("targeting-current"))
			{
				commands.add(CurrentTargetingParser.fromJson(data));
			}
			else if (key.equals("targeting-historic"))
			{
				commands.add(HistoricTargetingParser.fromJson(data));
			}
			else if (key.equals("reengage"))
			{
				commands.add(ReengageParser.fromJson(data));
			}
			else if (key.equals("xml"))
			{
				commands.add(XmlParser.fromJson(data));
			}
			else if (key.equals("package-info"))
			{
				commands.add(PackageInfoParser.fromJson(data));
			}
			else if (key.equals("screen-priority"))
			{
				commands.add(ScreenPriorityParser.fromJson(data));
			}
			else if(key.equals("contact-manual"))
			{
				commands.add(ContactManualParser.fromJson(data));
			}
		}
		
		return commands;
	}
	
}
