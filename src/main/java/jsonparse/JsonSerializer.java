package jsonparse;

import android.util.JsonReader;

import java.io.IOException;

/** Reads objects of a crash report from its JSON form. */
public final class JsonSerializer {
    private JsonSerializer() {}

    /** Reads one object (a library's build-id info) at the reader's position. */
    public interface Listener {
        Object readLibraryInfo(JsonReader reader) throws IOException;
    }
}
