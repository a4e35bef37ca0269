/*
 * Serializable result that holds a return code, an xlid string and a data payload, read from and
 * written to JSON. fromJson reads "ret", "xlid" and "data", URL-decoding data as UTF-8. toJson
 * writes only xlid and the re-encoded data, so ret is not carried through a round trip.
 */
package app.callerid;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class XmlParser implements Serializable {

    /**
     * Stays -1 when "ret" is absent or is not an integer.
     */
    private Integer ret = -1;
    private String xlid = null;
    private String data = null;

    public Integer getRet() {
        return ret;
    }

    public String getXlid() {
        return xlid;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CalldoradoXML{" +
                "xlid='" + xlid + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Each key is parsed on its own, and a missing or bad key leaves that field at its default;
     * e.g. {"ret":0,"data":"a%20b"} gives ret 0, xlid null and data "a b". URLDecoder also turns
     * '+' into a space.
     */
    public static XmlParser fromJson(JSONObject jsonObject) {
        XmlParser xml = new XmlParser();

        try {
            xml.ret = jsonObject.getInt("ret");
        } catch (JSONException e) {
        }

        try {
            xml.xlid = jsonObject.getString("xlid");
        } catch (JSONException e) {
        }

        try {
            xml.data = URLDecoder.decode(jsonObject.getString("data"), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
        }

        return xml;
    }

    public static JSONObject toJson(XmlParser xml) {
        if (xml == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            // In org.json, putting a null value removes the key, so a null xlid leaves "xlid" out.
            jsonObject.put("xlid", xml.getXlid());
        } catch (JSONException e) {
        }

        try {
            if (xml.getData() != null) {
                // URLEncoder writes spaces as '+'; e.g. "a b" becomes "a+b", which fromJson
                // decodes back to "a b".
                jsonObject.put("data", URLEncoder.encode(xml.getData(), "UTF-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }

        return jsonObject;
    }
}
