/*
 * Hosts campaign content in a WebView. The constructor turns on scripting and DOM storage, then
 * either renders the field content as inline HTML or loads it as a URL, and installs a chrome
 * client and a script bridge. The chrome client moves the page's fullscreen view into a full-size
 * dialog. It saves the activity's system UI visibility and requested orientation when showing, so
 * that hiding can restore them. Page clicks reach the bridge, which tags them with the current
 * flow step's title and forwards them to the action listener, if one is set.
 */
package app.webview;

import app.journey.FieldContext;
import app.journey.FlowStep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.campaign.CampaignTrigger;
import app.campaign.ScreenLauncher;

public final class ContentWebView extends WebView {
    public ScreenLauncher.FlowCallback actionListener;
    public final Activity activity;

    @SuppressLint("SetJavaScriptEnabled")
    public ContentWebView(@NonNull Context context, FieldContext fieldContext) {
        super(context);
        // The resolved activity supplies the window and orientation that the chrome client saves,
        // changes and restores.
        this.activity = CampaignTrigger.findActivity(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true); // For enabling local storage
        getSettings().setMediaPlaybackRequiresUserGesture(false); // To autoplay videos
        CustomViewChromeClient customViewChromeClient = new CustomViewChromeClient();
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // for full screen videos
        setWebChromeClient(customViewChromeClient);

        // loadData won't work for URLs, it's just for raw HTML
        if (fieldContext.content.contains("<html>") && fieldContext.content.contains("</html>")) {
            // Inline HTML is detected only when both lowercase tags appear somewhere in the
            // string. Anything else, including uppercase tags, goes to loadUrl.
            loadDataWithBaseURL(null, fieldContext.content, "text/html", "UTF-8", null);
        } else {
            loadUrl(fieldContext.content);
        }

        // Page scripts reach JsBridge.onClick through this global name.
        addJavascriptInterface(new JsBridge(), "Plotline");
    }

    public void setActionListener(ScreenLauncher.FlowCallback actionListener) {
        this.actionListener = actionListener;
    }

    public final class CustomViewChromeClient extends WebChromeClient {
        public View customView;
        public CustomViewCallback customViewCallback;
        /**
         * Captured in onShowCustomView before anything changes and written back in
         * onHideCustomView.
         */
        public int savedOrientation;
        public int savedUiVisibility;

        // Blank 10x10 poster shown before a video starts
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        // for full screen videos
        public AlertDialog customViewDialog;

        @Override
        public void onHideCustomView() {
            try {
                // The dialog is dismissed first, then the activity's saved UI flags and
                // orientation are restored and WebView is told the view is gone.
                if (customViewDialog != null) {
                    customViewDialog.dismiss();
                    customViewDialog = null;
                }

                activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                activity.setRequestedOrientation(savedOrientation);
                customViewCallback.onCustomViewHidden();
                customView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                // A show request while a view is already shown only hides the current one; the new
                // view is not displayed.
                if (customView != null) {
                    onHideCustomView();
                    return;
                }

                customView = view;
                savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                savedOrientation = activity.getRequestedOrientation();
                customViewCallback = callback;

                // Making the dialog non-cancelable stops back presses and outside taps from
                // closing it, so closing always goes through onHideCustomView and its restore
                // steps.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2131951903);
                builder.setCancelable(false);
                customViewDialog = builder.create();
                // The page's view is added to the dialog's decor so that it fills the whole
                // dialog.
                FrameLayout decor = (FrameLayout) customViewDialog.getWindow().getDecorView();
                decor.addView(customView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                Window window = customViewDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                }
                customViewDialog.show();
                // These flags are set on the dialog's own root view after show(), while the
                // activity's flags stay stored in savedUiVisibility.
                customViewDialog.getWindow().getDecorView().getRootView().setSystemUiVisibility(3846);
                // The user may rotate freely while in fullscreen; the saved orientation returns on
                // hide.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Exposed to page scripts; forwards clicks to the action listener
    public final class JsBridge {
        @JavascriptInterface
        public void onClick(String action, String text, String imageUrl, String btnURL, boolean trackClick, boolean dismissOnClick) {
            try {
                // The step title serves as the id, and it is the empty string when there is no
                // current step or the step has no title.
                FlowStep step = ScreenLauncher.getInstance().flowStep;
                String stepId = "";
                if (step != null && step.title != null) {
                    stepId = step.title;
                }

                ScreenLauncher.FlowCallback actionListener = ContentWebView.this.actionListener;
                // A click that arrives before any listener is set is dropped. Methods marked
                // @JavascriptInterface run on a WebView background thread, so the listener is
                // called off the UI thread.
                if (actionListener != null) {
                    actionListener.onResult(stepId, action, text, imageUrl, btnURL, trackClick, dismissOnClick);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }
    }
}
