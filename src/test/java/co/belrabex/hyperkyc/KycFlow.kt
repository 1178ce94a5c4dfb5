package co.belrabex.hyperkyc

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc_flutter.HyperkycFlutterPlugin
import com.google.gson.Gson
import examples.ExampleHost
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.SdkServer
import java.io.File

/** A KYC flow launched from Dart with [modules] (through JSON); [idle] does Android's part for the activities started for a result. */
class KycFlow(modules: List<WorkflowModule>?, other: Map<String, Any?> = emptyMap()) {
    val launched = mutableListOf<ActivityController<out Activity>>(Robolectric.buildActivity(FragmentActivity::class.java).setup())
    /** What Dart got back, once the flow has ended. */
    var result: Map<*, *>? = null
    val top: Activity get() = launched.last().get()
    val screen get() = (top as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    init {
        val engine = FlutterEngine(launched[0].get())
        engine.plugins.add(HyperkycFlutterPlugin())
        engine.plugins.attachToActivity(launched[0].get())
        val arguments = other + ("modules" to modules?.let { Gson().fromJson(Gson().toJson(it), List::class.java) })
        MethodChannel(engine.dartExecutor.dart, "hyperkyc_flutter").invokeMethod("launch", arguments, object : MethodChannel.Result {
            override fun success(value: Any?) { result = value as Map<*, *> }
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        })
        idle()
    }

    fun details(id: String) = (result!!["details"] as Map<*, *>)[id]

    fun click(id: Int) = top.findViewById<android.view.View>(id)!!.performClick().also { idle() }

    /** Runs the looper until [done] holds, for the capture screens' background work (10 s at most). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    companion object {
        /** The capture APIs' stand-in server, started: each path of [replies] (a JSON object) answers with its reply. */
        fun apiServer(replies: String) = SdkServer(File.createTempFile("kyc-api", ".json").apply { writeText("{\"replies\": $replies}") }).also { it.start(0) }
    }

    /** Runs the main looper; launches an activity started for a result, hands a finished one's result back (as the example host does). */
    fun idle() {
        do shadowOf(Looper.getMainLooper()).idle() while (ExampleHost.startedForResult(launched))
    }
}
