package barcode.scan;

import androidx.fragment.app.DialogFragment;

/**
 * Adds no members; all behavior comes from DialogFragment.
 */
public final class ErrorDialogFragment extends DialogFragment {
}
