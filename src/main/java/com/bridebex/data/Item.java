/*
 * Models one caller-lookup result: identity and type, data-source fields, category labels, lists
 * of addresses, phones, emails and urls, rating and spam flags. fromJson reads a server object key
 * by key, letting any missing key keep its default, and builds the nested Address, Phone, Email
 * and Url entries. toJson writes the same keys back. Static helpers read the first address or
 * phone while tolerating absent data, and instance helpers report whether the item has phones,
 * addresses or a name. lookupKey and the blocked-number fields are set only through setters and
 * are not serialized.
 */
package com.bridebex.data;

import common.Logger2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Serializable {

	private String id = null;
	private String label = null;
	/**
	 * Stays "unknown" when the JSON lacks type. fromJson derives isBusiness from this value.
	 */
	private String type = "unknown";// Defaults to unknown
	private String name = "";
	private String datasource_id = "";
	private String datasource_name = "";
	private String deeplink = "";
	private String datasource_url = "";

	/**
	 * The lists start empty rather than null, so the loops in toString and toJson and the has
	 * checks need no null test. This holds only as long as setPhones is not given null.
	 */
	private ArrayList<String> category = new ArrayList<String>();
	private ArrayList<Address> addresses = new ArrayList<Address>();
	private ArrayList<Phone> phones = new ArrayList<Phone>();
	private ArrayList<Email> emails = new ArrayList<Email>();
	private ArrayList<Url> urls = new ArrayList<Url>();

	private float rating = 0;
	private Boolean ratingEnabled = false;
	private Boolean isBusiness = false;
	private Boolean spam = false;

	private String targetInfo = null;

	/**
	 * -1 marks no value. No method in this class assigns these fields, so toString reports -1
	 * unless they are set reflectively or through serialization.
	 */
	private Integer spamRating = -1;
	private Integer listPosition = -1;

	private Boolean tbContact = false;
	
  private Long lastUpdated = null;
  private Long expiresAt = null;
  private int flags = 0;


	/*
	 * Getters and Setters
	 */

	public Boolean getSpam() {
		return spam;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatasourceId() {
		return datasource_id;
	}

	public String getDatasourceName() {
		return datasource_name;
	}

	public void setDatasourceName(String name) {
		this.datasource_name = name;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public String getDatasourceUrl() {
		return datasource_url;
	}

	public ArrayList<String> getCategories() {
		return category;
	}

	public ArrayList<Address> getAddresses() {
		return addresses;
	}

	public ArrayList<Phone> getPhones() {
		return phones;
	}

	public void setPhones(ArrayList<Phone> phones) {
		this.phones = phones;
	}

	public ArrayList<Email> getEmails() {
		return emails;
	}

	public ArrayList<Url> getUrls() {
		return urls;
	}

	public float getRating() {
		return rating;
	}

	public Boolean getRatingEnabled() {
		return ratingEnabled;
	}

	public Boolean isBusiness() {
		return isBusiness;
	}

	public void setBusiness(Boolean isBusiness) {
		this.isBusiness = isBusiness;
	}

	/*
	 * Utilities
	 */

	public static Address primaryAddress(Item item) {
		// Returns the first address, or null when the item is null or has no addresses.
		// primaryStreet and the helpers below chain through it, so a null item yields a null
		// street and number and an empty city line.
		if (item != null && item.addresses != null && item.addresses.size() > 0) {
			return item.addresses.get(0);
		}
		return null;
	}

	public static String datasourceIdOf(Item item) {
		if (item != null && item.getDatasourceId() != null) {
			return item.getDatasourceId();
		}
		return null;
	}

	public static String primaryStreet(Item item) {
		return Address.streetOf(primaryAddress(item));
	}

	public static String primaryStreetNo(Item item) {
		return Address.streetNoOf(primaryAddress(item));
	}

	public static String primaryCityLine(Item item) {
		return Address.formatLine(primaryAddress(item));
	}

	/**
	 * Null handling differs between these helpers. addAddress skips a null item but accepts a null
	 * address, while addPhone and addEmail skip a null entry but expect a non-null item.
	 */
	public static void addAddress(Item item, Address addr) {
		if (item != null) {
			item.addresses.add(addr);
		}
	}

	public static void addPhone(Item item, Phone phone) {
		if (phone != null) {
			item.phones.add(phone);
		}
	}

	public static void addEmail(Item item, Email email) {
		if (email != null) {
			item.emails.add(email);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Item [");
		sb.append("id=").append(id);
		sb.append(", type=").append(type);
		sb.append(", name=").append(name);
		sb.append(", datasource_id=").append(datasource_id);
		sb.append(", datasource_name=").append(datasource_name);
		sb.append(", deeplink=").append(deeplink);
		sb.append(", datasource_url=").append(datasource_url);
		sb.append(", tbContact=").append(tbContact);
		for (String c : category) {
			sb.append(", category=").append(c);
		}
		for (Address a : addresses) {
			sb.append(a);
		}
		for (Phone p : phones) {
			sb.append(p);
		}
		for (Email e : emails) {
			sb.append(e.toString());
		}
		for (Url u : urls) {
			sb.append(u.toString());
		}
		sb.append(", rating=").append(rating);
		sb.append(", ratingEnabled=").append(ratingEnabled);
		sb.append(", isBusiness=").append(isBusiness);
		sb.append(", targetInfo=").append(targetInfo);
		sb.append(", spamRating=").append(spamRating);
		sb.append(", listPosition=").append(listPosition);
		sb.append("]");
		return sb.toString();
	}

	public static Item fromJson(JSONObject jsonobj) {

		JSONArray jsoncategory;
		JSONArray jsonaddresses;
		JSONArray jsonphones;
		JSONArray jsonemails;
		JSONArray jsonurls;

		Item item = new Item();
		try {
			item.id = jsonobj.getString("id");

		} catch (JSONException e) {
		}
		try {
			item.type = jsonobj.getString("type");
            // isBusiness is recomputed only when type is present. Because the comparison ignores
            // case, type "Business" sets it true, and a missing type leaves it false.
            item.isBusiness = "business".equalsIgnoreCase(item.type) ;

		} catch (JSONException e) {
		}
		try {

			item.name = jsonobj.getString("name");
		} catch (JSONException e) {
		}

		try {
			item.spam = jsonobj.getBoolean("spam");

		} catch (JSONException e) {
		}

		try {
			// The rating is read as a string and parsed as a float, so "4.5" gives 4.5f.
			item.rating = Float.parseFloat(jsonobj.getString("rating"));
		} catch (JSONException e) {
		}

		try {
			item.ratingEnabled = jsonobj.getBoolean("rating_enable");
			Logger2.log("Item", "ratingEnabled " + jsonobj.getBoolean("rating_enable"));
		} catch (JSONException e) {
		}

		try {
			item.datasource_id = jsonobj.getString("datasource_id");
		} catch (JSONException e) {
		}
		try {
			item.datasource_name = jsonobj.getString("datasource_name");
		} catch (JSONException e) {
		}

		try {

			item.deeplink = jsonobj.getString("deeplink");
		} catch (JSONException e) {
		}
		try {

			item.datasource_url = jsonobj.getString("datasource_url");
		} catch (JSONException e) {
		}
		// In each list loop, a JSONException at element i stops that list. Elements 0 to i-1 are
		// kept and reading moves on to the next key.
		try {
			jsoncategory = jsonobj.getJSONArray("category");

			for (int i = 0; i < jsoncategory.length(); i++) {

				item.category.add(jsoncategory.getString(i));
			}
		} catch (JSONException e) {
		}
		try {
			jsonaddresses = jsonobj.getJSONArray("addresses");

			for (int i = 0; i < jsonaddresses.length(); i++) {

				Address address = Address.fromJson(jsonaddresses.getJSONObject(i));
				item.addresses.add(address);
			}
		} catch (JSONException e) {
		}
		try {
			jsonphones = jsonobj.getJSONArray("phones");
			for (int i = 0; i < jsonphones.length(); i++) {

				Phone phone = Phone.fromJson(jsonphones.getJSONObject(i));
				item.phones.add(phone);
			}
		} catch (JSONException e) {
		}
		try {
			jsonemails = jsonobj.getJSONArray("emails");

			for (int i = 0; i < jsonemails.length(); i++) {

				Email email = Email.fromJson(jsonemails.getJSONObject(i));
				item.emails.add(email);
			}
		} catch (JSONException e) {
		}
		try {
			jsonurls = jsonobj.getJSONArray("urls");
			for (int i = 0; i < jsonurls.length(); i++) {

				Url url = Url.fromJson(jsonurls.getJSONObject(i));
				item.urls.add(url);
			}
		} catch (JSONException e) {
		}

		try {
			item.tbContact = jsonobj.getBoolean("tbc");

		} catch (JSONException e) {
		}

		return item;
	}

	/**
	 * Writes the keys fromJson reads, and org.json drops a null id rather than storing it. label,
	 * isBusiness, targetInfo, spamRating, listPosition and lookupKey are not written. isBusiness
	 * is rebuilt from type when the object is read back.
	 */
	public static JSONObject toJson(Item item) {

		JSONObject jsonitem = new JSONObject();

		try {
			jsonitem.put("id", item.getId());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("type", item.getType());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("spam", item.getSpam());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("name", item.getName());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("rating", item.getRating());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("rating_enable", item.getRatingEnabled());

		} catch (JSONException e) {
		}

		try {
			jsonitem.put("datasource_id", item.getDatasourceId());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("datasource_name", item.getDatasourceName());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("deeplink", item.getDeeplink());

		} catch (JSONException e) {
		}
		try {
			jsonitem.put("datasource_url", item.getDatasourceUrl());

		} catch (JSONException e) {
		}

		// An empty list still produces an empty array, so each of the five list keys is present in
		// the output.
		JSONArray jcategory = new JSONArray();
		for (String key : item.getCategories()) {
			jcategory.put(key);
		}
		try {
			jsonitem.put("category", jcategory);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		JSONArray jAddresses = new JSONArray();
		for (Address key : item.getAddresses()) {
			jAddresses.put(Address.toJson(key));
		}
		try {
			jsonitem.put("addresses", jAddresses);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		JSONArray jPhones = new JSONArray();
		for (Phone key : item.getPhones()) {
			jPhones.put(Phone.toJson(key));
		}
		try {
			jsonitem.put("phones", jPhones);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		JSONArray jemails = new JSONArray();
		for (Email key : item.getEmails()) {
			jemails.put(Email.toJson(key));
		}
		try {
			jsonitem.put("emails", jemails);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		JSONArray jUrls = new JSONArray();
		for (Url key : item.getUrls()) {
			jUrls.put(Url.toJson(key));
		}
		try {
			jsonitem.put("urls", jUrls);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		try {
			jsonitem.put("tbc", item.getTbContact());

		} catch (JSONException e) {
		}

		return jsonitem;

	}

	public Boolean getTbContact() {
		return tbContact;
	}

	
	/*
	 * Utlis methods
	 */
	public boolean hasAddresses() {
		return !addresses.isEmpty();
	}

	public boolean hasPhones() {
		return !phones.isEmpty();
	}

	/**
	 * Same answer as hasAddresses, under a singular name.
	 */
	public boolean hasAddress() {
		return hasAddresses();
	}

	/**
	 * A first phone without its number.
	 */
	public boolean isPhoneMissing() {
		// True only when at least one phone exists and the first phone's number is null or empty.
		// An item with no phones gives false.
		return hasPhones() && (phones.get(0).getNumber() == null || phones.get(0).getNumber().isEmpty());
	}

	/**
	 * Where the entry comes from: the data source's name ("contact" for the phone book).
	 */
	public String getSource() {
		return getDatasourceName();
	}

	public void setSource(String source) {
		setDatasourceName(source);
	}

	public String getDataSource() {
		return getDatasourceName();
	}

	public String getDataSourceId() {
		return getDatasourceId();
	}

	public ArrayList<String> getLabels() {
		return getCategories();
	}

	/**
	 * Whether the entry names the caller, which a bare number does not.
	 */
	public boolean hasResult() {
		// name defaults to an empty string, so an item parsed without a name returns false, as
		// does one given a null name.
		return name != null && !name.isEmpty();
	}

	/**
	 * The first phone, or null when there is none.
	 */
	public static Phone getPrimaryPhone(Item item) {
		// Expects a non-null item, unlike the primary helpers above, which accept null.
		return item.hasPhones() ? item.phones.get(0) : null;
	}


	/**
	 * The phone book's key of the contact this item was read from, if any.
	 */
	private String lookupKey = null;

	public String getLookupKey() {
		return lookupKey;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A blocked number's row: when it was blocked, when it last called, how often.
	 */
	private long dateCreated;
	private long dateLast;
	private int count;

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateLast(long dateLast) {
		this.dateLast = dateLast;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
