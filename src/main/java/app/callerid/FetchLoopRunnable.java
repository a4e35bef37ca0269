package app.callerid;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.contact.Contact;

/**
 * Pages through the backed-up entries on the server. Each entry becomes a BackupItem in
 * ContactSyncFragment.contacts.
 */
final class FetchLoopRunnable implements Runnable {
    final ContactSyncFragment fragment;
    final ContactSyncFragment.ProgressListener listener;
    /**
     * Read once when the loop is created and reused for every page.
     */
    String token;
    /**
     * Set by the request callback when the current page is done. Guarded by fragment.lock.
     */
    private boolean pageDone;

    @Override
    public void run() {
        // Ends on data end, cancel or error. These are checked only before each page.
        while (!this.fragment.finished && !this.fragment.stopped) {
            // Each request continues from the contact id of the previous response, starting at
            // "0".
            synchronized (this.fragment.lock) {
                this.pageDone = false;
            }
            ContactRequest contactRequest = new ContactRequest(this.token, this.fragment.syncState.getContactId());
            new ContactFetchTask(this.fragment.getActivity().getApplicationContext(), new ApiCallback() {
                @Override
                public void onCancelled() {

                }

                @Override
                public void onError(ErrorMapper error) {
                    DebugLog.initialize();
                    fragment.stopped = true;
                    fragment.failed = true;
                    synchronized (fragment.lock) {
                        pageDone = true;
                        fragment.lock.notify();
                    }
                }

                @Override
                public void onSuccess(CommandJsonUtils json) {
                    Contact contact = null;
                    VcardParser parser = new VcardParser((ContactResponse) json);
                    Contact2 contact2 = parser.parse();
                    // First page only. The total count sets the progress maximum and must be
                    // numeric text.
                    if (fragment.syncState.getContactId().equalsIgnoreCase("0") && !fragment.syncState.isDataEnd()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("max = ");
                        sb.append(((ContactResponse) json).getTotalCount());
                        DebugLog.initialize();
                        listener.onMax(Integer.parseInt(((ContactResponse) json).getTotalCount()));
                    }
                    for (int i = 0; i < contact2.getEntries().size(); i++) {
                        String ad_fname = "";
                        BackupItem ad = new BackupItem();
                        ad.entry = contact2.getEntries().get(i);
                        // The display name is the title, first, middle and last name joined by
                        // single spaces, skipping null parts. For example, "Dr", "Ann", null,
                        // "Lee" gives "Dr Ann Lee". Without a person name, the name is empty.
                        if (AdResponse.getFirstPersonName(ad.entry) != null) {
                            if (AdResponse.getFirstPersonName(ad.entry).getTitle() == null || AdResponse.getFirstPersonName(ad.entry).getTitle().isEmpty()) {
                                ad_fname = "";
                            } else {
                                ad_fname = AdResponse.getFirstPersonName(ad.entry).getTitle();
                            }
                            if (!(AdResponse.getFirstPersonName(ad.entry).getFirstName() == null || AdResponse.getFirstPersonName(ad.entry).getFirstName().isEmpty())) {
                                if (ad_fname.isEmpty()) {
                                    ad_fname = AdResponse.getFirstPersonName(ad.entry).getFirstName();
                                } else {
                                    ad_fname = ad_fname + " " + AdResponse.getFirstPersonName(ad.entry).getFirstName();
                                }
                            }
                            if (!(AdResponse.getFirstPersonName(ad.entry).getMiddleName() == null || AdResponse.getFirstPersonName(ad.entry).getMiddleName().isEmpty())) {
                                if (ad_fname.isEmpty()) {
                                    ad_fname = AdResponse.getFirstPersonName(ad.entry).getMiddleName();
                                } else {
                                    ad_fname = ad_fname + " " + AdResponse.getFirstPersonName(ad.entry).getMiddleName();
                                }
                            }
                            if (!(AdResponse.getFirstPersonName(ad.entry).getLastName() == null || AdResponse.getFirstPersonName(ad.entry).getLastName().isEmpty())) {
                                if (ad_fname.isEmpty()) {
                                    ad_fname = AdResponse.getFirstPersonName(ad.entry).getLastName();
                                } else {
                                    ad_fname = ad_fname + " " + AdResponse.getFirstPersonName(ad.entry).getLastName();
                                }
                            }
                        } else {
                            ad_fname = "";
                        }
                        ad.name = ad_fname;
                        // The address is the street and house number, then a comma, then the zip
                        // and city. For example, "Main St", "5", "1234", "Town" gives "Main St 5,
                        // 1234 Town", and zip and city alone give "1234 Town". With no parts, or
                        // no creative, the address is null.
                        Creative creative = AdResponse.getFirstCreative(ad.entry);
                        String companyName = null;
                        if (creative != null) {
                            if (creative == null) {
                                companyName = null;
                            } else {
                                companyName = "";
                                if (!(creative.getStreet() == null || creative.getStreet().length() <= 0)) {
                                    if (companyName.length() > 0) {
                                        companyName = new StringBuilder().append(companyName).append(" ").toString();
                                    }
                                    companyName = companyName + creative.getStreet();
                                }
                                if (!(creative.getHouseNumber() == null || creative.getHouseNumber().length() <= 0)) {
                                    if (companyName.length() > 0) {
                                        companyName = companyName + " ";
                                    }
                                    companyName = companyName + creative.getHouseNumber();
                                }
                                if (companyName.length() <= 0) {
                                    companyName = null;
                                }
                            }
                            if (companyName == null) {
                                companyName = "";
                            }
                            if (!(creative.getZip() == null || creative.getZip().length() <= 0)) {
                                if (companyName.length() > 0) {
                                    companyName = companyName + ", ";
                                }
                                companyName = companyName + creative.getZip();
                            }
                            if (!(creative.getCity() == null || creative.getCity().length() <= 0)) {
                                if (companyName.length() > 0) {
                                    companyName = companyName + " ";
                                }
                                companyName = companyName + creative.getCity();
                            }
                            if (companyName.length() <= 0) {
                                companyName = null;
                            }
                        }
                        ad.address = companyName;
                        // With no name parts, the first tracker URL with a type becomes the name.
                        if (ad.name.isEmpty()) {
                            ad.name = AdResponse.getFirstTrackerUrlWithType(ad.entry);
                        }
                        // A local match takes priority. A mail match replaces the name with the
                        // email, and a phone match sets the phone. Without a match, the phone is
                        // the first tracker URL.
                        contact = fragment.findContact(ad.entry.getTrackers());
                        if (contact != null) {
                            if (contact.isMail()) {
                                ad.name = contact.getEmail();
                            } else {
                                ad.phone = contact.getPhone();
                            }
                            ad.localContact = contact;
                            ad.existsLocally = true;
                        } else {
                            ad.phone = AdResponse.getFirstTrackerUrl(ad.entry);
                        }
                        // Advances by one per entry, counted from the bar's current value.
                        listener.onProgress(fragment.progressBar.getProgress() + 1);
                        ContactSyncFragment.contacts.add(ad);
                    }
                    // This response becomes the cursor for the next request, and its data-end flag
                    // ends the loop.
                    fragment.syncState = (ContactResponse) json;
                    fragment.finished = fragment.syncState.isDataEnd();
                    DebugLog.initialize();
                    // Notify only after syncState and finished are updated, so the woken loop sees
                    // the new values.
                    synchronized (fragment.lock) {
                        pageDone = true;
                        fragment.lock.notify();
                    }



                }
            }).execute(ContactRequest.toJson(contactRequest));
            // Wait until the request callback signals that this page is done.
            try {
                synchronized (this.fragment.lock) {
                    while (!this.pageDone) {
                        this.fragment.lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs once on this thread, whether the run finished, was cancelled or failed.
        listener.onComplete();
    }

    FetchLoopRunnable(ContactSyncFragment Fragment, SyncProgressListener progressListener){
        super();
        this.fragment = Fragment;
        this.listener = progressListener;
        // Must be constructed while the fragment is attached, because the activity supplies the
        // token.
        this.token = CIApplication.getInstance(this.fragment.getActivity().getApplicationContext()).getSettingsStore().getUser().getToken();
    }
}
