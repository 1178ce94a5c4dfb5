// Names the merged classes use for zxing-android-embedded's package-visible camera members: each hands on to the real member.
package com.journeyapps.barcodescanner.camera

fun cameraManagerOf(instance: CameraInstance): CameraManager = instance.cameraManager
fun enqueueOnCameraThread(instance: CameraInstance, task: Runnable) = instance.cameraThread.enqueue(task)
