// Names the merged classes use for CameraX's executors: each points at the real class.
package camerautil

typealias CameraCallback = java.util.concurrent.Executor
