// Stand-in for ML Kit barcode scanning (not served): only the members that the project reads.
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.graphics.Point;

/** A detected barcode's data: format, raw value, corner points and value type. */
public final class zzpr {
  public final int a;
  public final String c;
  public final Point[] e;
  public final int h;

  public zzpr(int format, String rawValue, Point[] cornerPoints, int valueType) {
    this.a = format;
    this.c = rawValue;
    this.e = cornerPoints;
    this.h = valueType;
  }
}
