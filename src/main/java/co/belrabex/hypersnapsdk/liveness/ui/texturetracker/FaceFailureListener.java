/*
 * Waits for a Lottie animation to end and then asks the presenter to show the face failure
 * animation. The constructor captures the presenter, the liveness response, the error, two texts
 * and a flag, and onEnd passes them on unchanged to TexturePresenter.showFailureAnimation.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVError;

public final class FaceFailureListener implements HVLottieHelper.Listener {
    public final TexturePresenter presenter;
    public final boolean flag;
    public final LivenessResponse response;
    public final String firstText;
    public final String secondText;
    public final HVError error;

    @Override
    public final void onEnd() {
        TexturePresenter texturePresenter = this.presenter;
        LivenessResponse livenessResponse = this.response;
        HVError hVError = this.error;
        String text = this.firstText;
        String otherText = this.secondText;
        boolean flagValue = this.flag;
        // The asset name is fixed here, so every instance plays face_failure.lottie, whatever
        // response or error it carries.
        TexturePresenter.showFailureAnimation(texturePresenter, livenessResponse, hVError, "face_failure.lottie", text, otherText, flagValue);
    }

    public FaceFailureListener(TexturePresenter texturePresenter, boolean flag, LivenessResponse livenessResponse, String firstText, String secondText, HVError hVError) {
        this.presenter = texturePresenter;
        this.flag = flag;
        this.response = livenessResponse;
        this.firstText = firstText;
        this.secondText = secondText;
        this.error = hVError;
    }
}
