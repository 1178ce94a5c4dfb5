// Stand-in for play-services-measurement's copy of Guava's ToStringHelper unconditional value
// holder (the library is not served): an entry whose value is already its text.
package com.google.android.gms.internal.measurement;

public final class UnconditionalValueHolder extends ValueHolder {}
