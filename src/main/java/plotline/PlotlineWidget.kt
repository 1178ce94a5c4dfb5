/*
 * Hosts an SDK widget view inside a Flutter platform view and links it to Dart through a JSON
 * message channel named after the test id. Incoming channel messages go to a MultiChannelHandler
 * built with this widget. Size changes of the hosted view go back to Dart as a dimensions message
 * posted on the main thread. Touches that Dart forwards through sendTouchEvent are replayed on the
 * view as MotionEvents scaled to pixels, and an ACTION_UP with velocity starts a fling on the
 * scroller. Disposing detaches the channel's handler and drops the channel.
 */
package plotline

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.OverScroller
import app.bridge2.MultiChannelHandler
import app.campaign.PlotlineSdk
import app.campaign.PlotlineWidgetView
import app.campaign.WidgetReference
import app.campaign.WeakRefreshCallback
import app.dispatch.DispatchingRunnable
import app.player2.PlotlineWidgetListener
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMessageCodec
import io.flutter.plugin.platform.PlatformView
import java.lang.ref.WeakReference
import java.util.HashSet
import org.json.JSONObject
import so.plotline.insights.R

class PlotlineWidget(context: Context, testId: String, binaryMessenger: BinaryMessenger) : PlatformView {
    @JvmField
    val container: PlotlineWidgetView
    @JvmField
    var channel: BasicMessageChannel<Any?>? = BasicMessageChannel(binaryMessenger, "plotlineWidgetEvents_$testId", JSONMessageCodec.INSTANCE, null)
    @JvmField
    val scroller: OverScroller = OverScroller(context)
    // The down time of the gesture that the forwarded touches belong to.
    private var gestureDownTime = 0L

    override fun getView(): View {
        return container
    }

    override fun dispose() {
        // Dart's touches no longer reach the disposed view.
        channel?.setMessageHandler(null)
        channel = null
    }

    init {
        PlotlineSdk.getInstance().platform = "FLUTTER"
        // The non-null assertion holds here because property initializers and init blocks run in
        // declaration order, so channel is already set.
        channel!!.setMessageHandler(MultiChannelHandler(7, this))

        val dimensionsListener = DimensionsListener(testId, widget = this)
        val view = PlotlineWidgetView(context)
        view.storyIds = HashSet<Any?>()
        view.eventData = null
        // The view is held through a WeakReference, so the SDK's list does not by itself keep it
        // reachable.
        val refreshCallback = WeakRefreshCallback(WeakReference(view))
        view.tag = testId
        view.elementId = testId
        view.widgetListener = dimensionsListener
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.plotline_widget_container, view, true)
        view.renderView(true)

        // register weak references to the view and its refresh callback
        try {
            PlotlineSdk.getInstance().tooltips.add(refreshCallback)
            try {
                val viewReference = WeakReference(view)
                val sdk = PlotlineSdk.getInstance()
                val widgetReference = WidgetReference(viewReference)
                try {
                    // The widget is queued only while the SDK is not yet initialized.
                    if (!sdk.isInitialized) {
                        sdk.pendingWidgets.add(widgetReference)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The container is assigned only after setup, so getView returns the fully configured
        // view.
        container = view
    }
    
    /**
     * Turns each size change into a message carrying width, height and the test id as
     * clientElementId.
     */
    private class DimensionsListener(private val testId: String, private val widget: PlotlineWidget) : PlotlineWidgetListener {

        override fun onSizeChanged(width: Int, height: Int) {
            val obj = JSONObject()
            obj.put("method", "plotlineWidgetDimensions")
            obj.put("width", width)
            obj.put("height", height)
            obj.put("clientElementId", testId)
            // The channel's send runs on the main thread.
            Handler(Looper.getMainLooper()).post(DispatchingRunnable(2, widget, obj))
        }
    }

    fun sendTouchEvent(action: Int, x: Float, y: Float, velocityX: Float, velocityY: Float) {
        // Both times are on the uptime clock that MotionEvent uses, and every event of a gesture
        // keeps the down time of its ACTION_DOWN.
        val eventTime = SystemClock.uptimeMillis()
        // Events that arrive without a prior ACTION_DOWN reuse the last stored down time, or 0
        // before any down.
        if (action == MotionEvent.ACTION_DOWN) gestureDownTime = eventTime
        val downTime = gestureDownTime

        // Coordinates and velocities are scaled from density-independent units to pixels, e.g. x =
        // 10 at density 2.75 becomes 27.5.
        val density = Resources.getSystem().displayMetrics.density

        val x = x * density
        val y = y * density

        val motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, 0)
        // dispatch event on view
        container.dispatchTouchEvent(motionEvent)

        // handle fling
        if (action == MotionEvent.ACTION_UP && (velocityX != 0f || velocityY != 0f)) {
            // The extreme bounds let the fling run without limits, starting from the view's
            // current scroll position.
            scroller.fling(
                container.scrollX,
                container.scrollY,
                (velocityX * density).toInt(),
                (velocityY * density).toInt(),
                Integer.MIN_VALUE,
                Integer.MAX_VALUE,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE
            )
            // Schedules a redraw on the next animation frame.
            container.postInvalidateOnAnimation()
        }
    }

    /**
     * The attach, detach and input-connection callbacks do nothing for this view.
     */
    override fun onFlutterViewAttached(flutterView: View) {
    }

    override fun onFlutterViewDetached() {
    }

    override fun onInputConnectionLocked() {
    }

    override fun onInputConnectionUnlocked() {
    }
}
