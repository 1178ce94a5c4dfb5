package broadcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pigeonsupport.PigeonErrors;

/** url_launcher's pigeon messages: the in-app options of openUrlInApp and the error reply. */
public final class BroadcastErrors {
    private BroadcastErrors() {}

    /** The web view options (WebViewOptions): the headers sent with the URL. */
    public static final class Type {
        public final Map<String, String> headers;

        public Type(Map<String, String> headers) {
            this.headers = headers != null ? headers : new HashMap<>();
        }
    }

    /** The browser options (BrowserOptions): whether a custom tab shows the page title. */
    public static final class Kind {
        public final Boolean showTitle;

        public Kind(Boolean showTitle) {
            this.showTitle = showTitle;
        }
    }

    public static ArrayList<Object> wrapError(Throwable exception) {
        return PigeonErrors.wrapErrorMessageFirst(exception);
    }
}
