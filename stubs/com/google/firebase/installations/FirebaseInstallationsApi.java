// Stand-in for firebase-installations (Firebase is not served): the installation id and its
// auth token, each as a task.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstallationsApi {
  Task<String> getId();

  Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
