package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile
import co.belrabex.hyperkyc.utils.extensions.copyFileTo
import java.io.File

internal fun copyPickedFile(formFilesDir: File, pickedFile: PickedFile, fragment: FormFragment) {
    val file = File(formFilesDir, pickedFile.name!!)
    val basePath = formFilesDir.canonicalPath
    val filePath = file.canonicalPath
    // Canonical paths resolve "..", so a name like "../x" that leaves formFilesDir is rejected.
    if (!filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)) {
        throw IllegalArgumentException("Invalid file name: ${pickedFile.name}")
    }
    // The picked file is always copied, so a file of the same name copied before is replaced.
    pickedFile.uri!!.copyFileTo(fragment.contentResolver, file)
    pickedFile.localPath = file.path
}
