package app.plotline.survey;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

/** Loads the queued web pages one after another. */
public final class SequentialWebViewClient extends WebViewClient {
    public final Context context;
    public final StoryMediaHelper.OnDoneListener listener;
    public final ArrayList pages;
    /** A page may report finished more than once; only the first report moves the queue on. */
    public boolean finished = false;

    public SequentialWebViewClient(StoryMediaHelper.OnDoneListener onDoneListener, Context context, ArrayList arrayList) {
        this.listener = onDoneListener;
        this.context = context;
        this.pages = arrayList;
    }

    /**
     * The finished page is assumed to be entry 0 of the shared list. Removing it and recursing
     * loads the next one. When the list is empty, the listener fires.
     */
    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (this.finished) {
            return;
        }
        this.finished = true;
        ArrayList arrayList = this.pages;
        arrayList.remove(0);
        StoryMediaHelper.preloadWebPages(this.listener, this.context, arrayList);
    }
}
