/*
 * Exercises FileUtil's round trip of write, copy and two kinds of read, its false return on failed
 * writes, and reading a resource whose stream's available() understates the size.
 */
package dortalia.astdts.cert;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileUtilTest {

    @Test
    public void writesCopiesAndReadsBack(@TempDir Path dir) throws Exception {
        byte[] data = new byte[20000]; // more than one copy buffer
        for (int i = 0; i < data.length; i++) {
            // The values wrap every 256 bytes, so a dropped or shifted chunk changes the content.
            data[i] = (byte) i;
        }
        String src = dir.resolve("a").toString();
        String dest = dir.resolve("b").toString();
        FileUtil.writeFile(data, src);
        // copyFile must report true, and both reads must then return every byte.
        assertTrue(FileUtil.copyFile(src, dest));
        assertArrayEquals(data, FileUtil.readFileBytes(dest));
        assertArrayEquals(data, FileUtil.readFile(new File(dest)));
    }

    @Test
    public void reportsAFailedWrite(@TempDir Path dir) throws Exception {
        // A missing parent directory makes the open fail, while /dev/full opens but fails as soon
        // as bytes are written.
        assertFalse(FileUtil.writeFile(new byte[10], dir.resolve("missing/a").toString()));
        assertFalse(FileUtil.writeFile(new byte[10], "/dev/full")); // no space left on Linux
    }

    @Test
    public void readsAResourceWholeWhenAvailableIsShort() throws Exception {
        byte[] data = {1, 2, 3, 4};
        byte[] self = getClass().getResourceAsStream("FileUtilTest.class").readAllBytes();
        var loader = new ClassLoader() {
            // Redefining this test's own bytes in the custom loader gives a class whose resource
            // lookups reach the override below, whatever name is asked.
            Class<?> caller = defineClass(null, self, 0, self.length);

            @Override
            public InputStream getResourceAsStream(String name) {
                // available() counts only the first part, as in a packed archive
                return new SequenceInputStream(new ByteArrayInputStream(data, 0, 2), new ByteArrayInputStream(data, 2, 2));
            }
        };
        assertArrayEquals(data, FileUtil.readResource(loader.caller, "/r"));
    }
}
