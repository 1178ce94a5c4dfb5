package app.player2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.journey.TextStyle;
import app.plotline.survey.StoryMediaHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * The SDK's view and screen helpers: dp/px conversion (system density), screen sizes, view bounds
 * on screen, icons and images loaded from a url, and the on-device copy of downloaded media.
 */
public final class ViewUtils {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /** The context's screen width in px, or fallback without a context. */
    public static int getScreenWidth(Context context, int fallback) {
        return context == null ? fallback : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context, int fallback) {
        return context == null ? fallback : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The display's width and height in px. */
    public static Pair<Integer, Integer> getDisplaySize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /** The height (px) a video view has before its video reports a size: 200 dp. */
    public static int defaultHeight() {
        return (int) dpToPx(200);
    }

    public static int getDefaultHeight() {
        return defaultHeight();
    }

    /** Lays the view out first if it has not been, so its bounds can be read. */
    public static void prepare(View view) {
        if (view.getWidth() == 0 && view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }

    /** The view's bounds on screen, in px. */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static RectF getBoundsOnScreen(View view) {
        return new RectF(getViewRect(view));
    }

    public static void scrollIntoView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /**
     * Whether the rect (px) lies on the screen and, when bounds [left, top, right, bottom] (dp)
     * are given, inside them; no rect passes.
     */
    public static boolean isWithinScreen(Activity activity, RectF rect, JSONArray bounds) {
        if (rect == null) return true;
        RectF area = new RectF(0, 0, getScreenWidth(activity, getDisplaySize().first), getScreenHeight(activity, getDisplaySize().second));
        if (bounds != null && bounds.length() == 4) {
            area = new RectF(dpToPx((float) bounds.optDouble(0)), dpToPx((float) bounds.optDouble(1)),
                    dpToPx((float) bounds.optDouble(2)), dpToPx((float) bounds.optDouble(3)));
        }
        return rect.width() > 0 && rect.height() > 0 && area.contains(rect);
    }

    /** Whether any part of the rect (px) is on screen. */
    public static boolean isVisibleOnScreen(Activity activity, RectF rect, ArrayList targets) {
        if (rect == null) return false;
        RectF screen = new RectF(0, 0, getScreenWidth(activity, getDisplaySize().first), getScreenHeight(activity, getDisplaySize().second));
        return RectF.intersects(screen, rect);
    }

    /** Whether the step's anchor rect (px) is still wholly on screen. */
    public static boolean isRectInPlace(Activity activity, RectF rect, JSONArray elementPath) {
        return isWithinScreen(activity, rect, null);
    }

    public static void setSystemUiFlags(Activity activity, int flags) {
        if (activity != null) activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /** A size x size px icon for a FrameLayout, placed by gravity and margins (px). */
    public static ImageView createIcon(Context context, String url, int size, int gravity, int left, int top, int right, int bottom) {
        ImageView icon = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
        params.setMargins(left, top, right, bottom);
        icon.setLayoutParams(params);
        loadImage(url, context, icon);
        return icon;
    }

    /** Loads the image at url off the main thread and shows it in the view; failures are logged. */
    public static void loadImage(String url, Context context, ImageView view) {
        if (url == null || url.isEmpty()) return;
        loader.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null) main.post(() -> view.setImageBitmap(bitmap));
        });
    }

    /** Loads the image at url as the view's background. */
    public static void loadBackground(Context context, View view, String url, ImageView.ScaleType scaleType, String format) {
        if (url == null || url.isEmpty()) return;
        loader.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null) main.post(() -> view.setBackground(new BitmapDrawable(context.getResources(), bitmap)));
        });
    }

    /** The background image's fit (CENTER_CROP, FIT_XY, FIT_CENTER, CENTER). */
    public static ImageView.ScaleType getScaleType(TextStyle background) {
        String fit = background == null || background.bgImageFit == null ? "" : background.bgImageFit;
        switch (fit) {
            case "FIT_XY":
                return ImageView.ScaleType.FIT_XY;
            case "FIT_CENTER":
                return ImageView.ScaleType.FIT_CENTER;
            case "CENTER":
                return ImageView.ScaleType.CENTER;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }

    /** Rounds the view's corners (px) and sets its padding (px). */
    public static void applyLayout(View view, int radius, int left, int top, int right, int bottom) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(0);
        view.setBackground(shape);
        view.setClipToOutline(true);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Where the media at url is kept on the device (the storyVideos folder, which VideoSizeTask
     * trims), whether or not it was downloaded yet.
     */
    public static String getCachedVideoPath(Context context, String url) {
        return mediaFile(context, url).getAbsolutePath();
    }

    /** The path that VideoDownloadTask downloads the media at url to. */
    public static String getVideoPath(Context context, String url) {
        return getCachedVideoPath(context, url);
    }

    /**
     * Downloads the media at url into its on-device path once, on a background thread, then runs
     * onCached on the main thread, whether or not the download worked.
     */
    public static void cacheFile(String url, Context context, Runnable onCached) {
        loader.execute(() -> {
            File file = mediaFile(context, url);
            File part = new File(file.getPath() + ".part");
            if (!file.exists()) {
                try {
                    StoryMediaHelper.downloadFile(url, part.getPath());
                    part.renameTo(file);
                } catch (Exception e) {
                    part.delete();
                }
            }
            main.post(onCached);
        });
    }

    /** The media to play: its on-device copy when there is one, else the url itself. */
    public static String resolveMedia(Context context, String url) {
        File file = mediaFile(context, url);
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : url;
    }

    private static File mediaFile(Context context, String url) {
        File dir = new File(context.getFilesDir(), "storyVideos");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    private static Bitmap download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
