package dialogs;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The survey's last card: SurveyHandler inflates the completion layout into it and swaps it in
 * for the last question.
 */
public final class CompletionView extends LinearLayout {
    public CompletionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
