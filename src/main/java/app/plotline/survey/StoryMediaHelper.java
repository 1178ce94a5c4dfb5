/*
 * Prefetches what a story needs before it is shown: images, videos, fonts, web pages and video
 * sizes. Each list loader calls the listener's onDone at once when its list is empty. Otherwise it
 * hands the first entry, the list and the listener to a callback that carries on, as
 * SequentialWebViewClient does by removing that entry and calling preloadWebPages again.
 * prefetchStory and prepareStory gather the lists, start with cacheVideos on the image URLs, and
 * pass the other lists to the callback. VideoDownloadTask and VideoSizeTask do network and file
 * work in doInBackground and report in onPostExecute.
 */
package app.plotline.survey;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.MediaSource;
import app.journey.StoryAsset;
import app.journey.StoryCard;
import app.journey.TextStyle;
import app.player2.TemplateViewBuilder;
import app.player2.ViewUtils;
import app.story.SlideCallback;
import app.plotline.SdkUtils;
import app.kyc.ui.AppConstants;
import app.bridge2.EligibilityTask;
import app.webview.ContentWebView;
import app.logging.DebugLog;
import com.bumptech.glide.Glide;

public final class StoryMediaHelper {

    /**
     * Signals that one preload step has finished, whatever its outcome.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * There is no constructor, so the caller assigns the fields before execution. doInBackground
     * reads context, url and step, and onPostExecute calls presenter.
     */
    public static final class VideoDownloadTask extends AsyncTask<Void, Void, Void> {
        public Context context;
        public FlowStep step;
        public String url;
        public OnDoneListener presenter;

