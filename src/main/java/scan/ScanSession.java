package scan;

/** A scanning session, which hands out its engine. */
public interface ScanSession {
    ScanEngine acquireEngine();
}
