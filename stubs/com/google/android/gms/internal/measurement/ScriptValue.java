// Stand-in for play-services-measurement's script runtime (not served; its internals keep the
// names their callers use): a value of the runtime.
package com.google.android.gms.internal.measurement;

public interface ScriptValue {}
