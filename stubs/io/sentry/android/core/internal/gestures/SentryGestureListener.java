// Stand-in for io.sentry.android.core.internal.gestures.SentryGestureListener (sentry-android-core
// is not served): on a tap, finds the clickable view under the finger in the activity's window,
// adds a "ui.click" breadcrumb and, with user-interaction tracing on, starts a "ui.action.click"
// transaction bound to the scope; the next tap finishes the previous one first and takes it off
// the scope. The active transaction, private in the library, is public here because the
// project's copy of the scope lambda reads it.
package io.sentry.android.core.internal.gestures;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.sentry.Breadcrumb;
import io.sentry.IHub;
import io.sentry.ITransaction;
import io.sentry.SpanStatus;
import io.sentry.TransactionOptions;
import io.sentry.android.core.SentryAndroidOptions;

public final class SentryGestureListener implements GestureDetector.OnGestureListener {
    public ITransaction activeTransaction;
    private final Activity activity;
    private final IHub hub;
    private final SentryAndroidOptions options;

    public SentryGestureListener(Activity activity, IHub hub, SentryAndroidOptions options) {
        this.activity = activity;
        this.hub = hub;
        this.options = options;
    }

    /**
     * Each tap here finishes the previous transaction and starts a new one, whereas the library,
     * on a repeat tap on the same element while its transaction still runs, only reschedules that
     * transaction's finish.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        View target = findTarget(activity.getWindow().getDecorView(), event.getRawX(), event.getRawY());
        if (target == null) {
            return false;
        }
        String id = target.getId() == View.NO_ID ? target.getClass().getSimpleName()
                : target.getResources().getResourceEntryName(target.getId());
        Breadcrumb breadcrumb = Breadcrumb.userInteraction("click", id, target.getClass().getName());
        hub.addBreadcrumb(breadcrumb);
        if (options.isEnableUserInteractionTracing() && options.isTracingEnabled()) {
            stopTracing();
            TransactionOptions transactionOptions = new TransactionOptions();
            transactionOptions.setBindToScope(true);
            transactionOptions.setWaitForChildren(true);
            transactionOptions.setIdleTimeout(options.getIdleTimeout());
            activeTransaction = hub.startTransaction(activity.getClass().getSimpleName() + "." + id, "ui.action.click", transactionOptions);
        }
        return false;
    }

    private void stopTracing() {
        ITransaction transaction = activeTransaction;
        if (transaction != null) {
            if (!transaction.isFinished()) {
                transaction.finish(SpanStatus.OK);
            }
            hub.configureScope(scope -> scope.withTransaction(current -> {
                if (current == transaction) {
                    scope.clearTransaction();
                }
            }));
            activeTransaction = null;
        }
    }

    private static View findTarget(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (view.getVisibility() != View.VISIBLE || x < location[0] || y < location[1]
                || x > location[0] + view.getWidth() || y > location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findTarget(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {}

    /**
     * Scrolls and flings are ignored here, whereas the library records them as scroll and swipe
     * breadcrumbs.
     */
    @Override
    public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {}

    @Override
    public boolean onFling(MotionEvent first, MotionEvent event, float velocityX, float velocityY) {
        return false;
    }
}
