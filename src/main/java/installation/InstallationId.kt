package installation

import app.story.SwitchedHandler

/**
 * Two ids are equal only when both fid and authToken match, with null matching null.
 */
class InstallationId(
    val fid: String?,
    val authToken: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InstallationId) {
            return false
        }
        val otherId = other
        if (fid != otherId.fid) {
            return false
        }
        if (authToken != otherId.authToken) {
            return false
        }
        return true
    }

    /**
     * Hash is fid hash times 31 plus token hash, null counting as 0, so equal ids hash alike.
     */
    override fun hashCode(): Int {
        val fidValue = fid
        val result = (fidValue?.hashCode() ?: 0) * 31
        val tokenValue = authToken
        return result + (tokenValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return SwitchedHandler.appendChar(StringBuilder("FirebaseInstallationId(fid=").append(fid).append(", authToken="), authToken, ')')
    }
}
