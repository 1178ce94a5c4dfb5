// Names the merged classes use for logging: each points at the real class.
package mediacommon

typealias AppLog = core.Logs
