package runnables;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/**
 * Work of a firebase_core host call, run on the plugin's thread pool; the tag picks the call. Tag 8
 * deletes the named app. The outcome settles the source.
 */
public final class TaggedRunnable implements Runnable {
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedRunnable(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        TaskCompletionSource<Object> source = (TaskCompletionSource<Object>) second;
        try {
            FirebaseApp.getInstance((String) first).delete();
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
