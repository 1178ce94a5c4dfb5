package app.kyc.ui;

import android.app.Activity;

import dialogs.SurveyDialog;

import java.util.ArrayList;
import java.util.List;

/** The survey entry point: builds the dialog for a study's questions (shown by the caller). */
public final class AppConstants {
    /** Read by StoryMediaHelper.prepareStory, which does not use the value. */
    public static int MAX_ITEMS;

    public static SurveyDialog showSurvey(Activity activity, String studyId, List questions,
                                          boolean showCompletion, String completionText, boolean hideBranding) {
        return new SurveyDialog(activity, studyId, new ArrayList(questions), showCompletion, completionText, hideBranding);
    }
}
