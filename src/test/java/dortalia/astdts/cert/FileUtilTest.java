package dortalia.astdts.cert;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileUtilTest {

    @Test
    public void writesCopiesAndReadsBack(@TempDir Path dir) throws Exception {
        byte[] data = new byte[20000]; // more than one copy buffer
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        String src = dir.resolve("a").toString();
        String dest = dir.resolve("b").toString();
        FileUtil.writeFile(data, src);
        assertTrue(FileUtil.copyFile(src, dest));
        assertArrayEquals(data, FileUtil.readFileBytes(dest));
        assertArrayEquals(data, FileUtil.readFile(new File(dest)));
    }
}
