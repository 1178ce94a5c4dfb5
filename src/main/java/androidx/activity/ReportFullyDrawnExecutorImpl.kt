package androidx.activity

/**
 * ComponentActivity's fully-drawn executor (activity 1.6 and later; the served 1.3.1 has none) under
 * its library name: [currentRunnable] is the runnable it was given, which its task on the decor
 * view's next animation frame (app/bridge4/MultiCaseRunnable kind 10) runs once.
 */
class ReportFullyDrawnExecutorImpl {
    @JvmField var currentRunnable: Runnable? = null
}
