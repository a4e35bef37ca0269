package com.bridebex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one number lookup: the server's return code ("ret", 0 when found) and the entries
 * found ("items").
 */
public class Search implements Serializable {
	private int code = -1;
	private List<Item> items = new ArrayList<Item>();

	public int getCode() {
		return code;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void setStatus(Integer code) {
		this.code = code;
	}

	/**
	 * The first entry, or null when there is none.
	 */
	public static Item primaryItem(Search search) {
		return hasItems(search) ? search.items.get(0) : null;
	}

	public static boolean hasItems(Search search) {
		return search != null && search.items != null && !search.items.isEmpty();
	}

	/**
	 * The same members under the names that the call handling uses.
	 */
	public static Item getItem(Search search) {
		return primaryItem(search);
	}

	public static Item getSearchResult(Search search) {
		return primaryItem(search);
	}

	public static Item getFirstItem(Search search) {
		return primaryItem(search);
	}

	public static boolean hasItem(Search search) {
		return hasItems(search);
	}

	/**
	 * Makes the item the only entry.
	 */
	public static void setItem(Search search, Item item) {
		search.items = new ArrayList<Item>();
		search.items.add(item);
	}

	public Integer getRetCode() {
		return code;
	}

	public void setRetCode(int code) {
		this.code = code;
	}

	public static void addItem(Search search, Item item) {
		search.items.add(item);
	}

	@Override
	public String toString() {
		return "Search [ret=" + code + ", items=" + items + "]";
	}

	/**
	 * The "search" command object of a server reply. A missing "ret" leaves the code at -1 and a
	 * missing "items" leaves the list empty.
	 */
	public static Search fromJson(JSONObject json) {
		Search search = new Search();
		search.code = json.optInt("ret", -1);
		JSONArray items = json.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null) {
				search.items.add(Item.fromJson(item));
			}
		}
		return search;
	}

	public static JSONObject toJson(Search search) {
		JSONObject json = new JSONObject();
		JSONArray items = new JSONArray();
		for (Item item : search.items) {
			items.put(Item.toJson(item));
		}
		try {
			json.put("ret", search.code);
			json.put("items", items);
		} catch (JSONException e) {
		}
		return json;
	}
}
