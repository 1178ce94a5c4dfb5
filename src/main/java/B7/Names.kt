// Names the merged classes use for firebase-components under R8's names: each points at the real class.
package B7

typealias C_2 = com.google.firebase.components.ComponentContainer
