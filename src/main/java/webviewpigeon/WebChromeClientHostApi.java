package webviewpigeon;

import kotlin.Unit;

/** webview_flutter's WebChromeClient API: `Holder.index` is what its reply handlers end with (nothing). */
public final class WebChromeClientHostApi {
    private WebChromeClientHostApi() {}

    public static final class Holder {
        public static final Unit index = Unit.INSTANCE;
    }
}
