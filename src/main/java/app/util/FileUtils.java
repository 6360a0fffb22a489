/*
 * Deletes a file or a directory tree from a path and returns SUCCESS (0) or -1. A writable file is
 * deleted and reported as SUCCESS. A readable directory has its plain files deleted and its
 * subdirectories handled recursively, and the result depends on whether the directory itself is
 * then deleted.
 */
package app.util;

import java.io.File;
import java.text.Collator;

public class FileUtils {
    public static final int SUCCESS  = 0;

    static {
        Collator.getInstance();
    }

    public static int deleteRecursive(String path) {
        File currentFile = new File(path);

        if (currentFile.exists() && currentFile.isFile() && currentFile.canWrite()) {
            currentFile.delete();
            return FileUtils.SUCCESS;
        }

        if (currentFile.exists() && currentFile.isDirectory() && currentFile.canRead()) {
           String[] fileList = currentFile.list();
            if (fileList != null && fileList.length == 0) {
                currentFile.delete();
                return FileUtils.SUCCESS;
            }
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    File file = new File(currentFile.getAbsolutePath() + "/" + fileList[i]);
                    // The recursive result is ignored, and the final delete below decides the
                    // outcome. For example, a folder holding one file and one empty subfolder
                    // clears both and then deletes itself, returning 0.
                    if (file.isDirectory()) {
                        deleteRecursive(file.getAbsolutePath());
                    }
                    else if (file.isFile()) { file.delete(); }

                }
            }
            if (currentFile.exists() && currentFile.delete()) { return FileUtils.SUCCESS; }
        }
        // Reached for missing paths, unwritable files, unreadable directories, or a directory that
        // could not be deleted.
        return -1;
    }
}
