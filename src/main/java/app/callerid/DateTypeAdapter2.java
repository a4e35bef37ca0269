/*
 * JSON adapter for Date that writes dates in the US medium date-time format and reads strings by
 * trying the device locale's format, then US, then an ISO pattern in UTC. FACTORY builds a fresh
 * adapter only when the raw type is Date and returns null for every other type.
 */
package app.callerid;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter2 extends JsonAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override public <T> JsonAdapter<T> create(Gson gson, TypeToken<T> type) {
      return type.rawType == Date.class ? (JsonAdapter<T>) new DateTypeAdapter2() : null;
    }
  };

  private final DateFormat usFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
  private final DateFormat defaultFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
  /**
   * The quoted 'Z' is matched as a literal letter, not as a zone, so the constructor fixes the
   * zone to UTC for the parsed fields.
   */
  private final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

  public DateTypeAdapter2() {
    isoFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // Force UTC for ISO date.
  }

  @Override public void write(JsonWriter out, Date value) throws IOException {
    writeDate(out, value);
  }

  @Override public Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    final String value = in.nextString();
    return parseDate(value);
  }

  /**
   * Synchronized because DateFormat instances keep internal state and must not be used by two
   * threads at once; each failure falls through to the next format, and only the ISO failure's
   * cause is kept in DateParseException.
   */
  private synchronized Date parseDate(String value) {
    try {
      return defaultFormat.parse(value);
    } catch (ParseException pe) {
      try {
        return usFormat.parse(value);
      } catch (ParseException pe2) {
        try {
          return isoFormat.parse(value);
        } catch (ParseException pe3) {
          throw new DateParseException(value, pe3);
        }
      }
    }
  }

  private synchronized void writeDate(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      final String dateFormatAsString = usFormat.format(value);
      out.value(dateFormatAsString);
    }
  }
}
