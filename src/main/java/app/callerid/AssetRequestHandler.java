/*
 * Lets Picasso load images from the app's bundled assets: canHandleRequest claims file URIs whose
 * first path segment is android_asset, and load strips that URI prefix and opens the rest of the
 * path through the AssetManager.
 */
package app.callerid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

/** A {@link com.squareup.picasso.RequestHandler} for loading assets from the local app asset directory. */
public final class AssetRequestHandler extends RequestHandler {
  private static final int ASSET_PREFIX_LENGTH = (ContentResolver.SCHEME_FILE + "://" + "/android_asset/").length();

  private final AssetManager assets;

  public AssetRequestHandler(Context context) {
    this.assets = context.getAssets();
  }

  @Override
  public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override
  public Result load(Request request, int networkPolicy) throws IOException {
    InputStream is = assets.open(request.uri.toString().substring(ASSET_PREFIX_LENGTH));
    return new Result(is, Picasso.LoadedFrom.DISK);
  }
}
