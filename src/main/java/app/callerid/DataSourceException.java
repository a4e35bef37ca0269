package app.callerid;

import java.io.IOException;

/**
 * Thrown when an error is encountered while reading data.
 */
public class DataSourceException extends IOException {

  /**
   * Carries only a message; no cause is attached.
   */
  public DataSourceException(String message) {
    super(message);
  }

}
