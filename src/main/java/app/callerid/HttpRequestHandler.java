/*
 * Picasso request handler for http and https URIs. It fetches through the given Downloader and
 * returns either a decoded bitmap or the response stream, marked as coming from disk or network.
 * Byte counts of network results are recorded in the stats object, and empty disk results are
 * rejected with ZeroLengthException.
 */
package app.callerid;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

public final class HttpRequestHandler extends RequestHandler {
  private final Downloader downloader;
  private final DownloadStats networkStats;

  public HttpRequestHandler(Downloader downloader, DownloadStats networkStats) {
    this.downloader = downloader;
    this.networkStats = networkStats;
  }

  /**
   * equals is called on the constant, so a null scheme returns false, and because the check is
   * case-sensitive "HTTP" also returns false.
   */
  @Override public boolean ˊ(Request data) {
    String scheme = data.ˏ.getScheme();
    return ("http".equals(scheme) || "https".equals(scheme));
  }

  @Override public Result ˋ(Request data) throws IOException {
    Downloader.Response response = downloader.ˊ(data.ˏ, data.ˎ);
    Picasso.LoadedFrom loadedFrom;

    // The boolean field ˎ picks DISK over NETWORK.
    if(response.ˎ){
      loadedFrom = Picasso.LoadedFrom.DISK;
    }else {
      loadedFrom = Picasso.LoadedFrom.NETWORK;
    }

    Bitmap bitmap = response.ˋ();
    // A ready bitmap is returned before the stream is asked for.
    if (bitmap != null) {
      return new Result(bitmap, loadedFrom);
    }

    InputStream is = response.ˊ();
    if (is == null) {
      // Returns null when there is neither a bitmap nor a stream.
      return null;
    }

    // A disk result whose ˎ() is 0 closes the stream before throwing, so the stream is not left
    // open.
    if (loadedFrom == Picasso.LoadedFrom.DISK && response.ˎ() == 0) {
      StreamUtils.closeQuietly(is);
      throw new ZeroLengthException("Received response with 0 content-length header.");
    }

    // Only network results with a positive ˎ() are passed to recordDownload; disk results are
    // never counted.
    if (loadedFrom == Picasso.LoadedFrom.NETWORK && response.ˎ() > 0) {
      networkStats.recordDownload(response.ˎ());
    }

    return new Result(is, loadedFrom);
  }

  @Override int ˊ() {
    return 2;
  }

  @Override boolean ˊ(NetworkInfo info) {
    // True when there is no NetworkInfo or when it reports a connection.
    return info == null || info.isConnected();
  }

  @Override boolean ˋ() {
    return true;
  }

  /** Indicates that the response from the {@link Downloader} was empty. */
  static final class ZeroLengthException extends IOException {
    public ZeroLengthException(String message) {
      super(message);
    }
  }
}
