/*
 * EventStore that drops every event and does nothing, while its queries report nothing done.
 */
package app.callerid;

public class NoOpEventStore<T> implements EventStore<T> {
    @Override
    public void recordEvent(T event) {
    }

    @Override
    public void sendEvents() {
    }

    @Override
    public FileSender getFilesSender() {
        // Callers must handle a null sender.
        return null;
    }

    @Override
    public boolean rollFileOver() {
        // Always reports that no roll-over happened.
        return false;
    }

    public void scheduleTimeBasedRollOverIfNeeded() {
    }

    @Override
    public void cancelTimeBasedFileRollOver() {
    }

    @Override
    public void deleteAllEvents() {
    }
}
