/*
 * Plain holder for one HTTP reply: status code, header map, body text and a ResponseBody source.
 * Equality and hashing use only the code and body, and getHeaderInt reads one numeric header.
 */
package app.callerid;

import java.util.List;
import java.util.Map;

public final class HttpResponse2
{
  public int code;
  public Map<String, List<String>> headers;
  public String body;
  public ResponseBody source;
  
  public HttpResponse2() {}
  
  /**
   * Returns 0 when the header is missing, has more than one value, or does not parse. For example,
   * a single value "42" gives 42, while a two-value list gives 0.
   */
  public int getHeaderInt(String paramString)
  {
    int i = 0;
    String str = null;
    if (headers != null)
    {
      List localList = (List)headers.get(paramString);
      if ((localList != null) && (localList.size() == 1)) {
        str = (String)localList.get(0);
      }
    }
    if (str != null) {
      try
      {
        i = Integer.valueOf(str).intValue();
      }
      catch (Exception localException)
      {
        // The parse failure is logged only when the logger level is 3 or lower.
        if ((3 >= Logger.getLevel() ? 1 : 0) != 0) {
          Logger.log(3, localException);
        }
      }
    }
    return i;
  }
  
  public int hashCode()
  {
    // A null body joins as the text "null", for example code 200 hashes "200null". This agrees
    // with equals, which also treats two null bodies as equal.
    return (code + "" + body).hashCode();
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof HttpResponse2)) {
      return false;
    }
    HttpResponse2 localHttpResponse2 = (HttpResponse2)paramObject;
    return (code == localHttpResponse2.code) && (body == null ? localHttpResponse2.body == null : body.equals(localHttpResponse2.body));
  }
  
  public String toString()
  {
    return "Response code: " + code + ", body: " + body;
  }
}
