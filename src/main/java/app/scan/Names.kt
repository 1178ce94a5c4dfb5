// Names the merged classes use for zxing-android-embedded's decoding: each points at the real class.
package app.scan

typealias ScanDecoder = com.journeyapps.barcodescanner.DecoderThread
