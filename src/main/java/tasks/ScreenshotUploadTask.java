package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;

import adapters.CallbackAdapter;
import app.campaign.PlotlineSdk;
import app.plotline.PlotlineTracker;
import app.plotline.PushApi;
import app.plotline.ScreenshotUploader;
import app.plotline.ServiceLocator;
import callbacks.UploadCallback;
import inspect.PageSetCreator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page capture for test users: writes the captured bitmap to filePath as PNG, asks for an upload
 * URL, and hands the file and the page (current screen, size, elements, orientation) to
 * ScreenshotUploader, which uploads it and registers the page. The callback runs on the main
 * thread once the file is written.
 */
public final class ScreenshotUploadTask extends AsyncTask<Void, Void, Boolean> {
    public String orientation;
    public Activity activity;
    public CallbackAdapter callback;
    public JSONArray elements;
    public String filePath;
    public int screenWidth;
    public int screenHeight;
    public JSONObject config;
    public Bitmap bitmap;

    public void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean written) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
        if (!written) {
            return;
        }
        PlotlineSdk sdk = PlotlineSdk.getInstance();
        PageSetCreator page = new PageSetCreator();
        page.currentScreenName = sdk.currentScreen;
        page.pageIsNew = screenHeight;
        page.currentDescription = screenWidth;
        page.currentTitle = elements;
        page.currentKeywords = orientation;
        PushApi api = ServiceLocator.getClient().create(PushApi.class);
        api.getUploadUrl(PlotlineTracker.buildCommonParams(activity), (String) sdk.identity.refId, "{}")
                .enqueue(new ScreenshotUploader(filePath, new UploadCallback(page)));
    }
}
