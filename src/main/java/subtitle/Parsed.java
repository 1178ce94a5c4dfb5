package subtitle;

import java.util.List;

/** The cues that a subtitle parser gave, in order. */
public final class Parsed {
    public final List<Object> cues;

    public Parsed(List<Object> cues) {
        this.cues = cues;
    }
}
