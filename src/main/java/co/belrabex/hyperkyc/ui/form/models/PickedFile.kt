package co.belrabex.hyperkyc.ui.form.models

import android.net.Uri

/** A file the user picked for a form's file component, with its copy in the app's folder. */
data class PickedFile(
    var name: String?,
    var uri: Uri?,
    var localPath: String? = null,
    var state: State = State.Loading,
) {
    sealed class State {
        object Loading : State()
        object Success : State()
        data class Error(val message: String?) : State()
    }
}
