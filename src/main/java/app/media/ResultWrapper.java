package app.media;

/** A media3 result with the media time it refers to, C.TIME_UNSET when that is unknown. */
public final class ResultWrapper {
    public final long timeUs;

    public ResultWrapper(long timeUs) {
        this.timeUs = timeUs;
    }
}
