/*
 * Runs one of three callbacks chosen by id, casting four untyped parameters per branch. Id 0
 * reports a completed media load through the dispatcher's window index and period id. Id 1 passes
 * a form fragment, a text block, a string reference and a BlocksView to
 * FormFragment.Text.onBlocksChanged. Any other id reports a completed load to the listener of a
 * MediaSourceList.
 */
package dispatch

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.MediaSource

import android.util.Pair

import co.belrabex.hyperkyc.ui.custom.blocks.BlocksView
import co.belrabex.hyperkyc.ui.form.FormFragment

class DispatchRunnable(private val param1: Any, private val param2: Any, private val param3: Any, private val param4: Any, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val dispatcher = param1 as MediaSourceEventListener.EventDispatcher
                (param2 as MediaSourceEventListener).onLoadCompleted(dispatcher.windowIndex, dispatcher.mediaPeriodId, param3 as LoadEventInfo, param4 as MediaLoadData)
            }
            1 -> {
                FormFragment.Text.onBlocksChanged(param1 as FormFragment, param2 as FormFragment.Text, param3 as kotlin.jvm.internal.Ref.ObjectRef<String>, param4 as BlocksView)
            }
            else -> {
                // Forwards the event to the listener held by the enclosing instance
                val listener = (param1 as androidx.media3.exoplayer.MediaSourceList.ForwardingEventListener).getMediaSourceList().eventListener
                // The Pair supplies the window index and the MediaPeriodId, which are passed on
                // ahead of param3 and param4.
                val each = param2 as Pair<*, *>
                // The first element must be a non-null Int, or the cast throws.
                listener.onLoadCompleted(each.first as Int, each.second as MediaSource.MediaPeriodId, param3 as LoadEventInfo, param4 as MediaLoadData)
            }
        }
    }
}
