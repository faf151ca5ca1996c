/*
 * Exercises the file, build-property and reflection helpers against real files in a temporary
 * folder. The file test is one chain: write, read back, name helpers, zip and unzip, measure, then
 * clear and delete, so each step relies on the ones before it. The build-property test writes the
 * system build.prop itself and checks that isMIUI follows its contents on every call. The
 * reflection test reaches private members of the nested Sample class.
 */
package com.ralralia.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralralia.privacy.proxy.ReflectHelper;
import com.ralralia.privacy.proxy.client.TrackingMap;
import com.ralralia.privacy.proxy.support.BuildProperties;
import com.ralralia.privacy.proxy.support.SystemInfo;
import com.ralralia.privacy.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public class HelpersTest extends PrivacyTestCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileUtilReadsWritesZipsAndDeletes() throws Exception {
        File dir = tmp.newFolder("in");
        File a = new File(dir, "sub/a.txt");
        // The folder sub doesn't exist yet, so copyStreamToFile has to create it.
        FileUtil.copyStreamToFile(new ByteArrayInputStream("one\ntwo".getBytes("UTF-8")), a);
        // readFileToString ends every line with a newline, including the last one, which had none
        // on disk.
        assertEquals("one\ntwo\n", FileUtil.readFileToString(a));
        assertEquals(2, FileUtil.readLines(new FileInputStream(a)).size());
        // The extension is what follows the last dot; removeExtension drops only that part, while
        // stripExtension removes a given multi-part suffix together with its dot.
        assertEquals("gz", FileUtil.getFileExtension("a.tar.gz"));
        assertEquals("a.tar", FileUtil.removeExtension("a.tar.gz"));
        assertEquals("a", FileUtil.stripExtension("a.tar.gz", "tar.gz"));
        assertEquals("b", FileUtil.getBaseName("/x/b.txt"));
        // A path whose only dot is in a parent folder gives a null base name, and a name ending in
        // a dot gives a null extension.
        assertNull(FileUtil.getBaseName("/x.d/b"));
        assertNull(FileUtil.getFileExtension("noext."));

        File zip = new File(tmp.getRoot(), "out.zip");
        // The zip stores a by its name alone, so it unpacks as a.txt directly under out.
        FileUtil.zipFiles(zip.getPath(), a);
        File out = tmp.newFolder("out");
        FileUtil.unzip(new FileInputStream(zip), out.getPath());
        assertEquals("one\ntwo\n", FileUtil.readFileToString(new File(out, "a.txt")));
        // The size counts the bytes of the one 7-byte file under sub.
        assertEquals(7, FileUtil.getSize(dir));

        // Adds nested entries so clearDirectory has more than one level to remove.
        FileUtil.createFile(new File(dir, "c/d/e").getPath());
        FileUtil.clearDirectory(dir.getPath());
        // clearDirectory empties dir but keeps the folder itself.
        assertTrue(dir.exists());
        assertEquals(0, dir.list().length);
        FileUtil.deleteFile(out.getPath());
        assertFalse(out.exists());
        // A path that no longer exists has size 0.
        assertEquals(0, FileUtil.getSize(out));
    }

    @Test
    public void buildPropertiesReadTheSystemBuildProp() throws Exception {
        // The system root may not exist under Robolectric, so it is created before build.prop is
        // written into it.
        File root = Environment.getRootDirectory();
        root.mkdirs();
        File prop = new File(root, "build.prop");
        try (FileWriter writer = new FileWriter(prop)) {
            writer.write("ro.build.id=TEST\n");
        }
        BuildProperties properties = BuildProperties.newInstance();
        assertEquals("TEST", properties.getProperty("ro.build.id"));
        assertEquals("x", properties.getPropertyWithDefault("ro.missing", "x"));
        // Without the MIUI key isMIUI is false; appending the key makes it true, and deleting the
        // file makes it false again, so the properties are read anew on each call.
        assertFalse(SystemInfo.isMIUI());
        try (FileWriter writer = new FileWriter(prop, true)) {
            writer.write("ro.miui.ui.version.name=V14\n");
        }
        assertTrue(SystemInfo.isMIUI());
        prop.delete();
        assertFalse(SystemInfo.isMIUI());
    }

    /**
     * All members are private, so every access below has to go through reflection.
     */
    public static class Sample {
        private static String shared = "s";
        private int count = 1;

        private String greet(String name, int times) {
            return name + times;
        }
    }

    @Test
    public void reflectHelperReachesPrivateMembers() throws Exception {
        Sample sample = (Sample) ReflectHelper.newInstance(Sample.class.getName());
        // putFieldValue returns the value the field held before the write, here 1.
        assertEquals(1, ReflectHelper.putFieldValue(Sample.class.getName(), "count", sample, 5));
        assertEquals(5, ReflectHelper.getFieldValue(Sample.class.getName(), "count", sample));
        assertEquals(5, ReflectHelper.getIntValue(sample, "count", -1));
        ReflectHelper.putStaticValue(Sample.class.getName(), "shared", "t");
        assertEquals("t", ReflectHelper.getFieldValue(Sample.class.getName(), "shared", null));
        // A missing static field yields the supplied default instead of throwing.
        assertEquals(-1, ReflectHelper.getStaticIntValue(Sample.class.getName(), "missing", -1));
        // invokeMethod calls the private greet with ab and 3, which joins them as ab3.
        assertEquals("ab3", ReflectHelper.invokeMethod(sample, "greet", "ab", 3));

        // TrackingMap behaves like a plain map for a put followed by a get.
        TrackingMap map = new TrackingMap();
        map.put("k", "v");
        assertEquals("v", map.get("k"));
    }
}
