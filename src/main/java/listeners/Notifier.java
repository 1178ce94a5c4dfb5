package listeners;

/** ID3 metadata decoding: a listener decides which frames, by version and four-letter id, are decoded. */
public final class Notifier {
    private Notifier() {}

    public interface Listener {
        boolean isValidCommand(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
