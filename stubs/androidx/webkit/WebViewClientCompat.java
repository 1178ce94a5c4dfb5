// Stand-in for androidx.webkit's WebViewClientCompat (androidx.webkit is not served): a
// WebViewClient whose resource errors arrive as WebResourceErrorCompat.
package androidx.webkit;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientCompat extends WebViewClient {
  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    onReceivedError(view, request, WebResourceErrorCompat.of(error));
  }

  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {}
}
