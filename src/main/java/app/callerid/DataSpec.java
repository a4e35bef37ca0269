package app.callerid;

import android.net.Uri;

import java.util.Arrays;

/**
 * Defines a span of data to be read.
 */
public final class DataSpec {
  /**
   * The uri from which the data should be read.
   */
  public final Uri uri;
  /**
   * Always null: the only constructor that assigns fields stores null here.
   */
  public final byte[] httpBody;
  /**
   * The position of the data when read from {@code uri}.
   */
  public final long position;
  /**
   * The absolute stream position to which {@code position} corresponds.
   */
  public final long absolutePosition;
  /**
   * The length of the data, or -1 if the length of the data is not known in advance.
   */
  public final long length;
  /**
   * A key that identifies the original stream. May be null.
   */
  public final String key;
  /**
   * Request-specific flags.
   */
  public final int flags;

  /**
   * Constructs a {@link DataSpec} from the specified {@code uri}, which defines the first byte to
   * be read as {@code position}.
   *
   * @param uri The uri of the data.
   * @param position The position of the data when read from the uri.
   */
  public DataSpec(Uri uri, long position) {
    // Length -1 marks the length as unknown. The absolute position equals the position, and there
    // is no key and no flags.
    this(uri, position, position, -1L, null, 0);
  }
  
  /**
   * The absolute position is taken to be the same as position.
   */
  public DataSpec(Uri uri, long position, long length, String key, int flags) {
    this(uri, position, position, length, key, flags);
  }

  /**
   * Constructs a {@link DataSpec} from the specified {@code uri}, which defines the first byte to
   * be read as {@code position}.
   *
   * @param uri The uri of the data.
   * @param position The position of the data when read from the uri.
   * @param absolutePosition The absolute stream position of the first byte to be read.
   * @param length The length of the data, or -1 if the length is unknown.
   * @param key A key that identifies the original stream. May be null.
   * @param flags Request-specific flags.
   */
  private DataSpec(Uri uri, long position, long absolutePosition, long length, String key,
      int flags) {
    // Hands over to the validating constructor. The trailing byte only keeps the two signatures
    // apart.
    this(uri, position, absolutePosition, length, key, flags, (byte) 0);
  }
  /**
   * Validates the arguments and stores them; {@code httpBody} is always null.
   */
  private DataSpec(Uri uri, long position, long absolutePosition, long length, String key,
      int flags, byte unused) {
    if (position < 0) {
      throw new IllegalArgumentException();
    }
    if (absolutePosition < 0) {
      throw new IllegalArgumentException();
    }
    // The length must be positive or exactly -1. Zero and other negatives, for example -2, throw.
    if (length <= 0 && length != -1L) {
      throw new IllegalArgumentException();
    }
    this.uri = uri;
    this.httpBody = null;
    this.position = position;
    this.absolutePosition = absolutePosition;
    this.length = length;
    this.key = key;
    this.flags = flags;
  }

  @Override
  public String toString() {
    // Arrays.toString prints "null" for the always-null body.
    return "DataSpec[" + uri + ", " + Arrays.toString(httpBody) + ", "
        + position + ", " + absolutePosition + ", " + length + ", " + key + ", " + flags + "]";
  }

}
