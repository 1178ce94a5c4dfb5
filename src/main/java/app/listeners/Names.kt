// Names the merged classes use for play-services-tasks' listeners: each points at the real class.
package app.listeners

typealias SuccessRelay = com.google.android.gms.tasks.OnSuccessListener<Any?>
