package app.callerid;

import java.io.Serializable;

/**
 * Serializable record of two strings and a block of raw bytes.
 */
public final class PayloadRecord implements Serializable {
  /**
   * Serializable, so these three fields travel with the object when it is serialized.
   */
  private String title = null;
  private String description = null;
  private byte[] data = null;
}
