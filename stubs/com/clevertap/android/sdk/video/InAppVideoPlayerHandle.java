// Stand-in for CleverTap's in-app video player handle (CleverTap is not served): the surface that
// shows an in-app message's video, and its switch to and from full screen.
package com.clevertap.android.sdk.video;

import android.view.View;

public interface InAppVideoPlayerHandle {
  View videoSurface();

  void switchToFullScreen(boolean fullScreen);
}
