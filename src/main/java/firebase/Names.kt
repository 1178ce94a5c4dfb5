// Names the merged classes use for firebase_core's host side: each points at the real class.
package firebase

typealias ReplyResult = firebasecore.ReplyingResult
