package co.belrabex.hypersnapsdk.components.camera;

import android.content.Context;
import android.widget.FrameLayout;

/** The face camera's preview view; once the camera is ready the preview is shown. */
public class HVFacePreview extends FrameLayout {
    public boolean previewShown;

    public HVFacePreview(Context context) {
        super(context);
    }

    public static void e(HVFacePreview preview) {
        preview.previewShown = true;
        preview.setVisibility(VISIBLE);
    }
}
