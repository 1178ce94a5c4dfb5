/*
 * Handles a click or overlay event on a flow step. Events for any step other than the one
 * ScreenLauncher currently shows are dropped, unless the step is an override. For an accepted
 * event it cancels the pending delayed task, may dismiss the dialog, stops audio and vibration,
 * and then runs the named action. Actions can clear the FlowManager held by flowHolder or move its
 * stepIndex, call app listeners, open intents, launch another campaign or record events through
 * PlotlineSdk. When the caller supplied an action, the click is then reported through
 * PlotlineTracker, using flow and journey ids read before the action ran.
 */
package app.campaign;

import app.journey.ButtonStyle;
import app.journey.Campaign;
import app.journey.FlowCampaign;
import app.journey.FlowManager;
import app.journey.FlowManager.FlowStepCallback;
import app.journey.FlowStep;
import app.journey.VibrationPattern;
import app.player2.ErrorCallback;
import app.player2.MediaState;
import app.player2.RewardListener;
import app.plotline.PlotlineTracker;
import app.plotline.survey.ResourceCache;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import compat.ServiceUtils;
import dispatch.TaskRunnable;
import app.logging.DebugLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import so.plotline.insights.FlowViews.FullPageDialog.FlowActivity;

/**
 * Serves one step. TooltipRenderer gives this same instance to the tooltip, overlay and badge
 * views it builds as their click target.
 */
public final class ClickActionHandler implements ScreenLauncher.FlowCallback {
    public final FlowStep campaign;
    public final MediaState audioPlayer;
    /**
     * Only its pattern and its Vibrator are read, so that a click can cancel a vibration that is
     * still running.
     */
    public final ErrorCallback vibrator;
    /**
     * Gives access to the FlowManager whose steps and stepIndex are rewritten by the END-style
     * actions and by SKIP.
     */
    public final FlowStepCallback flowHolder;
    public final Activity activity;

    public ClickActionHandler(
            final FlowStep campaign,
            final MediaState audioPlayer,
            final ErrorCallback vibrator,
            final FlowStepCallback flowHolder,
            final Activity activity) {
        this.campaign = campaign;
        this.audioPlayer = audioPlayer;
        this.vibrator = vibrator;
        this.flowHolder = flowHolder;
        this.activity = activity;
    }

