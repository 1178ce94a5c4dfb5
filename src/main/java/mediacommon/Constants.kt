package mediacommon

/** The check that a media value given as an int is set (not negative), under the merged classes' name. */
object Constants {
    @JvmStatic
    fun checkValue(value: Int) = require(value >= 0) { "Invalid value: $value" }
}
