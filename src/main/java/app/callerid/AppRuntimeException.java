/*
 * Unchecked exception that carries a message, a message with a ParseException cause, or any other
 * exception as its cause, so callers need not declare it.
 */
package app.callerid;

import java.text.ParseException;

public class AppRuntimeException extends RuntimeException
{
    static final long serialVersionUID = -4086729973971783390L;

    public AppRuntimeException(String detailMessage)
    {
        super(detailMessage);
    }

    public AppRuntimeException(String string, ParseException parseException)
    {
        super(string,parseException);
    }

    public AppRuntimeException(Exception ex)
    {
        super(ex);
    }
}
