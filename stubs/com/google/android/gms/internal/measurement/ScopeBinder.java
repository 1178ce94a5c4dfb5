// Stand-in for play-services-measurement's script runtime (not served; its internals keep the
// names their callers use): makes the scope a call runs in, with its argument bound.
package com.google.android.gms.internal.measurement;

public interface ScopeBinder {
  ScriptScope a(ScriptValue argument);
}
