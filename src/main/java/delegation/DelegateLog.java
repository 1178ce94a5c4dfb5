package delegation;

/** The log tag of the delegating constraint-tracking worker. */
public final class DelegateLog {
    public static final String tag = "WM-ConstraintTrkngWrkr";

    private DelegateLog() {}
}
