/*
 * Holds the banners, context and ad configuration shared by ad providers, which start loading
 * through load(Context).
 */
package app.callerid;

import android.content.Context;

import com.calldorado.android.Banners;

import common.AdConfig;

public abstract class BaseAdProvider {
    public Banners banners;
    public Context context;
    public AdConfig adConfig;

    public abstract void load(Context context);
}
