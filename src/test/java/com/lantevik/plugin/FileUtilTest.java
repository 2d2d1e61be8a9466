package com.lantevik.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deleteRecursiveRemovesAWholeTree() throws Exception {
        File root = folder.newFolder("root");
        assertTrue(new File(root, "a/b").mkdirs());
        assertTrue(new File(root, "a/b/c.txt").createNewFile());
        assertTrue(new File(root, "d.txt").createNewFile());
        assertTrue(FileUtil.deleteRecursive(root));
        assertFalse(root.exists());
    }

    @Test
    public void isThrottledRefusesASecondCallWithinASecond() throws Exception {
        assertFalse(FileUtil.isThrottled());
        assertTrue(FileUtil.isThrottled());
        Thread.sleep(1100);
        assertFalse(FileUtil.isThrottled());
    }
}
