// Stand-in for CleverTap's interstitial in-app fragment (CleverTap, an engagement service, is not
// served and not rebuilt): it shows nothing of its own; the project's close handler dismisses it,
// and its video's full-screen button moves the video into a full-screen dialog, which the back
// press or closeFullscreenDialog() undoes.
package com.clevertap.android.sdk.inapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.clevertap.android.sdk.gif.GifImageView;
import com.clevertap.android.sdk.video.InAppVideoPlayerHandle;

public class CTInAppNativeInterstitialFragment extends Fragment {
  public GifImageView gifImageView;
  /** The data the message was dismissed with, once it was. */
  public Bundle dismissedWith;
  public boolean dismissed;

  public Context context;
  public InAppVideoPlayerHandle handle;
  public FrameLayout videoFrameLayout;
  public ImageView fullScreenIcon;
  public ViewGroup.LayoutParams imageViewLayoutParams;
  public ComponentDialog fullScreenDialog;
  public FrameLayout videoFrameInDialog;
  public boolean exoPlayerFullscreen;
  public final OnBackPressedCallback dialogOnBackPressedCallback = new OnBackPressedCallback(false) {
    @Override
    public void handleOnBackPressed() {
      closeFullscreenDialog();
      setEnabled(false);
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  public void didDismiss(Bundle data) {
    dismissed = true;
    dismissedWith = data;
  }

  /** The video goes back from the full-screen dialog into the message. */
  public void closeFullscreenDialog() {
    View surface = handle.videoSurface();
    handle.switchToFullScreen(false);
    if (imageViewLayoutParams != null) {
      fullScreenIcon.setLayoutParams(imageViewLayoutParams);
    }
    if (videoFrameInDialog != null) {
      videoFrameInDialog.removeView(surface);
    }
    videoFrameLayout.addView(surface);
    exoPlayerFullscreen = false;
    fullScreenDialog.dismiss();
  }
}
