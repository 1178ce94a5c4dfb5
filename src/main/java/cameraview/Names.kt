// Names the merged classes use for camera-view's preview internals: each points at the real class.
package cameraview

typealias CameraViewController = androidx.camera.view.PreviewStreamStateObserver
typealias TextureViewPreview = app.preview.TextureViewImpl
