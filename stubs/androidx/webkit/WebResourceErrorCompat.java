// Stand-in for androidx.webkit's WebResourceErrorCompat (androidx.webkit is not served): the error
// of a failed resource load, its code and description, as the framework's WebResourceError gives them.
package androidx.webkit;

import android.webkit.WebResourceError;

public abstract class WebResourceErrorCompat {
  public abstract int getErrorCode();

  public abstract CharSequence getDescription();

  /** The compat view of a framework error. */
  public static WebResourceErrorCompat of(WebResourceError error) {
    return new WebResourceErrorCompat() {
      @Override public int getErrorCode() { return error.getErrorCode(); }
      @Override public CharSequence getDescription() { return error.getDescription(); }
    };
  }
}
