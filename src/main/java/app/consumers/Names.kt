// Names the merged classes use for the consumers' items: each points at the real class.
package app.consumers

typealias ConsumerItem = Any
