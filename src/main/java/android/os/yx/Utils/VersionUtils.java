/*
 * Reads version and hardware facts from Build, the ro.build.date property and the text of
 * /proc/version and /proc/cpuinfo. Wherever a file or value is missing, it returns an empty
 * string.
 */
package android.os.yx.Utils;

import android.os.Build;
import android.os.SystemProperties;

public class VersionUtils {

    public static String getAndroidModle() {
        return Build.MODEL;
    }

    /**
     * The kernel version, as the third word of /proc/version
     */
    public static String getKernelVersion() {
        for (String line : Utils.readLines("/proc/version")) {
            // For "Linux version 5.10.110 (...)" the words are Linux, version and 5.10.110, so
            // words[2] is the release. Lines of fewer than three words are passed over.
            String[] words = line.trim().split("\\s+");
            if (words.length > 2) {
                return words[2];
            }
        }
        return "";
    }

    public static String getSystemVersionInfo() {
        return Build.DISPLAY;
    }

    /**
     * [0] is the CPU model: the first "model name", "Hardware" or "Processor" value of /proc/cpuinfo, "" where none
     */
    public static String[] getCpuInfo() {
        for (String line : Utils.readLines("/proc/cpuinfo")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            // The key is the text before the first colon, trimmed, so "model name\t: X" matches.
            // The first line with any of the three keys wins.
            String key = line.substring(0, colon).trim();
            if (key.equals("model name") || key.equals("Hardware") || key.equals("Processor")) {
                return new String[]{line.substring(colon + 1).trim()};
            }
        }
        return new String[]{""};
    }

    public static String getFirmwareDate() {
        return SystemProperties.get("ro.build.date", "");
    }
}
