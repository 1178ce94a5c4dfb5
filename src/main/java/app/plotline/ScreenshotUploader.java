/*
 * Handles the reply to an upload-URL request, then uploads the screenshot and registers the page.
 * onResponse reads data.url and data.key, PUTs the file at screenshotPath to that URL, and after a
 * successful upload passes the screen details held by callback.target, which must be a
 * PageSetCreator, to PlotlineTracker.registerPage. A ScreenshotFileTask for the same path runs
 * when either request fails, after the upload returns whether or not it succeeded, and when the
 * first reply's JSON cannot be parsed.
 */
package app.plotline;

import callbacks.UploadCallback;

import inspect.PageSetCreator;
import inspect.ScreenshotFileTask;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ScreenshotUploader implements Callback<ResponseBody> {
    public final String screenshotPath;
    public final UploadCallback callback;

    public ScreenshotUploader(String str, UploadCallback registrationCallback) {
        this.screenshotPath = str;
        this.callback = registrationCallback;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        new ScreenshotFileTask(this.screenshotPath).execute(new Void[0]);
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody t = response.body();
        // Retrofit leaves body() null for non-2xx replies, so those end here and no
        // ScreenshotFileTask is started.
        if (t == null) {
            return;
        }
        try {
            // If data or url is missing, a JSONException is thrown and caught below. key is read
            // only after the upload has succeeded.
            final JSONObject jSONObject = new JSONObject(t.string()).getJSONObject("data");
            PushApi pushApi = ServiceLocator.getClient().create(PushApi.class);
            pushApi.uploadFile(jSONObject.getString("url"), RequestBody.create(MediaType.get("image/*"), new File(this.screenshotPath))).enqueue(new Callback<ResponseBody>() {
                @Override
                public final void onFailure(Call<ResponseBody> call2, Throwable th) {
                    new ScreenshotFileTask(ScreenshotUploader.this.screenshotPath).execute(new Void[0]);
                    PlotlineTracker.logError("Screenshot Image Upload", th.toString());
                }

                @Override
                public final void onResponse(Call<ResponseBody> call2, Response<ResponseBody> response2) {
                    new ScreenshotFileTask(ScreenshotUploader.this.screenshotPath).execute(new Void[0]);
                    if (!response2.isSuccessful()) return;
                    UploadCallback uploadCallback = ScreenshotUploader.this.callback;
                    try {
                        String key = jSONObject.getString("key");
                        // The cast is not guarded, so a target of any other type throws
                        // ClassCastException out of this callback.
                        PageSetCreator pageSetCreator = (PageSetCreator) uploadCallback.target;
                        PlotlineTracker.registerPage(key, pageSetCreator.currentScreenName, pageSetCreator.pageIsNew, pageSetCreator.currentDescription, pageSetCreator.currentTitle, pageSetCreator.currentKeywords);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            new ScreenshotFileTask(this.screenshotPath).execute(new Void[0]);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
