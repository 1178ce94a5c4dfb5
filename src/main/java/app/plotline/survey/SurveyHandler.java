/*
 * Acts as one callback object for several unrelated hosts, and reads its three untyped fields
 * differently depending on which method the caller invokes. On the survey path it takes a
 * submitted answer, works out which branching action the answer triggers, uploads the response,
 * then swaps the dialog's current card for the next question or a completion screen. On the
 * error-reporting path it fills Sentry Android options from manifest metadata and package info,
 * then hands them to a caller-supplied configuration before integrations start. The other entry
 * points connect camera capture callbacks, Remote Config activation and update publishing, image
 * preloading and a liveness result to their hosts. Every method casts the fields unchecked, so
 * what is stored must match the method that will be called.
 */
package app.plotline.survey;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import camera.CaptureControl;
import capture.CaptureCallback;
import capture.PreviewHost;
import app.kyc.ui.OptionItemView;
import config.ConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dialogs.CompletionView;
import dialogs.SurveyDialog;
import executors.ExecutorProvider;
import futures.ResultHolder;
import app.journey.Campaign;
import app.journey.StudyCampaign;
import app.journey.CardModel;
import app.plotline.ServiceLocator;
import app.plotline.PlotlineTracker;
import app.plotline.PushApi;
import app.plotline.SdkUtils;
import rollouts.RolloutsPublisher;
import app.bridge2.DispatchRunnable;
import app.campaign.PlotlineSdk;
import app.response.ResponsePayload;
import app.response.ResponseSink;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import io.sentry.android.core.SentryAndroidDateProvider;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TexturePresenter;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVError;

import com.google.android.gms.tasks.Task;

import io.flutter.plugins.camerax.P_2;
import io.sentry.Sentry;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.ManifestMetadataReader;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.SentryIntegrationPackageStorage;
import io.sentry.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import so.plotline.insights.R;

/**
 * A single instance is meant for one role only. The constructor used decides which objects sit in
 * owner, data and target, and only the method matching those types can run without a
 * ClassCastException.
 */
public final class SurveyHandler implements StoryMediaHelper.OnDoneListener, HVLottieHelper.Listener, ResultHolder.ResultListener, Sentry.OptionsConfiguration, OnSuccessListener, Continuation {
    /**
     * The meaning of these three fields depends on the role. For a survey answer, owner is the
     * dialog, target is the scroll view and data is the card container. For Sentry setup they are
     * the context, the configuration callback and the logger. For capture they are the host, the
     * control and the callback list.
     */
    public final Object data;
    public final Object owner;
    public final Object target;

    public SurveyHandler(Object owner, Object data, Object target) {
        this.owner = owner;
        this.data = data;
        this.target = target;
    }

    @Override
    public void onDone() {
        // Hands the stored listener, context and image list back to the preloader. Completing one
        // preload step therefore starts the next call with the same inputs.
        StoryMediaHelper.preloadImageList((StoryMediaHelper.OnDoneListener) this.target, (Context) this.owner, (ArrayList) this.data);
    }

