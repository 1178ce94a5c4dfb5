// Names the merged classes use for Sentry's caches under R8's names: each points at the real class.
package io.sentry.cache

typealias e_2 = PersistingOptionsObserver
