package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import common.Logger2;

/**
 * Runs the caller-ID setup again after its settings or permissions changed.
 */
public class SdkTrigger {

    public void start(Context context, String tag) {
        Logger2.debug(tag, "Setup triggered");
        Intent intent = new Intent("com.calldorado.android.intent.INITSDK");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void trigger(Activity activity, String tag) {
        start(activity, tag);
    }
}
