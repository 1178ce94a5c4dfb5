// Names the merged classes use for Sentry under R8's names: each points at the real class.
package io.sentry

typealias m1_2 = ITransaction
