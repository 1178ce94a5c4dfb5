package app.bridge4;

import java.util.LinkedHashSet;
import java.util.Set;

/** The options picked so far on a multi-choice survey card (app.kyc.ui.OptionGroupView.state). */
public final class SelectionState {
    public final Set<Object> selectedIds = new LinkedHashSet<>();
}
