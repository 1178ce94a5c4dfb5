package app.plotline;

import Gb.E_2;
import Gb.G_2;

import callbacks.UploadCallback;

import inspect.PageSetCreator;
import inspect.ScreenshotFileTask;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import mc.w_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply that carries an upload URL and key. It then sends the screenshot file to that
 * URL, and registers the page with the key once the upload answers.
 */
public final class ScreenshotUploader implements mc.d_2<G_2> {
    public final String screenshotPath;
    public final UploadCallback callback;

    public ScreenshotUploader(String str, UploadCallback registrationCallback) {
        this.screenshotPath = str;
        this.callback = registrationCallback;
    }

    @Override
    public final void onFailure(mc.b_2<G_2> call, Throwable th) {
        // The screenshot file task runs on each upload outcome, success or failure, so it is not
        // left pending on either path.
        new ScreenshotFileTask(this.screenshotPath).execute(new Void[0]);
    }

    @Override
    public final void onResponse(mc.b_2<G_2> call, w_2<G_2> response) {
        G_2 t = response.b;
        // A response without a body stops here; no upload is attempted.
        if (t == null) {
            return;
        }
        try {
            // Expects data.url and data.key; a missing field lands in the JSONException handler.
            final JSONObject jSONObject = new JSONObject(t.f()).getJSONObject("data");
            PushApi pushApi = ServiceLocator.getClient().create(PushApi.class);
            Pattern pattern = Gb.w_2.d;
            pushApi.uploadFile(jSONObject.getString("url"), E_2.create(Gb.w_2.a_2.b("image/*"), new File(this.screenshotPath))).a0(new mc.d_2<G_2>() {
                @Override
                public final void onFailure(mc.b_2<G_2> call2, Throwable th) {
                    new ScreenshotFileTask(ScreenshotUploader.this.screenshotPath).execute(new Void[0]);
                    PlotlineTracker.logError("Screenshot Image Upload", th.toString());
                }

                @Override
                public final void onResponse(mc.b_2<G_2> call2, w_2<G_2> response2) {
                    new ScreenshotFileTask(ScreenshotUploader.this.screenshotPath).execute(new Void[0]);
                    UploadCallback uploadCallback = ScreenshotUploader.this.callback;
                    try {
                        String key = jSONObject.getString("key");
                        // The callback target must be a PageSetCreator, otherwise this cast
                        // throws.
                        PageSetCreator pageSetCreator = (PageSetCreator) uploadCallback.target;
                        PlotlineTracker.registerPage(key, pageSetCreator.currentScreenName, pageSetCreator.pageIsNew, pageSetCreator.currentDescription, pageSetCreator.currentTitle, pageSetCreator.currentKeywords);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
