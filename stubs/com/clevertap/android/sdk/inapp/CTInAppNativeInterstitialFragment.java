// Stand-in for CleverTap's interstitial in-app fragment (CleverTap, an engagement service, is not
// served and not rebuilt): it shows nothing of its own; the project's close handler dismisses it.
package com.clevertap.android.sdk.inapp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.clevertap.android.sdk.gif.GifImageView;

public class CTInAppNativeInterstitialFragment extends Fragment {
  public GifImageView gifImageView;
  /** The data the message was dismissed with, once it was. */
  public Bundle dismissedWith;
  public boolean dismissed;

  public void didDismiss(Bundle data) {
    dismissed = true;
    dismissedWith = data;
  }
}
