/*
 * A single callback object that several libraries and listeners call back into. The final fields
 * target, arg2 and arg3 hold whatever that caller needs, and type picks the branch inside onDone.
 * Most methods cast the stored objects and pass them, along with the callback's own arguments, to
 * a static handler on the face-capture or document screens. onDone is the main path: it either
 * posts a widget action to the main thread, or prepares sound, vibration and a click handler for a
 * flow step and hands them to a tooltip, element or full-screen renderer. b applies one event's
 * outcome to a session. then turns two finished installation tasks into an opened HTTP connection
 * or a failed task.
 */
package app.story;

import concurrent.ActionRunnable;

import app.campaign.CampaignPresenter;
import app.campaign.ClickActionHandler;
import app.campaign.ElementRenderer;
import app.campaign.PlotlineSdk;
import app.campaign.PlotlineWidgetView;
import app.campaign.ScreenLauncher;
import app.campaign.TooltipRenderer;
import app.journey.ElementCondition;
import app.journey.FlowStep;
import app.journey.FlowManager.FlowStepCallback;
import app.journey.VibrationPattern;
import app.journey.Widget;
import app.player2.ElementProvider;
import app.player2.ErrorCallback;
import app.player2.MediaCompletionListener;
import app.player2.MediaState;
import app.player2.ViewUtils;

import app.plotline.survey.StoryMediaHelper;

import installation.FragmentResolver;

import app.campaign.PermissionUtils;
import compat.ServiceUtils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview;
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview$hvCamHost$1;
import co.belrabex.hypersnapsdk.helpers.DocOCRHelper;
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;
import co.belrabex.hypersnapsdk.objects.HVError;

import com.google.android.gms.tasks.Task;

import io.sentry.Hub;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.Session;
import io.sentry.Hint;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Which method fires depends only on which library the instance was registered with. Each method
 * assumes its own layout of the three object fields, so a wrong object stored there fails the cast
 * with ClassCastException.
 */
