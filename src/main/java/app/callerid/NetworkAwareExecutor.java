/*
 * Runs image load tasks on a fixed-size pool whose thread count follows the current network, and
 * orders waiting tasks by priority. submit wraps each ImageLoadTask in a PriorityFuture, which the
 * PriorityBlockingQueue sorts by priority and then by sequence; updatePoolSize resizes the pool
 * whenever it is handed new connection info.
 */
package app.callerid;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class NetworkAwareExecutor extends ThreadPoolExecutor {
  /**
   * Starts with 3 threads and no keep-alive, the same size used when there is no connection or the
   * network type is unknown.
   */
  public NetworkAwareExecutor() {
    super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(),
        new ThreadUtils.DefaultThreadFactory());
  }

  /**
   * Wi-Fi, WiMAX or Ethernet get 4 threads; LTE, HSPA+ or eHRPD get 3; UMTS, CDMA or EVDO get 2;
   * GPRS or EDGE get 1. Core and maximum are set equal, so the pool stays fixed.
   */
  void updatePoolSize(NetworkInfo info) {
    if (info == null || !info.isConnectedOrConnecting()) {
      setCorePoolSize(3);
      setMaximumPoolSize(3);
      return;
    }

    switch (info.getType()) {
      case ConnectivityManager.TYPE_WIFI:
      case ConnectivityManager.TYPE_WIMAX:
      case ConnectivityManager.TYPE_ETHERNET:
        setCorePoolSize(4);
        setMaximumPoolSize(4);
        break;
      case ConnectivityManager.TYPE_MOBILE:
        switch (info.getSubtype()) {
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
            setCorePoolSize(3);
            setMaximumPoolSize(3);
            break;
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
            setCorePoolSize(2);
            setMaximumPoolSize(2);
            break;
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
            setCorePoolSize(1);
            setMaximumPoolSize(1);
            break;
          default:
            setCorePoolSize(3);
            setMaximumPoolSize(3);
            break;
        }
        break;
      default:
        setCorePoolSize(3);
        setMaximumPoolSize(3);
        break;
    }
  }

  @Override
  public Future<?> submit(Runnable task) {
    // Because of this cast, only ImageLoadTask instances can be submitted; any other Runnable
    // throws ClassCastException.
    PriorityFuture f = new PriorityFuture((ImageLoadTask) task);
    execute(f);
    return f;
  }

  static final class PriorityFuture extends FutureTask<ImageLoadTask>
      implements Comparable {
    private final ImageLoadTask request;

    public PriorityFuture(ImageLoadTask r) {
      super(r, null);
      request = r;
    }

    @Override
    public int compareTo(Object another) {
      PriorityFuture other = (PriorityFuture) another;
      Picasso.Priority p1 = request.getPriority();
      Picasso.Priority p2 = other.request.getPriority();
      // A higher priority ordinal sorts first: ordinals 2 and 1 give 1 - 2 = -1, so this task goes
      // ahead. When priorities are equal, sequence decides; for example, 5 against 7 gives -2, so
      // the earlier task runs first.
      return p1 == p2 ? request.sequence - other.request.sequence : p2.ordinal() - p1.ordinal();
    }
  }
}
