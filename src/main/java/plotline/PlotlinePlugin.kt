/*
 * Connects a Flutter app to the native Plotline SDK over the "plotline" name. Dart calls arrive in
 * onMethodCall, which passes init, tracking, settings and feature-flag queries to PlotlineSdk and
 * its helpers. Init also installs a screenshot provider and an element provider. The element
 * lookups cannot see Flutter widgets directly, so each one sends a JSON request with a random
 * listener id over eventChannel and stores its callback in one of three maps. Dart answers by
 * calling the method of the same name with that id, and the matching branch rebuilds native
 * objects, fires the callback and removes the entry.
 */
package plotline

import app.story.ActionCallback
import callbacks.PendingStoryRequest
import app.story.RedirectListenerAdapter
import app.story.DispatchingCallback
import bitmap.BitmapCallback
import app.player2.ElementDescriptor
import app.player2.ElementProvider
import app.player2.ElementsListener
import app.player2.ListCallback
import app.player2.ResultCallback
import app.player2.ScreenshotProvider
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import plugin.activity.ActivityAware
import plugin.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.JSONMessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import app.logging.DebugLog
import app.journey.CardModel
import app.journey.ElementCondition
import app.journey.TypedHolder
import installation.FragmentResolver
import app.campaign.ActivityTracker
import app.campaign.CampaignTrigger
import app.campaign.PlotlineSdk
import app.campaign.PermissionUtils
import app.plotline.PlotlineTracker
import android.content.pm.PackageManager
import app.campaign.ScreenshotCallback
import app.data.WidgetSaveTask
import app.kyc.ui.AppConstants
import app.inspect.ElementInspectCallback
import app.inspect.ExecutorHolder
import app.inspect.StoryPresentTask
import app.plotline.SdkUtils
import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import org.json.JSONObject

