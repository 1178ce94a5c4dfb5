package dispatch

import D1.F_2
import D1.u_2
import D1.x_2
import D1.z_2

import android.util.Pair

import co.belrabex.hyperkyc.ui.custom.blocks.BlocksView
import co.belrabex.hyperkyc.ui.form.FormFragment

class DispatchRunnable(private val param1: Any, private val param2: Any, private val param3: Any, private val param4: Any, private val id: Int) : Runnable {
    override fun run() {
        // Ids 0 and 1 have fixed targets, and any other id takes the Pair branch.
        when (id) {
            0 -> {
                val dispatcher = param1 as F_2.a_2
                (param2 as F_2).A(dispatcher.a, dispatcher.b, param3 as u_2, param4 as x_2)
            }
            1 -> {
                FormFragment.Text.c(param1 as FormFragment, param2 as FormFragment.Text, param3 as kotlin.jvm.internal.x_2, param4 as BlocksView)
            }
            else -> {
                // Forwards the event to the listener held by the enclosing instance
                val listener = (param1 as androidx.media3.exoplayer.j_2.a_2).`this$0`.h
                // The Pair supplies the Int and z_2.b_2 arguments, which are passed on ahead of
                // param3 and param4.
                val each = param2 as Pair<*, *>
                listener.A(each.first as Int, each.second as z_2.b_2, param3 as u_2, param4 as x_2)
            }
        }
    }
}
