/*
 * Exposes device hardware and system controls to apps through one object that, in its constructor,
 * binds to the binder service registered as "yx_device_management". Most methods forward to that
 * service and turn any exception into a fixed fallback value. A few read build, kernel and storage
 * data through static helpers, and others fire broadcast intents from the held Context.
 * getInstance caches one instance per process and rebuilds it while no service is bound.
 * replaceBootanimation runs a shell command sequence and then asks the same service to reboot.
 */
package android.os.yx;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.yx.Utils.StorageUtils;
import android.os.yx.Utils.Utils;
import android.os.yx.Utils.VersionUtils;
import android.util.Log;

public class YxDeviceManager {
    private static final String TAG = "YxDeviceManager";
    private final boolean DBG = true;
    /**
     * Context used only to send broadcasts. It may be null: sendMyBroadcast checks for that, but
     * silentInstallApk and unInstallApk use it directly.
     */
    private Context mContext;
    /**
     * Process-wide instance handed out by getInstance and guarded by that method's class lock.
     */
    private static YxDeviceManager yxManager;
    /**
     * Binder proxy for the service. It stays null when the constructor's lookup found nothing, and
     * every forwarding call then throws NullPointerException inside its try and returns its
     * fallback.
     */
    private IYxDeviceManagementService mService;

    public YxDeviceManager(Context context) {
        mContext = context;
        // The lookup yields null if the service has not registered yet. The object is still built,
        // so callers get fallback values instead of a crash.
        IBinder b = ServiceManager.getService("yx_device_management");
        if (b == null) {
            Log.e(TAG, "Unable to connect to yx device management service! - is it running yet?");
        } else {
            mService = IYxDeviceManagementService.Stub.asInterface(b);
        }
    }

    public static synchronized YxDeviceManager getInstance(Context context) {
        // An instance without a service is replaced on every call, so a caller that came too early
        // connects once the service appears. After a successful bind, the first Context is kept
        // and later arguments are ignored.
        if (yxManager == null || yxManager.mService == null) {
            yxManager = new YxDeviceManager(context);
        }
        return yxManager;
    }

    /**
     * Get the Android Model
     */
    public String getAndroidModle() {
        return VersionUtils.getAndroidModle();
    }

    /**
     * Get the Android Version
     */
    public String getAndroidVersion() {
        // Build.VERSION.SDK is the API level as a string, such as "30", unlike the display string
        // from getAndroidDisplay.
        return Build.VERSION.SDK;
    }

    /**
     * Get the Running Memory
     */
    public String getRunningMemory() {
        return StorageUtils.getRealMemorySize();
    }

    /**
     * Get the Internal Storage Memory
     */
    public String getInternalStorageMemory() {
        return StorageUtils.getRealSizeOfNand();
    }


    /**
     * Get the Kernel Version
     */
    public String getKernelVersion() {
        return VersionUtils.getKernelVersion();
    }

    /**
     * Get the Android Display
     */
    public String getAndroidDisplay() {
        return VersionUtils.getSystemVersionInfo();
    }

    /**
     * Get the CPU Type
     */
    public String getCPUType() {
        // Only the first element of the helper's array is returned.
        return VersionUtils.getCpuInfo()[0];
    }

    /**
     * Get the Firmware Date
     */
    public String getFirmwareDate() {
        return VersionUtils.getFirmwareDate();
    }

