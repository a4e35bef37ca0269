/*
 * Keeps links in the settings web dialogs inside the same WebView and hides the fragment's
 * progress bar when a page finishes or fails. It uses the fragment's pageLoading flag to choose
 * which page-finished events act.
 */
package app.callerid;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SettingsWebViewClient extends WebViewClient
{
    final SettingsFragment fragment;

    SettingsWebViewClient(SettingsFragment settingsFragment)
    {
        super();
        fragment = settingsFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        DebugLog.initialize();
        // Loads the link in place and returns true so it stays inside the dialog.
        view.loadUrl(url);
        fragment.pageLoading = true;
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        DebugLog.release();
        // onPageStarted clears the flag, so only the first finish after a start hides the bar;
        // setting it true stops later finishes from acting again.
        if (!fragment.pageLoading && fragment.progressBar != null)
        {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.pageLoading = true;
            DebugLog.release();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        DebugLog.logError(SettingsFragment.TAG, "setWebViewClient onReceivedError: " + description);
        if (fragment.progressBar != null)
        {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        fragment.pageLoading = false;
        DebugLog.initialize();
    }
}
