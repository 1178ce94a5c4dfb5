// Names the merged classes use for media3's RTSP classes: each points at the real class.
package androidx.media3.exoplayer.rtsp

typealias b_2 = RtpDataLoadable
typealias a_2 = RtpDataChannel
