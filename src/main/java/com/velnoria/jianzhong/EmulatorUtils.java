/*
 * Emulator detection for CheckEmutor, from the device's own build properties: the hardware name
 * and the fingerprint, model, brand and product markers that emulators carry.
 */
package com.velnoria.jianzhong;

import android.content.Context;
import android.os.Build;

public class EmulatorUtils {

    //模拟器的硬件名
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm_x86"};

    //是否是模拟器
    public static boolean isEmulator(Context context) {
        String hardware = checkFeaturesByHardware(context).toLowerCase();
        for (String name : EMULATOR_HARDWARE) {
            if (hardware.contains(name)) {
                return true;
            }
        }
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || getPhoneModel().contains("Emulator") || getPhoneModel().contains("Android SDK built for")
                || getPhoneBrand().startsWith("generic")
                || Build.PRODUCT.contains("sdk_gphone") || Build.PRODUCT.equals("sdk") || Build.PRODUCT.contains("vbox86p");
    }

    //检测的硬件名
    public static String checkFeaturesByHardware(Context context) {
        return Build.HARDWARE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
