/*
 * Handles the search action in a chain of intent handlers. It Base64-decodes and decrypts the
 * phone number carried in the intent, then starts a background thread that asks the communication
 * service to search for it. While it holds the lock's monitor, the thread registers itself in the
 * receiver's threads collection, resets the stored server search and starts the service with the
 * search parameters, the phone number and the isAb flag. Intents with other actions, and every
 * intent while inactive, go to the parent handler.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;
import com.bridebex.data.Search;

import java.io.IOException;

/*
	Decrypts the phone number of a SEARCH intent and starts a search request
	on the communication service
*/

public class SearchIntentReceiver extends BaseReceiver {
    static final String TAG = SearchIntentReceiver.class.getSimpleName();

    public SearchIntentReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SEARCH") && active) {

            Logger.trace();

            this.intent = intent;
            // The phone extra holds the ciphertext as Base64 text, and the iv extra must be
            // present because its length is read below.
            String phoneNumberEncrypted = intent.getStringExtra("phone");
            byte[] iv = intent.getByteArrayExtra("iv");

            Logger.trace();
            new StringBuilder("Iv length: ").append(iv.length);
            Logger.trace();


            try {
                byte[] buf = Base64Decoder.decode(phoneNumberEncrypted.getBytes("UTF-8"));
                new StringBuilder("Decoded buf length: ").append(buf.length);
                Logger.trace();
                // Decryption runs on the calling thread, before any search thread exists.
                final String phoneNumber = CipherHelper.decrypt(buf, iv);

                final boolean isAb = intent.getBooleanExtra("isAb", false);

                Thread search = new Thread("Search") {

                    // Interrupting the thread also removes it from the threads collection.
                    @Override
                    public void interrupt() {
                        super.interrupt();
                        threads.remove(this);
                        threads.size();
                        Logger.trace();
                    }

                    @Override
                    public void run() {
                        new StringBuilder("Lock count Search: ").append(lock.getHoldCount());
                        Logger.trace();

                        // Synchronizing on lock makes search threads run this block one at a time.
                        synchronized (lock) {
                            new StringBuilder("Lock held by Search: ").append(lock.isHeldByCurrentThread());
                            Logger.trace();
                            threads.add(this);

                            for (Object o : threads) {
                                Logger.trace();
                            }
                            // Resets the stored server search to null before the new request is
                            // sent.
                            settings.getConfig().setServerSearch((Search) null);

                            Intent i = new Intent(context, CalldoradoCommunicationService.class);
                            i.putExtras(buildParams("search"));
                            i.putExtra("phone", phoneNumber);
                            i.putExtra("isAb", isAb);
                            context.startService(i);
                            new StringBuilder("Search request is send : phonenumber = ").append(phoneNumber).append(" :  isAB = ").append(isAb).append(" nr.OfThreads: ").append(threads.size());
                            Logger.trace();
                        }

                        // Removed after the monitor is released, so the thread's entry lasts only
                        // as long as its request.
                        threads.remove(this);
                        for (Object o : threads) {

                            Logger.trace();
                        }
                    }
                };

                search.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (parent != null) {
                parent.handleIntent(intent);
            }
        }
    }


}
