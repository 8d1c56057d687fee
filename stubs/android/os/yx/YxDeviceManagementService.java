/*
 * Stand-in for the board's system service yx_device_management, which on a device commands the board and can't be
 * had here: a plain in-memory board. The host registers it with the ServiceManager under that name.
 */
package android.os.yx;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YxDeviceManagementService extends IYxDeviceManagementService.Stub {
    // what the board reports and no manager call sets
    public String imei = "";
    public String simSerialNumber = "";
    public int dcStatus;

    // what the calls that act on the board did
    public int reboots;
    public int shutdowns;
    public int mcuReboots;
    public int carrierType = -1;
    public String oemFunc;
    public boolean hdmiOn = true;
    public String upgradeFile;
    public boolean upgradeWithDialog;
    public boolean upgradeDelete;

    public boolean navBarShown = true;
    public boolean statusBarShown = true;

    private int rotation;
    private final Map<Integer, String> gpioDirections = new HashMap<>();
    private final Map<Integer, Integer> gpioValues = new HashMap<>();
    private final List<IYxGpioListener> listeners = new ArrayList<>();
    private String serialno = "";
    private String macAddress = "";
    private String otgMode = "otg";
    private final Map<Integer, Boolean> leds = new HashMap<>();
    private int brightness;
    private boolean bugReport;
    private boolean sensorReport;
    private boolean backlightOn = true;
    private boolean backlightOnExtend = true;
    private boolean updateWithDialog;
    private boolean updateDelete;

    @Override public int setNavBar(boolean show) { navBarShown = show; return 0; }
    @Override public int setStaBar(boolean show) { statusBarShown = show; return 0; }
    @Override public int setScreenRotation(int angle) { rotation = angle; return 0; }
    @Override public int getScreenRotation() { return rotation; }
    @Override public int shutDownNow() { shutdowns++; return 0; }
    @Override public int rebootNow() { reboots++; return 0; }

    @Override
    public boolean setGpioDirection(int index, int mode) {
        if (mode != 0 && mode != 1) {
            return false;
        }
        gpioDirections.put(index, mode == 0 ? "in" : "out");
        return true;
    }

    @Override public String getGpioDirection(int index) { return gpioDirections.getOrDefault(index, ""); }

    @Override
    public int setGpioValue(int index, int level) throws RemoteException {
        Integer old = gpioValues.put(index, level);
        if (old == null || old != level) {
            for (IYxGpioListener listener : new ArrayList<>(listeners)) {
                listener.onGpioChanged(index, level);
            }
        }
        return 0;
    }

    @Override public int getGpioValue(int index) { return gpioValues.getOrDefault(index, 0); }
    @Override public String getSerialno() { return serialno; }
    @Override public String getTelephonyImei() { return imei; }
    @Override public String getSimSerialNumber() { return simSerialNumber; }
    @Override public String getOtgMode() { return otgMode; }
    @Override public int setOtgMode(boolean enable) { otgMode = enable ? "otg" : "device"; return 0; }
    @Override public void register(IYxGpioListener listener) { listeners.add(listener); }

    @Override
    public void unregistListener(IYxGpioListener listener) {
        listeners.removeIf(l -> l.asBinder() == listener.asBinder());
    }

    @Override public int setDeviceSerialno(String value) { serialno = value; return 0; }
    @Override public int setDeviceMacaddress(String value) { macAddress = value; return 0; }
    @Override public String getDeviceMacaddress() { return macAddress; }
    @Override public int setLedStatus(int index, boolean enable) { leds.put(index, enable); return 0; }
    @Override public int getLedStatus(int index) { return leds.getOrDefault(index, false) ? 1 : 0; }
    @Override public int setBrightness(int value) { brightness = value; return 0; }
    @Override public int getBrightness() { return brightness; }
    @Override public int getDcStatus() { return dcStatus; }
    @Override public int changeMobileCarrier(int type) { carrierType = type; return 0; }
    @Override public int setMcuReboot() { mcuReboots++; return 0; }
    @Override public void turnOffBacklight() { backlightOn = false; }
    @Override public void turnOnBacklight() { backlightOn = true; }
    @Override public boolean isBacklightOn() { return backlightOn; }
    @Override public int getSystemBrightness() { return backlightOn ? brightness : 0; }
    @Override public void turnOffBacklightExtend() { backlightOnExtend = false; }
    @Override public void turnOnBacklightExtend() { backlightOnExtend = true; }
    @Override public boolean isBacklightOnExtend() { return backlightOnExtend; }
    @Override public int getSystemBrightnessExtend() { return backlightOnExtend ? brightness : 0; }
    @Override public void turnOffHDMI() { hdmiOn = false; }
    @Override public void turnOnHDMI() { hdmiOn = true; }
    @Override public int setBugReport(boolean isOpen) { bugReport = isOpen; return 0; }
    @Override public boolean getBugReport() { return bugReport; }
    @Override public void setOemFunc(String bleName) { oemFunc = bleName; }
    @Override public int setSensorReport(boolean enabled) { sensorReport = enabled; return 0; }
    @Override public boolean getSensorReport() { return sensorReport; }

    @Override
    public void upgradeSystem(String updateFilePath) {
        upgradeFile = updateFilePath;
        upgradeWithDialog = updateWithDialog;
        upgradeDelete = updateDelete;
    }

    @Override public void setUpdateSystemWithDialog(boolean enabled) { updateWithDialog = enabled; }
    @Override public void setUpdateSystemDelete(boolean enabled) { updateDelete = enabled; }
}
