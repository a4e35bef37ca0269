/*
 * Runs on its own thread and looks up contacts one at a time. For each contact in allItems that
 * has a phone, while updating is true, it starts a SearchTask for the first number and blocks on
 * the fragment's lock until a callback appends the answer. Waiting like this keeps selectedItems
 * and lookupResults aligned by index. Each answer advances completedCount and is reported through
 * onProgress, and onComplete follows the loop.
 */
package app.callerid;

import com.bridebex.data.Item;

import java.util.ArrayList;

import org.json.JSONObject;

final class LookupRunnable implements Runnable {
    final ContactUpdateFragment fragment;
    final ContactUpdateFragment.ProgressCallback callback;

    LookupRunnable(ContactUpdateFragment fragment, ContactUpdateFragment.ProgressCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clears the shared counter and result list so results from an earlier run are not mixed
        // in.
        fragment.completedCount = 0;
        ContactUpdateFragment.lookupResults = new ArrayList<>();
        for (Item i : ContactUpdateFragment.allItems) {
            // Clearing updating skips the remaining items, but the loop still finishes and
            // onComplete is still called. Items whose getPhones() list is empty are skipped.
            if (ContactUpdateFragment.updating && !i.getPhones().isEmpty()) {
                ContactUpdateFragment.selectedItems.add(i);
                // Only the first phone number of each contact is looked up.
                ContactLookupRequest request = new ContactLookupRequest(i.getPhones().get(0).getNumber());
                // With two answers already stored, the wait below lasts until a third is appended.
                final int expectedResults = ContactUpdateFragment.lookupResults.size() + 1;
                new SearchTask(fragment.getActivity(),
                        new ApiCallback() {
                            @Override
                            public void onResult(CommandJsonUtils data) {
                                fragment.completedCount++;
                                // The first search hit is used; an empty hit list stores null,
                                // which showResults treats as no match.
                                Item newItem = ((SearchResultHolder) data).getSearch().getItems().isEmpty()
                                        ? null : ((SearchResultHolder) data).getSearch().getItems().get(0);
                                ContactUpdateFragment.lookupResults.add(newItem);
                                // The notify comes after the add, so the waiting loop's size check
                                // sees the new element.
                                synchronized (fragment.lock) {
                                    fragment.lock.notify();
                                }
                                callback.onProgress(fragment.completedCount);
                            }

                            @Override
                            public void onCancelled() {
                            }

                            @Override
                            public void onError(ErrorMapper error) {
                                fragment.completedCount++;
                                ContactUpdateFragment.lookupResults.add(null);
                                callback.onProgress(fragment.completedCount);
                                synchronized (fragment.lock) {
                                    fragment.lock.notify(); }
                            }
                        }
                ).execute(ContactLookupRequest.toJson(request));

                // Wait until the lookup callback has reported back
                try {
                    synchronized (fragment.lock) {
                        // Checking the size rather than waiting once means that a notify arriving
                        // before wait() does not block the thread, and spurious wakeups are
                        // retried.
                        while (ContactUpdateFragment.lookupResults.size() < expectedResults) {
                            fragment.lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // After an interrupt, the stack trace is printed and the loop moves on to the
                    // next contact.
                    e.printStackTrace();
                }
            }
        }
        // Called on this thread, including after a cancel; the fragment's callback then checks
        // updating itself.
        callback.onComplete();
    }
}
