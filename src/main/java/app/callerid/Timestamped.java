package app.callerid;

import android.os.SystemClock;

public final class Timestamped<T> {
  /** The contained value. */
  public final T value;
  
  /** Uptime in milliseconds, set on creation. */
  public long timestampMillis;

  public Timestamped(T value) {
    this.value = value;
    // Uptime stops during deep sleep and ignores wall-clock changes. The field is not final, so it
    // can be reset.
    this.timestampMillis = SystemClock.uptimeMillis();
  }
}
