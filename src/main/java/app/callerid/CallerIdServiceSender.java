/*
 * Sends a JSON request to a background service by intent and waits for the answer as a broadcast.
 * sendToService first registers a receiver for the "CIA_PACKAGE" action. It then starts the
 * service with a bundle holding the JSON, this sender's toString as an identifier and, when
 * tunnelling, a method path and host. The receiver keeps only replies carrying that identifier. It
 * Base64-decodes and decrypts the reply list, passes it to the callback with status 0 or 1, and
 * then unregisters.
 */
package app.callerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.calldorado.android.service.CalldoradoCommunicationService;

import org.json.JSONObject;

import java.io.IOException;

public final class CallerIdServiceSender {
    private Context context = null;
    CallerIdServiceSender self;
    BroadcastReceiver replyReceiver;
    StatusCallback callback;
    private boolean useStaging = false;
    private final String stagingHost = "http://staging.server.example";
    private final String productionHost = "https://srv1.server.example";
    private final String cproxyPath = "/api/cproxy";


    public CallerIdServiceSender(Context context, AsyncTaskBase callback) {
        this.context = context;
        this.callback = callback;
        self = this;
    }


    public void sendToService(JSONObject json, boolean useTunnel) {
        replyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null && intent.getAction().equals("CIA_PACKAGE")){
                    // Several senders can share the action, so replies with another identifier are
                    // ignored and the receiver stays registered.
                    if(intent.getStringExtra("indentifier").equals(self.toString())) {
                        // we got our reply!
                        if(callback != null) {
                            // Status 0 means success. Status 1 is set when errorString is present,
                            // when replyList is missing or empty, or when decoding fails. The
                            // callback is called in every one of these cases.
                            int  i = 0;
                            if(intent.getStringExtra("errorString") != null) {
                                // some error
                                i = 1;
                            }

                            DebugLog2.log();
                            String replyList = intent.getStringExtra("replyList");
                            DebugLog2.log();
                            if(replyList == null || replyList.isEmpty()) {
                                i = 1;
                            }else {
                                try {
                                    // The reply arrives Base64-encoded and encrypted. On
                                    // IOException the undecoded text is passed on with status 1.
                                    replyList = CipherHelper.decrypt(Base64Decoder.decode(replyList.getBytes("UTF-8")));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    i = 1;
                                }
                            }
                            callback.onEvent(replyList, i);
                        }
                        // The receiver is removed only after its matching reply, so each
                        // registration handles exactly one reply.
                        context.unregisterReceiver(replyReceiver);
                    }
                }
            }
        };

        // register the broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("CIA_PACKAGE");

        if(context != null) {
            context.getApplicationContext().registerReceiver(replyReceiver, filter);
        }


        DebugLog2.log();
        Bundle bundle = new TunnelBundleBuilder(context).buildBundle();
        if(ConfigFlags.enabled){
        }
        // Without the tunnel, the bundle carries neither method nor host. useStaging chooses which
        // built-in host is passed to getTunnelHost as the default.
        if(useTunnel) {
            bundle.putString("method", cproxyPath);
            if (useStaging) {
                bundle.putString("host", TargetingProvider.getInstance(context).getConfig().getTunnelHost(stagingHost));
            } else {
                bundle.putString("host", TargetingProvider.getInstance(context).getConfig().getTunnelHost(productionHost));
            }
        }
        new StringBuilder("json string: ").append(json.toString());
        DebugLog2.log();
        new StringBuilder("identifier string: ").append(this.toString());
        DebugLog2.log();
        bundle.putString("jsonData", json.toString());
        // The key is spelled "indentifier" here and in onReceive; the two spellings have to stay
        // identical for replies to match.
        bundle.putString("indentifier", this.toString());


        Intent startService = new Intent(context, CalldoradoCommunicationService.class);
        startService.putExtras(bundle);
        context.startService(startService);
    }

    /**
     * Its only job is to expose buildParams("tunnel") as the base bundle. handleIntent is left
     * empty.
     */
    final class TunnelBundleBuilder extends BaseReceiver{

        public TunnelBundleBuilder(Context context){
            super(context);
        }

        @Override
        public void handleIntent(Intent intent) {

        }

        public Bundle buildBundle() {
            return buildParams("tunnel");
        }
    }


}
