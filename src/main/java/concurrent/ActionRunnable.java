/*
 * Dispatches a Runnable to one of thirteen handlers (kinds 0 to 11 and a default). They cover
 * handoff to the task scheduler, Firebase plugin replies, WebView error callbacks, codec teardown,
 * activity results, Sentry spans, SQLite dispatch, media-queue analytics and widget layout. Kind 0
 * is what FixedRateScheduleTask builds: each periodic tick posts the real task, wrapped with its
 * Completer, onto the scheduler's general executor. The Firebase cases catch exceptions and report
 * their outcome through a Result, either success with null or a map, or error with the exception.
 * Several other cases pass their three inputs straight to one method.
 */
package concurrent;

import adapter.MethodCallOperation;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import com.google.android.gms.common.util.BiConsumer;

import app.campaign.ActionClickListener;
import app.campaign.PlotlineWidgetView;
import app.campaign.WidgetSizeListener;

import channel.EventSink;
import channel.MethodCall;

import collection.Response;
import com.google.common.collect.ImmutableList;
import androidx.media3.exoplayer.source.MediaSource;
import collection.Responses;

import concurrent.ScheduledTaskFuture.Completer;

import core.Logs;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import dispatch.Presenter;

import encoder.Codec;

import com.google.firebase.FirebaseApp;

import handlers.ResultHandler;

import installation.TaskRunnable;

import app.journey.WidgetProperties;
import app.journey.Widget;
import app.journey.FlowStep;
import app.journey.WidgetStyle;

import app.player2.PlotlineWidgetListener;
import app.player2.TemplateViewBuilder;
import app.player2.ViewUtils;

import sqlite.SqfliteDatabase;

import app.story.StoryRowView;

import app.bridge2.PostMessageTask;

import webview.WebViewCallbacks;


import io.sentry.ISpan;
import io.sentry.android.core.ActivityLifecycleIntegration;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.activities.StageError;
import co.belrabex.hypersnapsdk.activities.StageResponse;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// Runs one of several unrelated actions; kind selects the action and first to third hold its inputs.
public final class ActionRunnable implements Runnable {
  /**
   * Inputs for the selected action. Their meaning and required type change with kind.
   */
  public final Object first;
  public final Object second;
  public final Object third;
  /**
   * Set once at construction. run() switches on it every time it runs.
   */
  public final int kind;

  /**
   * Always builds the codec-teardown action (kind 5). The list is the second parameter but is
   * stored in third, and the Runnable, the third parameter, is stored in second, which matches the
   * casts in case 5.
   */
  public ActionRunnable(Codec first, ArrayList third, Runnable second) {
    super();

    this.kind = 5;
    this.first = first;
    this.third = third;
    this.second = second;
  }

