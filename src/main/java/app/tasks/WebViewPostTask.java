package app.tasks;

import android.graphics.RectF;
import android.webkit.WebView;

import app.webview.TouchForwardDialog;

/**
 * Posted on a modal's web view once it is in the layout. Kind 19: records the web view's
 * on-screen rect as the dialog's viewport, so the dialog forwards touches inside it to the web
 * view.
 */
public final class WebViewPostTask implements Runnable {
    public final int kind;
    public final Object target;

    public WebViewPostTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        TouchForwardDialog dialog = (TouchForwardDialog) target;
        WebView webView = dialog.webView;
        int[] at = new int[2];
        webView.getLocationOnScreen(at);
        dialog.webViewBounds = new RectF(at[0], at[1], at[0] + webView.getWidth(), at[1] + webView.getHeight());
    }
}
