/*
 * Receives broadcast intents and, unless the configuration's kill switch is on, passes each one
 * through a freshly built chain of twenty-one action handlers. onReceive stores its context first,
 * because the inner ChainBuilder creates every handler from that field. The chain runs only when
 * the action is a package replacement or removal, when the configuration asks for a bypass, or
 * when the phone-state permission has been granted. Otherwise the intent is dropped with a
 * warning.
 */
package com.bridebex.android.actionreceiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.ActionHandler;
import core.EighteenthActionHandler;
import core.EighthActionHandler;
import core.EleventhActionHandler;
import core.FifteenthActionHandler;
import core.FifthActionHandler;
import core.FirstActionHandler;
import core.FourteenthActionHandler;
import core.FourthActionHandler;
import core.NineteenthActionHandler;
import core.NinthActionHandler;
import core.SecondActionHandler;
import core.SeventeenthActionHandler;
import core.SeventhActionHandler;
import core.SixteenthActionHandler;
import core.SixthActionHandler;
import core.TenthActionHandler;
import core.ThirdActionHandler;
import core.ThirteenthActionHandler;
import core.TwelfthActionHandler;
import core.TwentiethActionHandler;
import core.TwentyFirstActionHandler;

import com.bridebex.android.ClientConfig;

import app.callerid.PermissionUtils;
import app.callerid.TargetingProvider;
import common.Logger2;

public class ActionReceiver extends BroadcastReceiver {
    private static final String logTag =  ActionReceiver.class.getSimpleName();
    /**
     * Written at the start of each onReceive and read by ChainBuilder, so each chain gets the
     * context of the broadcast that built it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The kill switch is checked before the null check on the intent, so while it is on
        // nothing else is logged or run.
        ClientConfig conf = TargetingProvider.getInstance(context.getApplicationContext()).getConfig();
        String msgLog;
        if(!conf.isKillSwitchOn()) {
            if (intent != null) {
                msgLog = "processIntent(s): intent=[" + intent.getAction() + ", " + intent.getType() + ", " + intent.getData() + "] context=" + context.getPackageName();
                Logger2.info(logTag, msgLog);
                boolean bypass = false;
                // Read again through the receiver's context rather than the application context;
                // this copy drives the bypass and permission checks below.
                ClientConfig config = TargetingProvider.getInstance(context).getConfig();
                // Package-replaced, my-package-replaced and package-removed broadcasts run the
                // chain even without the phone-state permission, and so does any broadcast while
                // the configuration's bypass flag is set.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                        || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)
                        || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                        ||config.isBypassActionReceiver()){
                    bypass = true;
                    Logger2.info(logTag, "Bypassing chain");
                }

                Logger2.debug(logTag, "conf.getCfgIsOptInAccepted() "+config.getCfgIsOptInAccepted());
                // Example: an ACTION_PACKAGE_REMOVED broadcast with READ_PHONE_STATE denied still
                // has bypass true and runs the chain, while any other action with the permission
                // denied and the flag off reaches the else branch.
                if(bypass||PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    ChainBuilder cb = new ChainBuilder();
                    // A new chain is built for each broadcast, so handler objects are never reused
                    // between broadcasts; the intent enters at the first handler.
                    cb.buildChain().handle(intent);
                }else{
                    Logger2.warn(logTag, "Dropping chain, Caller ID or phone permission was rejected");
                    // The permission is checked a second time here only to log it.
                    Logger2.debug(logTag,"Bypass="+bypass
                            +"\n GetBypassActionReciever="+config.isBypassActionReceiver()
                            +"\n SecurityChecker.PERMISSION_PHONE="+PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                            +"\n GetCfgIsOptInAccepted="+config.getCfgIsOptInAccepted());
                }


            } else {
                Logger2.warn(logTag, "Skipping chain, intent == null");
            }

        }else{
            Logger2.warn(logTag,"Kill switch on!!!");
        }
    }

    /**
     * Links the intent handlers into a chain, each handler passing on to the next one.
     */
    class ChainBuilder {
        /**
         * Private, yet still callable from onReceive, because members of a nested class are
         * accessible to the enclosing class.
         */
        private ChainBuilder() {
        }

        /**
         * Keeps current as the tail of the chain and appends nextFilter to it, so the order of
         * these steps is the order in which handlers see the intent; inserting a handler means
         * adding one setNext-and-advance pair at the wanted position.
         */
        public ActionHandler buildChain() {
            ActionHandler start = new FirstActionHandler(context);
            ActionHandler current = start;
            ActionHandler nextFilter = new SecondActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new ThirdActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new FourthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new FifthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new SixthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new SeventhActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new EighthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new NinthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new TenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new EleventhActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new TwelfthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new ThirteenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new FourteenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new FifteenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new SixteenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new SeventeenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;
            nextFilter = new EighteenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new NineteenthActionHandler(context);
            current.setNext(nextFilter);
            current = nextFilter;

            nextFilter = new TwentiethActionHandler(context);
            current.setNext(nextFilter);
            // The last step breaks the pattern: the twentieth handler is linked straight to the
            // twenty-first, which gets no next handler here and so closes the chain.
            ActionHandler end = new TwentyFirstActionHandler(context);
            nextFilter.setNext(end);
            return start;
        }
    }
}
