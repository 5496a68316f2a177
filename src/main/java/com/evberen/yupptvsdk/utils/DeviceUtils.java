package com.evberen.yupptvsdk.utils;

import android.os.Build;

import java.net.NetworkInterface;

/**
 * Device facts sent with sign-up, sign-in and device registration, the client names of the
 * Lebara boxes and the MAC address lookup used as a box id.
 */
public class DeviceUtils {

    public static final String CLIENT_LEBARA_SDMC = "Lebara_SDMC";
    public static final String CLIENT_LEBARA_COSHIP = "Lebara_Coship";

    public static final String NETWORK_INTERFACE_ETHERNET = "eth0";

    public static String deviceManufacturer = Build.MANUFACTURER;
    public static String os_version = Build.VERSION.RELEASE;
    /**
     * The platform API level the app runs on.
     */
    public static String app_version = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * Hardware address of the named network interface as upper-case hex pairs joined by ':',
     * or "" when the interface does not exist or has no address.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
