package app.webview;

import app.campaign.ClickActionHandler;
import app.journey.FlowStep;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class TouchForwardDialog extends Dialog {

    public WebView webView;
    public RectF webViewBounds;
    public FlowStep flowStep;
    public ClickActionHandler clickHandler;

    public TouchForwardDialog(final Context context, final int theme) {
        super(context, theme);
    }

    /** Depth-first search for the first WebView in the given view tree. */
    public static WebView findWebView(final View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }

        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView webView = findWebView(g.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }

        // Null when the tree holds no WebView, so callers must check.
        return null;
    }

    /** Forwards touches inside the viewport rectangle straight to the WebView. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any failure, including a null webViewBounds, is logged and the event falls through to
        // normal dialog dispatch.
        try {
            if ((webView != null)) {
                // Raw coordinates are screen-absolute, so webViewBounds must hold screen coordinates
                // rather than dialog-local ones.
                if (webViewBounds.contains(ev.getRawX(), ev.getRawY())) {
                    return webView.dispatchTouchEvent(ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }
}