    /**
     * Handles one answer on the card at index. answers holds the chosen option labels as strings.
     * When dismissed is true, the method only closes the survey and uploads nothing.
     */
    public void onAnswerSubmitted(Integer index, Boolean dismissed, ArrayList answers) {
        NestedScrollView scrollView = (NestedScrollView) this.target;
        SurveyDialog dialog = (SurveyDialog) this.owner;
        if (!dismissed) {
            // The actions array belongs to the question that was just answered, not to the next
            // one, so branching is decided by the current card.
            JSONArray actions = ((CardModel) dialog.questions.get(index)).actions;
            // With no action effect, the flow moves linearly. For example, answering index 1 of 5
            // questions moves to index 2.
            int next = index.intValue() + 1;
            String effect = null;
            String targetValue = null;
            // Resolve the effect (and its target) of the actions triggered by this answer
            try {
                // The loop overwrites effect and targetValue on every match, so the last matching
                // action in array order wins. If a required key is missing, JSONException stops
                // the loop, and whatever was resolved before the bad entry is kept.
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    // Every action must carry action, effect and platform keys. Platform is read
                    // even when the effect does not use it.
                    String actionName = action.getString("action");
                    String actionEffect = action.getString("effect");
                    String platform = action.getString("platform");
                    // A SUBMIT action fires for any answer. Any other action name fires only when
                    // it equals one of the chosen answer strings.
                    if (actionName.equals("SUBMIT")) {
                        if (actionEffect.equals("SKIP") || actionEffect.equals("TRACK_EVENT")
                                || actionEffect.equals("IDENTIFY_USER")
                                || (actionEffect.equals("REDIRECT") && platform.equals("ANDROID"))) {
                            // SKIP, TRACK_EVENT, IDENTIFY_USER and Android REDIRECT need a target
                            // to take effect. Without one, an earlier resolved effect stays in
                            // place. REDIRECT actions for other platforms are ignored entirely.
                            if (action.has("target")) {
                                effect = actionEffect;
                                targetValue = action.getString("target");
                            }
                        } else if (actionEffect.equals("END")) {
                            effect = actionEffect;
                        }
                    } else {
                        // Checks each chosen answer against the action name. For multi-select
                        // answers, several of them can match the same action.
                        for (String answer : (ArrayList<String>) answers) {
                            if (!actionName.equals(answer)) {
                                continue;
                            }
                            if (actionEffect.equals("SKIP") || actionEffect.equals("TRACK_EVENT")
                                    || actionEffect.equals("IDENTIFY_USER")
                                    || (actionEffect.equals("REDIRECT") && platform.equals("ANDROID"))) {
                                if (action.has("target")) {
                                    effect = actionEffect;
                                    targetValue = action.getString("target");
                                }
                            } else if (actionEffect.equals("END")) {
                                effect = actionEffect;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (effect != null) {
                switch (effect) {
                    // The target string is parsed as a JSON object and posted to the SDK. Parse
                    // errors are printed and do not stop the flow.
                    case "IDENTIFY_USER":
                        if (targetValue != null) {
                            try {
                                PlotlineSdk.postEvent(new JSONObject(targetValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "END":
                        // Setting next to the question count marks the survey as finished. That
                        // same equality makes isCompleted true below.
                        next = dialog.questions.size();
                        break;
                    case "SKIP":
                        if (targetValue != null) {
                            // Jumps to a question whose id equals the target. If no id matches,
                            // next stays at index + 1.
                            for (CardModel question : (ArrayList<CardModel>) dialog.questions) {
                                if (question.id.equals(targetValue)) {
                                    next = dialog.questions.indexOf(question);
                                }
                            }
                        }
                        break;
                    case "REDIRECT":
                        if (targetValue != null) {
                            // Like END, a redirect counts as finishing the survey. The URI itself
                            // is opened further down.
                            next = dialog.questions.size();
                        }
                        break;
                    case "TRACK_EVENT":
                        if (targetValue != null) {
                            try {
                                JSONObject event = new JSONObject(targetValue);
                                String eventName = event.getString("eventName");
                                JSONObject emptyProperties = new JSONObject();
                                // Expects an eventName key in the target JSON. When properties is
                                // absent, an empty object is sent instead.
                                PlotlineSdk.trackEvent(eventName,
                                        event.has("properties") ? event.getJSONObject("properties") : emptyProperties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (!dismissed) {
                // Completion depends only on next reaching the end. For example, with 4 questions,
                // answering index 3 without a jump gives next = 4, which is completed. A SKIP back
                // to index 0 gives not completed.
                boolean completed = next == dialog.questions.size();
                Boolean isCompleted = completed;
                // Copies the answer strings into a JSON array so the request body can carry
                // several selections.
                JSONArray answerArray = new JSONArray();
                for (String answer : (ArrayList<String>) answers) {
                    answerArray.put(answer);
                }
                String studyId = dialog.studyId;
                String questionId = ((CardModel) dialog.questions.get(index)).id;
                // Builds the request body from study id, question id, answers and the completion
                // flag. JSON errors are printed, and the body is still sent as built so far.
                PushApi api = ServiceLocator.getInstance().create(PushApi.class);
                PlotlineSdk.getInstance();
                JSONObject body = new JSONObject();
                try {
                    body.put("studyId", studyId);
                    body.put("questionId", questionId);
                    body.put("answer", answerArray);
                    body.put("isCompleted", isCompleted);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The save is enqueued, so the upload runs asynchronously and its result does not
                // hold up the card transition below.
                api.saveResponse(PlotlineTracker.buildCommonParams(null), body.toString()).enqueue(new SdkUtils(2));
                if (completed) {
                    try {
                        // Looks up the study's campaign to attach its labels as event properties.
                        // If the campaign is missing, properties are null, and any failure is
                        // swallowed so the UI still updates.
                        Campaign campaign = (StudyCampaign) ((HashMap) PlotlineSdk.getInstance().studyIndex.campaignsById).get(dialog.studyId);
                        JSONObject properties = campaign != null ? campaign.labels : null;
                        JSONObject payload = new JSONObject();
                        payload.put("studyId", dialog.studyId);
                        DrawableFactory.logEvent(payload, "Plotline Study Completed", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A redirect closes the dialog before launching a VIEW intent for the target URI.
            if (effect != null && effect.equals("REDIRECT") && targetValue != null) {
                try {
                    dialog.dismissSurvey();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(targetValue));
                    dialog.getContext().startActivity(intent);
                    // Returning here skips the card transition. If the launch throws, control
                    // falls through, and because next already equals the question count, the
                    // completion branch runs next.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int size = dialog.questions.size();
            ViewGroup container = (LinearLayout) this.data;
            // next can equal the size after END, REDIRECT or the last question. A SKIP target
            // never exceeds size - 1.
            if (next >= size) {
                // Without a completion screen, finishing simply closes the dialog.
                if (!dialog.showCompletion) {
                    dialog.dismissSurvey();
                    return;
                }
                // Replace the last question with the completion screen
                container.removeView((LinearLayout) dialog.currentCard);
                Context context = dialog.getContext();
                // lastIndex is passed to the delayed close task so it knows which question ended
                // the survey.
                Integer lastIndex = dialog.questions.size() - 1;
                String completionText = dialog.completionText;
                SurveyHandler handler = dialog.answerHandler;
                Boolean hideBranding = dialog.hideBranding;
                CompletionView completionView = new CompletionView(context);
                View.inflate(completionView.getContext(), R.layout.plotline_survey_completion, completionView);
                LinearLayout layout = completionView.findViewById(R.id.plotline_completion_container);
                // Each colour is resolved from a theme resource with a fallback value kept in
                // StringUtils. The title colour is then reused for the completion icon tint.
                int backgroundColor = StringUtils.resolveColor(completionView.getContext(), R.color.plotline_card_background, StringUtils.backgroundColor);
                layout.setBackground(DrawableFactory.createBackground(StringUtils.backgroundRadius, backgroundColor));
                TextView titleView = completionView.findViewById(R.id.plotline_completion_title);
                int titleColor = StringUtils.resolveColor(completionView.getContext(), R.color.plotline_title, StringUtils.titleColor);
                titleView.setTextColor(titleColor);
                CardViewBinder.styleText(titleView, completionText, titleColor, "TEXT_TYPE_TITLE");
                titleView.setText(completionText);
                ((ImageView) completionView.findViewById(R.id.plotline_completion_icon))
                        .setImageDrawable(StringUtils.resolveDrawable(completionView.getContext(), R.drawable.plotline_completion_icon, titleColor));
                TextView brandingView = completionView.findViewById(R.id.plotline_branding);
                brandingView.setTextColor(StringUtils.resolveColor(completionView.getContext(), R.color.plotline_secondary_text, StringUtils.descriptionColor));
                if (hideBranding) {
                    // The hidden footer takes no space.
                    brandingView.setVisibility(View.GONE);
                }
                CardViewBinder.applyStyles(layout, null, null, null, null, null, null);
                // Keeps the completion screen visible for 1.5 seconds before the close task runs
                // with the dialog's answer handler.
                new Handler().postDelayed(new SurveyCloseTask(handler, lastIndex), 1500L);
                // The transition must start before addView so the new view's appearance is
                // animated.
                TransitionManager.beginDelayedTransition(container, new Fade(1));
                container.addView(completionView);
                return;
            }
            // The old card is removed before the new one is built. Only one card sits in the
            // container at any time.
            container.removeView((LinearLayout) dialog.currentCard);
            Context context = dialog.getContext();
            Integer nextIndex = next;
            ArrayList questionList = dialog.questions;
            SurveyHandler handler = dialog.answerHandler;
            Boolean hideBranding = dialog.hideBranding;
            // The new card is stored as the dialog's current card so the next answer removes the
            // right view.
            dialog.currentCard = SurveyDialog.card(context, nextIndex, questionList, handler, hideBranding);
            // A required question disables both outside-touch cancel and back-button cancel. An
            // optional one re-enables them.
            dialog.setCanceledOnTouchOutside(!((CardModel) dialog.questions.get(next)).required);
            dialog.setCancelable(!((CardModel) dialog.questions.get(next)).required);
            TransitionManager.beginDelayedTransition(container, new Fade(1));
            LinearLayout cardView = (LinearLayout) dialog.currentCard;
            // If building the card returned null, the survey cannot continue and is closed.
            if (cardView != null) {
                container.addView(cardView);
                try {
                    // Scrolls back to the top so a long previous card does not leave the new one
                    // partly off screen. Scroll errors are only printed.
                    scrollView.scrollTo(0, 0);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            dialog.dismissSurvey();
            return;
        }
        // Reached only when the answer was dismissed. No response is uploaded in that case.
        dialog.dismissSurvey();
    }

    @Override
    public void configure(SentryOptions sentryOptions) {
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) sentryOptions;
        // Probes the class path so optional integrations are installed only when their classes
        // exist.
        boolean timberAvailable = io.sentry.android.core.LoadClass.isClassAvailable("timber.log.Timber", sentryAndroidOptions);
        // The fragment integration needs both the AndroidX fragment callback class and the Sentry
        // fragment integration class.
        boolean fragmentAvailable = io.sentry.android.core.LoadClass.isClassAvailable("androidx.fragment.app.FragmentManager$FragmentLifecycleCallbacks", sentryAndroidOptions) && io.sentry.android.core.LoadClass.isClassAvailable("io.sentry.android.fragment.FragmentLifecycleIntegration", sentryAndroidOptions);
        boolean timberIntegrationAvailable = timberAvailable && io.sentry.android.core.LoadClass.isClassAvailable("io.sentry.android.timber.SentryTimberIntegration", sentryAndroidOptions);
        // The logger comes from data and is set on the options before the manifest is read, so
        // messages produced while reading it use this logger.
        io.sentry.android.core.AndroidLogger androidLogger = (io.sentry.android.core.AndroidLogger) this.data;
        io.sentry.android.core.BuildInfoProvider buildInfo = new io.sentry.android.core.BuildInfoProvider(androidLogger);
        io.sentry.android.core.LoadClass loader = new io.sentry.android.core.LoadClass();
        io.sentry.android.core.ActivityFramesTracker tracker = new io.sentry.android.core.ActivityFramesTracker(sentryAndroidOptions);
        Context context = (Context) this.owner;
        Objects.requireNonNull(context, "The context is required.");
        // Falls back to the given context when it has no application context.
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sentryAndroidOptions.setLogger(androidLogger);
        sentryAndroidOptions.setDateProvider(new SentryAndroidDateProvider());
        Objects.requireNonNull(applicationContext, "The application context is required.");
        // Any Throwable while reading the manifest is logged as an error. Setup then continues
        // with whatever options were already set.
        try {
            Bundle bundle = ManifestMetadataReader.getMetadata(applicationContext, sentryAndroidOptions.getLogger(), buildInfo);
            ILogger logger = sentryAndroidOptions.getLogger();
            if (bundle != null) {
                // Most keys below use the current option value as their default, so a missing
                // manifest key leaves the option unchanged.
                sentryAndroidOptions.setDebug(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.debug", sentryAndroidOptions.isDebug()));
                if (sentryAndroidOptions.isDebug()) {
                    // The level text is upper-cased before SentryLevel.valueOf. For example,
                    // "warning" becomes WARNING. An unknown name throws, and the outer catch
                    // handles it.
                    String level = ManifestMetadataReader.readString(bundle, logger, "io.sentry.debug.level", sentryAndroidOptions.getDiagnosticLevel().name().toLowerCase(Locale.ROOT));
                    if (level != null) {
                        sentryAndroidOptions.setDiagnosticLevel(SentryLevel.valueOf(level.toUpperCase(Locale.ROOT)));
                    }
                }
                sentryAndroidOptions.setAnrEnabled(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.anr.enable", sentryAndroidOptions.isAnrEnabled()));
                // The newer session key falls back to the older key, which in turn falls back to
                // the current option value.
                sentryAndroidOptions.setEnableAutoSessionTracking(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.auto-session-tracking.enable", ManifestMetadataReader.readBool(bundle, logger, "io.sentry.session-tracking.enable", sentryAndroidOptions.isEnableAutoSessionTracking())));
                // A sample rate already set in code takes precedence. From the manifest, -1 is
                // treated as "no value" and is not applied.
                if (sentryAndroidOptions.getSampleRate() == null) {
                    Double sampleRate = ManifestMetadataReader.readDouble(bundle, logger, "io.sentry.sample-rate");
                    if (sampleRate.doubleValue() != -1.0d) {
                        sentryAndroidOptions.setSampleRate(sampleRate);
                    }
                }
                sentryAndroidOptions.setAnrReportInDebug(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.anr.report-debug", sentryAndroidOptions.isAnrReportInDebug()));
                sentryAndroidOptions.setAnrTimeoutIntervalMillis(ManifestMetadataReader.readLong(bundle, logger, "io.sentry.anr.timeout-interval-millis", sentryAndroidOptions.getAnrTimeoutIntervalMillis()));
                String dsn = ManifestMetadataReader.readString(bundle, logger, "io.sentry.dsn", sentryAndroidOptions.getDsn());
                boolean enabled = ManifestMetadataReader.readBool(bundle, logger, "io.sentry.enabled", sentryAndroidOptions.isEnabled());
                // No DSN at all is logged as fatal. A disabled flag or an empty DSN is logged at
                // debug level. In every case the flag and DSN are stored exactly as read.
                if (enabled && (dsn == null || !dsn.isEmpty())) {
                    if (dsn == null) {
                        sentryAndroidOptions.getLogger().log(SentryLevel.FATAL, "DSN is required. Use empty string to disable SDK.");
                    }
                } else {
                    sentryAndroidOptions.getLogger().log(SentryLevel.DEBUG, "Sentry enabled flag set to false or DSN is empty: disabling sentry-android");
                }
                sentryAndroidOptions.setEnabled(enabled);
                sentryAndroidOptions.setDsn(dsn);
                sentryAndroidOptions.setEnableNdk(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.ndk.enable", sentryAndroidOptions.isEnableNdk()));
                sentryAndroidOptions.setEnableScopeSync(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.ndk.scope-sync.enable", sentryAndroidOptions.isEnableScopeSync()));
                sentryAndroidOptions.setRelease(ManifestMetadataReader.readString(bundle, logger, "io.sentry.release", sentryAndroidOptions.getRelease()));
                sentryAndroidOptions.setEnvironment(ManifestMetadataReader.readString(bundle, logger, "io.sentry.environment", sentryAndroidOptions.getEnvironment()));
                sentryAndroidOptions.setSessionTrackingIntervalMillis(ManifestMetadataReader.readLong(bundle, logger, "io.sentry.session-tracking.timeout-interval-millis", sentryAndroidOptions.getSessionTrackingIntervalMillis()));
                sentryAndroidOptions.setEnableActivityLifecycleBreadcrumbs(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.breadcrumbs.activity-lifecycle", sentryAndroidOptions.isEnableActivityLifecycleBreadcrumbs()));
                sentryAndroidOptions.setEnableAppLifecycleBreadcrumbs(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.breadcrumbs.app-lifecycle", sentryAndroidOptions.isEnableAppLifecycleBreadcrumbs()));
                sentryAndroidOptions.setEnableSystemEventBreadcrumbs(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.breadcrumbs.system-events", sentryAndroidOptions.isEnableSystemEventBreadcrumbs()));
                sentryAndroidOptions.setEnableAppComponentBreadcrumbs(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.breadcrumbs.app-components", sentryAndroidOptions.isEnableAppComponentBreadcrumbs()));
                sentryAndroidOptions.setEnableUserInteractionBreadcrumbs(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.breadcrumbs.user-interaction", sentryAndroidOptions.isEnableUserInteractionBreadcrumbs()));
                sentryAndroidOptions.setEnableNetworkEventBreadcrumbs(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.breadcrumbs.network-events", sentryAndroidOptions.isEnableNetworkEventBreadcrumbs()));
                sentryAndroidOptions.setEnableUncaughtExceptionHandler(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.uncaught-exception-handler.enable", sentryAndroidOptions.isEnableUncaughtExceptionHandler()));
                sentryAndroidOptions.setAttachThreads(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.attach-threads", sentryAndroidOptions.isAttachThreads()));
                sentryAndroidOptions.setAttachScreenshot(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.attach-screenshot", sentryAndroidOptions.isAttachScreenshot()));
                sentryAndroidOptions.setAttachViewHierarchy(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.attach-view-hierarchy", sentryAndroidOptions.isAttachViewHierarchy()));
                sentryAndroidOptions.setSendClientReports(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.send-client-reports", sentryAndroidOptions.isSendClientReports()));
                sentryAndroidOptions.setCollectAdditionalContext(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.additional-context", sentryAndroidOptions.isCollectAdditionalContext()));
                if (sentryAndroidOptions.getEnableTracing() == null) {
                    Boolean enableTracing;
                    // getSerializable separates an absent key from an explicit false. Absent
                    // leaves tracing null rather than false.
                    if (bundle.getSerializable("io.sentry.traces.enable") != null) {
                        boolean tracingValue = bundle.getBoolean("io.sentry.traces.enable", false);
                        logger.log(SentryLevel.DEBUG, "%s read: %s", "io.sentry.traces.enable", Boolean.valueOf(tracingValue));
                        enableTracing = tracingValue;
                    } else {
                        logger.log(SentryLevel.DEBUG, "%s used default %s", "io.sentry.traces.enable", null);
                        enableTracing = null;
                    }
                    sentryAndroidOptions.setEnableTracing(enableTracing);
                }
                if (sentryAndroidOptions.getTracesSampleRate() == null) {
                    Double tracesSampleRate = ManifestMetadataReader.readDouble(bundle, logger, "io.sentry.traces.sample-rate");
                    if (tracesSampleRate.doubleValue() != -1.0d) {
                        sentryAndroidOptions.setTracesSampleRate(tracesSampleRate);
                    }
                }
                sentryAndroidOptions.setTraceSampling(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.trace-sampling", sentryAndroidOptions.isTraceSampling()));
                sentryAndroidOptions.setEnableAutoActivityLifecycleTracing(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.activity.enable", sentryAndroidOptions.isEnableAutoActivityLifecycleTracing()));
                sentryAndroidOptions.setEnableActivityLifecycleTracingAutoFinish(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.activity.auto-finish.enable", sentryAndroidOptions.isEnableActivityLifecycleTracingAutoFinish()));
                sentryAndroidOptions.setProfilingEnabled(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.profiling.enable", sentryAndroidOptions.isProfilingEnabled()));
                if (sentryAndroidOptions.getProfilesSampleRate() == null) {
                    Double profilesSampleRate = ManifestMetadataReader.readDouble(bundle, logger, "io.sentry.traces.profiling.sample-rate");
                    if (profilesSampleRate.doubleValue() != -1.0d) {
                        sentryAndroidOptions.setProfilesSampleRate(profilesSampleRate);
                    }
                }
                sentryAndroidOptions.setEnableUserInteractionTracing(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.user-interaction.enable", sentryAndroidOptions.isEnableUserInteractionTracing()));
                sentryAndroidOptions.setEnableTimeToFullDisplayTracing(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.time-to-full-display.enable", sentryAndroidOptions.isEnableTimeToFullDisplayTracing()));
                // Idle timeout is applied only when the key is present. -1 is treated as "not
                // set".
                long idleTimeout = ManifestMetadataReader.readLong(bundle, logger, "io.sentry.traces.idle-timeout", -1L);
                if (idleTimeout != -1) {
                    sentryAndroidOptions.setIdleTimeout(Long.valueOf(idleTimeout));
                }
                // The newer propagation-targets key is preferred. The older tracing-origins key is
                // read only when the newer key is absent and produced no list.
                List propagationTargets = ManifestMetadataReader.readList(bundle, logger, "io.sentry.traces.trace-propagation-targets");
                boolean containsKey = bundle.containsKey("io.sentry.traces.trace-propagation-targets");
                if (!containsKey && (propagationTargets == null || propagationTargets.isEmpty())) {
                    propagationTargets = ManifestMetadataReader.readList(bundle, logger, "io.sentry.traces.tracing-origins");
                }
                // If either key exists but yields no list, the targets become an empty list. If
                // neither key exists, the default is kept. For example, a manifest with only
                // tracing-origins listing one host gives a one-entry list.
                if ((bundle.containsKey("io.sentry.traces.trace-propagation-targets") || bundle.containsKey("io.sentry.traces.tracing-origins")) && propagationTargets == null) {
                    sentryAndroidOptions.setTracePropagationTargets(Collections.emptyList());
                } else if (propagationTargets != null) {
                    sentryAndroidOptions.setTracePropagationTargets(propagationTargets);
                }
                // Frames tracking defaults to true here, not to the current option value.
                sentryAndroidOptions.setEnableFramesTracking(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.traces.frames-tracking", true));
                sentryAndroidOptions.setProguardUuid(ManifestMetadataReader.readString(bundle, logger, "io.sentry.proguard-uuid", sentryAndroidOptions.getProguardUuid()));
                // When no SDK version exists, one is created with empty name and version so the
                // manifest values have something to fill. A null name or version then fails the
                // required check.
                io.sentry.protocol.SdkVersion sdkVersion = sentryAndroidOptions.getSdkVersion();
                if (sdkVersion == null) {
                    sdkVersion = new io.sentry.protocol.SdkVersion("", "");
                }
                String sdkName = bundle.getString("io.sentry.sdk.name", sdkVersion.getName());
                SentryLevel debugLevel = SentryLevel.DEBUG;
                logger.log(debugLevel, "%s read: %s", "io.sentry.sdk.name", sdkName);
                Objects.requireNonNull(sdkName, "name is required.");
                sdkVersion.setName(sdkName);
                String version = bundle.getString("io.sentry.sdk.version", sdkVersion.getVersion());
                logger.log(debugLevel, "%s read: %s", "io.sentry.sdk.version", version);
                Objects.requireNonNull(version, "version is required.");
                sdkVersion.setVersion(version);
                sentryAndroidOptions.setSdkVersion(sdkVersion);
                sentryAndroidOptions.setSendDefaultPii(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.send-default-pii", sentryAndroidOptions.isSendDefaultPii()));
                // Each listed build-plugin integration is registered in the global integration
                // storage. A null entry throws and goes to the outer catch.
                List integrations = ManifestMetadataReader.readList(bundle, logger, "io.sentry.gradle-plugin-integrations");
                if (integrations != null) {
                    Iterator it = integrations.iterator();
                    while (it.hasNext()) {
                        String integration = (String) it.next();
                        SentryIntegrationPackageStorage storage = SentryIntegrationPackageStorage.getInstance();
                        storage.getClass();
                        Objects.requireNonNull(integration, "integration is required.");
                        storage.addIntegration(integration);
                    }
                }
                sentryAndroidOptions.setEnableRootCheck(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.enable-root-check", sentryAndroidOptions.isEnableRootCheck()));
                sentryAndroidOptions.setSendModules(ManifestMetadataReader.readBool(bundle, logger, "io.sentry.send-modules", sentryAndroidOptions.isSendModules()));
            }
            sentryAndroidOptions.getLogger().log(SentryLevel.INFO, "Retrieving configuration from AndroidManifest.xml");
        } catch (Throwable e) {
            sentryAndroidOptions.getLogger().log(SentryLevel.ERROR, "Failed to read configuration from android manifest metadata.", e);
        }
        // Cached events go in a sentry subfolder of the application's cache directory.
        sentryAndroidOptions.setCacheDirPath(new File(applicationContext.getCacheDir(), "sentry").getAbsolutePath());
        PackageInfo packageInfo = io.sentry.android.core.ContextUtils.getPackageInfo(applicationContext, 0, sentryAndroidOptions.getLogger(), buildInfo);
        if (packageInfo != null) {
            if (sentryAndroidOptions.getRelease() == null) {
                String buildNumber = io.sentry.android.core.ContextUtils.getVersionCode(packageInfo, buildInfo);
                sentryAndroidOptions.setRelease(packageInfo.packageName + "@" + packageInfo.versionName + "+" + buildNumber);
            }
            String packageName = packageInfo.packageName;
            // The app's own package is marked as in-app unless it starts with "android.".
            if (packageName != null && !packageName.startsWith("android.")) {
                sentryAndroidOptions.addInAppInclude(packageName);
            }
        }
        // The distinct id comes from an installation id on the device. Failures are logged and
        // leave it unset.
        if (sentryAndroidOptions.getDistinctId() == null) {
            try {
                sentryAndroidOptions.setDistinctId(io.sentry.android.core.Installation.id(applicationContext));
            } catch (RuntimeException e) {
                sentryAndroidOptions.getLogger().log(SentryLevel.ERROR, "Could not generate distinct Id.", e);
            }
        }
        // Default integrations are installed before the caller's callback runs, so the callback
        // sees them and can change options that later initialisation depends on.
        io.sentry.android.core.AndroidOptionsInitializer.installDefaultIntegrations(context, sentryAndroidOptions, buildInfo, tracker, fragmentAvailable, timberIntegrationAvailable);
        ((Sentry.OptionsConfiguration) this.target).configure(sentryAndroidOptions);
        // Integrations and processors start only after the caller's callback has finished, so they
        // read its final option values.
        io.sentry.android.core.AndroidOptionsInitializer.initializeIntegrationsAndProcessors(sentryAndroidOptions, context, buildInfo, loader, tracker);
        SentryAndroid.deduplicateIntegrations(sentryAndroidOptions, fragmentAvailable, timberIntegrationAvailable);
    }

    @Override
    public Object awaitCaptureResult(ResultHolder.Completer completer) {
        ((PreviewHost) this.owner).getClass();
        CaptureControl control = (CaptureControl) this.target;
        CaptureCallback callback = new CaptureCallback(completer, control);
        ((ArrayList) this.data).add(callback);
        control.addSessionCameraCaptureCallback(ExecutorProvider.get(), callback);
        // The returned string is a fixed label for this pending result.
        return "waitForCaptureResult";
    }

    @Override
    public Object then(Task task) {
        Task result;
        FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.owner;
        remoteConfig.getClass();
        Task newConfigTask = (Task) this.data;
        // A failed fetch task or a null fetched config resolves to false right away.
        if (newConfigTask.isSuccessful() && newConfigTask.getResult() != null) {
            com.google.firebase.remoteconfig.internal.ConfigContainer newConfig = (com.google.firebase.remoteconfig.internal.ConfigContainer) newConfigTask.getResult();
            Task currentConfigTask = (Task) this.target;
            if (currentConfigTask.isSuccessful()) {
                com.google.firebase.remoteconfig.internal.ConfigContainer currentConfig = (com.google.firebase.remoteconfig.internal.ConfigContainer) currentConfigTask.getResult();
                // If the activated config has the same fetch time as the fetched one, the config
                // was already activated, so the result is false. If reading the current config
                // failed, activation proceeds.
                if (currentConfig != null && newConfig.getFetchTime().equals(currentConfig.getFetchTime())) {
                    return Tasks.forResult(Boolean.FALSE);
                }
            }
            // Writes the fetched config to the activated cache. After the write succeeds, the
            // follow-up runs on the remote config executor.
            result = remoteConfig.activatedConfigsCache.put(newConfig).onSuccessTask(remoteConfig.executor, new P_2(6, remoteConfig));
        } else {
            result = Tasks.forResult(Boolean.FALSE);
        }
        return result;
    }

    @Override
    public void onEnd() {
        TexturePresenter.deliverLivenessResult((TexturePresenter) this.owner, (LivenessResponse) this.data, (HVError) this.target);
    }

    @Override
    public void onSuccess(Object obj) {
        com.google.firebase.remoteconfig.internal.ConfigContainer updatedConfig = (com.google.firebase.remoteconfig.internal.ConfigContainer) obj;
        Task task = (Task) this.data;
        ResponseSink responseSink = (ResponseSink) this.target;
        RolloutsPublisher publisher = (RolloutsPublisher) this.owner;
        try {
            com.google.firebase.remoteconfig.internal.ConfigContainer config = (com.google.firebase.remoteconfig.internal.ConfigContainer) task.getResult();
            // A null config publishes nothing.
            if (config != null) {
                ResponsePayload payload = publisher.stateFactory.create(config);
                // Delivery to the subscriber runs on the publisher's executor, not on the calling
                // thread.
                publisher.executor.execute(new DispatchRunnable(26, responseSink, payload));
            }
        } catch (ConfigException e) {
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e);
        }
    }

    /**
     * Builds the capture role, where data is the list that collects registered capture callbacks.
     */
    public SurveyHandler(CaptureControl control, PreviewHost host, ArrayList callbacks) {
        this.target = control;
        this.owner = host;
        this.data = callbacks;
    }

    /**
     * Builds the Sentry setup role. The caller's configuration runs after the manifest-based
     * defaults inside configure.
     */
    public SurveyHandler(Context context, Sentry.OptionsConfiguration configuration, io.sentry.android.core.AndroidLogger logger) {
        this.owner = context;
        this.data = logger;
        this.target = configuration;
    }
}
