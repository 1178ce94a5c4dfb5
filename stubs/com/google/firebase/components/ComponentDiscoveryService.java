// Stand-in for firebase-components (Firebase is not served): never started; the manifest's
// meta-data under it names the component registrars.
package com.google.firebase.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ComponentDiscoveryService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