/** PlotlinePlugin */
class PlotlinePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Created in onAttachedToEngine, so touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    /**
     * Current host activity, set in onAttachedToActivity and replaced on reattach. The cast there
     * requires a FragmentActivity host. Every branch that reads it throws if no activity has
     * attached yet.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Kept so the screenshot provider can read the renderer's bitmap and so onAttachedToActivity
     * can register its permission listener.
     */
    private lateinit var flutterEngine: FlutterEngine
    /**
     * Outgoing requests to Dart, encoded with JSONMessageCodec. It stays null until the engine
     * attaches. Each sender checks for null and skips the send, but the callback has already been
     * stored in its listener map.
     */
    @JvmField
    var eventChannel: BasicMessageChannel<Any>? = null

    // Random number in 0..100000 used as a listener id
    private fun generateListenerId(): String {
        // The range is inclusive, giving 100001 possible ids. The string form is the map key that
        // Dart echoes back.
        return (0..100000).random().toString()
    }

    // Screen size
    private val screenHeight: Int
        get() = try{
            // getRootView returns the top of the content view's hierarchy, the window's decor
            // view. Before layout its height is 0, which is returned as is because nothing throws.
            // An unset activity or a missing content view (the !! throws) falls back below.
            val rootView = (activity
                .window
                .decorView
                .findViewById<View>(android.R.id.content))!!.rootView
            rootView.height
        }catch (e: Exception){
            // Resources.getSystem() needs no activity, so this fallback still works when the
            // lateinit activity access itself is what threw.
            Resources.getSystem().displayMetrics.heightPixels
        }
    /**
     * Same lookup as screenHeight, for width. Both values go to Dart in physical pixels, next to
     * pixelRatio, in every element request.
     */
    private val screenWidth:Int
        get(){
            return try {
                val rootView = (activity
                    .window
                    .decorView
                    .findViewById<View>(android.R.id.content))!!.rootView
                rootView.width
            }catch (e: Exception){
                Resources.getSystem().displayMetrics.widthPixels
            }
        }

    /**
     * Flutter attaches a plugin to the engine before any activity, so flutterEngine is set before
     * onAttachedToActivity uses it.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Method calls from Dart come in on this channel. eventChannel uses the same name and
        // messenger to send requests the other way, with no incoming handler of its own.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "plotline")
        channel.setMethodCallHandler(this)
        flutterEngine = flutterPluginBinding.flutterEngine
        eventChannel = BasicMessageChannel(
            flutterPluginBinding.binaryMessenger,
            "plotline",
            JSONMessageCodec.INSTANCE,
            null
        )
        // Registers the native view type that Dart embeds by this string; PlotlineViewFactory
        // builds one widget per embedded view.
        val registry = flutterEngine.platformViewsController.registry
        registry.registerViewFactory(
            "so.plotline.plotline/FlutterPlotlineWidget",
            PlotlineViewFactory(flutterPluginBinding.binaryMessenger)
        )
    }

    /**
     * Only removes the call handler. eventChannel, the registered factory and any stored callbacks
     * are left as they are.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Dispatches on the method name. Only the three feature-flag branches send a reply, through
     * result or the task that receives it. Every other branch, early returns included, and any
     * unlisted method name ends without calling result.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "init" -> {
                // Set on every init call, before deciding whether an endpoint was supplied.
                PlotlineSdk.getInstance().platform = "FLUTTER"
                // An endpoint key that is present but null takes the else path, so baseUrl keeps
                // whatever value it already had.
                if (call.hasArgument("endpoint") && call.argument<Any?>("endpoint") != null) {
                    val context = activity
                    val apiKey = call.argument<String>("apiKey")
                    val userId = call.argument<String>("userId")
                    val endpoint = call.argument<String>("endpoint")
                    if (endpoint != null) {
                        PlotlineSdk.getInstance().baseUrl = endpoint
                    }
                    // Both branches call init with the same activity, apiKey and userId; they
                    // differ only in whether baseUrl is overwritten first. A missing apiKey or
                    // userId arrives as null.
                    PlotlineSdk.init(
                        context,
                        apiKey,
                        userId
                    )
                } else {
                    PlotlineSdk.init(
                        activity,
                        call.argument<String>("apiKey"),
                        call.argument<String>("userId")
                    )
                }
                // Installed on every init call, replacing any earlier provider. The activity
                // parameter is not used: the image comes from the Flutter renderer, and the root
                // view's drawing cache is only switched on and off around that read.
                val screenshotProvider: ScreenshotProvider = object : ScreenshotProvider {
                    override fun captureScreenshot(
                        activity: Activity,
                        callback: BitmapCallback
                    ) {
                        val view: View? = this@PlotlinePlugin.activity.getWindow()?.getDecorView()?.getRootView()
                        view?.isDrawingCacheEnabled = true
                        // Passed to the callback unchanged, null included.
                        val bitmap: Bitmap? = flutterEngine.renderer.bitmap
                        view?.isDrawingCacheEnabled = false
                        callback.onBitmap(bitmap)
                    }
                }
                FragmentResolver.instance().screenshotProvider = screenshotProvider

                // Element lookups for the SDK. Each asynchronous method asks Dart over
                // eventChannel and finishes later, when Dart calls back the method of the same
                // name.
                val provider: ElementProvider = object : ElementProvider {
                    override fun findVisibleElements(
                        activity: Activity,
                        elements: ArrayList<*>,
                        callback: ElementInspectCallback
                    ) {
                        // An empty input answers at once with an empty list, so no request is sent
                        // and nothing is stored in presentListeners.
                        if(elements.isEmpty()) {
                            callback.onElementsFound(ArrayList<ElementDescriptor>());
                            return;
                        }
                        val listenerId: String = generateListenerId()
                        val request = JSONObject()
                        val elementsList = JSONArray()
                        // Unchecked cast: any entry that is not an ElementDescriptor throws
                        // ClassCastException when the loop reads it. Fields are renamed to the
                        // keys Dart expects (screenId to flowId and so on), the same mapping the
                        // areViewsPresent branch reverses.
                        for (item: ElementDescriptor in elements as ArrayList<ElementDescriptor>) {
                            val element = JSONObject()
                            // A failing put is only printed. The partly filled object is still
                            // added, so Dart gets one entry per descriptor, in the same order.
                            try {
                                element.put("flowId", item.screenId)
                                element.put("clientPageId", item.fragmentId)
                                element.put("clientFragmentId", item.elementKey)
                                element.put("clientElementId", item.elementName)
                                element.put("isActiveFlow", item.visible)
                                element.put("marginFilter", item.bounds)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            elementsList.put(element)
                        }
                        // pixelRatio is the system display density, dpi divided by 160; for
                        // example, a 440 dpi screen gives 2.75. Dart must echo listenerId back
                        // along with presentElements.
                        request.put("method", "areViewsPresent")
                        request.put("listenerId", listenerId)
                        request.put("searchElements", elementsList)
                        request.put(
                            "pixelRatio",
                            Resources.getSystem().displayMetrics.density
                        )
                        request.put("screenWidth", screenWidth)
                        request.put("screenHeight", screenHeight)
                        // Stored before sending so the reply can find it; it is removed only when
                        // Dart answers with this id.
                        presentListeners.put(listenerId, callback)
                        if(eventChannel != null) {
                            eventChannel!!.send(request, null)
                        }
                        DebugLog.log("Flutter:areViewsPresent " + elementsList.length())
                    }

                    // Always null, since no Android View backs a Flutter element. Positions come
                    // only through findElementAsync as a rectangle.
                    override fun findElement(
                        activity: Activity,
                        fragmentId: String,
                        elementId: String,
                        elementCondition: ElementCondition
                    ): View? {
                        //not supported
                        return null;
                    }

                    override fun findElementAsync(
                        activity: Activity,
                        fragmentId: String,
                        elementId: String,
                        elementCondition: ElementCondition,
                        callback: ResultCallback
                    ) {
                        // When the condition already holds, the callback gets null at once and
                        // Dart is not asked.
                        val isSatisfied: Boolean = ElementCondition.isSatisfied(elementCondition)
                        if (isSatisfied) {
                            callback.onResult(null)
                            return
                        }
                        val listenerId: String = generateListenerId()
                        val request = JSONObject()
                        request.put("method", "getViewPosition")
                        request.put("listenerId", listenerId)
                        // Only elementId identifies the target; fragmentId and the condition are
                        // not sent.
                        request.put("clientElementId", elementId)
                        request.put(
                            "pixelRatio",
                            Resources.getSystem().displayMetrics.density
                        )
                        request.put("screenWidth", screenWidth)
                        request.put("screenHeight", screenHeight)
                        // Completed in the getViewPosition branch with a RectF built from Dart's
                        // x, y, width and height.
                        positionListeners.put(listenerId, callback)
                        if(eventChannel != null) {
                            eventChannel!!.send(request, null)
                        }
                        DebugLog.log("Flutter:getViewPosition " + elementId)
                    }

                    // The activity argument may be null and is not used. Storing the callback in
                    // elementListeners compiles only because ScreenshotCallback is an
                    // ElementsListener.
                    override fun collectElements(
                        activity: Activity?,
                        callback: ScreenshotCallback
                    ) {
                        val listenerId: String = generateListenerId()
                        val request = JSONObject()
                        request.put("method", "getAllElements")
                        request.put("listenerId", listenerId)
                        request.put("pixelRatio", Resources.getSystem().displayMetrics.density)
                        request.put("screenWidth", screenWidth)
                        request.put("screenHeight", screenHeight)
                        elementListeners.put(listenerId, callback)
                        if(eventChannel != null) {
                            eventChannel!!.send(request, null)
                        }
                        DebugLog.log("Flutter:getAllElements")
                    }
                }
                // Replaces any provider set by an earlier init.
                FragmentResolver.getInstance().provider = provider
            }

            "identify" -> {
                // Arguments that are not a map, including null, end the call with no reply.
                if (call.arguments !is Map<*, *>) {
                    return
                }
                val map = call.argument<Map<String, Any>?>("attributes")
                val jsonObject = JSONObject(map)
                PlotlineSdk.postEvent(jsonObject)
            }

            "track" -> {
                // Properties that are present but null take the else path and are tracked as null.
                // A null eventName drops the event on both paths.
                if (call.hasArgument("properties") && call.argument<Any?>("properties") != null) {
                    val eventName = call.argument<String>("eventName")
                    val event = JSONObject(call.argument<Map<String, Any>?>("properties"))
                    val context = activity
                    if (eventName != null) {
                        CampaignTrigger.trackEvent(eventName, event, context)
                    }
                } else {
                    val eventName = call.argument<String>("eventName")
                    val context = activity
                    if (eventName != null) {
                        CampaignTrigger.trackEvent(eventName, null, context)
                    }
                }
            }

            "debug" -> {
                if (call.arguments !is Map<*, *>) {
                    return
                }
                // A missing or null flag turns debug off rather than leaving it unchanged.
                PlotlineSdk.getInstance().isDebug = call.argument<Boolean?>("debug") ?: false
            }

            "setColor" -> {
                if (call.arguments !is Map<*, *>) {
                    return
                }
                val jsonObject = JSONObject(call.argument<Map<String, String>?>("colors"))
                PlotlineSdk.applyStyles(jsonObject)
            }

            "setPlotlineEventsListener" -> {
                // Each call replaces the SDK's events listener with a new one built around this
                // plugin.
                val storyConfig = DispatchingCallback(6, this)
                PlotlineSdk.getInstance().eventsListener = storyConfig
            }

            "setLocale" -> {

                // A missing locale is passed on as null.
                val code = call.argument<String>("locale")
                PlotlineSdk.setLocale(activity, code)
            }

            "setShouldDisablePlotline" -> {
                if (call.hasArgument("shouldDisablePlotline")) {
                    // The key must exist; if its value is null, false is passed.
                    PlotlineSdk.setEnabled(
                        call.argument<Boolean?>("shouldDisablePlotline") ?: false
                    )
                }
            }

            "setShouldDisableBackPressedListener" -> {
                if (call.hasArgument("shouldDisableBackPressedListener")) {
                    // The value is stored as isPaused; a null value stores false.
                    PlotlineSdk.getInstance().isPaused =
                        call.argument<Boolean?>("shouldDisableBackPressedListener") ?: false
                }
            }

            "notifyScroll" -> {
                // Without a screen tracker the scroll is ignored; otherwise only the wall-clock
                // time of the latest scroll is kept.
                if (PlotlineSdk.getInstance().screenTracker == null) {
                    return
                }
                PlotlineSdk.getInstance().screenTracker!!
                    .lastScrollTime = System.currentTimeMillis()
                DebugLog.log("Scrolled")
            }

            "setPlotlineRedirectListener" -> {
                // Replaces any earlier redirect listener with one built around this plugin.
                val adapter = RedirectListenerAdapter(5, this)
                PlotlineSdk.getInstance().redirectListener = adapter
            }

            "getAllElements" -> {
                // Reply to collectElements. An id with no stored entry is ignored, and nothing is
                // removed.
                if (call.arguments !is Map<*, *>) {
                    return
                }
                if (!call.hasArgument("listenerId") || !call.hasArgument("elements")) return
                val listenerId = call.argument<String>("listenerId")
                if (!elementListeners.containsKey(listenerId)) return
                val elementCallback: ElementsListener? = elementListeners[listenerId]
                // The raw list is wrapped as JSON and passed on without conversion.
                val arguments = JSONArray(call.argument<List<*>?>("elements"))
                elementCallback?.onElementsReady(arguments)
                // Removed only after the callback returns, so a callback that throws leaves its
                // entry in the map.
                elementListeners.remove(listenerId)
                DebugLog.log("Flutter:getAllElementsCB " + arguments.length())
            }

            "areViewsPresent" -> {
                // Reply to findVisibleElements. It rebuilds descriptors from the same keys the
                // request used.
                if (call.arguments !is Map<*, *>) {
                    return
                }
                if (!call.hasArgument("listenerId") || !call.hasArgument("presentElements")) return
                val listenerId = call.argument<String>("listenerId")
                if (!presentListeners.containsKey(listenerId)) return
                val presentCallback: ListCallback? = presentListeners[listenerId]
                val arguments = JSONArray(call.argument<List<*>?>("presentElements"))
                val presentElements = ArrayList<ElementDescriptor>()
                // getJSONObject sits outside the try, so a non-object entry throws, ends the
                // branch before the callback and keeps the entry.
                for (i in 0..<arguments.length()) {
                    val element: JSONObject = arguments.getJSONObject(i)
                    val desc = ElementDescriptor()
                    // These defaults cover a failed parse. A missing key throws at that point:
                    // fields set before it stay, later ones keep their defaults, and the
                    // descriptor is still added. overlapping is never read from Dart.
                    desc.visible = false
                    desc.overlapping = false
                    try {
                        desc.screenId = element.getString("flowId")
                        desc.fragmentId = element.getString("clientPageId")
                        desc.elementKey = element.getString("clientFragmentId")
                        desc.elementName = element.getString("clientElementId")
                        desc.visible = element.getBoolean("isActiveFlow")
                        // marginFilter is optional; without it, bounds keeps its default.
                        if (element.has("marginFilter")) {
                            desc.bounds = element.getJSONArray("marginFilter")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    presentElements.add(desc)
                }
                presentCallback?.onElementsFound(presentElements)
                presentListeners.remove(listenerId)
                DebugLog.log("Flutter:areViewsPresentCB " + presentElements.size)
            }

            "getViewPosition" -> {
                if (call.arguments !is Map<*, *>) {
                    return
                }
                // Reply to findElementAsync; the same id matching applies.
                if (!call.hasArgument("listenerId") || !call.hasArgument("position")) return
                val listenerId = call.argument<String>("listenerId")
                if (!positionListeners.containsKey(listenerId)) return
                val positionCallback: ResultCallback? = positionListeners[listenerId]
                // getInt throws for a missing or non-numeric field, and nothing catches it here.
                // For example, x=10, y=20, width=100, height=50 gives RectF(10, 20, 110, 70) as
                // left, top, right, bottom.
                val position = JSONObject(call.argument<Map<String, Any>?>("position"))
                val x = position.getInt("x").toFloat()
                val y = position.getInt("y").toFloat()
                val width = position.getInt("width").toFloat()
                val height = position.getInt("height").toFloat()
                val rectF = RectF(x, y, x + width, y + height)
                // The rectangle goes back inside a TypedHolder; the early exit in findElementAsync
                // sends null instead.
                positionCallback?.onResult(TypedHolder(0, rectF))
                positionListeners.remove(listenerId)
                DebugLog.log("Flutter:getViewPosition " + position.toString())
            }

            "showStory" -> {
                // Both keys must be present, though their values may still be null.
                if (!(call.hasArgument("storyId") && call.hasArgument("slideId"))) return
                val context = activity
                val storyId = call.argument<String>("storyId")
                val slideId = call.argument<String>("slideId")
                // If the SDK queue has items, the story is shown by a task given that queue.
                // Otherwise the request is stored as screenConfig, replacing any earlier one.
                if (!PlotlineSdk.getInstance().queue.isEmpty()) {
                    val queue = PlotlineSdk.getInstance().queue
                    val task = StoryPresentTask(
                        storyId,
                        slideId,
                        queue,
                        ActionCallback(0, context)
                    )
                    SdkUtils.executeTask(task)
                } else {
                    val config = PendingStoryRequest(context, storyId, slideId, 0)
                    PlotlineSdk.getInstance().screenConfig = config
                }
            }

            "logout" -> {
                // Clears the opt-out flag, then stops the background executors. Each shutdown has
                // its own try, so one failure does not skip the rest.
                PlotlineSdk.getInstance().isOptedOut = false
                if (PlotlineSdk.getInstance().executorHolder != null) {
                    try {
                        val executor: ExecutorHolder = PlotlineSdk.getInstance().executorHolder
                        executor.executor.shutdown()
                        executor.scheduledExecutor.shutdown()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (PlotlineSdk.getInstance().decisionFlowManager != null) {
                    try {
                        PlotlineSdk.getInstance().decisionFlowManager.scheduler.shutdown()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The tracker reset and the task given an empty array run whatever the shutdowns
                // did.
                ActivityTracker.reset()
                val dismissArray = JSONArray()
                SdkUtils.executeTask(WidgetSaveTask(dismissArray))
            }

            "trackPage" -> {
                // A missing or null pageName becomes an empty string, which is still set as the
                // current screen.
                val trackPage = call.argument<String?>("pageName") ?: ""
                PlotlineSdk.setCurrentScreen(trackPage)
                DebugLog.log("Flutter:trackPage $trackPage")
            }

            "getFeatureFlag" -> {
                // With a key, the task receives result and is posted to the main thread, which
                // answers later; without a key, the answer is null right away.
                val featureKey: String? = call.argument<String?>("featureKey")
                if (featureKey != null) {
                    val adapter = FeatureFlagAdapter(featureKey, result)
                    PlotlineSdk.postToMainThread(adapter)
                } else {
                    result.success(null)
                }
            }

            "isFeatureEnabled" -> {
                val featureKey: String? = call.argument<String?>("featureKey")
                if (featureKey != null) {
                    val adapter = FeatureEnabledTask(featureKey, result)
                    PlotlineSdk.postToMainThread(adapter)
                } else {
                    // A missing key answers false, unlike the null returned by the other two flag
                    // calls.
                    result.success(false)
                }
            }

            "getFeatureFlagPayload" -> {
                val featureKey: String? = call.argument<String?>("featureKey")
                if (featureKey != null) {
                    val adapter = FeatureFlagPayloadAdapter(featureKey, result)
                    PlotlineSdk.postToMainThread(adapter)
                } else {
                    result.success(null)
                }
            }

            "showMockStudy" -> {
                // Builds one fixed single-choice question with four options in code and shows it
                // as a survey; nothing comes from the call arguments.
                val context = activity
                val surveysToAsk: MutableList<CardModel> = ArrayList()
                try {
                    val surveyOptions = JSONArray()
                    run {
                        val `object` = JSONObject()
                        `object`.put("optionId", "option1")
                        `object`.put("optionText", "Product-Led User Research")
                        surveyOptions.put(`object`)
                    }
                    run {
                        val `object` = JSONObject()
                        `object`.put("optionId", "option2")
                        `object`.put("optionText", "Cold calling users")
                        surveyOptions.put(`object`)
                    }
                    run {
                        val `object` = JSONObject()
                        `object`.put("optionId", "option3")
                        `object`.put("optionText", "Email Surveys")
                        surveyOptions.put(`object`)
                    }
                    run {
                        val `object` = JSONObject()
                        `object`.put("optionId", "option4")
                        `object`.put("optionText", "Something Else")
                        surveyOptions.put(`object`)
                    }
                    val ratingOptions = JSONArray()
                    // The positional fields after ratingOptions are blank strings and zeros.
                    val question = CardModel(
                        "question123",  // Question ID
                        "MCQ_SINGLE_CHOICE",  // Question Type
                        "What is the fastest way to get user inputs?",  // Question Title
                        "This will help us improve your experience",  // Question Description
                        surveyOptions,  // Survey Choices
                        ratingOptions,
                        "",
                        "",
                        0,
                        0,
                        "",
                        ""
                    )
                    surveysToAsk.add(question)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The survey is shown only if an activity can be found from the context. If
                // building the question failed, the list is empty but the survey is still shown.
                val showActivity: Activity? = CampaignTrigger.findActivity(context)
                if (showActivity != null) {
                    AppConstants.showSurvey(
                        showActivity,
                        "mockStudy",
                        surveysToAsk,
                        true,
                        "Thanks for your input",
                        false
                    ).show()
                }
            }
        }
    }

    /**
     * Each attach adds another listener. The lambda returns true, meaning handled, only for the
     * SDK's push request code. An empty results array sends false.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity as FragmentActivity
        // The answer to the SDK's push-permission request (PermissionUtils) goes to the server.
        flutterEngine.plugins.addRequestPermissionsResultListener { code, _, results ->
            (code == PermissionUtils.PUSH_REQUEST_CODE).also { if (it) PlotlineTracker.sendPushPermission(results.firstOrNull() == PackageManager.PERMISSION_GRANTED) }
        }
    }

    /**
     * Nothing is cleared; activity keeps the last host until another attach replaces it.
     */
    override fun onDetachedFromActivity() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // The activity recreated by the configuration change replaces the destroyed one.
        activity = binding.activity as FragmentActivity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    /**
     * Stored callbacks keyed by listener id, one plain HashMap per request kind; each reply branch
     * looks only in its own map.
     */
    private val elementListeners: HashMap<String, ElementsListener> =
        HashMap<String, ElementsListener>()
    private val presentListeners: HashMap<String, ListCallback> =
        HashMap<String, ListCallback>()
    private val positionListeners: HashMap<String, ResultCallback> =
        HashMap<String, ResultCallback>()
}