    /**
     * stepId must match the step that ScreenLauncher shows. data is used only for tracking.
     * action, text and platform name the action, its payload and its target platform. isOverlay
     * and isButtonClick decide the dismiss, silencing and debug-reset steps.
     */
    @Override
    public final void onResult(
            final String stepId,
            String data,
            String action,
            String text,
            String platform,
            final boolean isOverlay,
            final boolean isButtonClick) {
        // With no current step, or a step without an id, the comparison is made against an empty
        // id. In that case a stepId that does not equal it is ignored unless the campaign is an
        // override.
        final FlowStep step = ScreenLauncher.getInstance().flowStep;
        final String currentStepId = step != null && step.id != null ? step.id : "";
        if (!stepId.equals(currentStepId) && !campaign.isOverride) {
            return;
        }
        // Any accepted event cancels the pending delayed task, even when the dialog stays up, so
        // the task cannot fire after the user has acted.
        if (ScreenLauncher.getInstance().delayedTask != null) {
            ScreenLauncher.getInstance().delayedTask.cancel(true);
        }
        // Only overlay events dismiss the dialog. A failed dismiss is printed and the action still
        // runs.
        if (ScreenLauncher.getInstance().dialog != null) {
            if (isOverlay) {
                try {
                    ScreenLauncher.getInstance().dialog.dismiss();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The player is stopped and then reset. isPlaying is cleared so that a later event does
        // not try to stop it a second time.
        if (isButtonClick || isOverlay) {
            if (audioPlayer.isPlaying) {
                final MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
                mediaPlayer.stop();
                mediaPlayer.reset();
                audioPlayer.isPlaying = false;
            }
        }
        // Vibration is cancelled only when a pattern with data exists. A failure here is printed
        // and never blocks the action.
        if (isButtonClick || isOverlay) {
            try {
                final VibrationPattern pattern = vibrator.pattern;
                if (pattern != null && pattern.hasData) {
                    final Vibrator device = vibrator.vibrator;
                    if (device != null) {
                        device.cancel();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // These ids are captured before the switch, so tracking reports the values as they were
        // before the action executed.
        final String id = PlotlineSdk.getInstance().flowManager.flowId;
        final String flowId = campaign.id;
        final String currentJourneyId = PlotlineSdk.getInstance().flowManager.journeyId;
        // flowAction keeps the caller's action, while action may be replaced below. Tracking keys
        // off flowAction, not action.
        final String flowAction = action;
        String actionValue = text;
        String actionPlatform = platform;
        String rewardData = null;
        // A button click without an explicit action falls back to the step's buttonAction, whose
        // second, third and fourth values become the action, the payload and the platform. The
        // coachmark overlay in TooltipRenderer relies on this by passing a null action.
        if (flowAction == null && isButtonClick) {
            final ButtonStyle buttonStyle = campaign.buttonAction;
            action = (String) buttonStyle.second;
            actionValue = (String) buttonStyle.third;
            actionPlatform = (String) buttonStyle.fourth;
        }
        // If action is still null, for example for an overlay event without one, the code goes
        // straight to the debug reset and tracking.
        if (action != null) {
            final FlowManager flowManager = flowHolder.flowManager;
            switch (action) {
                // The payload only has to be non-null here; its content is never read.
                case "REDIRECT_TO_SETTINGS":
                    if (actionValue != null) {
                        try {
                            PermissionUtils.openSettings(activity);
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                // Falls through into CALLBACK after ending the flow: the steps are emptied and
                // stepIndex is reset to 0 before the callback fires.
                case "CALLBACKANDEND":
                    flowManager.steps.clear();
                    flowManager.stepIndex = 0;
                case "CALLBACK":
                    // Runs only for a non-null payload aimed at ANDROID. The payload must parse as
                    // a JSON object.
                    if (actionValue != null && actionPlatform.equals("ANDROID")) {
                        try {
                            final JSONObject callbackJson = new JSONObject(actionValue);

                            // Without a registered redirectListener, the payload is parsed but
                            // delivered nowhere.
                            if (PlotlineSdk.getInstance().redirectListener != null) {
                                final Map<String, String> callbackData = new HashMap<>();
                                // Keys are copied one at a time into a flat string map. A failure
                                // on any key aborts the whole callback through the catch below,
                                // and the listener receives nothing.
                                for (final Iterator<String> keys = callbackJson.keys(); keys.hasNext(); ) {
                                    final String key = keys.next();
                                    final String value = callbackJson.getString(key);
                                    callbackData.put(key, value);
                                }
                                PlotlineSdk.getInstance().redirectListener.onCallback(callbackData);
                            }
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                // Looks up the entry registered under the step's rewardId. If the entry exists and
                // its referenced value is still present, the listener's state is marked rewarded
                // and a TaskRunnable for it is posted to the main thread. Otherwise the message is
                // logged and the entry is removed from the cache.
                case "REWARD":
                    if (actionValue != null && actionPlatform.equals("ANDROID")) {
                        final ResourceCache cache = ResourceCache.instance;
                        final String rewardId = campaign.rewardId;
                        if (rewardId != null) {
                            final HashMap callbacks = cache.cache;
                            final ResourceCache.CacheEntry entry = (ResourceCache.CacheEntry) callbacks.get(rewardId);
                            if (entry != null && entry.value.get() != null) {
                                final RewardListener listener = (RewardListener) entry.listener.receiver;
                                listener.state.rewarded = true;
                                new Handler(Looper.getMainLooper()).post(new TaskRunnable(16, listener));
                            } else {
                                DebugLog.log(
                                        "No callback registered or callback target has been garbage collected for rewardId "
                                                .concat(rewardId));
                                callbacks.remove(rewardId);
                            }
                        }
                        // The payload is kept for tracking whether or not a listener was found,
                        // and also when rewardId is null.
                        rewardData = actionValue;
                    }
                    break;
                // Ends the flow the same way END does, then falls through and opens the payload as
                // a URI.
                case "REDIRECTANDEND":
                    flowManager.steps.clear();
                    flowManager.stepIndex = 0;
                case "REDIRECT":
                    if (actionValue != null && actionPlatform.equals("ANDROID")) {
                        try {
                            PlotlineSdk.getInstance();
                            PlotlineSdk.getInstance();
                            // The payload is parsed as a URI and opened with ACTION_VIEW from this
                            // handler's activity. A parse or start failure is only printed.
                            final Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(actionValue));
                            activity.startActivity(viewIntent);
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case "SKIP":
                    if (actionValue != null) {
                        if (!actionValue.equals("")) {
                            // Moves stepIndex to the first step whose id equals the payload. For
                            // example, with steps s1, s2, s3 and payload "s3", the index becomes
                            // 2. No match, or an empty payload, leaves the index unchanged.
                            for (int i = 0; i < flowManager.steps.size(); i++) {
                                if (flowManager.steps.get(i).id.equals(actionValue)) {
                                    flowManager.stepIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "LAUNCH_CAMPAIGN":
                    if (actionValue != null) {
                        try {
                            // The payload is a JSON object with a required flowId and an optional
                            // userRewardId. A missing flowId throws into the catch, and an empty
                            // id or an unknown journey launches nothing.
                            final JSONObject launchCampParams = new JSONObject(actionValue);
                            final String journeyId = launchCampParams.getString("flowId");
                            String userRewardId = null;
                            if (launchCampParams.has("userRewardId")) {
                                userRewardId = launchCampParams.getString("userRewardId");
                            }
                            final String finalUserRewardId = userRewardId;
                            if (!journeyId.isEmpty()) {
                                final FlowCampaign journey =
                                        (FlowCampaign) PlotlineSdk.getInstance().flowManager.journeys.get(journeyId);
                                final JSONObject userData = new JSONObject();
                                if (finalUserRewardId != null) {
                                    userData.put("userRewardId", finalUserRewardId);
                                }
                                if (journey != null) {
                                    // The single journey is shown on the SDK's current activity
                                    // rather than on this handler's activity. userRewardId goes in
                                    // the user data only when it was present.
                                    CampaignTrigger.showCampaigns(
                                            Arrays.asList(new Campaign[] {journey}),
                                            null,
                                            null,
                                            userData,
                                            PlotlineSdk.getInstance().getCurrentActivity(),
                                            true);
                                }
                            }
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case "REQUEST_PUSH_PERMISSION":
                    if (actionValue != null) {
                        try {
                            PermissionUtils.requestPushPermission(activity);
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case "DISMISS_REWARDS_PAGE_POP":
                    // Returns at once, so this action skips both the debug reset and click
                    // tracking.
                    FlowActivity.finishCurrent();
                    return;
                case "TRACK_EVENT":
                    if (actionValue != null) {
                        try {
                            // eventName is required. properties defaults to an empty object, so
                            // {"eventName":"x"} tracks x with no properties.
                            final JSONObject eventParams = new JSONObject(actionValue);
                            final String eventName = eventParams.getString("eventName");
                            final JSONObject properties = eventParams.has("properties")
                                    ? eventParams.getJSONObject("properties") : new JSONObject();
                            final JSONObject map = properties;
                            PlotlineSdk.trackEvent(eventName, map);
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case "HAPTIC":
                    try {
                        // A parse failure lands in the outer catch. The case returns in every
                        // path, so haptic clicks are never tracked and never reset the debug flag.
                        final JSONObject payDict = new JSONObject(actionValue);
                        final VibrationPattern vibrationPattern = new VibrationPattern(payDict);
                        VibrationPattern activePattern = null;
                        Vibrator device;
                        try {
                            // The device is acquired only for a pattern with data. Any failure
                            // leaves device null, so nothing vibrates.
                            if (!vibrationPattern.hasData) {
                                device = null;
                            } else {
                                final int sdk = Build.VERSION.SDK_INT;
                                // From API 29 on, vibration needs the permission check to pass
                                if (sdk >= 23 && !(sdk >= 29 && PermissionUtils.checkPermission(activity) != 0)) {
                                    device = (Vibrator) ServiceUtils.getVibrator(activity);
                                    activePattern = vibrationPattern;
                                } else {
                                    device = null;
                                }
                            }
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                            device = null;
                        }
                        try {
                            // Playback additionally needs API 29, so on API 23 to 28 the device is
                            // fetched but never vibrated.
                            if (activePattern != null
                                    && activePattern.hasData
                                    && Build.VERSION.SDK_INT >= 29
                                    && device != null) {
                                // createWaveform gets repeat index 1 for a repeating pattern, so
                                // it loops from the second entry. It gets -1 to play the pattern
                                // once.
                                final VibrationEffect effect = VibrationEffect.createWaveform(
                                        activePattern.pattern, activePattern.amplitudes, activePattern.repeat ? 1 : -1);
                                if (effect != null) {
                                    device.vibrate(effect);
                                }
                            }
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    } catch (final Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                case "IDENTIFY_USER":
                    if (actionValue != null) {
                        try {
                            // The parsed payload object is handed unchanged to
                            // PlotlineSdk.postEvent.
                            final JSONObject obj = new JSONObject(actionValue);
                            PlotlineSdk.postEvent(obj);
                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case "END":
                    // Empties the remaining steps and resets stepIndex. Tracking below marks a
                    // caller-supplied END as completing the flow.
                    flowManager.steps.clear();
                    flowManager.stepIndex = 0;
                    break;
                case "COPY_TEXT":
                    if (actionValue != null) {
                        try {
                            // The payload needs copyText and copyToast. The clip is set before
                            // copyToast is read, so a payload without copyToast still copies the
                            // text but shows no toast.
                            final JSONObject payDict = new JSONObject(actionValue);
                            final ClipboardManager clipboard =
                                    (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            final ClipData clip =
                                    ClipData.newPlainText("Plotline", payDict.getString("copyText"));
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(activity, payDict.getString("copyToast"), Toast.LENGTH_LONG)
                                    .show();

                        } catch (final Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Only overlay or button events on a non-override step turn the SDK's debug flag off.
        // Override steps leave the flag as it was.
        if ((isOverlay || isButtonClick) && !campaign.isOverride) {
            PlotlineSdk.getInstance().isDebug = false;
        }
        // Tracking runs only for a caller-supplied action, so clicks resolved through the
        // buttonAction fallback are not reported here.
        if (flowAction != null) {
            boolean isComplete = false;
            // These three actions mark the flow complete in tracking. Here actionValue is
            // always the caller's text, since the fallback only runs when flowAction is null.
            if (flowAction.equals("END")
                    || flowAction.equals("REDIRECTANDEND")
                    || flowAction.equals("CALLBACKANDEND")) {
                isComplete = true;
            }
            // rewardData is non-null only after a REWARD case with a non-null ANDROID payload. The
            // last argument is always null.
            PlotlineTracker.trackFlowEvent(
                    id,
                    flowId,
                    currentJourneyId,
                    "click",
                    data,
                    isComplete,
                    rewardData,
                    campaign.rewardId,
                    flowAction,
                    actionValue,
                    null);
        }
    }
}
