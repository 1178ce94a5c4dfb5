package dispatch;

import androidx.media3.extractor.metadata.icy.IcyHeaders;

import androidx.media3.extractor.SeekMap;

/** A progressive media period's source state: seek info, duration and whether it is live. */
public class HlsPlayer {
    /** Told when the seek info changes after preparation. */
    public interface Listener {
        void onSeekInfoChanged(long durationUs, boolean isSeekable, boolean isLive);
    }

    public final Listener listener;
    public IcyHeaders icyHeaders;
    public SeekMap seekInfo;
    public long durationUs = -9223372036854775807L;
    public boolean lengthKnown;
    public boolean live;
    public int dataType = 1;
    public boolean prepared;

    public HlsPlayer(Listener listener) {
        this.listener = listener;
    }

    /** Marks the period prepared and reports its seek info once. */
    public void finishPreparation() {
        if (prepared) {
            return;
        }
        prepared = true;
        listener.onSeekInfoChanged(durationUs, seekInfo != null && seekInfo.isSeekable(), live);
    }
}
