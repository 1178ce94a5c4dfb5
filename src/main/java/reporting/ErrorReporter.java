package reporting;

/** Maps a value to another (a function object). */
public interface ErrorReporter {
    Object apply(Object input);
}
