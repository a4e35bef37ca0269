package core;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page in a dialog.
 */
public class WebDialog extends Dialog {

    public WebDialog(Context context, String url) {
        super(context);
        WebView web = new WebView(context);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        setContentView(web);
    }
}
