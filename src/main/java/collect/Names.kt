// Names the merged classes use for guava's immutable collections: each points at the real class.
package collect

typealias FixedList<E> = com.google.common.collect.ImmutableList<E>
