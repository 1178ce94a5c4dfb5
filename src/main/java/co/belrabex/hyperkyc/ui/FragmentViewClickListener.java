/*
 * Click listener that picks a handler by type. Types 0 to 3 forward the click to static handlers
 * on the video statement, file review and NFC fragments, and 4 toggles fullscreen video in an
 * in-app interstitial fragment. Any other value toggles a FloaterDialog between its partially and
 * fully visible states. The fullscreen toggle reads exoPlayerFullscreen to decide which way to go,
 * and it keeps the dialog and its frame on the fragment for reuse.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import app.player2.FloaterDialog;

import co.belrabex.hyperkyc.ui.form.FormFilesReviewFragment;
import co.belrabex.hyperkyc.ui.nfc.NFCReaderFragment;
import co.belrabex.hyperkyc.ui.nfc.WebCoreNFCReaderFragment;

import com.clevertap.android.sdk.inapp.CTInAppNativeInterstitialFragment;

public final class FragmentViewClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final View.OnCreateContextMenuListener target;

  public FragmentViewClickListener(View.OnCreateContextMenuListener target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        VideoStatementInstructionFragment.onPrimaryClick((VideoStatementInstructionFragment) this.target, view);
        return;
      case 1:
        FormFilesReviewFragment.onSecondaryClick((FormFilesReviewFragment) this.target, view);
        return;
      case 2:
        NFCReaderFragment.onViewClick((NFCReaderFragment) this.target, view);
        return;
      case 3:
        WebCoreNFCReaderFragment.onPrimaryClick((WebCoreNFCReaderFragment) this.target, view);
        return;
      case 4:
        CTInAppNativeInterstitialFragment inAppFragment = (CTInAppNativeInterstitialFragment) this.target;
        boolean fullscreen = inAppFragment.exoPlayerFullscreen;
        OnBackPressedCallback backCallback = inAppFragment.dialogOnBackPressedCallback;
        // When already fullscreen, the dialog is closed and the back callback disabled, so later
        // back presses are no longer routed to it.
        if (fullscreen) {
          inAppFragment.closeFullscreenDialog();
          backCallback.setEnabled(false);
          return;
        }
        // Enabling the callback before the dialog is shown lets a back press inside the dialog
        // reach this same callback.
        backCallback.setEnabled(true);
        View contentView = inAppFragment.handle.videoSurface();
        inAppFragment.imageViewLayoutParams = inAppFragment.fullScreenIcon.getLayoutParams();
        inAppFragment.handle.switchToFullScreen(true);
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException. Emptying the inline frame detaches anything held there before the
        // surface is added to the dialog frame.
        inAppFragment.videoFrameLayout.removeAllViews();
        // The fullscreen dialog is created once and reused afterwards.
        if (inAppFragment.fullScreenDialog == null) {
          inAppFragment.fullScreenDialog = new androidx.activity.ComponentDialog(inAppFragment.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
          // -1 is MATCH_PARENT for both sizes, so the video frame fills the fullscreen dialog.
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
          inAppFragment.videoFrameInDialog = new FrameLayout(inAppFragment.context);
          inAppFragment.fullScreenDialog.addContentView(inAppFragment.videoFrameInDialog, layoutParams);
          FragmentActivity activity = inAppFragment.getActivity();
          // addCallback with the activity as lifecycle owner removes the callback when that
          // activity is destroyed. This block runs only while the dialog is null, so if
          // getActivity returns null on the first toggle, the callback is never registered.
          if (activity != null) {
            inAppFragment.fullScreenDialog.getOnBackPressedDispatcher().addCallback(activity, backCallback);
          }
        }
        inAppFragment.videoFrameInDialog.addView(contentView);
        // Setting the flag sends the next click down the closing branch above.
        inAppFragment.exoPlayerFullscreen = true;
        inAppFragment.fullScreenDialog.show();
        return;
      default:
        FloaterDialog floaterDialog = (FloaterDialog) this.target;
        FloaterDialog.VisibilityState visibility = floaterDialog.visibility;
        FloaterDialog.VisibilityState partiallyVisible = FloaterDialog.VisibilityState.PARTIALLY_VISIBLE;
        // Only these two states swap; any other visibility leaves the dialog unchanged and skips
        // updateVisibility.
        if (visibility == partiallyVisible) {
          floaterDialog.visibility = FloaterDialog.VisibilityState.FULLY_VISIBLE;
          floaterDialog.updateVisibility();
        } else if (visibility == FloaterDialog.VisibilityState.FULLY_VISIBLE) {
          floaterDialog.visibility = partiallyVisible;
          floaterDialog.updateVisibility();
        }
        return;
    }
  }
}
