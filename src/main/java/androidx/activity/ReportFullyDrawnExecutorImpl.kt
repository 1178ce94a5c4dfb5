package androidx.activity.h_2

/**
 * ComponentActivity's fully-drawn executor (activity 1.6 and later; the served 1.3.1 has none) under
 * the name the merged classes use: [b] is the runnable it was given, which its task on the decor
 * view's next animation frame (app/bridge4/MultiCaseRunnable kind 10) runs once.
 */
class j_2 {
    @JvmField var b: Runnable? = null
}
