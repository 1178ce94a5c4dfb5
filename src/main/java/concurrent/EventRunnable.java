/*
 * Dispatches a Runnable to one of fourteen handlers (kinds 0 to 12 and a default). They cover
 * scheduler handoff, widget rendering, Crashlytics non-fatal recording, analytics and logger
 * events, WebView request errors, codec callbacks, method-channel calls, SQLite locale, story
 * prefetch, proto writing and key events. Kind 0 is what DelayedScheduleTask builds: the scheduled
 * executor fires it once, and it moves the task and its Completer onto the scheduler's general
 * executor through TaskCompletionRunnable. Cases given a Result or EventSink catch exceptions and
 * send them there instead of letting them reach the executing thread.
 */
package concurrent;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import async.AsyncHelper;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import channel.EventSink;
import channel.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import concurrent.ScheduledTaskFuture.Completer;

import core.Logs;

import dispatch.Presenter;
import dispatch.ResultInfo;
import dispatch.WidgetHeader;

import encoder.Codec;
import encoder.CodecCallback;

import events.Event;
import events.EventLogger;

import handlers.ResultHandler;

import installation.CrashlyticsCore;
import installation.EventReporter;
import installation.Session;
import installation.SessionController;

import app.journey.FlowManager.FlowStepCallback;
import app.journey.FlowStep;

import keyboard.KeyCodes;
import keyboard.KeyHandler;

import proto.ProtoMessage;
import proto.ProtoOption;
import proto.ProtoResult;

import reports.ExceptionEvent;

import sender.ProtoWriter;

import sqlite.SqfliteDatabase;

import app.story.ActionCallback;

import survey.CallbackRunnable;
import app.plotline.survey.StoryMediaHelper;

import webview.WebViewCallbacks;


import io.flutter.plugins.firebase.crashlytics.FlutterError;
import io.sentry.SentryLevel;

import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TexturePresenter;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

// Runs one of several unrelated actions; kind selects the action and first to third hold its inputs.
public final class EventRunnable implements Runnable {
  /**
   * Inputs for the selected action. Their required types depend on kind, and a mismatch throws
   * ClassCastException in run().
   */
  public final Object second;
  public final Object third;
  public final int kind;
  public final Object first;

  public EventRunnable(Object first, Object second, Object third, int kind) {
    super();

    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public void run() {

    Object third = this.third;
    Object second = this.second;
    Object first = this.first;

  switch (this.kind) {
    case 0:
      // With mode 1, the Completer's future is completed with null when the task returns and with
      // the exception when it throws. The work runs on the scheduler's general executor, not on
      // the scheduled thread.
      TaskCompletionRunnable completionRunnable = new TaskCompletionRunnable(
          (Runnable)second /* task */,
          (Completer)third /* completer */,
          1 /* mode */);
      ((TaskScheduler)first).executor.execute(completionRunnable);
      return;
    case 1:
      WidgetHeader.Entry entryItem = (WidgetHeader.Entry)first;
      int i = entryItem.index;
      Presenter.Listener listener = entryItem.listener;
      ((WidgetHeader) second).render(i, listener, (ResultInfo)third);
      return;
    case 2:
      CrashlyticsCore crashlyticsCore = (CrashlyticsCore)first;
      SessionController controller = crashlyticsCore.controller;

      // The thread recorded is whichever thread executes this runnable.
      Thread crashedThread = Thread.currentThread();
      long timeMs = System.currentTimeMillis();

      Session currentSession = controller.session;
      // Records only when the controller holds no open session object but still reports a current
      // session id. With no id, the event is dropped after a warning.
      if (currentSession == null || !currentSession.open.get()) {
        // Seconds are truncated, so 5,999 ms becomes 5.
        long timeSec = timeMs / 1000;
        String sessionId = controller.currentSessionId();
        if (sessionId == null) {
          Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
          return;
        }

        Map paramMap = (Map)third;
        ExceptionEvent currentEvent = new ExceptionEvent(sessionId, timeSec, paramMap);
        EventReporter eventReporter = controller.reporter;
        FlutterError flutterError = (FlutterError)second;

        if( Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE) ) {
          Log.v("FirebaseCrashlytics", "Persisting non-fatal event for session " + sessionId, null);
        }

        eventReporter.record(flutterError, crashedThread, "error", currentEvent, false);
      }

      return;
    case 3:
      Map map = (Map)second;

      GeneratedAndroidFirebaseCore.Result result = (GeneratedAndroidFirebaseCore.Result)third;
      FlutterFirebaseAnalyticsPlugin plugin = (FlutterFirebaseAnalyticsPlugin)first;
      try {
        Object eventName = map.get("eventName");
        // A missing "eventName" throws NullPointerException, which is caught below and sent to
        // result.error, and no event is logged.
        Objects.requireNonNull(eventName);
        String name = (String)eventName;
        Bundle parameters = FlutterFirebaseAnalyticsPlugin.toBundle((Map)map.get("parameters"));
        plugin.analytics.logEvent(name, parameters);
        result.success(null);
      } catch (Exception e) {
        result.error(e);
      }
      return;
    case 4:
      Map writeDataMap = (Map)first;
      EventLogger eventLogger = (EventLogger)second;
      GeneratedAndroidFirebaseCore.Result callback = (GeneratedAndroidFirebaseCore.Result)third;

      try {
        String paramMapKey = null;
        Object paramMapValue = null;

        Event.Builder builder = new Event.Builder();
        HashMap params = new HashMap();
        builder.params = params;

        // Each value becomes a string. A String is kept as is, Long and Integer become decimals
        // (Integer 3 gives "3"), Double goes through Double.toString (2.5 gives "2.5"), and null
        // stays null. Any other type, such as a Boolean or a list, is skipped without error.
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) writeDataMap).entrySet()) {
          paramMapValue = entry.getValue();
          if (paramMapValue instanceof String) {
            paramMapKey = entry.getKey();
            String paramMapString = (String)paramMapValue;
            builder.params.put(paramMapKey, paramMapString);
          } else if (paramMapValue instanceof Long) {
            paramMapKey = entry.getKey();
            long longValue = (Long)paramMapValue;
            builder.params.put(paramMapKey, Long.toString(longValue));
          } else if (paramMapValue instanceof Integer) {
            paramMapKey = entry.getKey();
            long intValue = ((Integer) paramMapValue).longValue();
            builder.params.put(paramMapKey, Long.toString(intValue));
          } else if (paramMapValue instanceof Double) {
            paramMapKey = entry.getKey();
            double doubleValue = (Double)paramMapValue;
            builder.params.put(paramMapKey, Double.toString(doubleValue));
          } else if (paramMapValue == null) {
            paramMapKey = entry.getKey();
            builder.params.put(paramMapKey, null);
          }

        }

