/*
 * Handles targeting broadcasts in a chain of receivers. When the receiver is active and the action
 * is the targeting one, it reads a type extra and stores either age and gender or a JSON list of
 * phone numbers on the targeting object that TargetingProvider.getInstance returns. Any other
 * intent, or any intent while inactive, goes on to the parent receiver if one is set.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingReceiver
extends BaseReceiver {
    private static final String TAG = TargetingReceiver.class.getSimpleName();

    public TargetingReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && "com.calldorado.android.intent.TARGETING".equals(intent.getAction()) && this.active) {
            Logger.log();
            this.intent = intent;
            if (intent == null) {
                return;
            }
            // A missing type extra reads as 0; types other than 0 and 1, or a missing info string,
            // end at the return below without reaching the parent.
            switch (intent.getIntExtra("targeting_type", 0)) {
                case 0: {
                    if (intent.getStringExtra("targeting_info") == null) break;
                    try {
                        JSONObject jsonObject = new JSONObject(intent.getStringExtra("targeting_info"));
                        // getString throws JSONException when age or gender is absent, so nothing
                        // is stored unless both keys are present.
                        String age = jsonObject.getString("age");
                        String gender = jsonObject.getString("gender");
                        UserDemographics demographics = new UserDemographics(age, gender);
                        TargetingProvider.getInstance(this.context).getTargeting().setDemographics(demographics);
                        return;
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                case 1: {
                    if (intent.getStringExtra("targeting_phone_numbers") == null) break;
                    try {
                        String phoneNumbersJson = intent.getStringExtra("targeting_phone_numbers");
                        // The array is parsed only so that malformed text is rejected; the value
                        // stored is the original string, not the parsed array.
                        JSONArray jsonArray = new JSONArray(phoneNumbersJson);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Phone numbers now in calldorado ");
                        stringBuilder.append(jsonArray);
                        Logger.log();
                        TargetingProvider.getInstance(this.context).getTargeting().setPhoneNumbers(phoneNumbersJson);
                        return;
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            return;
        }
        if (this.parent != null) {
            this.parent.handleIntent(intent);
        }
    }
}
