// Stand-in for the clearcut library's phenotype flags (not served; its internals keep the names
// their callers use): reads one flag's value.
package com.google.android.gms.internal.clearcut;

public interface FlagReader {
  Object g();
}
