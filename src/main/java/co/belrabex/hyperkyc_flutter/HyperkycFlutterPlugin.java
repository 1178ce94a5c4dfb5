package co.belrabex.hyperkyc_flutter;

import java.util.Map;

import channels.ChannelCall;
import channels.MethodResult;

/**
 * The KYC SDK's Flutter plugin: "launch" waits for the KYC flow's result, which comes back
 * through b and answers the call once; any other method is not implemented.
 */
public class HyperkycFlutterPlugin {
    MethodResult pendingResult;

    public static void a(HyperkycFlutterPlugin plugin, ChannelCall call, MethodResult result) {
        if ("launch".equals(call.method)) {
            plugin.pendingResult = result;
        } else {
            result.notImplemented();
        }
    }

    public static void b(HyperkycFlutterPlugin plugin, Map<?, ?> kycResult) {
        MethodResult result = plugin.pendingResult;
        plugin.pendingResult = null;
        if (result != null) result.success(kycResult);
    }
}
