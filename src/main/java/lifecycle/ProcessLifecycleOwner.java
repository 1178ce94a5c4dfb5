package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The whole process's lifecycle, from its activities' counts: a started activity moves it to
 * STARTED, a resumed one to RESUMED; the pause and stop that follow the last activity's pause are
 * sent by MultiTaskRunnable kind 10 once the owner's delay has passed, unless an activity came back
 * in between. pauseSent and stopSent tell that the pause and the stop were sent.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    public static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    public void activityStarted() {
        startedCounter++;
        if (startedCounter == 1 && stopSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopSent = false;
        }
    }

    public void activityResumed() {
        resumedCounter++;
        if (resumedCounter == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                pauseSent = false;
            }
        }
    }

    public void activityPaused() {
        resumedCounter--;
    }

    public void activityStopped() {
        startedCounter--;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
