// Names the merged classes use for guava's list helpers: each points at the real class.
package collect

typealias ListCopies = com.google.common.collect.ImmutableList<*>
typealias ListTransforms = com.google.common.collect.Lists
// Names the merged classes use for guava's immutable collections: each points at the real class.

typealias FixedList<E> = com.google.common.collect.ImmutableList<E>
