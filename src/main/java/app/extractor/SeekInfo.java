package app.extractor;

import androidx.media3.extractor.SeekMap;

/** A stream's seek map. */
public interface SeekInfo extends SeekMap {
    /** A stream that can't be seeked: every position maps to its start. */
    final class Unseekable implements SeekInfo {
        private final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }
    }
}
