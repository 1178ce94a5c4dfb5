/*
 * Sleeps delaySeconds on the AsyncTask background thread, then posts the action to the main
 * looper.
 */
package app.inspect;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public final class DelayedTask extends AsyncTask<Void, Void, Void> {
    public final Integer delaySeconds;
    public final Runnable action;

    public DelayedTask(Runnable action, Integer delaySeconds) {
        this.action = action;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            // Example: a delay of 3 sleeps 3000 ms. An interrupt cuts the wait short, but the
            // action still runs afterwards.
            Thread.sleep(this.delaySeconds * 1000);  // Delay for X seconds
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Execute the action on the main thread after delay
        if (this.action != null) {
            // onPostExecute already runs on the main thread; posting runs the action on a later
            // pass of the main loop.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this.action);
        }
    }
}
