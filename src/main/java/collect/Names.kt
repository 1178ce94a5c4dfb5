// Names the merged classes use for guava's list helpers: each points at the real class.
package collect

typealias ListCopies = com.google.common.collect.ImmutableList<*>
typealias ListTransforms = com.google.common.collect.Lists
