/*
 * Routes clicks for many unrelated views through one listener class: type selects the action, and
 * target is cast to whatever that action needs. Values 0 to 9 dismiss the story dialog, toggle an
 * option row, or pass the click to a static handler on a specific screen. Any other type unmutes a
 * picture-in-picture video.
 */
package app.story;

import android.view.View;

import app.campaign.ScreenLauncher;
import app.options.OptionRow;
import app.player2.PipContainer;

import co.belrabex.hyperkyc.ui.DocumentPickerFragment;
import co.belrabex.hyperkyc.ui.HKMainActivity;
import co.belrabex.hyperkyc.ui.VideoStatementFragment;
import co.belrabex.hyperkyc.ui.WorkflowLoadingActivity;
import co.belrabex.hyperkyc.ui.form.FormFragment;
import co.belrabex.hyperkyc.ui.nfc.NFCReaderFragment;
import co.belrabex.hyperkyc.ui.nfc.WebCoreNFCReaderFragment;
import co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity;

import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    /**
     * Fixed at construction. A value outside 0 to 9 reaches the default branch, so target must
     * then be a PipContainer or the cast throws.
     */
    public final int type;


    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {

            case 0:
                ((StoryDialog) this.target).dismiss();
                return;
            case 1:
                OptionRow row = (OptionRow) this.target;
                // Flips the row's current selection, so repeated clicks alternate between selected
                // and unselected.
                row.setIsSelected(!row.selected);
                return;
            case 2:
                DocumentPickerFragment.onBackClick((DocumentPickerFragment) this.target, view);
                return;
            case 3:
                HKMainActivity.onCloseClick((HKMainActivity) this.target, view);
                return;
            case 4:
                VideoStatementFragment.onRecordClick((VideoStatementFragment) this.target, view);
                return;
            case 5:
                WorkflowLoadingActivity.onCloseClick((WorkflowLoadingActivity) this.target, view);
                return;
            case 6:
                // For this type, target is a Kotlin function rather than a screen object, and it
                // is passed with the view to the form screen's static helper.
                FormFragment.forwardClick((Function1) this.target, view);
                return;
            case 7:
                NFCReaderFragment.onBackClick((NFCReaderFragment) this.target, view);
                return;
            case 8:
                WebCoreNFCReaderFragment.onBackClick((WebCoreNFCReaderFragment) this.target, view);
                return;
            case 9:
                HKConfigLoadingActivity.onCloseClick((HKConfigLoadingActivity) this.target, view);
                return;
            default:
                PipContainer pipContainer = (PipContainer) this.target;

                ScreenLauncher.FlowCallback listener = pipContainer.flowCallback;
                // The UNMUTE event is reported only if a flow callback is attached, using the step
                // id, the fixed strings and both flags false. The unmute itself happens either
                // way.
                if (listener != null) {
                    listener.onResult(pipContainer.step.id, "UNMUTE", "UNMUTE", null, "ANDROID", false, false);
                }

                pipContainer.videoView.unmute();
                // The volume-on icon is shown and the volume-off icon hidden, whether or not a listener was
                // present.
                pipContainer.volumeOnIcon.setVisibility(View.VISIBLE);
                pipContainer.volumeOffIcon.setVisibility(View.GONE);
        }
    }
}
