package com.bridebex.data;

import android.util.Base64;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * A re-engagement message sent by the server: a text or banner with a link, shown between its
 * start and end dates. Static entries (Type.STATIC_*) are shown as sent; dynamic ones take their
 * content from the client table that the app fills.
 */
public class ReEngagement implements Serializable {

	public enum Type { STATIC_TEXT, STATIC_BANNER, DYNAMIC_TEXT, DYNAMIC_BANNER }

	private final String id;
	private final String name;
	private final Type type;
	private final byte[] image;
	private final String deepLink;
	private final String message;
	private final Date startDate;
	private final Date endDate;
	private final String listId;
	private final int buttonBackgroundColor;
	private final int buttonBorderColor;
	private final int buttonTextColor;
	private final boolean showAppIcon;

	public ReEngagement(String id, String name, Type type, byte[] image, String deepLink, String message, Date startDate,
						Date endDate, String listId, int buttonBackgroundColor, int buttonBorderColor, int buttonTextColor,
						boolean showAppIcon) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.image = image;
		this.deepLink = deepLink;
		this.message = message;
		this.startDate = startDate;
		this.endDate = endDate;
		this.listId = listId;
		this.buttonBackgroundColor = buttonBackgroundColor;
		this.buttonBorderColor = buttonBorderColor;
		this.buttonTextColor = buttonTextColor;
		this.showAppIcon = showAppIcon;
	}

	/**
	 * One entry of a "reengage" reply; listId is the reply's "reid". Dates are epoch milliseconds,
	 * the image is Base64 and colours are "#rrggbb" strings.
	 */
	public static ReEngagement fromJson(JSONObject json, String listId) {
		String image = json.optString("image", "");
		return new ReEngagement(json.optString("id"), json.optString("name"),
				Type.valueOf(json.optString("type", Type.STATIC_TEXT.name())),
				image.isEmpty() ? null : Base64.decode(image, Base64.NO_WRAP), json.optString("url"),
				json.optString("message"), new Date(json.optLong("start")), new Date(json.optLong("end")), listId,
				color(json, "btn_bkg"), color(json, "btn_border"), color(json, "btn_text"),
				json.optBoolean("show_app_icon"));
	}

	private static int color(JSONObject json, String key) {
		String value = json.optString(key, "");
		return value.isEmpty() ? 0 : android.graphics.Color.parseColor(value);
	}

	public boolean hasImage() { return image != null; }
	public String getListId() { return listId; }
	public Date getStartDate() { return startDate; }
	public int getButtonBackgroundColor() { return buttonBackgroundColor; }
	public int getButtonBorderColor() { return buttonBorderColor; }
	public int getButtonTextColor() { return buttonTextColor; }
	public boolean isShowAppIcon() { return showAppIcon; }

	public Type getType() { return type; }
	public byte[] getImage() { return image; }
	public String getText() { return message; }
	public String getUri() { return deepLink; }
	public String getValue() { return name; }
	public String getId() { return id; }
	public Date getDate() { return endDate; }

	/**
	 * The icon of a text-only entry, 1 to 9; 0 for none, as stored entries carry no icon.
	 */
	public int getIconType() { return 0; }

	@Override
	public String toString() {
		return "ReEngagement [id=" + id + ", name=" + name + ", type=" + type + ", list=" + listId + "]";
	}
}