    private void sendMyBroadcast(String action) {
        // Does nothing when no Context was given. The intent carries only the action, with no
        // extras or target package.
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(action);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Is the device rooted
     */
    public boolean getRootStatus() {
        return Utils.isRoot();
    }

    /**
     * Get API interface version
     */
    public String getApiVersion() {
        return "2022-06-14";
    }

    /**
     * Replace the opening animation, then reboot
     */
    public void replaceBootanimation(String zipFilePathString) {
        // Quoted before being spliced into the cp command, so spaces or shell characters in the
        // path stay one argument.
        zipFilePathString = shellQuote(zipFilePathString);
        // The partition is chosen by API level. Levels below O_MR1 replace the file under system,
        // exactly R uses /odm, and every other level uses oem, including O_MR1 through Q and
        // everything above R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            //system
            String[] command = {"mount -o rw,remount -t ext4 /system",
                    "rm -rf system/media/bootanimation.zip",
                    "cp  " + zipFilePathString + " system/media/bootanimation.zip",
                    "chmod 644 system/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /system"};
            // Commands run one at a time in order: remount writable, delete the old file, copy,
            // set mode 644 so the file is world-readable, sync to flush the write, then remount
            // read-only. The outcome of each command is not inspected.
            for (int i = 0; i < command.length; i++) {
                Utils.execFor7(command[i]);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            //odm
            String[] command = {"mount -o rw,remount -t ext4 /odm",
                    "rm -rf /odm/media/bootanimation.zip",
                    "cp  " + zipFilePathString + " /odm/media/bootanimation.zip",
                    "chmod 644 /odm/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /odm"};
            for (int i = 0; i < command.length; i++) {
                Utils.execFor7(command[i]);
            }

        } else {
            //oem
            String[] command = {"mount -o rw,remount -t ext4 /oem",
                    "rm -rf oem/media/bootanimation.zip",
                    "cp  " + zipFilePathString + " oem/media/bootanimation.zip",
                    "chmod 644 oem/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /oem"};
            for (int i = 0; i < command.length; i++) {
                Utils.execFor7(command[i]);
            }
        }
        // The reboot is requested whatever the commands did, and only through the bound service.
        // With no service, the file may be replaced but the reboot request returns -1 and nothing
        // restarts.
        rebootNow();
    }

    private static String shellQuote(String value) {
        // Wraps the value in single quotes and turns each embedded quote into '\'' so the shell
        // rejoins the pieces. For example, a'b becomes 'a'\''b'. A null value becomes the literal
        // text null, quoted.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Shows or hides the navigation bar
     */
    public void setNavBar(boolean show) {
        if (show) {
            // Broadcast only, with no result or confirmation. setNavBarNew asks the service
            // instead and returns its status code.
            sendMyBroadcast("action.sys.navbar.show");
        } else {
            sendMyBroadcast("action.sys.navbar.hide");
        }
    }

    /**
     * Status bar control
     */
    public void setStaBar(boolean show) {
        if (show) {
            sendMyBroadcast("action.sys.statusbar.show");
        } else {
            sendMyBroadcast("action.sys.statusbar.hide");
        }
    }


    public int setNavBarNew(boolean show) {
        // Same pattern as the other wrappers: start from the fallback -1 and overwrite it only if
        // the service call returns normally. Any exception, including a null service, leaves -1.
        int result = -1;
        try {
            result = mService.setNavBar(show);
        } catch (Exception e) {
            Log.e(TAG, "Error setNavBar :" + e);
        }
        return result;
    }

    public int setStaBarNew(boolean show) {
        int result = -1;
        try {
            result = mService.setStaBar(show);
        } catch (Exception e) {
            Log.e(TAG, "Error setStaBar :" + e);
        }
        return result;
    }

    /**
     * Sets the screen rotation angle
     */
    public int setScreenRotation(int angle) {
        // The angle is passed unchanged. No range or step check happens on this side.
        int result = -1;
        try {
            result = mService.setScreenRotation(angle);
        } catch (Exception e) {
            Log.e(TAG, "Error setScreenRotation:" + e);
        }
        return result;
    }

    /**
     * Get the screen rotation angle
     */
    public int getScreenRotation() {
        int result = -1;
        try {
            result = mService.getScreenRotation();
        } catch (Exception e) {
            Log.e(TAG, "Error getScreenRotation:" + e);
        }
        return result;
    }


    public int shutDownNow() {
        int result = -1;
        try {
            result = mService.shutDownNow();
        } catch (Exception e) {
            Log.e(TAG, "Error shutDownNow :" + e);
        }
        return result;
    }


    public int rebootNow() {
        int result = -1;
        try {
            // Every failure path collapses to -1, so callers cannot tell a missing service from a
            // refused reboot.
            result = mService.rebootNow();
        } catch (Exception e) {
            Log.e(TAG, "Error rebootNow :" + e);
        }

        return result;
    }


    /**
     * Index and mode go to the service unchanged. The result is false both when the service
     * refuses and when the call fails.
     */
    public boolean setGpioDirection(int index, int mode) {
        boolean result = false;
        try {
            result = mService.setGpioDirection(index, mode);
        } catch (Exception e) {
            Log.e(TAG, "Error setGpioValue :" + e);
        }
        return result;
    }

    public String getGpioDirection(int index) {
        // The empty-string fallback is indistinguishable from an empty answer from the service.
        String result = "";
        try {
            result = mService.getGpioDirection(index);
        } catch (Exception e) {
            Log.e(TAG, "Error setGpioValue :" + e);
        }
        return result;
    }

    public int setGpioValue(int index, int level) {
        int result = -1;
        try {
            result = mService.setGpioValue(index, level);
        } catch (Exception e) {
            Log.e(TAG, "Error setGpioValue :" + e);
        }
        return result;
    }

    public int getGpioValue(int index) {
        int result = -1;
        try {
            result = mService.getGpioValue(index);
        } catch (Exception e) {
            Log.e(TAG, "Error getGpioValue :" + e);
        }
        return result;
    }

    public String getSerialno() {
        // From P onward, the serial comes from the service. Older levels read Build.SERIAL locally
        // without any binder call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String value = "";
            try {
                value = mService.getSerialno();
            } catch (Exception e) {
                // Failures here and in the other identifier getters go to the stack trace, not to
                // the TAG log. The caller sees an empty string.
                e.printStackTrace();
            }
            return value;
        } else {
            return Build.SERIAL;
        }
    }

    public String getTelephonyImei() {
        String result = "";
        try {
            result = mService.getTelephonyImei();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String getSimSerialNumber() {
        String result = "";
        try {
            result = mService.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * USB mode
     *
     * @return the OTG mode, "otg" if it cannot be read
     */
    public String getOtgMode() {
        // The fallback equals a real mode value, so a failed read looks the same as a device
        // reporting "otg".
        String result = "otg";
        try {
            result = mService.getOtgMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int setOtgMode(boolean enable) {
        int result = -1;
        try {
            result = mService.setOtgMode(enable);
        } catch (Exception e) {
            Log.e(TAG, "Error setOtgMode :" + e);
        }
        return result;
    }

    public boolean register(IYxGpioListener aListener) {
        // A null listener is rejected before any binder call, returning false.
        if (aListener == null) {
            return false;
        }
        try {
            // The method returns true only when this call completes without throwing. Whatever the
            // service does with the listener afterwards is not reflected here.
            mService.register(aListener);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void unregistListener(IYxGpioListener aListener) {
        // Null is ignored without contacting the service. Failures during the call are printed and
        // never reported back.
        if (aListener == null) {
            return;
        }
        try {
            if (null != aListener) {
                mService.unregistListener(aListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void silentInstallApk(String apkFilePath) {
        // Fire-and-forget broadcast: the path goes in the "apkFilePath" extra, and whichever
        // receiver handles this action does the install. No result comes back, and mContext must
        // be non-null here.
        Intent sendIntent = new Intent("android.intent.action.SILENCE_INSTALL");
        sendIntent.putExtra("apkFilePath", apkFilePath);
        mContext.sendBroadcast(sendIntent);
    }

    public void unInstallApk(String pkaName) {
        // The package name travels in the "pkaName" extra, and there is no result or confirmation,
        // as with silentInstallApk.
        Intent sendIntent = new Intent("android.intent.action.SILENCE_UNINSTALL");
        sendIntent.putExtra("pkaName", pkaName);
        mContext.sendBroadcast(sendIntent);
    }

    public int setDeviceSerialno(String value) {
        int result = -1;
        try {
            // The value is sent unchanged. Any format checking happens on the service side, if at
            // all.
            result = mService.setDeviceSerialno(value);
        } catch (Exception e) {
            Log.e(TAG, "Error setDeviceMacaddress :" + e);
        }
        return result;
    }
    public int setDeviceMacaddress(String value) {
        int result = -1;
        try {
            result = mService.setDeviceMacaddress(value);
        } catch (Exception e) {
            Log.e(TAG, "Error setDeviceMacaddress :" + e);
        }
        return result;
    }

    public String getDeviceMacaddress() {
        String result = "";
        try {
            result = mService.getDeviceMacaddress();
        } catch (Exception e) {
            Log.e(TAG, "Error getDeviceMacaddress :" + e);
        }
        return result;
    }

    public int setLedStatus(int index, boolean enable) {
        int result = -1;
        try {
            result = mService.setLedStatus(index, enable);
        } catch (Exception e) {
            Log.e(TAG, "Error setLedStatus :" + e);
        }
        return result;
    }

    public int getLedStatus(int index) {
        int result = -1;
        try {
            result = mService.getLedStatus(index);
        } catch (Exception e) {
            Log.e(TAG, "Error getLedStatus :" + e);
        }
        return result;
    }

    public int setBrightness(int value) {
        int result = -1;
        try {
            result = mService.setBrightness(value);
        } catch (Exception e) {
            Log.e(TAG, "Error setBrightness :" + e);
        }
        return result;
    }

    public int getBrightness() {
        int result = -1;
        try {
            result = mService.getBrightness();
        } catch (Exception e) {
            Log.e(TAG, "Error getBrightness :" + e);
        }
        return result;
    }

    /**
     * A return of -1 means the call failed. Any other value comes straight from the service.
     */
    public int getDcStatus() {
        int result = -1;
        try {
            result = mService.getDcStatus();
        } catch (Exception e) {
            Log.e(TAG, "Error getDcStatus :" + e);
        }
        return result;
    }

    /**
     * Changes the mobile carrier
     *
     * @return the service result, -1 on error
     */
    public int changeMobileCarrier(int carrierType) {
        // The carrier type is passed as a raw int without validation. Its meaning is defined by
        // the service.
        int result = -1;
        try {
            result = mService.changeMobileCarrier(carrierType);
        } catch (Exception e) {
            Log.e(TAG, "Error changeMobileCarrier :" + e);
        }
        return result;
    }

    /**
     * Restart single chip microcomputer
     */
    public int setMcuReboot() {
        int result = -1;
        try {
            result = mService.setMcuReboot();
        } catch (Exception e) {
            Log.e(TAG, "Error setMcuReboot :" + e);
        }
        return result;
    }

    public void turnOffBacklight() {
        // The void wrappers have no return path for failure, so a missing service or remote error
        // shows up only in the log.
        try {
            mService.turnOffBacklight();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffBacklight :" + e);
        }
    }

    public void turnOnBacklight() {
        try {
            mService.turnOnBacklight();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnBacklight :" + e);
        }
    }


    public boolean isBacklightOn() {
        boolean result = false;
        try {
            result = mService.isBacklightOn();
        } catch (Exception e) {
            Log.e(TAG, "Error isBacklightOn :" + e);
        }
        return result;
    }


    public int getSystemBrightness() {
        int result = -1;
        try {
            result = mService.getSystemBrightness();
        } catch (Exception e) {
            Log.e(TAG, "Error getSystemBrightness :" + e);
        }
        return result;
    }

    /**
     * The Extend variants call separate service methods and do not share state with the plain
     * backlight calls on this side.
     */
    public void turnOffBacklightExtend() {
        try {
            mService.turnOffBacklightExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffBacklightExtend :" + e);
        }
    }

    public void turnOnBacklightExtend() {
        try {
            mService.turnOnBacklightExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnBacklightExtend :" + e);
        }
    }

    public boolean isBacklightOnExtend() {
        boolean result = false;
        try {
            result = mService.isBacklightOnExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error isBacklightOnExtend :" + e);
        }
        return result;
    }


    public int getSystemBrightnessExtend() {
        int result = -1;
        try {
            result = mService.getSystemBrightnessExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error getSystemBrightnessExtend :" + e);
        }
        return result;
    }

    //-------------------------------------------------
    //DisplayManager
    /**
     * Turn off HDMI
     */
    public void turnOffHDMI() {
        try {
            mService.turnOffHDMI();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffHDMI :" + e);
        }
    }

    /**
     * Open HDMI
     */
    public void turnOnHDMI() {
        try {
            mService.turnOnHDMI();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnHDMI :" + e);
        }
    }

    /**
     * Set the bugreport
     */
    public int setBugReport(boolean isOpen) {
        int result = -1;
        try {
            // Only the status code comes back. Use getBugReport to read the current setting, which
            // falls back to false on failure.
            result = mService.setBugReport(isOpen);
        } catch (Exception e) {
            Log.e(TAG, "Error setBugReport :" + e);
        }
        return result;
    }

    /**
     * Get the bugreport status
     */
    public boolean getBugReport() {
        boolean  result = false;
        try {
            result = mService.getBugReport();
        } catch (Exception e) {
            Log.e(TAG, "Error setBugReport :" + e);
        }
        return result;
    }
    /**
     * manufacturer-specific integration
     */
    public void setOemFunc(String bleName) {
        try {
            // The string is forwarded as given, including null.
            mService.setOemFunc(bleName);
        } catch (Exception e) {
            Log.e(TAG, "Error setOemFunc:" + e);
        }
    }


    public int setSensorReport(boolean enabled) {
        int result = -1;
        try {
            result = mService.setSensorReport(enabled);
        } catch (Exception e) {
            Log.e(TAG, "Error setSensorReport :" + e);
        }
        return result;
    }

    public boolean getSensorReport() {
        boolean  result = false;
        try {
            result = mService.getSensorReport();
        } catch (Exception e) {
            Log.e(TAG, "Error setSensorReport :" + e);
        }
        return result;
    }

    public void upgradeSystem(String updateFilePath){
        try {
            // The update path goes to the service exactly as given. No quoting or existence check
            // happens here, and failures are only logged.
            mService.upgradeSystem(updateFilePath);
        } catch (Exception e) {
            Log.e(TAG, "Error upgradeSystem:" + e);
        }
    }

    /**
     * This flag and the one in setUpdateSystemDelete are only forwarded. Their effect on later
     * upgradeSystem calls is decided by the service.
     */
    public void setUpdateSystemWithDialog(boolean enabled){
        try {
            mService.setUpdateSystemWithDialog(enabled);
        } catch (Exception e) {
            Log.e(TAG, "Error setUpdateSystemWithDialog:" + e);
        }
    }

    public void setUpdateSystemDelete(boolean enabled){
        try {
            mService.setUpdateSystemDelete(enabled);
        } catch (Exception e) {
            Log.e(TAG, "Error setUpdateSystemDelete:" + e);
        }
    }
}
