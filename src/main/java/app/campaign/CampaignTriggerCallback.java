/*
 * Serves two separate callback roles through four untyped fields whose meaning depends on which
 * method runs. onDataChanged reads them as a trigger name, a set of seen ids, a JSON attribute
 * object and a FragmentActivity. apply reads them as an L_2, a CameraDevice, a SessionConfig and a
 * surface list. Each method casts the fields itself, so the constructor arguments must match the
 * role the instance is used for, or the casts throw ClassCastException.
 */
package app.campaign;

import android.hardware.camera2.CameraDevice;

import app.data.WidgetChangeListener;
import app.logging.DebugLog;
import io.flutter.plugins.camerax.L_2;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import androidx.camera.camera2.internal.CaptureSession;

public final class CampaignTriggerCallback implements WidgetChangeListener, androidx.camera.core.impl.utils.futures.AsyncFunction {
    public final Object triggerName;
    public final Object seenIds;
    public final Object attributes;
    public final Object activity;

    public CampaignTriggerCallback(Object triggerName, Object seenIds, Object attributes, Object activity) {
        this.triggerName = triggerName;
        this.seenIds = seenIds;
        this.attributes = attributes;
        this.activity = activity;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture apply(Object input) {
        L_2 dispatcher = (L_2) this.triggerName;
        androidx.camera.core.impl.SessionConfig config = (androidx.camera.core.impl.SessionConfig) this.attributes;
        List surfaces = (List) this.activity;
        return ((CaptureSession) dispatcher.b).openCaptureSession(surfaces, config, (CameraDevice) this.seenIds);
    }

    @Override
    public void onDataChanged(List campaigns, List removed) {
        String triggerName = (String) this.triggerName;
        HashSet seenIds = (HashSet) this.seenIds;
        JSONObject attributes = (JSONObject) this.attributes;
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) this.activity;

        // An empty list skips both the log and showCampaigns. Any exception while showing is
        // printed, not rethrown.
        if (campaigns.size() != 0) {
            try {
                DebugLog.log("Campaign Trigger start with " + campaigns.size() + " campaigns");
                CampaignTrigger.showCampaigns(campaigns, triggerName, seenIds, attributes, activity, false);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
