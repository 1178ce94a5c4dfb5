package activityresult;

import androidx.activity.result.ActivityResultCallback;

/** An activity-result callback, under the name the merged callbacks implement. */
public interface ResultCallback<O> extends ActivityResultCallback<O> {
}
