package scan;

/** A scanning engine: prepared, then verified, before it is used. */
public interface ScanEngine {
    void prepare();

    void verify();
}
