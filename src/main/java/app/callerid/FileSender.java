package app.callerid;

import java.io.File;
import java.util.List;

/**
 * Interface to a class used to send/upload files
 */
public interface FileSender {
  /**
   * Takes the whole batch in one call and reports one boolean for it.
   */
  public boolean send(List<File> files);
}
