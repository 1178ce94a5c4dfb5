package barcode.scan;

/**
 * Adds no members; all behavior comes from BaseDialogFragment.
 */
public final class ErrorDialogFragment extends BaseDialogFragment {
}
