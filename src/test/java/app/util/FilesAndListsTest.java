package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesAndListsTest {

    @Test
    public void deleteRecursiveRemovesAFolderTree() throws Exception {
        File root = Files.createTempDirectory("tree").toFile();
        File inner = new File(root, "a/b");
        assertTrue(inner.mkdirs());
        Files.write(new File(root, "top.mp4").toPath(), new byte[]{1});
        Files.write(new File(inner, "deep.mp3").toPath(), new byte[]{2});
        new File(root, "a/empty").mkdir();

        assertEquals(FileUtils.SUCCESS, FileUtils.deleteRecursive(root.getPath()));
        assertFalse(root.exists());
        assertEquals(-1, FileUtils.deleteRecursive(root.getPath()));
    }

    @Test
    public void listIsStoredAndReadBack() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertEquals(new ArrayList<String>(), store.getList("titles"));

        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Vimeo", "my site, with comma"));
        store.putList("titles", titles);
        assertEquals(titles, new PreferenceStore(RuntimeEnvironment.getApplication()).getList("titles"));
    }
}
