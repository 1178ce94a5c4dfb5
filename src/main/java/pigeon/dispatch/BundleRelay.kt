package pigeon.dispatch

import android.os.Bundle
import androidx.core.util.Consumer

/** Hands each bundle it is given on to its consumer (pigeon.dispatch.PigeonDispatcher's BundleConsumer branch relays them). */
class BundleRelay(@JvmField val consumer: Consumer<Bundle>)
