// Names the merged classes use for string joining: each points at the real class.
package strings

typealias Concat = text.TextJoiner
