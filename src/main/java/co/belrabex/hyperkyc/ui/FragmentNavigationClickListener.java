/*
 * Click listener holding a Fragment and a type. Types 0 to 2 forward the click to handlers on the
 * consent, video statement and file review fragments. Any other value closes an in-app
 * interstitial: it reports the dismissal, clears its GIF view and finishes the host activity.
 */
package co.belrabex.hyperkyc.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import co.belrabex.hyperkyc.ui.form.FormFilesReviewFragment;

import com.clevertap.android.sdk.gif.GifImageView;
import com.clevertap.android.sdk.inapp.CTInAppNativeInterstitialFragment;

public final class FragmentNavigationClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final Fragment fragment;

  public FragmentNavigationClickListener(Fragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    Activity activity;
    switch (this.type) {
      case 0:
        SessionConsentFragment.onPrimaryClick((SessionConsentFragment) this.fragment, view);
        return;
      case 1:
        VideoStatementInstructionFragment.onSecondaryClick((VideoStatementInstructionFragment) this.fragment, view);
        return;
      case 2:
        FormFilesReviewFragment.onPrimaryClick((FormFilesReviewFragment) this.fragment, view);
        return;
      default:
        CTInAppNativeInterstitialFragment inAppFragment = (CTInAppNativeInterstitialFragment) this.fragment;
        // didDismiss is called with null before the GIF view is cleared and the activity is
        // finished.
        inAppFragment.didDismiss(null);
        GifImageView gifImageView = inAppFragment.gifImageView;
        if (gifImageView != null) {
          gifImageView.clear();
        }
        activity = inAppFragment.getActivity();
        // getActivity returns null for a fragment with no activity, such as one already detached,
        // and then nothing is finished.
        if (activity != null) {
          activity.finish();
          return;
        }
        return;
    }
  }
}