        Event eventData = new Event(builder);
        java.util.concurrent.Callable<Void> logTask = () -> { eventLogger.log(eventData); return null; };

        // The log call runs on the logger's executor. Success is reported only after awaitResult
        // returns without throwing, and anything it throws goes to callback.error.
        AsyncHelper.awaitResult(AsyncHelper.call(eventLogger.executor, logTask));
        callback.success(null);
      } catch (Exception e) {
        callback.error(e);
      }

      return;
    case 5:
      // ResultHandler kind 6 serves as the result argument of onRequestError. The holder is also
      // passed as the first argument.
      ResultHandler resultHandler = new ResultHandler(6);

      ((WebViewCallbacks.CallbackHolder)first).callbacks.onRequestError(
          (WebViewCallbacks.CallbackHolder) first, (WebView)second, (WebResourceRequest)third, resultHandler);
      return;
    case 6:
      Executor executor = (Executor)second;
      CodecCallback codecCallback = (CodecCallback)third;
      Codec codec = ((Codec.Listener)first).owner;
      // A codec in ERROR gets no callback. If the executor rejects the post, only a warning is
      // logged; any other exception from execute still propagates.
      if (codec.state != Codec.State.ERROR) {
        try {
          executor.execute(new CallbackRunnable(11, codecCallback));
        } catch (RejectedExecutionException e) {
          Logs.warn(codec.logTag, "Unable to post to the supplied executor.", e);
        }
      }
      return;
    case 7:
      ((MethodChannel)first).invokeMethod((String)second, third, null);
      return;
    case 8:
      TexturePresenter presenter = (TexturePresenter)first;
      HVError hvError = (HVError)second;

      TexturePresenter.finishWithApiResult(presenter, hvError, (HVResponse)third);
      return;
    case 9:
      io.sentry.android.core.ActivityFramesTracker framesTracker = (io.sentry.android.core.ActivityFramesTracker)this.first;
      Runnable nativePoll = (Runnable)this.second;

      // Any Throwable, including Errors, is caught here. A warning is logged only when a method
      // name was given; otherwise the failure passes silently.
      try {
       nativePoll.run();
      } catch (Throwable e) {
       String methodName = (String)third;
       if (methodName != null) {
         framesTracker.options.getLogger().log(SentryLevel.WARNING, "Failed to execute ".concat(methodName));
       }
      }

      return;
    case 10:
      SqfliteDatabase database = (SqfliteDatabase)second;
      EventSink eventSink = (EventSink)third;

      MethodCall methodCall = (MethodCall)first;

      // A missing "locale" makes Locale.forLanguageTag throw NullPointerException, which is
      // reported as sqlite_error like any other failure. Example: "en-US" sets English (United
      // States).
      String locale = (String)methodCall.argument("locale");
      try {
        Locale locale2 = Locale.forLanguageTag(locale);
        database.database.setLocale(locale2);
        eventSink.success(null);
      } catch (Exception e) {
        String messageError = "Error calling setLocale: " + e.getMessage();
        eventSink.error("sqlite_error", messageError, null);
      }

      return;
    case 11:
      Activity activity = (Activity)first;
      FlowStep storyStep = (FlowStep)second;
      FlowStepCallback cb = (FlowStepCallback)third;
      ActionCallback actionCallback = new ActionCallback(activity, storyStep, cb, 7);

      StoryMediaHelper.prefetchStory(activity, storyStep, actionCallback);
      return;
    case 12:
      // A new builder is created on every run, so an option set here never carries over to a later
      // write.
      ProtoMessage.Builder messageBuilder = ProtoMessage.newBuilder();
      messageBuilder.ensureInitialized();
      ProtoMessage message = messageBuilder.message;

      ProtoOption option = (ProtoOption) second;
      ProtoMessage.setOption(message, option);
      ProtoResult protoResult = (ProtoResult) third;

      ProtoWriter protoWriter = (ProtoWriter) first;
      protoWriter.write(messageBuilder, protoResult);

      return;
    default:
      // Every kind outside 0 to 12 ends here and treats its inputs as a key handler, a key-code
      // entry and a KeyEvent. onKey always receives false as its first argument, and the time
      // comes from the KeyEvent, not the clock.
      KeyCodes.Entry entry = (KeyCodes.Entry)second;
      int scanCode = entry.scanCode;
      int keyCode = entry.keyCode;
      KeyEvent keyEvent = (KeyEvent)third;
      long eventTime = keyEvent.getEventTime();
      KeyHandler keyHandler = (KeyHandler)first;
      keyHandler.onKey(false, scanCode, keyCode, eventTime);
    }
  }
}
