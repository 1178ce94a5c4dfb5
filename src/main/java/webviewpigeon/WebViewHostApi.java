package webviewpigeon;

import kotlin.Unit;

/** webview_flutter's WebView API: `Holder.index` is what its reply handlers end with (nothing). */
public final class WebViewHostApi {
    private WebViewHostApi() {}

    public static final class Holder {
        public static final Unit index = Unit.INSTANCE;
    }
}
