package android.os.yx;

/** Called by the yx_device_management service when a GPIO level changes. */
interface IYxGpioListener {
    void onGpioChanged(int index, int value);
}
