/*
 * Connects Dart's performance calls to native work: each supported method call is wrapped in a
 * runnable chosen by method name and run on cachedThreadPool, and the caller's result is tied to a
 * fresh CallbackSource. The static maps hold running traces and HTTP metrics across calls and
 * plugin instances, keyed by the handles Dart uses.
 */
package app.perf;

import androidx.annotation.NonNull;

import app.tasks.CallbackSource;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.metrics.HttpMetric;
import com.google.firebase.perf.metrics.Trace;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The firebase_performance plugin, on the method channel plugins.flutter.io/firebase_performance:
 * the traces and HTTP metrics that Dart has started, by handle. Each call runs on the FlutterFire
 * thread pool as a branch of the merged classes; when firebase_core starts again, every trace and
 * metric still running is stopped.
 */
public final class ChannelCache implements FlutterPlugin, MethodChannel.MethodCallHandler, FlutterFirebasePlugin {
    private static final String CHANNEL = "plugins.flutter.io/firebase_performance";
    /**
     * Traces not yet stopped, by handle; being static, the same map is seen by every instance and
     * by the pool tasks.
     */
    public static final HashMap<Integer, Trace> traces = new HashMap<>();
    /** The HTTP metrics not yet stopped. */
    public static final HashMap<Integer, HttpMetric> httpMetrics = new HashMap<>();
    /** The handle the next started trace gets. */
    public static int nextHandle;
    private MethodChannel methodChannel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        methodChannel.setMethodCallHandler(this);
        // Registering under the channel name lets firebase_core reach this plugin for
        // getPluginConstantsForFirebaseApp and didReinitializeFirebaseCore.
        FlutterFirebasePluginRegistry.registerPlugin(CHANNEL, this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // One source per call: the chosen task receives it, and result is tied to it after the
        // task is queued.
        CallbackSource<Object> source = new CallbackSource<>();
        Runnable task;
        switch (call.method) {
            case "FirebasePerformance#traceStart":
                task = new app.bridge2.DispatchRunnable(10, call, source);
                break;
            case "FirebasePerformance#traceStop":
                task = new app.dispatch.DispatchingRunnable(5, new channel.MethodCall(call.method, call.arguments), source);
                break;
            case "FirebasePerformance#httpMetricStop":
                task = new app.bridge4.TaskRunner(7, call, source);
                break;
            default:
                // An unknown method is answered at once and queues no task.
                result.notImplemented();
                return;
        }
        cachedThreadPool.execute(task);
        source.answer(result, "firebase_performance");
    }

    @Override
    public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp firebaseApp) {
        // No constants are reported for any app, and the task is already complete.
        return Tasks.forResult(new HashMap<>());
    }

    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        CallbackSource<Void> source = new CallbackSource<>();
        // The Void task handed back is source's, and this pool runnable is the one given that
        // source.
        cachedThreadPool.execute(new app.handlers.TaskRunner(7, source));
        return source.getTask();
    }
}
