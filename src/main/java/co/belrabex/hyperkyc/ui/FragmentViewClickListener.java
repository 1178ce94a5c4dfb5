package co.belrabex.hyperkyc.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import app.player2.FloaterDialog;

import co.belrabex.hyperkyc.ui.form.FormFilesReviewFragment;
import co.belrabex.hyperkyc.ui.nfc.NFCReaderFragment;
import co.belrabex.hyperkyc.ui.nfc.WebCoreNFCReaderFragment;

import com.clevertap.android.sdk.inapp.B_2;

/**
 * Six handlers are chosen by type. Every target must be a View.OnCreateContextMenuListener, the
 * declared field type.
 */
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
        B_2 inAppFragment = (B_2) this.target;
        boolean fullscreen = inAppFragment.w;
        OnBackPressedCallback backCallback = inAppFragment.N;
        // When w is set, v() runs and the back callback is disabled. Otherwise the callback is
        // enabled before anything else.
        if (fullscreen) {
          inAppFragment.v();
          backCallback.setEnabled(false);
          return;
        }
        backCallback.setEnabled(true);
        // The view from H.a() is taken before K is cleared, and it is re-added into L further
        // down.
        View contentView = inAppFragment.H.a();
        // y's layout params are stored in M before the view is moved.
        inAppFragment.M = inAppFragment.y.getLayoutParams();
        inAppFragment.H.e(true);
        inAppFragment.K.removeAllViews();
        // The fullscreen dialog is created once and reused afterwards.
        if (inAppFragment.x == null) {
          inAppFragment.x = new androidx.activity.i_2(inAppFragment.c, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
          inAppFragment.L = new FrameLayout(inAppFragment.c);
          inAppFragment.x.addContentView(inAppFragment.L, layoutParams);
          FragmentActivity activity = inAppFragment.getActivity();
          if (activity != null) {
            // The back callback is registered only when x is first created, and only if the
            // fragment has an activity.
            inAppFragment.x.c.a(activity, backCallback);
          }
        }
        inAppFragment.L.addView(contentView);
        // w becomes true only after the view is in L and before show. This listener never sets it
        // back to false.
        inAppFragment.w = true;
        inAppFragment.x.show();
        return;
      default:
        FloaterDialog floaterDialog = (FloaterDialog) this.target;
        FloaterDialog.VisibilityState visibility = floaterDialog.visibility;
        FloaterDialog.VisibilityState partiallyVisible = FloaterDialog.VisibilityState.PARTIALLY_VISIBLE;
        // Toggles between the two states. Any other visibility is left unchanged, and
        // updateVisibility is not called.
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
