// Stand-in for io.sentry.android.core.AndroidTransactionProfiler (sentry-android-core is not
// served): records a method trace (android.os.Debug's sampling tracer) into the options' profiling
// traces directory while a transaction runs, and hands it back as the transaction's
// ProfilingTraceData when it finishes; a trace still running after 30 seconds is ended and kept
// as the timed-out data. The members that the library keeps private are public here because the
// project's copy of its timeout lambda uses them.
package io.sentry.android.core;

import android.os.Debug;

import io.sentry.ITransaction;
import io.sentry.ITransactionProfiler;
import io.sentry.PerformanceCollectionData;
import io.sentry.ProfilingTraceData;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.io.File;
import java.util.List;
import java.util.UUID;

public final class AndroidTransactionProfiler implements ITransactionProfiler {
    public ProfilingTraceData timedOutProfilingData;
    private final SentryAndroidOptions options;
    private File traceFile;
    private ITransaction transaction;
    private boolean running;

    public AndroidTransactionProfiler(SentryAndroidOptions options) {
        this.options = options;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        String dir = options.getProfilingTracesDirPath();
        if (running || dir == null || options.getProfilingTracesHz() <= 0) {
            return;
        }
        traceFile = new File(dir, UUID.randomUUID() + ".trace");
        try {
            Debug.startMethodTracingSampling(traceFile.getPath(), 3_000_000, 1_000_000 / options.getProfilingTracesHz());
            running = true;
        } catch (Throwable e) {
            options.getLogger().log(SentryLevel.ERROR, "Unable to start a profile: ", e);
        }
    }

    @Override
    public synchronized void bindTransaction(ITransaction transaction) {
        if (running && this.transaction == null) {
            this.transaction = transaction;
            options.getExecutorService().schedule(() -> timedOutProfilingData = onTransactionFinish(transaction, true, null), 30_000);
        }
    }

    @Override
    public ProfilingTraceData onTransactionFinish(ITransaction transaction, List<PerformanceCollectionData> performanceCollectionData, SentryOptions options) {
        return onTransactionFinish(transaction, false, performanceCollectionData);
    }

    /** Ends the trace when it belongs to this transaction; a timeout ends it the same way. */
    public synchronized ProfilingTraceData onTransactionFinish(ITransaction transaction, boolean isTimeout, List<PerformanceCollectionData> performanceCollectionData) {
        if (!running || transaction != this.transaction) {
            return null;
        }
        Debug.stopMethodTracing();
        running = false;
        this.transaction = null;
        return new ProfilingTraceData(traceFile, transaction);
    }

    @Override
    public synchronized void close() {
        if (running) {
            Debug.stopMethodTracing();
            running = false;
            transaction = null;
        }
    }
}