        @Override
        public final Void doInBackground(Void[] voidArr) {
            try {
                // A null path means nothing is downloaded, and needsDownload keeps its value.
                String videoPath = ViewUtils.getVideoPath(this.context, this.url);
                if (videoPath != null) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadFile(this.url, videoPath);
                    // Cleared only after downloadFile returns normally; any exception skips this
                    // line.
                    this.step.needsDownload = Boolean.FALSE;
                    return null;
                }
                return null;
            } catch (Exception unused) {
                // A failed download leaves the step marked for download.
                return null;
            }
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background work, whether or not the download
            // succeeded.
            this.presenter.onDone();
        }
    }

    public static final class VideoSizeTask extends AsyncTask<Void, Void, Void> {
        public final int maxCachedFiles = 15;
        public final Context context;
        /**
         * Width and height stay 0 until a size is found, and onPostExecute treats 0 as fitting the
         * display.
         */
        public int height = 0;
        public final SlideCallback callback;
        public final String url;
        public int width = 0;
        /** Set while a non-streaming video's file could not be downloaded or opened. */
        public boolean failed = false;

        public VideoSizeTask(Context context, String url, SlideCallback callback) {
            this.context = context;
            this.url = url;
            this.callback = callback;
        }

        /** Trims the storyVideos directory down to maxCachedFiles entries. */
        public final void deleteOldVideos() {
            File directory = new File(this.context.getFilesDir(), "storyVideos");
            try {
                // listFiles returns null when the directory does not exist, so reading length
                // throws and the catch below logs it.
                File[] listFiles = directory.listFiles();
                StringBuilder sb = new StringBuilder("Number of files: ");
                sb.append(String.valueOf(listFiles.length));
                DebugLog.log(sb.toString());
                int size = this.maxCachedFiles;
                // With 15 or fewer files, nothing is removed.
                if (listFiles.length <= size) {
                    return;
                }
                // The sort puts the oldest file first, and the range from index 15 to the end is
                // deleted, so the most recently modified files are the ones removed. With 20
                // files, entries 15 to 19 are deleted and the 15 oldest stay.
                Arrays.sort(listFiles, new LastModifiedComparator());
                for (File file : Arrays.asList((File[]) Arrays.copyOfRange(listFiles, size, listFiles.length))) {
                    // A failed delete is logged, and the loop moves on to the next file.
                    if (!file.delete()) {
                        DebugLog.log("Error Removing File:" + file.getPath());
                    }
                }
            } catch (Exception e) {
                DebugLog.log("Error reading contents of storyVideos directory: " + e.getMessage());
            }
        }

        @Override
        public final Void doInBackground(Void[] voidArr) {
            String url = this.url;
            try {
                // The display size is a pair of Integers, and its longer side is the limit for
                // both video dimensions.
                Pair displaySize = ViewUtils.getDisplaySize();
                if (MediaSource.isStreamingUrl(url)) {
                    ArrayList renditions = VideoRenditions.fromUrl(url);
                    // For a 1080 by 2340 display, max is 2340, so a 1920 by 1080 rendition fits
                    // whichever way round it is.
                    int max = Math.max(((Integer) displaySize.first).intValue(), ((Integer) displaySize.second).intValue());
                    // An empty list skips the search. A list with no fitting rendition returns at
                    // the check below. In both cases width and height stay 0.
                    if (!renditions.isEmpty()) {
                        Iterator iterator = renditions.iterator();
                        int renditionWidth;
                        int renditionHeight;
                        // Pick the first rendition that fits on the display.
                        do {
                            if (!iterator.hasNext()) {
                                return null;
                            }
                            VideoRenditions.Rendition rendition = (VideoRenditions.Rendition) iterator.next();
                            renditionWidth = rendition.width;
                            renditionHeight = rendition.height;
                        } while (renditionWidth > max || renditionHeight > max);
                        this.width = renditionWidth;
                        this.height = renditionHeight;
                    }
                } else {
                    // A null cached path leaves failed set, so onPostExecute reports an error.
                    String videoPath = ViewUtils.getCachedVideoPath(this.context, url);
                    // Failed until the file has been downloaded and opened below.
                    this.failed = true;
                    if (videoPath != null) {
                        File file = new File(videoPath);
                        if (!file.exists()) {
                            // Only a missing file is fetched, and the directory is trimmed first.
                            // A download exception jumps to the outer catch with failed still
                            // true.
                            deleteOldVideos();
                            downloadFile(url, videoPath);
                        }
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(videoPath);
                            // failed is cleared as soon as the file opens as a data source, before
                            // any parsing. A missing or non-numeric metadata value then throws
                            // with failed already false and the sizes set only as far as parsing
                            // got.
                            this.failed = false;
                            this.width = Integer.parseInt(retriever.extractMetadata(18));
                            this.height = Integer.parseInt(retriever.extractMetadata(19));
                        } finally {
                            // Released in finally, so the retriever is freed even when parsing
                            // throws.
                            retriever.release();
                        }
                    }
                }
            } catch (Exception e) {
                // Unknown sizes are reported in onPostExecute.
            }
            return null;
        }

        /**
         * A size larger than the display's longer side is reported as an error. Any exception here
         * also goes to onError.
         * A non-streaming file that could not be downloaded or opened is reported as an error too.
         */
        @Override
        public final void onPostExecute(Void result) {
            String url = this.url;
            SlideCallback callback = this.callback;
            super.onPostExecute(result);
            try {
                Pair displaySize = ViewUtils.getDisplaySize();
                // Recomputed on the main thread with the same rule as in doInBackground.
                int max = Math.max(((Integer) displaySize.first).intValue(), ((Integer) displaySize.second).intValue());
                // Example: with a 2340 limit, a 1080 by 1920 video is ready, while a 2160 by 3840
                // one goes to onError.
                if (!this.failed && this.width <= max && this.height <= max) {
                    if (MediaSource.isStreamingUrl(url)) {
                        // The arguments go in height, width order, matching the callback's
                        // parameters. Streaming videos pass the URL itself.
                        callback.onVideoReady(this.height, this.width, url);
                    } else {
                        // Non-streaming videos pass the local cached path, which is looked up
                        // again here.
                        String videoPath = ViewUtils.getCachedVideoPath(this.context, url);
                        callback.onVideoReady(this.height, this.width, videoPath);
                    }
                } else {
                    callback.onError(new Exception("Video Corrupted"));
                }
            } catch (Exception e) {
                // onVideoReady runs inside the try, so an exception thrown from it also ends in
                // onError.
                callback.onError(e);
            }
        }
    }

    /**
     * Measures only the first field's video with a VideoSizeTask and writes the result onto that
     * field's media object; the rest of the list is not touched here.
     */
    public static void cacheVideo(Context context, List<FieldContext> list, final OnDoneListener onDoneListener) {
        if (list.size() == 0) {
            onDoneListener.onDone();
            return;
        }
        final FieldContext field = list.get(0);
        MediaSource source;
        // The media URL is used when media is present and its URL is non-empty; otherwise the
        // field's own url is used.
        SdkUtils.executeTask(new VideoSizeTask(context, (source = field.media) != null && !source.url.isEmpty() ? field.media.url : field.url, new SlideCallback() {
            @Override
            public final void onError(Exception exc) {
                // A field without a media object has nowhere to keep the result.
                if (field.media != null) {
                    field.media.failed = Boolean.TRUE;
                }
                // onDone is called on both paths, so the listener hears back whether or not sizing
                // worked.
                onDoneListener.onDone();
            }

            @Override
            public final void onVideoReady(int height, int width, String url) {
                MediaSource media = field.media;
                if (media != null) {
                    media.width = width;
                    media.height = height;
                    media.failed = Boolean.FALSE;
                }
                onDoneListener.onDone();
            }
        }));
    }

    public static void cacheVideos(OnDoneListener onDoneListener, Context context, ArrayList<String> arrayList) {
        if (arrayList.size() == 0) {
            onDoneListener.onDone();
            return;
        }
        String str = arrayList.get(0);
        // ViewUtils.cacheFile caches the first URL, and VideoCacheCallback receives the whole
        // list, that URL and the listener.
        ViewUtils.cacheFile(str, context, new VideoCacheCallback(arrayList, str, context, onDoneListener));
    }

    /**
     * Replaces any file at path with the body of a GET to url, copied in 1024-byte chunks.
     * Exceptions propagate to the caller.
     * On a failure no file is left at path.
     */
    public static void downloadFile(String url, String path) throws Exception {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // A connect failure throws before the output file exists.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            // For an HTTP error status such as 404, getInputStream throws, so the catch below
            // deletes the still-empty file and rethrows.
            InputStream inputStream = httpURLConnection.getInputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                // read returns -1 at end of stream. The two streams are closed only on this path,
                // while the connection is closed in finally.
                if (read == -1) {
                    fileOutputStream.close();
                    inputStream.close();
                    return;
                }
                // Writes only the bytes actually read, which can be fewer than 1024.
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (Exception e) {
            // A partial file would be taken for a cached one, so it does not stay.
            fileOutputStream.close();
            file.delete();
            throw e;
        } finally {
            // Runs after the return, after the rethrow, or after any other exception in the try.
            httpURLConnection.disconnect();
        }
    }

    /**
     * Loads the first URL through Glide. ImageListCallback gets the list and listener. A
     * null or empty first URL starts no load.
     * The next URL then loads at once, as it does when the load throws.
     */
    public static void preloadImageList(OnDoneListener onDoneListener, Context context, ArrayList<String> arrayList) {
        if (arrayList.isEmpty()) {
            onDoneListener.onDone();
            return;
        }
        String str = arrayList.get(0);
        // The shared cache instance, which ImageLoadCallback receives together with the URL and
        // the list callback.
        ImageCache imageCache = ImageCache.Holder.INSTANCE;
        ImageListCallback imageListCallback = new ImageListCallback(arrayList, str, context, onDoneListener);
        // This call only dereferences imageCache, so it throws NullPointerException if the holder
        // is null.
        imageCache.getClass();
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    // Returning here leaves moving on to ImageLoadCallback and ImageListCallback.
                    Glide.with(context).load(str).into(new ImageLoadCallback(imageCache, str, imageListCallback));
                    return;
                }
            } catch (Exception e) {
                // The exception is printed, and control falls through to onDone below.
                e.printStackTrace();
            }
        }
        // No load started, so the list moves on at once.
        imageListCallback.onDone();
    }

    public static void preloadFonts(OnDoneListener onDoneListener, Context context, ArrayList<StoryAsset> arrayList) {
        if (arrayList.size() == 0) {
            onDoneListener.onDone();
            return;
        }
        StoryAsset storyAsset = arrayList.get(0);
        // FontDownloader loads the first font asset, and FontPreloadCallback receives the list,
        // that asset and the listener.
        FontDownloader.load(context, storyAsset, new FontPreloadCallback(arrayList, storyAsset, context, onDoneListener));
    }

    public static void preloadWebPages(OnDoneListener onDoneListener, Context context, ArrayList<FieldContext> arrayList) {
        if (arrayList.size() == 0) {
            onDoneListener.onDone();
            return;
        }
        // The list is not copied, so SequentialWebViewClient later removes entries from the
        // caller's own list.
        ContentWebView storyWebView = new ContentWebView(context, arrayList.get(0));
        // The view is stored on the field, which keeps a reference to it after this method
        // returns.
        arrayList.get(0).webView = storyWebView;
        // Moving on to the next field happens in the client's onPageFinished.
        storyWebView.setWebViewClient(new SequentialWebViewClient(onDoneListener, context, arrayList));
    }

    public static void prefetchStory(Context context, FlowStep step, OnDoneListener onDoneListener) {
        // Six lists are collected from the step's elements, one for each kind of media.
        ArrayList collectImageUrls = TemplateViewBuilder.collectImageUrls(step.elements);
        ArrayList collectRemoteAssets = TemplateViewBuilder.collectRemoteAssets(step.elements);
        ArrayList collectVideoNodes = TemplateViewBuilder.collectVideoNodes(step.elements);
        ArrayList collectTextValues = TemplateViewBuilder.collectTextValues(step.elements);
        ArrayList collectLottieUrls = TemplateViewBuilder.collectLottieUrls(step.elements);
        ArrayList collectWebViewNodes = TemplateViewBuilder.collectWebViewNodes(step.elements);
        // Image URLs are cached first. StoryPrefetchCallback holds the other five lists, the step,
        // its config and the caller's listener.
        cacheVideos(new StoryPrefetchCallback(context, collectRemoteAssets, collectVideoNodes, step.config, step, collectTextValues, collectWebViewNodes, collectLottieUrls, onDoneListener), context, collectImageUrls);
    }

    /**
     * Collects image URLs, font assets, Lottie URLs and interactive web view fields from the
     * cards. It then starts caching with the image URLs and hands the rest to ElementsCallback
     * along with the eligibility task.
     */
    public static void prepareStory(Activity activity, ArrayList<StoryCard> arrayList, EligibilityTask eligibilityTask) {
        int maxItems = AppConstants.MAX_ITEMS;
        ArrayList imageUrls = new ArrayList();
        try {
            for (StoryCard next : arrayList) {
                String str = next.title;
                JSONArray jSONArray = next.elements;
                if (str != null && !str.isEmpty()) {
                    // A non-empty title is queued as an image URL.
                    imageUrls.add(next.title);
                }
                // For example, a card with a title and two elements that each carry an icon adds
                // three URLs.
                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i3);
                    if (jSONObject.has("icon") && !jSONObject.isNull("icon")) {
                        // A JSONException, for instance from an icon without a url, ends the whole
                        // loop through the catch below and keeps the URLs gathered so far.
                        imageUrls.add(jSONObject.getJSONObject("icon").getString("url"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<StoryAsset> assets = new ArrayList<>();
        // The survey theme's four styles, so up to four assets result. Null presets and assets
        // failing isValid are skipped.
        for (TextStyle textStyle : Arrays.asList(StringUtils.titleStyle, StringUtils.descriptionStyle, StringUtils.optionStyle, StringUtils.buttonStyle)) {
            if (textStyle != null) {
                StoryAsset storyAsset = new StoryAsset(textStyle);
                if (storyAsset.isValid()) {
                    assets.add(storyAsset);
                }
            }
        }
        ArrayList lottieUrls = new ArrayList();
        for (StoryCard card : arrayList) {
            FieldContext fieldContext = card.field;
            // Objects.equals allows a null type without throwing.
            if (fieldContext != null && Objects.equals(fieldContext.type, "LOTTIE")) {
                lottieUrls.add(card.field.url);
            }
        }
        ArrayList<FieldContext> webViewFields = new ArrayList<>();
        for (StoryCard card : arrayList) {
            FieldContext webViewField = card.field;
            // Only interactive web view fields are preloaded.
            if (webViewField != null && Objects.equals(webViewField.type, "WEBVIEW") && card.field.interactive) {
                webViewFields.add(card.field);
            }
        }
        // As in prefetchStory, the image URLs go first through cacheVideos.
        cacheVideos(new ElementsCallback(activity, assets, webViewFields, lottieUrls, eligibilityTask), activity, imageUrls);
    }
}
