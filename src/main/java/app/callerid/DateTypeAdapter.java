/*
 * Reads and writes java.sql.Date values as strings in the "MMM d, yyyy" pattern and is registered
 * through FACTORY for that exact type. A JSON null reads as null, and a null date writes as null.
 * Text that cannot be parsed becomes a DateParseException.
 */
package app.callerid;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateTypeAdapter extends JsonAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
	@SuppressWarnings("unchecked")
	@Override public <T> JsonAdapter<T> create(final Gson gson, final TypeToken<T> type) {
	  // Matches only the exact raw class; returning null lets other factories handle every other
	  // type.
	  if (type.rawType == Date.class) {
		return (JsonAdapter<T>) new DateTypeAdapter();
	  }
	  return null;
	}
  };

  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

  @Override public Date read(final JsonReader in) {
	return readDate(in);
  }

  @Override public void write(final JsonWriter out, final Date value) throws IOException {
	writeDate(out, value);
  }

  /**
   * Synchronized because the shared SimpleDateFormat is not thread-safe. Month names follow the
   * default locale, since no Locale is given.
   */
  private synchronized Date readDate(final JsonReader in) {
	if (in.peek() == JsonToken.NULL) {
	  in.nextNull();
	  return null;
	}

	try {
	  final java.util.Date date = format.parse(in.nextString());
	  return new Date(date.getTime());
	} catch (final ParseException e) {
	  throw new DateParseException(e);
	}
  }

  private synchronized void writeDate(final JsonWriter out, final Date value) throws IOException {
	final java.lang.String dateFormatAsString = (value == null) ? null : format.format(value);
	out.value(dateFormatAsString);
  }
}
