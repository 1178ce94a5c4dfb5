package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The whole process's lifecycle, from its activities' counts: a started activity moves it to
 * STARTED, a resumed one to RESUMED; the pause and stop that follow the last activity's pause are
 * sent by MultiTaskRunnable kind 10 once the owner's delay has passed, unless an activity came back
 * in between. n is the instance, a and b count started and resumed activities, c and d tell that
 * the pause and the stop were sent, h is the registry.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    /** The lifecycle registry: f hands it an event. */
    public static final class Registry {
        public final LifecycleRegistry registry;

        Registry(LifecycleOwner owner) {
            this.registry = new LifecycleRegistry(owner);
        }

        public void f(Lifecycle.Event event) {
            registry.handleLifecycleEvent(event);
        }
    }

    public static final ProcessLifecycleOwner n = new ProcessLifecycleOwner();

    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final Registry h = new Registry(this);

    public void activityStarted() {
        a++;
        if (a == 1 && d) {
            h.f(Lifecycle.Event.ON_START);
            d = false;
        }
    }

    public void activityResumed() {
        b++;
        if (b == 1) {
            if (c) {
                h.f(Lifecycle.Event.ON_RESUME);
                c = false;
            }
        }
    }

    public void activityPaused() {
        b--;
    }

    public void activityStopped() {
        a--;
    }

    @Override
    public Lifecycle getLifecycle() {
        return h.registry;
    }
}
