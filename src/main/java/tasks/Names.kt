// Names the merged classes use for the firebase_core plugin's task sources: each points at the real class.
package tasks

typealias CompletionSource<T> = app.tasks.CallbackSource<T>
typealias TaskSource<T> = com.google.android.gms.tasks.TaskCompletionSource<T>
