package app.callerid;

/**
 * Interface to use as a callback when some interested event happens.
 */
public interface StatusCallback {
    /**
     * Method gets called when an event happens.
     *
     * @param event the event that happened
     * @param data  the accompanying data
     */
    public void onEvent(String event, int data);
}
