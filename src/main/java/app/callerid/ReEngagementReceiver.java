/*
 * Receives one intent action and turns its extras into a re-engagement entry built with
 * ReEngagementCache.ReEngagementClientBuilder and saved through the application context. Intents
 * with any other action pass to parent, if one is linked, forming a chain of receivers.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

public class ReEngagementReceiver
  extends BaseReceiver
{
  private static final String TAG = ReEngagementReceiver.class.getSimpleName();
  
  public ReEngagementReceiver(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public void handleIntent(Intent paramIntent)
  {
    if (paramIntent.getAction().equals("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT"))
    {
      DebugLog2.log();
      // Stores the intent on the inherited field before the extras are read.
      intent = paramIntent;
      Bundle localBundle = paramIntent.getExtras();
      String str1 = localBundle.getString("name");
      String str2 = localBundle.getString("url");
      String str3 = localBundle.getString("message");
      String str4 = localBundle.getString("btn_background_color");
      String str5 = localBundle.getString("btn_border_color");
      String str6 = localBundle.getString("btn_text_color");
      // Bundle.getLong returns 0 for a missing key, so 0 stands for an unset date here.
      long l1 = localBundle.getLong("start_date");
      long l2 = localBundle.getLong("end_date");
      byte[] arrayOfByte = localBundle.getByteArray("image");
      // Writes the image as "IMG" or "null" so the byte contents never reach the description text.
      new StringBuilder("Bundle: name=").append(str1).append(", url=").append(str2).append(", message=").append(str3).append(", image=").append((arrayOfByte != null) && (arrayOfByte.length > 0) ? "IMG" : "null").append(", btnBackgroundColor=").append(str4).append(", btnBorderColor=").append(str5).append(", btnTextColor=").append(str6);
      DebugLog2.log();
      ReEngagementCache.ReEngagementClientBuilder localReEngagementClientBuilder = new ReEngagementCache.ReEngagementClientBuilder(str1);
      // A null url or message becomes an empty string, so text and subtext are always set, unlike
      // the optional fields below.
      localReEngagementClientBuilder = str2 != null ? localReEngagementClientBuilder.setText(str2) : localReEngagementClientBuilder.setText("");
      localReEngagementClientBuilder = str3 != null ? localReEngagementClientBuilder.setSubtext(str3) : localReEngagementClientBuilder.setSubtext("");
      // An empty byte array counts as having no image and leaves the builder's image untouched.
      if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
        localReEngagementClientBuilder = localReEngagementClientBuilder.setImage(arrayOfByte);
      }
      if (str4 != null) {
        localReEngagementClientBuilder = localReEngagementClientBuilder.setBackgroundColor(str4);
      }
      if (str5 != null) {
        localReEngagementClientBuilder = localReEngagementClientBuilder.setBorderColor(str5);
      }
      if (str6 != null) {
        localReEngagementClientBuilder = localReEngagementClientBuilder.setTextColor(str6);
      }
      // The date range is set only when both dates are present; with only one set, neither is
      // applied.
      if ((l1 != 0L) && (l2 != 0L)) {
        localReEngagementClientBuilder = localReEngagementClientBuilder.setDateRange(new Date[] { new Date(l1), new Date(l2) });
      }
      // Saves with the application context rather than the receiver's own context.
      localReEngagementClientBuilder.save(context.getApplicationContext());
    }
    else if (parent != null)
    {
      // Without a parent, intents with other actions are ignored.
      parent.handleIntent(paramIntent);
    }
  }
}
