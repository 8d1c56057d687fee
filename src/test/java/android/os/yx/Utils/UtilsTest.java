/*
 * Pins the rounding edges of StorageUtils' size strings and the root check's null and no-su cases.
 * Robolectric's ShadowStatFs fakes the data partition's block count.
 */
package android.os.yx.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void sizesRoundUpAtTheEdges() {
        assertEquals("24GB", StorageUtils.memorySize(24L << 30));
        // One KiB over 24 GiB is already enough to round up to the next GB.
        assertEquals("25GB", StorageUtils.memorySize((24L << 30) + 1024));
        int blocksIn8Gb = (int) ((8L << 30) / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocksIn8Gb, 0, 0);
        assertEquals("8GB", StorageUtils.getRealSizeOfNand());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocksIn8Gb + 1, 0, 0);
        // A single block past exactly 8 GiB doubles the answer to 16GB.
        assertEquals("16GB", StorageUtils.getRealSizeOfNand());
    }

    @Test
    public void notRootWithoutSuOnPath() {
        assertFalse(Utils.isRoot(null));
        // The PATH names only the working directory, which is expected to hold no executable su.
        assertFalse(Utils.isRoot(new File("").getAbsolutePath() + File.pathSeparator));
    }
}
