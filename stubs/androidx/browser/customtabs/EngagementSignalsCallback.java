// Stand-in for androidx.browser's EngagementSignalsCallback (browser 1.6; the build keeps browser
// 1.3.0 with the pinned AndroidX set): a Custom Tab's engagement signals, delivered to the app.
package androidx.browser.customtabs;

import android.os.Bundle;

public interface EngagementSignalsCallback {
  default void onVerticalScrollEvent(boolean isDirectionUp, Bundle extras) {}

  default void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras) {}

  default void onSessionEnded(boolean didUserInteract, Bundle extras) {}
}
