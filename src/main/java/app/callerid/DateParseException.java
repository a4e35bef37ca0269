/*
 * Unchecked exception for failed date parsing. The three constructors pass a message, a message
 * with the ParseException cause, or a bare cause on to AppRuntimeException.
 */
package app.callerid;

import java.text.ParseException;

public final class DateParseException extends AppRuntimeException {
	private static final long serialVersionUID = 1L;

	public DateParseException(final String detailMessage) {
		super(detailMessage);
	}

	public DateParseException(final String phoneNumber, final ParseException e) {
		super(phoneNumber, e);
	}

	public DateParseException(final Exception e) {
		super(e);
	}
}
