/*
 * Once the screen's element list is ready, this builds a ScreenshotUploadTask from the activity,
 * the captured bitmap, that list and the SDK's screenshot config, and starts it. A CallbackAdapter
 * over the overlay dialog serves as the task's callback, and the orientation is chosen from the
 * activity's current configuration.
 */
package app.campaign;

import android.app.Activity;
import android.graphics.Bitmap;

import adapters.CallbackAdapter;
import app.kyc.ui.PopupDialog;
import tasks.ScreenshotUploadTask;
import app.player2.ElementsListener;
import app.player2.ViewUtils;

import org.json.JSONArray;

public final class ScreenshotCallback implements ElementsListener {

    public final PopupDialog overlay;

    public final Bitmap bitmap;

    public final Activity activity;

    public ScreenshotCallback(Activity activity, PopupDialog overlay, Bitmap bitmap) {
        this.activity = activity;
        this.overlay = overlay;
        this.bitmap = bitmap;
    }

    @Override
    public final void onElementsReady(JSONArray jSONArray) {
        CallbackAdapter b = new CallbackAdapter(2, overlay);
        ScreenshotUploadTask c = new ScreenshotUploadTask();
        c.orientation = "PORTRAIT";
        c.activity = activity;
        c.callback = b;
        c.elements = jSONArray;
        // The image path is a fixed file name under the app's private files directory.
        c.filePath = activity.getFilesDir() + "/lumcsbtjdersaxql.png";
        c.screenWidth = ViewUtils.getScreenWidth(activity, 0);
        c.screenHeight = ViewUtils.getScreenHeight(activity, 0);
        c.config = PlotlineSdk.getInstance().screenshotConfig;

        // 2 is Configuration.ORIENTATION_LANDSCAPE; every other value, including undefined, keeps
        // PORTRAIT.
        if (activity.getResources().getConfiguration().orientation == 2) {
            c.orientation = "LANDSCAPE";
        }
        c.bitmap = bitmap;
        // execute() comes last, so the task starts only after every field it reads has been set.
        c.execute();
    }
}
