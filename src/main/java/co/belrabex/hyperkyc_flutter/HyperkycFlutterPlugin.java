package co.belrabex.hyperkyc_flutter;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.story.CallbackDispatcher;
import channels.ChannelCall;
import channels.MethodResult;
import co.belrabex.hyperkyc.ui.HKMainActivity;
import co.belrabex.hyperkyc.ui.WorkflowLoadingActivity;
import co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity;
import co.belrabex.hyperkyc.webCore.ui.HKWebCoreActivity;
import installation.TaskRunnable;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The KYC SDK's Flutter plugin, on the "hyperkyc_flutter" method channel. "launch" takes the
 * workflow, its "modules" (each with its id, type and properties), or for the web core its page
 * ("url", with "secure", "workflowId" and "transactionId"), and starts its loading screen from the
 * activity for a result; the flow's result Map comes back through b and answers the call once. Any
 * other method is not implemented.
 */
public class HyperkycFlutterPlugin implements FlutterPlugin, ActivityAware {
    MethodResult pendingResult;
    private MethodChannel channel;
    private Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "hyperkyc_flutter");
        channel.setMethodCallHandler(new CallbackDispatcher(0, this));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    public static void handleMethodCall(HyperkycFlutterPlugin plugin, ChannelCall call, MethodResult result) {
        if ("launch".equals(call.method)) {
            plugin.pendingResult = result;
            plugin.launch((Map<?, ?>) call.arguments);
        } else {
            result.notImplemented();
        }
    }

    public static void onKycResult(HyperkycFlutterPlugin plugin, Map<?, ?> kycResult) {
        MethodResult result = plugin.pendingResult;
        plugin.pendingResult = null;
        if (result != null) result.success(kycResult);
    }

    /** Starts the workflow's loading screen (the web core's, for a page) for the flow's result. */
    void launch(Map<?, ?> workflow) {
        Intent intent;
        if (workflow.get("url") != null) {
            HashMap<String, Object> session = new HashMap<>();
            for (String key : new String[] {"workflowId", "transactionId"}) if (workflow.get(key) != null) session.put(key, workflow.get(key));
            intent = new Intent(activity, HKConfigLoadingActivity.class).putExtra(HKWebCoreActivity.EXTRA_URL, (String) workflow.get("url"))
                    .putExtra(HKWebCoreActivity.EXTRA_SECURE, Boolean.TRUE.equals(workflow.get("secure"))).putExtra(HKWebCoreActivity.EXTRA_ANALYTICS, session);
        } else {
            intent = new Intent(activity, WorkflowLoadingActivity.class);
            if (workflow.get("modules") != null) intent.putExtra(HKMainActivity.EXTRA_WORKFLOW, new JSONArray((List<?>) workflow.get("modules")).toString());
        }
        ((ComponentActivity) activity).getActivityResultRegistry().register("hyperkyc_flutter", new ActivityResultContracts.StartActivityForResult(),
                result -> activity.runOnUiThread(new TaskRunnable(13, this, resultOf(result)))).launch(intent);
    }

    /** The flow's outcome as Dart gets it: its status, every module's result, and an error's code and message. */
    static Map<String, Object> resultOf(ActivityResult result) {
        Intent data = result.getData() == null ? new Intent() : result.getData();
        boolean error = data.hasExtra(HKMainActivity.ERROR_CODE);
        Map<String, Object> map = new HashMap<>();
        map.put("status", result.getResultCode() == Activity.RESULT_OK ? "completed" : error ? "error" : "cancelled");
        map.put("details", data.getSerializableExtra(HKMainActivity.DETAILS));
        if (error) {
            map.put("errorCode", data.getIntExtra(HKMainActivity.ERROR_CODE, 0));
            map.put("errorMessage", data.getStringExtra(HKMainActivity.ERROR_MESSAGE));
        }
        return map;
    }
}
