package com.bridebex.caller.id.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.Driver;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The jobs "recommend the app by SMS", "incoming SMS" and "push notifications".
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aRecommendationGoesToTheSmsAppAndIsThanked() throws Exception {
        CIApplication.getInstance(app).getSettingsStore().setWalkthroughShown(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list);
        drawer.getAdapter().getView(6, null, drawer).findViewById(R.id.nav_item_layout).performClick();
        Driver.settle();

        assertFalse(main.findViewById(R.id.recommend_button).isEnabled());
        ((EditText) main.findViewById(R.id.phoneNumberInput)).setText("+4532150000");
        main.findViewById(R.id.recommend_button).performClick();
        Intent sms = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("+4532150000", sms.getData().getSchemeSpecificPart());
        assertEquals(main.getString(R.string.default_sms_message), sms.getStringExtra("sms_body"));

        shadowOf(main).receiveResult(sms, Activity.RESULT_OK, null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for recommending Caller ID.", ((TextView) thanks.findViewById(R.id.recommend_dialog_text_view)).getText().toString());
    }

    @Test
    public void anIncomingSmsReachesTheHandler() {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(ShadowLog.getLogsForTag("SmsAlertHandler").isEmpty());
    }

    @Test
    public void aPushIsShownAndOpensWhereItSays() throws Exception {
        String data = new JSONObject().put("data", new JSONObject().put("title", "Caller ID news").put("info", "See what is new")
                .put("where2go", 1).toString()).toString();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Notification push = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Caller ID news", push.extras.getString(Notification.EXTRA_TITLE));
        push.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cia.notification.premium", opened.getAction());
    }
}