  /**
   * Each case in run() casts first to third to fixed types, so arguments that do not match the
   * kind throw ClassCastException. Kinds above 11, or negative, fall into the default case.
   */
  public ActionRunnable(Object first, Object second, Object third, int kind) {
    super();

    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public void run() {

    Object second = this.second;
    Object first = this.first;
    Object third = this.third;

  switch (this.kind) {
    case 0:
      // Wraps the task with its Completer and executes it on the scheduler's general executor
      // rather than on the thread that fired this runnable. Every tick of a fixed-rate schedule
      // takes this path.
      PostMessageTask postMessageTask = new PostMessageTask(
          1 /*kind*/,
          (Runnable)second /*task*/,
          (Completer)third /*completer*/);
      ((TaskScheduler)first).executor.execute(postMessageTask);
      return;
    case 1:
      Map arguments = (Map)second;

      GeneratedAndroidFirebaseCore.Result result = (GeneratedAndroidFirebaseCore.Result)third;
      FlutterFirebaseAnalyticsPlugin plugin = (FlutterFirebaseAnalyticsPlugin)first;
      // A missing "name" makes requireNonNull throw NullPointerException, and a non-String name
      // throws ClassCastException. Both are caught and sent to result.error. A missing "value" is
      // passed on as null.
      try {
        Object name = arguments.get("name");
        Objects.requireNonNull(name);
        String propertyName = (String)name;
        String propertyValue = (String)arguments.get("value");
        plugin.analytics.setUserProperty(propertyName, propertyValue);
        result.success(null);
      } catch (Exception e) {
        result.error(e);
      }
      return;
    case 2:
      String appName = (String)first;
      Boolean isCollectionEnabled = (Boolean)second;
      GeneratedAndroidFirebaseCore.Result callback = (GeneratedAndroidFirebaseCore.Result)third;

        try {
          // Looks the app up by name. A failed lookup, or any other exception in this block, goes
          // to callback.error instead of escaping run().
          FirebaseApp firebaseApp = FirebaseApp.getInstance(appName);
          firebaseApp.setDataCollectionDefaultEnabled(isCollectionEnabled);
          callback.success(null);
        } catch (Exception e) {
          callback.error(e);
        }
      return;
    case 3:
      GeneratedAndroidFirebaseCore.Result crashlyticsCallback = (GeneratedAndroidFirebaseCore.Result)second;
      FirebaseApp app = (FirebaseApp)third;
      FlutterFirebaseCrashlyticsPlugin crashlyticsPlugin = (FlutterFirebaseCrashlyticsPlugin)first;
      try {
        AbstractMap crashlyticsInfo = new FlutterFirebaseCrashlyticsPlugin.ResultMap();
        // Only the default app gets the isCrashlyticsCollectionEnabled entry, so any other app's
        // success receives an empty map. The check reads the default instance, which is the same
        // app inside this branch.
        if (app.getName().equals("[DEFAULT]")) {
          crashlyticsInfo.put("isCrashlyticsCollectionEnabled", FlutterFirebaseCrashlyticsPlugin.isCollectionEnabled(crashlyticsPlugin, FirebaseApp.getInstance()));
        }
        crashlyticsCallback.success(crashlyticsInfo);
      } catch (Exception e) {
        crashlyticsCallback.error(e);
      }
      return;
    case 4:
      // ResultHandler kind 6 serves as the result argument of onError. The holder is both the
      // owner of the callbacks and their first argument.
      ResultHandler resultHandler = new ResultHandler(6);

      ((WebViewCallbacks.CallbackHolder)first).callbacks.onError(
          (WebViewCallbacks.CallbackHolder) first, (WebView)second, (String)third, resultHandler);
      return;
    case 5:
      String message = "encoded data and input buffers are returned";
      Runnable runnable = (Runnable)second;
      ArrayList bufferInfos = (ArrayList)third;
      Codec codec = (Codec)first;

      // A codec in ERROR skips logging, flush and stop, but it still runs the runnable and the
      // state handling below.
      if ( codec.state != Codec.State.ERROR) {
        if( !bufferInfos.isEmpty())
          Logs.log(codec.logTag, message);
        // A sink of type Codec.Sink that has not reached end of stream is flushed and marked
        // flushed, so the buffer flush below is skipped. A null or other sink, or end of stream,
        // stops the codec instead.
        if (codec.sink instanceof Codec.Sink && !codec.endOfStream) {
          codec.codec.flush();
          codec.flushed = true;
        } else {
          codec.codec.stop();
        }
      }

      // Runs after the stop or flush, and the state is read only afterwards, so any state change
      // this runnable makes decides what follows.
      runnable.run();

      Codec.State state = codec.state;
      // PENDING_RELEASE releases the codec and stops there. For example, PENDING_START_PAUSED
      // flushes buffers unless already flushed, sets CONFIGURED, starts the codec and then pauses
      // it. Any other state ends at CONFIGURED without starting.
      if (state == Codec.State.PENDING_RELEASE) {
        codec.releaseCodec();
      } else {
        if (!codec.flushed) {
          codec.flushBuffers();
        }

        codec.setState(Codec.State.CONFIGURED);
        if (state == Codec.State.PENDING_START || state == Codec.State.PENDING_START_PAUSED) {
          codec.start();
          if ( state == Codec.State.PENDING_START_PAUSED)
            codec.pause();
        }
      }
      return;
    case 6:
      HVDocsActivity activity = (HVDocsActivity)first;
      HVDocsActivity.finishWithResult(activity, (HVError)second, (HVResponse)third);
      return;
    case 7:
      StageError stageError = (StageError)second;
      StageResponse stageResult = (StageResponse)third;

      HVFaceActivity faceActivity = (HVFaceActivity)first;
      HVFaceActivity.finishWithStageResult(faceActivity, stageError, stageResult);
      return;
    case 8:
      ISpan ttfdSpan = (ISpan)second;
      ISpan ttidSpan = (ISpan)third;

      ActivityLifecycleIntegration.finishExceededTtfdSpan(ttfdSpan, ttidSpan);
      return;
    case 9:
      MethodCall methodCall = (MethodCall)first;
      EventSink eventSink = (EventSink)second;
      MethodCallOperation sink = new MethodCallOperation(methodCall, eventSink);
      SqfliteDatabase database = (SqfliteDatabase)third;

      // The same MethodCallOperation goes to dispatch and to the TaskRunnable (kind 22), so both
      // work with the sink that wraps this call and event sink.
      database.dispatch(sink, new TaskRunnable(22 /*kind*/, database, sink));
      return;
    case 10:
      // media3 MediaPeriodQueue's queue update: the queued period ids (an ImmutableList builder)
      // and the reading period go to its analytics collector (a private field there, so the
      // collector is the target).
      androidx.media3.exoplayer.analytics.AnalyticsCollector analyticsCollector = (androidx.media3.exoplayer.analytics.AnalyticsCollector)first;

      // build() captures the elements added to the builder by the time this runs. Anything added
      // later is not in this list.
      List<MediaSource.MediaPeriodId> periodIds = ((ImmutableList.Builder<MediaSource.MediaPeriodId>)second).build();
      analyticsCollector.updateMediaPeriodQueueInfo(periodIds, (MediaSource.MediaPeriodId) third);

      return;
    case 11:
      PlotlineWidgetView widgetView = (PlotlineWidgetView) first;
      // This kind creates and attaches views, so it has to run on the Android UI thread.
      widgetView.clearPreloadedHeight();
      FlowStep flowStep = (FlowStep)second;
      Widget elementConfig = (Widget) third;
      Context context4;
      // With a flow step, a full-width vertical layout stacks the themed template view, when one
      // is built, above the story row. Without a flow step, the story row alone becomes the
      // target.
      if (flowStep != null) {
        Context widgetContext = widgetView.getContext();
        LinearLayout wrapLayout = new LinearLayout(widgetContext);
        wrapLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapLayout.setLayoutParams(params);
        Context context = widgetView.getContext();
        ActionClickListener actionClickListener = new ActionClickListener(widgetView, flowStep,1);
        View templateView = TemplateViewBuilder.buildThemedView(context, flowStep, actionClickListener);
        if (templateView != null)
          wrapLayout.addView(templateView);

        StoryRowView storiesView = new StoryRowView(widgetContext, elementConfig);
        wrapLayout.addView(storiesView);

        widgetView.targetView = wrapLayout;
      } else {
        context4 = widgetView.getContext();
        widgetView.targetView = new StoryRowView(context4, elementConfig);
      }

      if (widgetView.targetView == null) {
        PlotlineWidgetListener widgetListener = widgetView.widgetListener;
        if (widgetListener != null) {
          widgetListener.onSizeChanged(0, 0);
        }
      } else {
        // Old children are removed before the id check, so a mismatch below leaves the widget
        // empty after reset.
        widgetView.removeAllViews();
        String id = elementConfig.id;
        if (id != null) {
          String elementId = widgetView.elementId;
          // The view is attached only when the element's id equals the id this widget was set up
          // for. A null or different id resets the widget and reports a size of 0 by 0 to the
          // listener, if there is one.
          if (elementId != null && id.equals(elementId)) {
            widgetView.addView(widgetView.targetView);

            WidgetProperties container = elementConfig.content;
            WidgetStyle style = container.style;
            float[] padding = style.padding;
            // padding is read as top, right, bottom, left and must have at least four entries,
            // while setPadding takes left, top, right, bottom. Example: {8, 16, 8, 16} dp gives
            // left 16, top 8, right 16 and bottom 8, each converted to pixels and truncated to
            // int.
            int topPad = (int) ViewUtils.dpToPx(padding[0]);
            int rightPad = (int) ViewUtils.dpToPx(padding[1]);
            int bottomPad = (int) ViewUtils.dpToPx(padding[2]);
            int leftPad = (int) ViewUtils.dpToPx(padding[3]);
            widgetView.targetView.setPadding(leftPad, topPad, rightPad, bottomPad);

            View targetView = widgetView.targetView;
            ViewTreeObserver observer = targetView.getViewTreeObserver();
            WidgetSizeListener widgetSizeListener = new WidgetSizeListener(widgetView);
            // Registered after the view is attached and padded, so the listener sees the padded
            // view on the next layout pass.
            observer.addOnGlobalLayoutListener(widgetSizeListener);
          } else {
            widgetView.reset();
            PlotlineWidgetListener widgetListener = widgetView.widgetListener;
            if (widgetListener != null) {
              widgetListener.onSizeChanged(0, 0);
            }
          }
        } else {
          widgetView.reset();
          PlotlineWidgetListener sizeCallback = widgetView.widgetListener;
          if (sizeCallback != null) {
            sizeCallback.onSizeChanged(0, 0);
          }
        }

      }
      return;
    default:
      com.google.firebase.remoteconfig.internal.ConfigContainer remoteConfig =
          (com.google.firebase.remoteconfig.internal.ConfigContainer) third;
      ((BiConsumer)first).accept((String)second, remoteConfig);
    }
  }
}
