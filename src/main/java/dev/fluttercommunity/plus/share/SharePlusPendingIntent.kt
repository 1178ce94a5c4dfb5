package dev.fluttercommunity.plus.share

// share_plus's holder of the share sheet's result, which its result listener delivers to Dart.
class SharePlusPendingIntent {
    companion object {
        @JvmField
        var result: String = ""
    }
}
