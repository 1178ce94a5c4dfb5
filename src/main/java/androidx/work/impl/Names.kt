// Names the merged classes use for WorkManager's package-private worker members: each hands on to the real member.
package androidx.work.impl

fun resultFutureOf(wrapper: WorkerWrapper): androidx.work.impl.utils.futures.SettableFuture<Boolean>? = wrapper.mFuture
