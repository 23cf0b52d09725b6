/*
 * Reports static facts about the device: the first MAC address, the display metrics, the app's
 * files directory, a root check, a CPU family, the API level and the wall clock. The private path
 * is state shared between calls: setAppPrivatePath must run before getAppPrivatePath, or the
 * getter returns null.
 */
package aero.panasonic.inflight.services.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device the SDK runs on.
 */
public final class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private static String appPrivatePath;

    private DeviceInfo() {
    }

    /**
     * The MAC address of the first network interface that has one, as "aa:bb:cc:dd:ee:ff", or
     * "" when none is found.
     */
    public static String getMACAddress() {
        try {
            // Interfaces are checked in the order the platform enumerates them. A null enumeration
            // or a SocketException lands in the catch below and yields "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Formatting a byte with %02x treats it as unsigned, so each byte gives
                    // exactly two lowercase digits. For example, bytes 0x02, 0xAB, … become
                    // "02:ab:…".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        return "";
    }

    public static void setAppPrivatePath(Context context) {
        appPrivatePath = context.getFilesDir().getAbsolutePath();
    }

    public static String getAppPrivatePath() {
        return appPrivatePath;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // This fallback uses the resources' metrics, which may differ from the real display
            // metrics read below.
            return context.getResources().getDisplayMetrics();
        }
        // getRealMetrics gives the full display size without subtracting system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static boolean isDeviceRooted() {
        // Either check alone is enough to report the device as rooted; TAGS can be null, so it is
        // tested first.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The CPU family: 86 for x86, else the ARM architecture version (5, 6 or 7).
     */
    public static int getCPUInfo() {
        // The first ABI is the device's preferred one; an empty list falls through to 7.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("x86")) {
            return 86;
        }
        // The "v5" test must come before the exact "armeabi" match. "armeabi-v7a" and any other
        // ABI, such as "arm64-v8a", return 7.
        if (abi.contains("v5")) {
            return 5;
        }
        if (abi.equals("armeabi")) {
            return 6;
        }
        return 7;
    }

    /**
     * The platform's API level.
     */
    public static int getPlatformInfo() {
        return Build.VERSION.SDK_INT;
    }

    public static long getDeviceTime() {
        return System.currentTimeMillis();
    }
}
