package android.os.yx;

import android.os.yx.IYxGpioListener;

/** The board's system service yx_device_management, as YxDeviceManager calls it. */
interface IYxDeviceManagementService {
    int setNavBar(boolean show);
    int setStaBar(boolean show);
    int setScreenRotation(int angle);
    int getScreenRotation();
    int shutDownNow();
    int rebootNow();
    boolean setGpioDirection(int index, int mode);
    String getGpioDirection(int index);
    int setGpioValue(int index, int level);
    int getGpioValue(int index);
    String getSerialno();
    String getTelephonyImei();
    String getSimSerialNumber();
    String getOtgMode();
    int setOtgMode(boolean enable);
    void register(IYxGpioListener listener);
    void unregistListener(IYxGpioListener listener);
    int setDeviceSerialno(String value);
    int setDeviceMacaddress(String value);
    String getDeviceMacaddress();
    int setLedStatus(int index, boolean enable);
    int getLedStatus(int index);
    int setBrightness(int value);
    int getBrightness();
    int getDcStatus();
    int changeMobileCarrier(int carrierType);
    int setMcuReboot();
    void turnOffBacklight();
    void turnOnBacklight();
    boolean isBacklightOn();
    int getSystemBrightness();
    void turnOffBacklightExtend();
    void turnOnBacklightExtend();
    boolean isBacklightOnExtend();
    int getSystemBrightnessExtend();
    void turnOffHDMI();
    void turnOnHDMI();
    int setBugReport(boolean isOpen);
    boolean getBugReport();
    void setOemFunc(String bleName);
    int setSensorReport(boolean enabled);
    boolean getSensorReport();
    void upgradeSystem(String updateFilePath);
    void setUpdateSystemWithDialog(boolean enabled);
    void setUpdateSystemDelete(boolean enabled);
}
