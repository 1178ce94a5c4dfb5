package app.mapping;

import android.view.View;

/** View tests under the merged classes' names. */
public final class Transforms {
    private Transforms() {
    }

    /** Tells whether a view qualifies. */
    public interface Mapper {
        boolean test(View view);
    }
}
