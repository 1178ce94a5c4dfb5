package co.belrabex.hyperkyc.webCore.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The activity's default creation extras. Its default factory (a SavedStateViewModelFactory over the
 * intent's extras) needs none, so they are empty.
 */
val ComponentActivity.defaultViewModelCreationExtras: CreationExtras
    get() = CreationExtras.Empty.INSTANCE
