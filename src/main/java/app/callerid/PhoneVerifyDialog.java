package app.callerid;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a phone number by SMS: showing the dialog asks the server to text the number a code
 * ("phone-verify"); the code typed in is checked by the server ("phone-confirm"). The listener
 * hears whether it matched; cancelling only closes the dialog.
 */
public class PhoneVerifyDialog extends Dialog {

    private final Activity activity;
    private final String phone;
    private final Listener listener;

    public PhoneVerifyDialog(Activity activity, String phone, Listener listener) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        this.listener = listener;
        setContentView(R.layout.verify_phone);
        ((TextView) findViewById(R.id.verify_phone_number)).setText(phone);
        findViewById(R.id.verify_phone_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(((EditText) findViewById(R.id.verify_phone_code)).getText().toString());
            }
        });
        findViewById(R.id.verify_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        new ApiTask(activity, new ApiCallback() {
        }).execute(request("phone-verify", null));
    }

    private void confirm(String code) {
        new ApiTask(activity, new ApiCallback() {
            @Override
            public void onSuccess(CommandJsonUtils result) {
                verified(true);
            }

            @Override
            public void onFailure(ErrorMapper error) {
                verified(false);
            }
        }).execute(request("phone-confirm", code));
    }

    private JSONObject request(String command, String code) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone", phone);
            payload.put("code", code);
        } catch (JSONException e) {
        }
        return BaseRequest.wrapRequest(payload, command);
    }

    /**
     * The server's answer to the typed code.
     */
    protected void verified(boolean verified) {
        dismiss();
        if (listener != null) {
            listener.onEnabledChanged(verified);
        }
    }

    protected void cancelled() {
        dismiss();
    }
}
