// Names the merged classes use for protobuf messages: each points at the real class.
package protomessage

typealias ProtoMessage = com.google.protobuf.MessageLite
