/*
 * Supplies ViewModel creation extras from the optional producer. If there is no producer, or it
 * returns null, the owner activity's default extras are used.
 */
package co.belrabex.hyperkyc.webCore.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val extrasInstance = extrasProducer?.invoke()
        if (extrasInstance != null) {
            return extrasInstance
        }
        return owner.defaultViewModelCreationExtras
    }
}
