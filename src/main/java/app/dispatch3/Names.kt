// Names the merged classes use for members of the classes they call: each hands on to the real member.
package app.dispatch3

internal val app.workid.WorkId.id get() = workSpecId
internal val androidx.media3.exoplayer.rtsp.RtpDataLoadable.c get() = eventListener
internal val androidx.media3.exoplayer.rtsp.RtpDataLoadable.EventListener.b get() = this
internal var androidx.media3.exoplayer.rtsp.RtspMediaPeriod.RtpLoadInfo.c: String? get() = transport; set(value) { transport = value }
internal fun androidx.media3.exoplayer.rtsp.RtpDataChannel.j() = interleavedBinaryDataListener
internal fun androidx.media3.exoplayer.rtsp.RtpDataChannel.d() = localPort
internal val androidx.media3.exoplayer.rtsp.RtspMediaPeriod.d get() = rtspClient
internal val androidx.media3.exoplayer.rtsp.RtspClient.n get() = messageChannel
internal val androidx.media3.exoplayer.rtsp.RtspMessageChannel.c get() = interleavedBinaryDataListeners
internal var androidx.media3.exoplayer.rtsp.RtspMediaPeriod.N get() = isUsingRtpTcp; set(value) { isUsingRtpTcp = value }
internal fun androidx.media3.exoplayer.rtsp.RtspMediaPeriod.y() = maybeSetupTracks()
