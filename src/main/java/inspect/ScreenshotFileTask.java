package inspect;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the captured screenshot file once its upload has answered, whatever the outcome.
 */
public final class ScreenshotFileTask extends AsyncTask<Void, Void, Boolean> {
    public final String path;

    public ScreenshotFileTask(String path) {
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return path != null && new File(path).delete();
    }
}
