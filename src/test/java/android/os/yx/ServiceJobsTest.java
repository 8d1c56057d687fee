/*
 * Drives each YxDeviceManager job against an in-memory YxDeviceManagementService registered with
 * Robolectric's ShadowServiceManager. Results are read back through the manager's getters or from
 * the board's public fields. Jobs sent as broadcasts instead are checked through the intents
 * recorded by the shadow application. The first test also covers what the manager does while the
 * service is unavailable.
 */
package android.os.yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** Each job that goes to the service, through YxDeviceManager, with the stand-in registered as the host would. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object for each test, so every test starts from a fresh board with
     * its starting values.
     */
    private final YxDeviceManagementService board = new YxDeviceManagementService();
    private YxDeviceManager manager;

    @Before
    public void registerService() {
        // The board answers under yx_device_management, the name whose availability the first test
        // switches off and on.
        ShadowServiceManager.addBinderService("yx_device_management", IYxDeviceManagementService.class, board);
        manager = new YxDeviceManager(context);
    }

    private List<String> sentActions() {
        // Actions of every broadcast the application has sent during this test, in send order.
        return shadowOf(context).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void connectsOnceAndDegradesWithoutService() {
        // With the service unavailable, getInstance still returns a manager. Its service calls
        // fall back to -1, "" or false, and its listener calls do nothing.
        ShadowServiceManager.setServiceAvailability("yx_device_management", false);
        YxDeviceManager unbound = YxDeviceManager.getInstance(context);
        assertEquals(-1, unbound.setScreenRotation(180));
        assertEquals("", unbound.getSerialno());
        assertFalse(unbound.isBacklightOn());
        assertFalse(unbound.register(new IYxGpioListener.Default()));
        unbound.unregistListener(new IYxGpioListener.Default());
        // Bar and install jobs go out as broadcasts, so they still work while unbound.
        unbound.setNavBar(true);
        unbound.silentInstallApk("/sdcard/app.apk");
        // Exactly these two: none of the service calls above left a broadcast behind.
        assertEquals(List.of("action.sys.navbar.show", "android.intent.action.SILENCE_INSTALL"), sentActions());

        ShadowServiceManager.setServiceAvailability("yx_device_management", true);
        YxDeviceManager instance = YxDeviceManager.getInstance(context);
        // Once bound, getInstance hands back the same object on later calls.
        assertSame(instance, YxDeviceManager.getInstance(context));
        assertEquals(0, instance.setScreenRotation(90));
        // The rotation reached the board, which shows this instance is connected and not falling
        // back.
        assertEquals(90, board.getScreenRotation());
    }

    @Test
    public void replacesBootanimationThenReboots() throws Exception {
        // The name holds a space and single quotes, so the path is one that must be quoted to pass
        // through a shell intact.
        Path zip = Files.write(Files.createTempDirectory("yx").resolve("boot 'anim'.zip"), new byte[]{80, 75, 3, 4});
        // oem/media is relative to the working directory, which is where the copy is looked for
        // below.
        new File("oem/media").mkdirs();
        Path copied = new File("oem/media/bootanimation.zip").toPath();
        // Deleting any earlier copy makes the existence check prove that this run wrote it.
        Files.deleteIfExists(copied);
        manager.replaceBootanimation(zip.toString());
        assertTrue(Files.exists(copied));
        // The copy must end up as mode 644: owner read-write, everyone else read-only.
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(copied)));
        // Replacing the animation ends with exactly one reboot through the service.
        assertEquals(1, board.reboots);
    }

    @Test
    public void barsByBroadcast() {
        manager.setNavBar(false);
        manager.setNavBar(true);
        manager.setStaBar(false);
        manager.setStaBar(true);
        // Each call sends one broadcast, false as hide and true as show, in call order.
        assertEquals(List.of("action.sys.navbar.hide", "action.sys.navbar.show",
                "action.sys.statusbar.hide", "action.sys.statusbar.show"), sentActions());
    }

    @Test
    public void barsThroughService() {
        assertEquals(0, manager.setNavBarNew(false));
        assertEquals(0, manager.setStaBarNew(false));
        // The New variants go through the service instead of broadcasting, so the board's flags
        // record them.
        assertFalse(board.navBarShown);
        assertFalse(board.statusBarShown);
    }

    @Test
    public void screenRotation() {
        assertEquals(0, manager.setScreenRotation(270));
        assertEquals(270, manager.getScreenRotation());
    }

    @Test
    public void powerOffAndReboot() {
        assertEquals(0, manager.shutDownNow());
        assertEquals(0, manager.rebootNow());
        assertEquals(1, board.shutdowns);
        assertEquals(1, board.reboots);
    }

    @Test
    public void gpioDirectionAndLevel() {
        assertTrue(manager.setGpioDirection(3, 1));
        assertEquals("out", manager.getGpioDirection(3));
        assertTrue(manager.setGpioDirection(3, 0));
        assertEquals("in", manager.getGpioDirection(3));
        // Mode 2 is neither in (0) nor out (1), so it is refused.
        assertFalse(manager.setGpioDirection(3, 2));
        assertEquals(0, manager.setGpioValue(3, 1));
        assertEquals(1, manager.getGpioValue(3));
    }

    @Test
    public void gpioListeners() {
        List<String> heard = new ArrayList<>();
        IYxGpioListener listener = new IYxGpioListener.Stub() {
            @Override
            public void onGpioChanged(int index, int value) {
                heard.add(index + "=" + value);
            }
        };
        // A null listener is refused with false.
        assertFalse(manager.register(null));
        assertTrue(manager.register(listener));
        // Pin 5 had no value yet, so setting 1 counts as a change and the listener hears it.
        manager.setGpioValue(5, 1);
        manager.unregistListener(listener);
        // After unregistering, this change goes unheard, so the list holds only the first event.
        manager.setGpioValue(5, 0);
        assertEquals(List.of("5=1"), heard);
    }

    @Test
    public void identities() {
        // The manager has no setter for the IMEI or SIM serial, so the test puts them straight on
        // the board.
        board.imei = "861234567890123";
        board.simSerialNumber = "89860012345678901234";
        assertEquals(0, manager.setDeviceSerialno("YX2022A1"));
        assertEquals(0, manager.setDeviceMacaddress("02:00:00:12:34:56"));
        assertEquals("YX2022A1", manager.getSerialno());
        assertEquals("02:00:00:12:34:56", manager.getDeviceMacaddress());
        assertEquals("861234567890123", manager.getTelephonyImei());
        assertEquals("89860012345678901234", manager.getSimSerialNumber());
    }

    @Test
    public void otgMode() {
        // The board starts in otg mode, and false switches it to device.
        assertEquals(0, manager.setOtgMode(false));
        assertEquals("device", manager.getOtgMode());
        manager.setOtgMode(true);
        assertEquals("otg", manager.getOtgMode());
    }

    @Test
    public void silentInstallAndUninstallByBroadcast() {
        manager.silentInstallApk("/sdcard/app.apk");
        manager.unInstallApk("com.example.app");
        // Both jobs are broadcasts, carrying the APK path under apkFilePath and the package under
        // pkaName.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("android.intent.action.SILENCE_INSTALL", sent.get(0).getAction());
        assertEquals("/sdcard/app.apk", sent.get(0).getStringExtra("apkFilePath"));
        assertEquals("android.intent.action.SILENCE_UNINSTALL", sent.get(1).getAction());
        assertEquals("com.example.app", sent.get(1).getStringExtra("pkaName"));
    }

    @Test
    public void leds() {
        assertEquals(0, manager.setLedStatus(1, true));
        assertEquals(1, manager.getLedStatus(1));
        // LED 2 was never set, so it reads 0.
        assertEquals(0, manager.getLedStatus(2));
    }

    @Test
    public void brightnessAndDcStatus() {
        // The DC status is a board reading with no setter, so it is planted directly.
        board.dcStatus = 1;
        assertEquals(0, manager.setBrightness(120));
        assertEquals(120, manager.getBrightness());
        assertEquals(1, manager.getDcStatus());
    }

    @Test
    public void mobileCarrier() {
        assertEquals(0, manager.changeMobileCarrier(2));
        // The carrier type reaches the board unchanged.
        assertEquals(2, board.carrierType);
    }

    @Test
    public void mcuReboot() {
        assertEquals(0, manager.setMcuReboot());
        // Each MCU reboot request is counted once by the board.
        assertEquals(1, board.mcuReboots);
    }

    @Test
    public void backlights() {
        manager.setBrightness(200);
        manager.turnOffBacklight();
        assertFalse(manager.isBacklightOn());
        // The two backlights switch separately but share one brightness. With the main one off,
        // its brightness reads 0 while the extended one still reads 200.
        assertEquals(0, manager.getSystemBrightness());
        assertEquals(200, manager.getSystemBrightnessExtend());
        manager.turnOnBacklight();
        manager.turnOffBacklightExtend();
        assertTrue(manager.isBacklightOn());
        assertEquals(200, manager.getSystemBrightness());
        // The reverse: with the main backlight back on it reads 200 again, and with the extended
        // one off it reads 0.
        assertFalse(manager.isBacklightOnExtend());
        assertEquals(0, manager.getSystemBrightnessExtend());
        manager.turnOnBacklightExtend();
        assertTrue(manager.isBacklightOnExtend());
    }

    @Test
    public void hdmi() {
        manager.turnOffHDMI();
        // HDMI starts on, so the off call is what flips the board's flag.
        assertFalse(board.hdmiOn);
        manager.turnOnHDMI();
        assertTrue(board.hdmiOn);
    }

    @Test
    public void bugReport() {
        assertEquals(0, manager.setBugReport(true));
        assertTrue(manager.getBugReport());
    }

    @Test
    public void oemFunction() {
        manager.setOemFunc("YX-BLE");
        // The name string reaches the board as given.
        assertEquals("YX-BLE", board.oemFunc);
    }

    @Test
    public void sensorReport() {
        assertEquals(0, manager.setSensorReport(true));
        assertTrue(manager.getSensorReport());
    }

    @Test
    public void systemUpgrade() {
        // Both upgrade options are set before upgradeSystem, which is when the board takes them
        // along with the file path.
        manager.setUpdateSystemWithDialog(true);
        manager.setUpdateSystemDelete(true);
        manager.upgradeSystem("/sdcard/update.zip");
        assertEquals("/sdcard/update.zip", board.upgradeFile);
        assertTrue(board.upgradeWithDialog);
        assertTrue(board.upgradeDelete);
    }
}
