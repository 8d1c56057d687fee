/*
 * Checks the device facts YxDeviceManager reports under Robolectric. The faked model, build date
 * and data partition give fixed answers. Kernel, memory and CPU come from the Linux machine
 * running the test, so those checks only compare against that machine's own files and properties.
 */
package android.os.yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
    /**
     * Built directly with the constructor from the application; no service is registered anywhere
     * in this test class.
     */
    private final YxDeviceManager manager = new YxDeviceManager(RuntimeEnvironment.getApplication());

    @Test
    public void deviceFacts() throws Exception {
        ShadowBuild.setModel("YX-3568");
        ShadowSystemProperties.override("ro.build.date", "Tue Jun 14 10:00:00 CST 2022");
        // a 7.3 GB data partition
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (7.3 * (1 << 30) / ShadowStatFs.BLOCK_SIZE), 0, 0);

        assertEquals("YX-3568", manager.getAndroidModle());
        assertEquals("35", manager.getAndroidVersion());
        assertEquals(Build.DISPLAY, manager.getAndroidDisplay());
        assertEquals("Tue Jun 14 10:00:00 CST 2022", manager.getFirmwareDate());
        assertEquals("8GB", manager.getInternalStorageMemory());
        assertEquals("2022-06-14", manager.getApiVersion());
        // this machine's /proc
        assertEquals(System.getProperty("os.version"), manager.getKernelVersion());
        // Only the shape is checked, a whole number with no leading zero followed by GB, since RAM
        // differs per machine.
        assertTrue(manager.getRunningMemory().matches("[1-9][0-9]*GB"));
        String cpu = manager.getCPUType();
        List<String> cpuinfo = Files.readAllLines(Paths.get("/proc/cpuinfo"));
        // An empty result must mean no model name, Hardware or Processor line exists. Otherwise
        // some such line must carry exactly that value, quoted so that regex characters in it
        // match literally.
        assertTrue(cpu.isEmpty()
                ? cpuinfo.stream().noneMatch(l -> l.matches("(model name|Hardware|Processor)\\s*:.*"))
                : cpuinfo.stream().anyMatch(l -> l.matches("(model name|Hardware|Processor)\\s*:\\s*" + Pattern.quote(cpu) + "\\s*")));
    }

    /**
     * isRoot reads the real PATH, so this passes only on a machine with an executable su on it.
     */
    @Test
    public void rootStatusOnThisMachine() {
        // su stands in /usr/bin here, as replaceBootanimation needs it
        assertTrue(manager.getRootStatus());
    }
}
