// Stand-in for play-services-measurement's script runtime (not served; its internals keep the
// names their callers use): a scope of named values inside an enclosing scope.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public final class ScriptScope {
  private final ScriptScope parent;
  private final Map<String, ScriptValue> values = new HashMap<>();

  public ScriptScope(ScriptScope parent) {
    this.parent = parent;
  }

  /** A new scope inside this one. */
  public ScriptScope d() {
    return new ScriptScope(this);
  }

  /** Declares name in this scope. */
  public void e(String name, ScriptValue value) {
    values.put(name, value);
  }
}
