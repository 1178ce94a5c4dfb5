package reportjson

import android.util.JsonReader
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.encoders.DataEncoder

/** Crashlytics' report JSON transform under the merged classes' names: its encoder, a file parser and the parser type. */
object JsonSerializer {
    @JvmField
    val encoder: DataEncoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER

    @JvmStatic
    fun parse(reader: JsonReader): Any? = CrashlyticsReportJsonTransform.parseFile(reader)

    /** Reads one JSON object of a report (CrashlyticsReportJsonTransform.ObjectParser). */
    interface Listener : CrashlyticsReportJsonTransform.ObjectParser<Any?>
}
