package app.holder;

/** The document a patch is applied to; an operation may replace it whole (path ""). */
public final class TargetHolder {
    public Object wrapped;
}
