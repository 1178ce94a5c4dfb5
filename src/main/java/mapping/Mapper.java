package mapping;

/** Maps a value to another (a function object). */
public interface Mapper {
    Object apply(Object input);
}
