/*
 * Handles a tap on a widget action. onResult first runs the side effect named by actionName, using
 * actionValue as its payload. It then records a click flow event for the widget's campaign and the
 * step's variant. Most actions parse actionValue as JSON and reach the host activity through
 * CampaignTrigger.findActivity on the widget's context. Each action's exceptions are caught and
 * printed, so a failing side effect does not stop the click from being tracked.
 */
package app.campaign;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.journey.FlowStep;
import app.plotline.PlotlineTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds a widget, its flow step and a mode, all fixed at construction and read again on every
 * callback.
 */
public final class ActionClickListener implements ScreenLauncher.FlowCallback {
    /**
     * Selects the branch of the switch in onResult.
     */
    public final int mode;

    /**
     * Supplies the Context used to find the activity, the campaignId that becomes the flow id, and
     * the eventData passed with every tracked click.
     */
    public final PlotlineWidgetView widget;
    /**
     * Only its variantId is read, as the variant of the tracked click.
     */
    public final FlowStep campaign;

    public ActionClickListener(PlotlineWidgetView widget, FlowStep campaign, int mode) {
        this.mode = mode;
        this.widget = widget;
        this.campaign = campaign;
    }

    @Override
    public final void onResult(String stepId, String clickData, String actionName, String actionValue, String platform, boolean isOverlay, boolean isButtonClick) {
        PlotlineWidgetView plotlineWidgetView;
        JSONObject eventProperties;
        String rewardData;
        String flowId;
        String variantId;
        boolean endsFlow;
        // Each branch rebuilds the same local state, so nothing carries over between calls.
        switch (this.mode) {
            case 0:
                plotlineWidgetView = this.widget;
                rewardData = null;
                // Both values must be present for any side effect to run. Names that no case
                // matches, such as END, fall to default and do nothing here.
                if (actionValue != null && actionName != null) {
                    switch (actionName) {
                        case "REQUEST_PUSH_PERMISSION":
                            try {
                                // The activity is looked up from the widget's Context on each
                                // click rather than stored. Any exception from the lookup or the
                                // request is printed and swallowed.
                                PermissionUtils.requestPushPermission(CampaignTrigger.findActivity(plotlineWidgetView.getContext()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "TRACK_EVENT":
                            try {
                                eventProperties = new JSONObject();
                                // actionValue must be a JSON object with a string eventName, and
                                // properties is optional. For example, {"eventName":"signup"}
                                // tracks signup with an empty property object.
                                JSONObject event = new JSONObject(actionValue);
                                String eventName = event.getString("eventName");
                                if (event.has("properties")) {
                                    eventProperties = event.getJSONObject("properties");
                                }

                                PlotlineSdk.trackEvent(eventName, eventProperties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "COPY_TEXT":
                            try {
                                JSONObject copyData = new JSONObject(actionValue);
                                Activity activity = CampaignTrigger.findActivity(plotlineWidgetView.getContext());
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // copyText and copyToast must both be strings. If copyToast is
                                // missing, getString throws after the clip is already set, so the
                                // text is copied but no toast appears.
                                String text = copyData.getString("copyText");
                                ClipData clip = ClipData.newPlainText("Plotline", text);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, copyData.getString("copyToast"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "REDIRECT_TO_SETTINGS":
                            try {
                                PermissionUtils.openSettings(CampaignTrigger.findActivity(plotlineWidgetView.getContext()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "IDENTIFY_USER":
                            try {
                                // The whole actionValue object is handed to postEvent as is.
                                PlotlineSdk.postEvent(new JSONObject(actionValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "CALLBACK":
                            // platform is dereferenced directly, so for CALLBACK, REWARD and
                            // REDIRECT it must be non-null. A null here would throw outside any
                            // try block.
                            if (platform.equals("ANDROID")) {
                                try {
                                    JSONObject data = new JSONObject(actionValue);
                                    // Without a redirectListener, the payload is parsed and then
                                    // dropped.
                                    if (PlotlineSdk.getInstance().redirectListener != null) {
                                        Map<String, String> json = new HashMap<>();
                                        Iterator keys = data.keys();

                                        while (keys.hasNext()) {
                                            String key = (String) keys.next();
                                            // Values are read with getString one key at a time. If
                                            // any key fails, the exception skips onCallback, so
                                            // the listener gets either every key or nothing.
                                            json.put(key, data.getString(key));
                                        }

                                        PlotlineSdk.getInstance().redirectListener.onCallback(json);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "REWARD":
                            // Only an Android reward passes its value on to the click event.
                            if (platform.equals("ANDROID")) {
                                rewardData = actionValue;
                            }
                            break;
                        case "REDIRECT":
                            if (platform.equals("ANDROID")) {
                                try {
                                    // Views actionValue as a URI through a VIEW intent. When no
                                    // app can open it, startActivity throws and the catch prints
                                    // the error.
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(actionValue));
                                    CampaignTrigger.findActivity(plotlineWidgetView.getContext()).startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Defaults to an empty string so the tracker gets a non-null flow id when the
                // widget has no campaignId.
                flowId = "";
                if (actionName != null) {
                    if (this.widget.campaignId != null) {
                        flowId = this.widget.campaignId;
                    }

                    variantId = this.campaign.variantId;
                    // Only END and REDIRECTANDEND end the flow. For example, "REDIRECT" gives
                    // false and "REDIRECTANDEND" gives true. Neither name triggers a side effect
                    // in the switch above.
                    endsFlow = actionName.equals("END") || actionName.equals("REDIRECTANDEND");
                    // rewardData is the reward value for an Android REWARD click and
                    // null for every other click.
                    PlotlineTracker.trackFlowEvent(flowId, variantId, null, "click", clickData, endsFlow, rewardData, null, actionName, actionValue, plotlineWidgetView.eventData);
                }
                break;
            // Repeats the steps of case 0 line for line. A change made to only one branch makes
            // mode 0 and the other modes behave differently.
            default:
                plotlineWidgetView = this.widget;
                rewardData = null;
                if (actionValue != null && actionName != null) {
                    switch (actionName) {
                        case "REQUEST_PUSH_PERMISSION":
                            try {
                                PermissionUtils.requestPushPermission(CampaignTrigger.findActivity(plotlineWidgetView.getContext()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "TRACK_EVENT":
                            try {
                                eventProperties = new JSONObject();
                                JSONObject event = new JSONObject(actionValue);
                                String eventName = event.getString("eventName");
                                if (event.has("properties")) {
                                    eventProperties = event.getJSONObject("properties");
                                }

                                PlotlineSdk.trackEvent(eventName, eventProperties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "COPY_TEXT":
                            try {
                                JSONObject copyData = new JSONObject(actionValue);
                                Activity activity = CampaignTrigger.findActivity(plotlineWidgetView.getContext());
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                String text = copyData.getString("copyText");
                                ClipData clip = ClipData.newPlainText("Plotline", text);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, copyData.getString("copyToast"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "REDIRECT_TO_SETTINGS":
                            try {
                                PermissionUtils.openSettings(CampaignTrigger.findActivity(plotlineWidgetView.getContext()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "IDENTIFY_USER":
                            try {
                                PlotlineSdk.postEvent(new JSONObject(actionValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "CALLBACK":
                            if (platform.equals("ANDROID")) {
                                try {
                                    JSONObject data = new JSONObject(actionValue);
                                    // As in case 0, the parsed payload goes nowhere when no
                                    // redirectListener is set.
                                    if (PlotlineSdk.getInstance().redirectListener != null) {
                                        Map<String, String> json = new HashMap<>();
                                        Iterator keys = data.keys();

                                        while (keys.hasNext()) {
                                            String key = (String) keys.next();
                                            json.put(key, data.getString(key));
                                        }

                                        PlotlineSdk.getInstance().redirectListener.onCallback(json);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "REWARD":
                            if (platform.equals("ANDROID")) {
                                // As in case 0, rewardData stays null unless this is an Android
                                // REWARD click.
                                rewardData = actionValue;
                            }
                            break;
                        case "REDIRECT":
                            if (platform.equals("ANDROID")) {
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(actionValue));
                                    CampaignTrigger.findActivity(plotlineWidgetView.getContext()).startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                flowId = "";
                if (actionName != null) {
                    if (this.widget.campaignId != null) {
                        flowId = this.widget.campaignId;
                    }

                    variantId = this.campaign.variantId;
                    // Same end-of-flow rule as case 0: END or REDIRECTANDEND.
                    endsFlow = actionName.equals("END") || actionName.equals("REDIRECTANDEND");
                    PlotlineTracker.trackFlowEvent(flowId, variantId, null, "click", clickData, endsFlow, rewardData, null, actionName, actionValue, plotlineWidgetView.eventData);
                }
                break;
        }

    }
}
