package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * share_plus's receiver of the share sheet's choice: the sheet sends it the chosen app's component,
 * kept in [result] (flattened) for the result listener to deliver to Dart.
 */
class SharePlusPendingIntent : BroadcastReceiver() {
    companion object {
        @JvmField
        var result: String = ""
    }

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val chosen = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        if (chosen != null) result = chosen.flattenToString()
    }
}
