/*
 * Holds the views of the web page layout: the WebView, and an error panel with retry and close
 * buttons. inflate builds the layout and binds it. bind looks each view up under the root in a
 * fixed order, stops at the first one missing and throws with its resource name.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belrabex.hyperkyc.R;

/** Binding for hk_fragment_webview. */
public final class HkFragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnClose;

  private HkFragmentWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView webView, @NonNull LinearLayout llError, @NonNull Button btnRetry, @NonNull Button btnClose) {
    this.rootView = rootView;
    this.webView = webView;
    this.llError = llError;
    this.btnRetry = btnRetry;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root takes its layout parameters but is not attached. It is added below
    // only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.hk_fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkFragmentWebviewBinding bind(@NonNull View rootView) {
    // The id being looked up; after a break it still holds the missing view's id for the message.
    int id;
    missingId: {
      // When both webView and btnClose are missing, the first break comes here, so the message
      // names webView.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Reached only with all four views found; the root must be a FrameLayout, or the cast
      // throws.
      return new HkFragmentWebviewBinding((FrameLayout) rootView, webView, llError, btnRetry, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
