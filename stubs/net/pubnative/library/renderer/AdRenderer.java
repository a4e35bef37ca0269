// Stand-in for the PubNative library's ad renderer: a subclass fills its views from the model,
// loading the images through the library's image loader, and reports back to the listener.
package net.pubnative.library.renderer;

import android.content.Context;

import app.callerid.AdRenderListener;

public abstract class AdRenderer<T> {

    /** The ad being rendered. */
    protected T ˊ;
    /** The image loader. */
    protected ImageLoader ˋ;
    private AdRenderListener listener;

    public AdRenderer(Context context) {
        ˋ = new ImageLoader(context);
    }

    public void render(T ad, AdRenderListener listener) {
        ˊ(ad, listener);
    }

    public void ˊ(T ad, AdRenderListener listener) {
        this.ˊ = ad;
        this.listener = listener;
        listener.onAdRenderStarted(this);
    }

    /**
     * Clears what an earlier render left.
     */
    protected void ˊ() {
    }

    protected void ˊ(AdRenderer<T> renderer) {
        listener.onAdRenderFinished(renderer);
    }

    protected void ˊ(Exception e) {
        listener.onAdRenderFailed(this, e);
    }
}
