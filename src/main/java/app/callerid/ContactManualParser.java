/*
 * Holds a contact or business record and converts it to and from a JSON object. fromJson reads
 * each of the eleven keys on its own, so an object missing some keys still gives an instance with
 * the others filled in and the rest left null. toJson writes the same keys back. The class is
 * Serializable, so instances can also travel as serialized objects.
 */
package app.callerid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactManualParser
		implements Serializable
{
	/**
	 * Read from and written to the JSON key "ret".
	 */
	private String result;

	private String type;

	private String phone;
	private String firstName;
	private String lastName;
	private String street;
	/**
	 * There is no setter for this field; only fromJson assigns it, from the "streetno" key.
	 */
	private String streetNo;
	private String zip;
	private String city;

	private String businessName;
	private String businessCategory;

	public void setResult(String result)
	{
		this.result = result;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	/**
	 * A name given as one text is kept as the first name.
	 */
	public void setName(String name)
	{
		this.firstName = name;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setBusinessName(String businessName)
	{
		this.businessName = businessName;
	}

	public void setBusinessCategory(String businessCategory)
	{
		this.businessCategory = businessCategory;
	}

	/**
	 * Each key has its own try block, so a missing or unreadable key leaves only that field null
	 * and the remaining keys are still read.
	 */
	public static ContactManualParser fromJson(JSONObject jsonObject)
	{
		ContactManualParser contact = new ContactManualParser();

		try
		{
			// Assigned directly, because the "ret" key fills result through this method only.
			contact.result = jsonObject.getString("ret");
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setType(jsonObject.getString("type"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setPhone(jsonObject.getString("phone"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setFirstName(jsonObject.getString("firstname"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setLastName(jsonObject.getString("lastname"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setStreet(jsonObject.getString("street"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.streetNo = (jsonObject.getString("streetno"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setZip(jsonObject.getString("zip"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setCity(jsonObject.getString("city"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setBusinessName(jsonObject.getString("businessname"));
		} catch (JSONException e)
		{
		}

		try
		{
			contact.setBusinessCategory(jsonObject.getString("businesscategory"));
		} catch (JSONException e)
		{
		}

		return contact;
	}

	/**
	 * JSONObject.put with a null value removes the key instead of storing null, so fields that are
	 * still null are absent from the output. Passing that output back to fromJson leaves those
	 * fields null again.
	 */
	public static JSONObject toJson(ContactManualParser parser)
	{
		JSONObject o = new JSONObject();

		try
		{
			o.put("ret", parser.result);
		} catch (JSONException e)
		{
			// The error is printed and the remaining keys are still written.
			e.printStackTrace();
		}

		try
		{
			o.put("type", parser.type);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("phone", parser.phone);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("firstname", parser.firstName);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("lastname", parser.lastName);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("street", parser.street);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("streetno", parser.streetNo);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("zip", parser.zip);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("city", parser.city);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("businessname", parser.businessName);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			o.put("businesscategory", parser.businessCategory);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return o;
	}
}
