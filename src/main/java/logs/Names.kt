// Names the merged classes use for transport-runtime's log tags (Logging.getTag is private there): the same tag it makes.
package logs

object LogTags {
    @JvmStatic
    fun getTag(name: String): String = "TRuntime.$name"
}
