/*
 * Exception carrying an optional response code, where -1 means no code was given.
 */
package app.callerid;

public final class ResponseException
  extends Exception
{
  private static final long serialVersionUID = 1L;
  
  private int code = -1;
  
  public ResponseException(int paramInt, String paramString)
  {
    super(paramString);
    code = paramInt;
  }
  
  public ResponseException(Exception paramException)
  {
    super(paramException);
  }
  
  public String toString()
  {
    String str;
    // Code-carrying instances print in the same "Response code, body" format as HttpResponse2.
    if (code != -1) {
      str = "Response code: " + code + ", body: " + getMessage();
    } else {
      // Wrapped exceptions keep -1 and fall back to the standard form.
      str = super.toString();
    }
    return str;
  }
}
