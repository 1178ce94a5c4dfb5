/*
 * Routes clicks from several unrelated screens through one listener class, choosing the action by
 * kind. Kinds 0 and 1 close a survey card: they report the card index held in extra to the
 * SurveyHandler held in param, with TRUE and an empty list. Kinds 2 to 4 forward the click and the
 * stored objects to static handlers on KYC activities and a fragment. Any other kind reports a
 * flow step's button to a ScreenLauncher callback.
 */
package app.kyc.ui;

import app.campaign.ScreenLauncher;
import app.journey.ButtonStyle;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.plotline.survey.SurveyHandler;

import android.view.View;
import android.widget.MediaController;

import co.belrabex.hyperkyc.databinding.HkActivityMainBinding;
import co.belrabex.hyperkyc.databinding.HkFragmentVideoStatementV2Binding;
import co.belrabex.hyperkyc.ui.HKMainActivity;
import co.belrabex.hyperkyc.ui.VideoStatementV2Fragment;
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

/**
 * One listener shared by several screens. kind picks the branch, and target, param and
 * extra must hold the types that branch casts to, or the click throws ClassCastException.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * The roles of these fields vary by kind. In case 3, param holds the binding and target the
     * MediaController, whereas in case 2 target is the binding.
     */
    public final Object target, param, extra;
    public final int kind;
    public DispatchClickListener(Object target, Object param, Object extra, int kind) {
        this.target = target;
        this.param = param;
        this.extra = extra;
        this.kind = kind;
    }
    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                OptionGroupView view = (OptionGroupView) this.target;
                String optionId = view.item.id;
                Boolean isLast = Boolean.TRUE;
                ArrayList selections = new ArrayList();
                Integer optionIndex = (Integer) this.extra;
                ((SurveyHandler) this.param).onAnswerSubmitted(optionIndex, isLast, selections);
                break;
            }
            case 1: {
                SurveyRowView view = (SurveyRowView) this.target;
                String optionId = view.item.id;
                Boolean isLast = Boolean.TRUE;
                ArrayList selections = new ArrayList();
                Integer optionIndex = (Integer) this.extra;
                ((SurveyHandler) this.param).onAnswerSubmitted(optionIndex, isLast, selections);
                break;
            }
            case 2: {
                HkActivityMainBinding binding = (HkActivityMainBinding) this.target;
                HKMainActivity.onRetryClick(binding, (HKMainActivity) this.param, (Function0) this.extra, it);
                break;
            }
            case 3: {
                HkFragmentVideoStatementV2Binding binding = (HkFragmentVideoStatementV2Binding) this.param;
                VideoStatementV2Fragment.onStatementClick((MediaController) this.target, binding, (VideoStatementV2Fragment) this.extra, it);
                break;
            }
            case 4: {
                // The AtomicInteger and the document list are passed by reference, so the retake
                // handler works on the same objects the creator of this listener holds.
                AtomicInteger idx = (AtomicInteger) this.param;
                List docs = (List) this.extra;
                HVRetakeActivity.onRetakeClick((HVRetakeActivity) this.target, idx, docs, it);
                break;
            }
            default: {
                ScreenLauncher.FlowCallback callback = (ScreenLauncher.FlowCallback) this.target;
                // A null callback makes the click do nothing.
                if (callback != null) {
                    FieldContext ctx = (FieldContext) this.param;
                    // Objects.equals treats a null second value as different from "NONE". Only an
                    // explicit "NONE" suppresses the callback; any other value, including null,
                    // reaches onResult.
                    if (!Objects.equals((String) ctx.button.second, "NONE")) {
                        String actionId = ((FlowStep) this.extra).id;
                        ButtonStyle style = ctx.button;
                        String first = (String) style.first;
                        String second = (String) style.second;
                        String third = (String) style.third;
                        String fourth = (String) style.fourth;
                        // The step id and the four button parts go to the callback, followed by
                        // the fixed flags true and false.
                        callback.onResult(actionId, first, second, third, fourth, true, false);
                    }
                }
                break;
            }
        }
    }
}
