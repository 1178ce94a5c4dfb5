package app.barcode;

import android.graphics.Point;
import android.graphics.Rect;

/** A detected barcode as the scanner reports it (TypedHolder wraps the detector's result). */
public interface BarcodeResult {
    Rect getBoundingBox();

    String getRawValue();

    int getValueType();

    int getFormat();

    Point[] getCornerPoints();
}
