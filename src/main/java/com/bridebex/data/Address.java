/*
 * Holds one postal address, with its coordinates as strings, converts it to and from org.json
 * objects, and builds display text. The static helpers accept a null Address and return null or
 * empty text instead of failing. format joins street and number, formatLine joins zip and city,
 * and getFormattedAddress combines the two lines. fromJson and toJson use the same keys, so an
 * address survives a round trip, except for extra, which neither method touches.
 */
package com.bridebex.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Serializable {

	/**
	 * Each field starts null and stays null when the JSON lacks its key. The getters and helpers
	 * treat null as absent.
	 */
	private String street = null;
	private String street_no = null;
	private String city = null;
	private String zip = null;
	private String state = null;
	private String country = null;
	private String latitude = null;
	private String longitude = null;
	private String postbox = null;
	private String country_iso = null;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNo() {
		return street_no;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPostbox() {
		return postbox;
	}

	public void setPostbox(String postbox) {
		this.postbox = postbox;
	}

	public String getCountryIso() {
		return country_iso;
	}

	public static String streetOf(Address addr) {
		if (addr != null && addr.getStreet() != null) {
			return addr.getStreet();
		}
		return null;
	}

	public static String streetNoOf(Address addr) {
		if (addr != null && addr.getStreetNo() != null) {
			return addr.getStreetNo();
		}
		return null;
	}

	/**
	 * Builds "zip city", adding the space only when both parts exist. Zip "10115" with city
	 * "Berlin" gives "10115 Berlin", and city alone gives "Berlin". A null address gives an empty
	 * string, not null.
	 */
	public static String formatLine(Address addr) {
		String res = "";
		if (addr != null) {
			if (addr.getZip() != null) {
				res = addr.getZip();
			}
			if (addr.getCity() != null) {
				if (res.length() > 0) {
					res += " ";
				}
				res += addr.getCity();
			}
		}
		return res;
	}

	 @Override
	  public String toString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("Address [");
	    sb.append("street=").append(street);
	    sb.append(", street_no=").append(street_no);
	    sb.append(", city=").append(city);
	    sb.append(", zip=").append(zip);
	    sb.append(", state=").append(state);
	    sb.append(", country=").append(country);
	    sb.append(", latitude=").append(latitude);
	    sb.append(", longitude=").append(longitude);
	    sb.append(", postbox=").append(postbox);
	    sb.append("]");
	    return sb.toString();
	  }

	/**
	 * Each key is read in its own try block, so a missing or unreadable key leaves only that field
	 * null while the rest still load. The ISO code comes under the hyphenated key country-iso.
	 */
	public static Address fromJson(JSONObject singleContact) {

		Address address = new Address();
		try {
			address.street = singleContact.getString("street");
		} catch (JSONException e) {
		}
		try {
			address.street_no = singleContact.getString("street_no");
		} catch (JSONException e) {
		}
		try {
			address.city = singleContact.getString("city");
		} catch (JSONException e) {
		}
		try {
			address.zip = singleContact.getString("zip");
		} catch (JSONException e) {
		}
		try {
			address.state = singleContact.getString("state");
		} catch (JSONException e) {
		}

		try {
			address.country = singleContact.getString("country");
		} catch (JSONException e) {
		}
		try {
			address.latitude = singleContact.getString("latitude");
		} catch (JSONException e) {
		}

		try {
			address.longitude = singleContact.getString("longitude");
		} catch (JSONException e) {
		}

		try {
			address.postbox = singleContact.getString("postbox");
		} catch (JSONException e) {
		}

		try {
			address.country_iso = singleContact.getString("country-iso");
		} catch (JSONException e) {
		}

		return address;
	}

	/**
	 * org.json drops a key whose value is put as null, so absent fields are left out of the object
	 * rather than written as null. The keys match fromJson, including country-iso.
	 */
	public static JSONObject toJson(Address address) {
		JSONObject addresObj = new JSONObject();
		try {
			addresObj.put("street", address.getStreet());
		} catch (JSONException e) {
		}

		try {

			addresObj.put("street_no", address.getStreetNo());
		} catch (JSONException e) {
		}

		try {
			addresObj.put("city", address.getCity());

		} catch (JSONException e) {
		}

		try {

			addresObj.put("zip", address.getZip());
		} catch (JSONException e) {
		}

		try {

			addresObj.put("state", address.getState());
		} catch (JSONException e) {
		}

		try {
			addresObj.put("country", address.getCountry());

		} catch (JSONException e) {
		}

		try {

			addresObj.put("latitude", address.getLatitude());
		} catch (JSONException e) {
		}
		try {

			addresObj.put("longitude", address.getLongitude());
		} catch (JSONException e) {
		}
		try {
			addresObj.put("postbox", address.getPostbox());

		} catch (JSONException e) {
		}
		try {
			addresObj.put("country-iso", address.getCountryIso());

		} catch (JSONException e) {
		}

		return addresObj;
	}
	


	/**
	 * Extra text for the street line; the server sends none.
	 */
	private String extra = null;

	public String getExtra() {
		return extra;
	}

	/**
	 * These return the zip and state under other names.
	 */
	public String getPostcode() {
		return getZip();
	}

	public String getRegion() {
		return getState();
	}

	/**
	 * The street line: street and number, e.g. "Mill Lane 12".
	 */
	public static String format(Address addr) {
		// Missing parts become empty strings, and trim removes the leftover space. Street "Mill
		// Lane" with no number gives "Mill Lane", and neither part gives "".
		String street = streetOf(addr) == null ? "" : streetOf(addr);
		String number = streetNoOf(addr) == null ? "" : streetNoOf(addr);
		return (street + " " + number).trim();
	}

	/**
	 * The whole address on one line for a map search: street line, then zip and city, e.g.
	 * "Mill Lane 12, SE1 7PB London"; an empty part is left out.
	 */
	public String getFormattedAddress() {
		String street = format(this);
		String city = formatLine(this);
		// A comma goes only between two non-empty lines. No street with a city line of "London"
		// gives "London", and both lines empty gives "".
		return street.isEmpty() ? city : (city.isEmpty() ? street : street + ", " + city);
	}
}
