package app.callerid;

/**
 * Remaining time of zero while isExpired stays false, so check isExpired rather than the remaining
 * time.
 */
public interface Expiration {
  /** Never expires and reports no remaining time. */
  public static final Expiration NONE = new Expiration() {
    @Override
    public boolean isExpired() {
      return false;
    }

    @Override
    public long remainingMillis(long currentUptime) {
      return 0;
    }
  };

  /** Returns the remaining number of milliseconds for the given uptime. */
  long remainingMillis(long currentUptime);

  /** Returns true if the value has expired. */
  boolean isExpired();

}
