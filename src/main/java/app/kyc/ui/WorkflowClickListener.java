/*
 * Routes clicks for two survey cards and three KYC screens through one listener class chosen by
 * kind. Kind 0 closes the single-choice card with TRUE and an empty list. Kind 1 continues an
 * OptionItemView card with FALSE and the list ["SUBMIT"]. The remaining kinds forward the click
 * and stored objects to static handlers for a loading error, for removing a picked file in a form,
 * and for confirming a document review.
 */
package app.kyc.ui;

import app.plotline.survey.SurveyHandler;

import android.view.View;

import co.belrabex.hyperkyc.ui.WorkflowLoadingActivity;
import co.belrabex.hyperkyc.ui.form.FormFragment;
import co.belrabex.hypersnapsdk.activities.HVDocReviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared listener: kind selects the branch, and the stored objects must match that
 * branch's casts.
 */
public final class WorkflowClickListener implements View.OnClickListener {
    public final Object target, param, extra;
    public final int kind;

    public WorkflowClickListener(Object target, Object param, Object extra, int kind) {
        this.target = target;
        this.param = param;
        this.extra = extra;
        this.kind = kind;
    }

    /**
     * Fixes kind 2, so these argument types match what the loading-error branch casts to.
     */
    public WorkflowClickListener(WorkflowLoadingActivity target, Integer param, String extra) {
        this.kind = 2;
        this.target = target;
        this.param = param;
        this.extra = extra;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                ChoiceRowView view = (ChoiceRowView) this.target;
                String optionId = view.item.id;
                Boolean isLast = Boolean.TRUE;
                ArrayList selections = new ArrayList();
                // For both survey kinds, extra is the card index and param is the SurveyHandler.
                Integer optionIndex = (Integer) this.extra;
                ((SurveyHandler) this.param).onAnswerSubmitted(optionIndex, isLast, selections);
                break;
            }
            case 1: {
                OptionItemView itemView = (OptionItemView) this.target;
                ArrayList selections = new ArrayList();
                String action = (String) "SUBMIT";
                selections.add(action);
                String optionId = itemView.item.id;
                Boolean isLast = Boolean.FALSE;
                Integer optionIndex = (Integer) this.extra;
                ((SurveyHandler) this.param).onAnswerSubmitted(optionIndex, isLast, selections);
                break;
            }
            case 2: {
                WorkflowLoadingActivity.onErrorClick((WorkflowLoadingActivity) this.target, (Integer) this.param, (String) this.extra, it);
                break;
            }
            case 3: {
                // In this branch, param is the view holder, target the file-upload object and
                // extra the fragment.
                FormFragment.FileUpload.PickedFileVH vh = (FormFragment.FileUpload.PickedFileVH) this.param;
                FormFragment.FileUpload.PickedFileVH.onRemoveClick(
                        (FormFragment.FileUpload) this.target, vh, (FormFragment) this.extra, it);
                break;
            }
            // Any kind above 3 ends here, not only 4.
            default: {
                AtomicInteger idx = (AtomicInteger) this.param;
                List docs = (List) this.extra;
                HVDocReviewActivity.onConfirmClick((HVDocReviewActivity) this.target, idx, docs, it);
                break;
            }
        }
    }
}
