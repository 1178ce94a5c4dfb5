// Stand-in for io.sentry.android.core.ApplicationNotResponding (sentry-android-core is not
// served): the error an ANRWatchDog reports, carrying the blocked main thread's stack.
package io.sentry.android.core;

public final class ApplicationNotResponding extends RuntimeException {
    private final Thread thread;

    public ApplicationNotResponding(String message, Thread thread) {
        super(message);
        this.thread = thread;
        setStackTrace(thread.getStackTrace());
    }

    public Thread getThread() {
        return thread;
    }
}
