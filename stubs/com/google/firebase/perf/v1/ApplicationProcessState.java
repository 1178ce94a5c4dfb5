// Stand-in for firebase-perf (Firebase is not served): whether the app was in the foreground, the
// background or both while a metric was taken.
package com.google.firebase.perf.v1;

public enum ApplicationProcessState {
  APPLICATION_PROCESS_STATE_UNKNOWN,
  FOREGROUND,
  BACKGROUND,
  FOREGROUND_BACKGROUND
}