public final class ActionCallback implements DocOCRHelper.DocOCRListener, HVGenericCallback, SaveBitmapAsync.SaveCallBack,
        StoryMediaHelper.OnDoneListener, com.google.android.gms.tasks.Continuation {
    /**
     * Assigned once in a constructor. The methods below cast target to the object they act on and
     * cast arg2 and arg3 to whatever extra values they need.
     */
    public final Object target;
    public final Object arg2;
    public final Object arg3;
    /**
     * Only onDone reads this: 6 selects the widget-action branch, and every other value selects
     * the flow-step branch. The remaining callbacks ignore it.
     */
    public final int type;

    /**
     * The second parameter is stored in arg3 and the third in arg2, so callers of this constructor
     * must supply them crossed relative to the field names the methods read.
     */
    public ActionCallback(Object target, Object arg2, Object arg3, int type) {
        this.type = type;
        this.target = target;
        this.arg3 = arg2;
        this.arg2 = arg3;
    }

    /** Type 0 (showStory): target is the activity that the story dialog opens on. */
    public ActionCallback(int type, Object target) {
        this(target, null, null, type);
    }

    /**
     * Fixes type at 4 and stores host in arg2 and path in arg3 without crossing, matching what
     * onImageSaved casts.
     */
    public ActionCallback(HVFacePreview preview, HVFacePreview$hvCamHost$1 host, String path) {
        this.type = 4;
        this.target = preview;
        this.arg2 = host;
        this.arg3 = path;
    }

    /**
     * Casts the result to Boolean and passes it to the face screen's permission handler together
     * with the two stored Runnables, arg3 first and then arg2.
     */
    @Override
    public void accept(Object input) {
        Boolean granted = (Boolean) input;
        HVFaceActivity.onCameraPermissionResult((HVFaceActivity) this.target, (Runnable) this.arg3, (Runnable) this.arg2, granted);
    }

    /**
     * Reads the layout set by the three-argument constructor: preview in target, host in arg2 and
     * path in arg3.
     */
    @Override
    public void onImageSaved(String toCropPath, List tempFullScrCapturedBitMaps, boolean cancelled) {
        HVFacePreview$hvCamHost$1 host = (HVFacePreview$hvCamHost$1) this.arg2;
        String path = (String) this.arg3;
        HVFacePreview$hvCamHost$1.onPictureCaptured((HVFacePreview) this.target, host, path, toCropPath, tempFullScrCapturedBitMaps, cancelled);
    }

    /**
     * Either schedules a widget action or builds everything needed to present one flow step and
     * dispatches it to one of three renderers, depending on the step.
     */
    @Override
    public void onDone() {
        switch(this.type) {
            case 6:
                FlowStep flowStep = ((FlowStep)this.arg2);
                PlotlineWidgetView widgetView = (PlotlineWidgetView) this.target;
                // Posting to the main looper keeps the widget view work on the UI thread whatever
                // thread onDone runs on. ActionRunnable mode 11 receives the view, the step and
                // the widget.
                new Handler(Looper.getMainLooper()).post(new ActionRunnable(widgetView, flowStep, (Widget) this.arg3, 11));
                return;
            default:
                Activity currentActivityInstance = (Activity) this.target;

                // The stored activity is replaced only when all four conditions hold. Example: a
                // paused FragmentActivity on the NATIVE platform with a known current activity
                // switches to that current activity, while the same case on another platform keeps
                // the paused one.
                if (currentActivityInstance instanceof FragmentActivity
                        && ((FragmentActivity) currentActivityInstance).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED
                        && PlotlineSdk.getInstance().platform.equals("NATIVE")
                        && PlotlineSdk.getInstance().getCurrentActivity() != null) {
                    currentActivityInstance = PlotlineSdk.getInstance().getCurrentActivity();
                }

                FlowStepCallback flowCallback = ((FlowStepCallback) this.arg2);
                FlowStep campaign = (FlowStep) this.arg3;
                CampaignPresenter presenter = new CampaignPresenter(flowCallback, campaign);

                // Media player
                MediaState state = new MediaState();
                state.isPlaying = false;
                // A player is created only when a sound URL is set, the step is not muted and its
                // media has no video. Otherwise state holds no player, and isPlaying stays false
                // either way.
                if (!campaign.soundUrl.isEmpty() && !(campaign.soundMuted || MediaState.hasVideo(campaign.media))) {
                    state.sourceUrl = ViewUtils.resolveMedia(currentActivityInstance, campaign.soundUrl);
                    MediaPlayer  mediaPlayer = new MediaPlayer();
                    state.mediaPlayer = mediaPlayer;

                    if (campaign.loopSound) {
                        mediaPlayer.setLooping(true);
                    }

                    // The completion listener gets the same state object that every renderer below
                    // receives.
                    mediaPlayer.setOnCompletionListener(new MediaCompletionListener(state));
                }

                // Vibrator
                ErrorCallback vibrationErrorCallback = new ErrorCallback();
                try {
                    VibrationPattern vibrationPattern = campaign.vibration;
                    if (vibrationPattern != null && vibrationPattern.hasData) {
                        int apiLevel = Build.VERSION.SDK_INT;
                        // From API 29 on the vibration permission is checked first
                        if (apiLevel >= 23
                                && (apiLevel < 29 || PermissionUtils.checkPermission(currentActivityInstance) == 0)) {
                            vibrationErrorCallback.vibrator = (Vibrator) ServiceUtils.getVibrator(currentActivityInstance);
                            vibrationErrorCallback.pattern = vibrationPattern;
                        }
                    }
                } catch (Exception vibrationException) {
                    // Any failure in the vibration setup is printed and swallowed, so the step is
                    // still shown, just without vibration.
                    vibrationException.printStackTrace();
                }

                ClickActionHandler actionHandler = new ClickActionHandler(campaign, state, vibrationErrorCallback, flowCallback, currentActivityInstance);
                // Recorded on the launcher before any of the three rendering paths starts.
                ScreenLauncher.getInstance().flowStep = campaign;
                // Three routes in priority order. A screen-type step whose screen list contains
                // the SDK's current screen gets a tooltip renderer. Failing that, a step with
                // elements or an active element condition gets an element renderer. Anything else
                // is shown directly by the launcher.
                if (FlowStep.SCREEN_STEP_TYPES.contains(campaign.type) && campaign.screens != null && campaign.screens.contains(PlotlineSdk.getInstance().currentScreen)) {
                    ElementProvider elementProvider = ((ElementProvider) FragmentResolver.getInstance().provider);
                    // The renderer is handed to the element lookup as its callback, together with
                    // the screen, target id and element condition. It carries the presenter, media
                    // state, vibration callback and click handler built above.
                    elementProvider.findElementAsync(currentActivityInstance, campaign.screen, campaign.targetId, campaign.elementCondition, new TooltipRenderer(presenter, state, vibrationErrorCallback, campaign, currentActivityInstance, flowCallback, actionHandler));
                } else if (!campaign.elements.isEmpty() || ElementCondition.isActive(campaign.elementCondition)){
                    ElementProvider elementProvider = ((ElementProvider) FragmentResolver.getInstance().provider);
                    ElementRenderer renderer = new ElementRenderer(presenter, state, vibrationErrorCallback, campaign, currentActivityInstance, flowCallback, actionHandler);
                    elementProvider.findElementAsync(currentActivityInstance, campaign.screen, campaign.targetId, campaign.elementCondition, renderer);
                } else {
                    ScreenLauncher.show(campaign, currentActivityInstance, actionHandler, presenter, state, vibrationErrorCallback);
                }
        }
    }

    /**
     * Forwards the OCR outcome with the stored document screen and the two stored strings, arg3
     * before arg2.
     */
    @Override
    public void onResult(boolean isGlarePresent, String s, String s1, JSONObject jsonObject, JSONObject jsonObject1, HVError hvError) {
        HVDocsActivity.onOcrResult(((HVDocsActivity)this.target), ((String)this.arg3), ((String)this.arg2), isGlarePresent, s, s1,
                jsonObject, jsonObject1, hvError);

    }

    /**
     * Updates the session with this event's status, user agent, crash flag and error message. A
     * null session is only logged at INFO level and nothing else changes.
     */
    public void b(Session session) {
        Hub hub = ((Hub)this.target);
        if (session != null) {
            SentryEvent scope = ((SentryEvent)this.arg3);
            Object hint = io.sentry.util.HintUtils.getSentrySdkHint(((Hint)this.arg2));
            io.sentry.protocol.SentryException user = scope.getUnhandledException();
            Session.State status = null;
            // status becomes Crashed whenever the event has an unhandled exception. crashed is also
            // true when the event is errored.
            if (user != null) {
                status = Session.State.Crashed;
            }
            boolean crashed = status == Session.State.Crashed || scope.isErrored();
            String userAgent = null;
            // Each link is null-checked, so a missing request or header map leaves userAgent null.
            if (scope.getRequest() != null
                    && scope.getRequest().getHeaders() != null
                    && scope.getRequest().getHeaders().containsKey("user-agent")) {
                userAgent = (String) scope.getRequest().getHeaders().get("user-agent");
            }
            String errorMessage = null;
            // This hint replaces any Crashed status with Abnormal and supplies its mechanism as
            // the error message, but crashed keeps the value computed above. Example: an unhandled
            // exception plus this hint gives status Abnormal with crashed true.
            if (hint instanceof io.sentry.hints.AbnormalExit) {
                io.sentry.hints.AbnormalExit sessionEndHint = (io.sentry.hints.AbnormalExit) hint;
                errorMessage = sessionEndHint.mechanism();
                status = Session.State.Abnormal;
            }
            // The session ends only when update returns true and its status is not Ok
            // afterwards.
            if (session.update(status, userAgent, crashed, errorMessage)
                    && session.getStatus() != Session.State.Ok) {
                session.end(io.sentry.DateUtils.getCurrentDateTime());
            }
        } else {
            hub.getOptions().getLogger().log(SentryLevel.INFO, "Session is null on scope.withSession");
        }
    }

    /**
     * Combines the installation token task in arg3 and the ID task in arg2. The result is a task
     * holding an HTTP connection to the realtime URL for the client's namespace, or a failed task.
     */
    @Override
    public Object then(Task task) {
        com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient client = (com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient) this.target;
        Task tokenTask = (Task) this.arg3;
        Task result;
        // The token task is checked before the ID task. Each failure wraps that task's exception in
        // a FirebaseRemoteConfigClientException with its own message.
        if (!tokenTask.isSuccessful()) {
            result = com.google.android.gms.tasks.Tasks.forException(new com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.",
                    tokenTask.getException()));
        } else {
            Task idTask = (Task) this.arg2;
            if (!idTask.isSuccessful()) {
                result = com.google.android.gms.tasks.Tasks.forException(new com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.getException()));
            } else {
                HttpURLConnection connection;
                // Opening the connection and setting the request parameters share one IOException
                // handler. It returns a failed task at once instead of reaching the result below.
                try {
                    URL url;
                    try {
                        url = new URL(client.getRealtimeURL(client.namespace));
                    } catch (MalformedURLException e) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed");
                        url = null;
                    }
                    connection = (HttpURLConnection) url.openConnection();
                    String token = ((com.google.firebase.installations.InstallationTokenResult) tokenTask.getResult()).getToken();
                    client.setRequestParams(connection, (String) idTask.getResult(), token);
                } catch (IOException e) {
                    return com.google.android.gms.tasks.Tasks.forException(new com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e));
                }
                // Reached only when both tasks succeeded and no IOException occurred; the
                // connection carries the installation ID and token set just above.
                result = com.google.android.gms.tasks.Tasks.forResult(connection);
            }
        }
        return result;
    }
}
