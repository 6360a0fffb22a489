/*
 * Checks that FileUtils.deleteRecursive removes a nested tree of files and folders, and that it
 * reports -1 when the path is gone.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesAndListsTest {

    @Test
    public void deleteRecursiveRemovesAFolderTree() throws Exception {
        File root = Files.createTempDirectory("tree").toFile();
        File inner = new File(root, "a/b");
        assertTrue(inner.mkdirs());
        Files.write(new File(root, "top.mp4").toPath(), new byte[]{1});
        Files.write(new File(inner, "deep.mp3").toPath(), new byte[]{2});
        // Adds an empty folder so the tree also has a folder with no files in it.
        new File(root, "a/empty").mkdir();

        assertEquals(FileUtils.SUCCESS, FileUtils.deleteRecursive(root.getPath()));
        assertFalse(root.exists());
        // A second call on the now-missing root returns -1 rather than SUCCESS.
        assertEquals(-1, FileUtils.deleteRecursive(root.getPath()));
    }
}
