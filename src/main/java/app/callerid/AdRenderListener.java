/*
 * Callbacks an ad renderer uses to report that rendering started, finished, or failed with an
 * exception.
 */
package app.callerid;

import net.pubnative.library.renderer.AdRenderer;

public interface AdRenderListener {
    public void onAdRenderFinished(AdRenderer renderer);
    public void onAdRenderFailed(AdRenderer renderer, Exception e);
    public void onAdRenderStarted(AdRenderer renderer);
}
