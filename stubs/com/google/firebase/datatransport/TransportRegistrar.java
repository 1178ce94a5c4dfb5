// Stand-in for firebase-datatransport (Firebase is not served): the registrar's component factories,
// under R8's names (a the default, b the legacy-qualified and c the backend-qualified factory). Each
// hands on to the served transport runtime's "cct" backend.
package com.google.firebase.datatransport;

import android.content.Context;
import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {
  public static TransportFactory a(ComponentContainer container) {
    TransportRuntime.initialize(container.get(Context.class));
    return TransportRuntime.getInstance().newFactory("cct");
  }

  public static TransportFactory b(ComponentContainer container) {
    return a(container);
  }

  public static TransportFactory c(ComponentContainer container) {
    return a(container);
  }
}
