// Names the merged classes use for zxing-android-embedded: each points at the real class.
package com.journeyapps.barcodescanner

typealias b_2 = CaptureManager
