/*
 * Turns device sizes into whole-GB strings: total RAM from /proc/meminfo rounded up to the next
 * GB, and the data partition's size from StatFs rounded up to a power of two GB.
 */
package android.os.yx.Utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    private static final long GB = 1L << 30;

    /**
     * MemTotal of /proc/meminfo, rounded up to whole GB
     */
    public static String getRealMemorySize() {
        long kb = 0;
        for (String line : Utils.readLines("/proc/meminfo")) {
            if (line.startsWith("MemTotal:")) {
                // Every non-digit is stripped, so "MemTotal:  8012345 kB" gives 8012345. With no
                // such line, or an unreadable file, kb stays 0 and the result is "0GB".
                kb = Long.parseLong(line.replaceAll("\\D", ""));
                break;
            }
        }
        return memorySize(kb * 1024);
    }

    static String memorySize(long bytes) {
        // Ceiling division: exactly 24 GiB gives 24GB, and one KiB more gives 25GB.
        return (bytes + GB - 1) / GB + "GB";
    }

    /**
     * The size of the data partition, rounded up to the next power of two GB, as flash is sold
     */
    public static String getRealSizeOfNand() {
        long bytes = new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        long gb = 1;
        // Doubles through 1, 2, 4, 8: 7.3 GiB ends at 8GB, and 0 bytes stays 1GB.
        while (gb * GB < bytes) {
            gb *= 2;
        }
        return gb + "GB";
    }
}
