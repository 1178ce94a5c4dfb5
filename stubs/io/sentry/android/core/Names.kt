// Names the merged classes use for sentry-android-core under R8's names: each points at the real class.
package io.sentry.android.core

typealias i_2 = AndroidTransactionProfiler
