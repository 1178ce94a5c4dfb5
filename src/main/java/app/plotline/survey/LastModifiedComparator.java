/*
 * Orders files by last-modified time, oldest first; Long.compare avoids the overflow that
 * subtracting timestamps could cause.
 */
package app.plotline.survey;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return Long.compare(file.lastModified(), file2.lastModified());
    }
}
