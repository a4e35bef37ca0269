/*
 * The outgoing counterpart of IncomingCallThread. After a completed outgoing call with no contact
 * search stored, it waits on the shared lock until no search is pending or it is interrupted. It
 * then adds the server search to the receiver's prepared intent and starts the banner service, or
 * offers the no-result screen.
 */
package app.callerid;

import android.content.Intent;

import com.bridebex.data.Item;
import com.bridebex.data.Search;

final class OutgoingCallThread extends Thread {
    final CallStateReceiver receiver;
    final Intent intent;

    OutgoingCallThread(CallStateReceiver receiver, String name, Intent intent) {
        super(name);
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Registered so that the next call's setup can interrupt it while it still waits; it is
        // removed again after the wait.
        BaseReceiver.threads.add(this);
        BaseReceiver.threads.size();
        Logger.print_stacktrace();
        new StringBuilder("Lock count startActivityAfterSuccessfulOutgoingCall: ").append(BaseReceiver.lock.getHoldCount());
        Logger.print_stacktrace();
        synchronized(BaseReceiver.lock) {
            new StringBuilder("Lock held by startActivityAfterSuccessfulOutgoingCall: ").append(BaseReceiver.lock.isHeldByCurrentThread());
            Logger.print_stacktrace();

            while(BaseReceiver.initialized && !this.isInterrupted()) {
                try {
                    new StringBuilder("Thread ").append(this.getName()).append(" waiting after successful outgoing call");
                    Logger.print_stacktrace();
                    BaseReceiver.lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that InterruptedException clears, so the wait
                    // loop's isInterrupted check ends it.
                    this.interrupt();
                    e.printStackTrace();
                }
            }

            new StringBuilder("Thread ").append(this.getName()).append(" released after successful incoming call");
            Logger.print_stacktrace();
            Search serverSearch = this.receiver.settings.getConfig().getServerSearch2();
            new StringBuilder("serverSearch=").append(serverSearch);
            Logger.print_stacktrace();
            // Phone state 0 is CALL_STATE_IDLE. Only return code 0 with an idle phone sends the
            // server search with its first item's business flag.
            if (serverSearch != null && serverSearch.getRetCode().intValue() == 0 && this.receiver.phoneState.getPhoneState() == 0) {
                this.intent.putExtra("search", serverSearch);
                Item item = Search.getItem(serverSearch);
                if (Search.hasItem(serverSearch)) {
                    this.intent.putExtra("isBusiness", item.isBusiness());
                } else {
                    this.intent.putExtra("isBusiness", false);
                }

                this.intent.putExtra("isInContacts", false);
                this.receiver.context2.startService(this.intent);
                Logger.print_stacktrace();
            } else if (serverSearch == null) {
                Logger.info("ReceiverThread", "Search was null on successful outgoing call " + this.getName());
            } else {
                Logger.info("ReceiverThread", "Activity will not start as the Phone State is not IDLE or the ret code is not OK!! Server returned code: " + serverSearch.getRetCode());
                // Reached for a non-zero return code or a phone that is no longer idle. A null
                // search only logs.
                this.receiver.showNoResultScreen();
            }
        }

        BaseReceiver.threads.remove(this);
        BaseReceiver.threads.size();
        Logger.print_stacktrace();
    }
}
