/*
 * Fetcher set up with a two-thread pool, a disk cache and one CacheApi instance shared by every
 * ImageFetcher.
 */
package app.callerid;

import android.content.Context;

public final class ImageFetcher extends Fetcher {

    public ImageFetcher(Context context) {
        super(context,
              new ThreadPool(2, "ImageFetcher-Fetch"),
              new DiskCache(context),
              cacheApi(context));
    }

    private static CacheApi cacheApi(Context context) {
        // The shared instance is created on first use and reused afterwards.
        if (CacheApi.instance == null) {
            CacheApi.instance = new CacheApi(context);
        }
        return CacheApi.instance;
    }
}
