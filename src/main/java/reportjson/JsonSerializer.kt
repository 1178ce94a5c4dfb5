package reportjson

import android.util.JsonReader
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.encoders.DataEncoder

/** Crashlytics' report JSON transform: its encoder and a file parser. */
object JsonSerializer {
    @JvmField
    val encoder = ReportEncoder(CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER)

    /** firebase-encoders' DataEncoder takes no null; a missing report is written as JSON null, as the encoder writes a null value. */
    class ReportEncoder(private val encoder: DataEncoder) {
        fun encode(report: Any?): String = if (report == null) "null" else encoder.encode(report)
    }

    @JvmStatic
    fun parse(reader: JsonReader): Any? = CrashlyticsReportJsonTransform.parseFile(reader)
}
