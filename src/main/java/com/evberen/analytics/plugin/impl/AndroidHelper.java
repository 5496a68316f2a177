/*
 * Turns Android build and telephony values into short strings for analytics and exposes the
 * device's Build fields through an AndroidInfo object. All methods are static and the private
 * constructor blocks instances. Nothing is cached, so each call reads the platform values afresh.
 */
package com.evberen.analytics.plugin.impl;

import android.os.Build;
import android.telephony.TelephonyManager;

final class AndroidHelper {

    
    private AndroidHelper(){
    }
    
    public static String extractAndriodVersion(){    
        // Two API levels get fixed labels, the development build and Lollipop; any other level is
        // written as its decimal number, so SDK_INT 23 yields "23".
        switch(Build.VERSION.SDK_INT){
            case Build.VERSION_CODES.CUR_DEVELOPMENT: return "cd";
            case Build.VERSION_CODES.LOLLIPOP: return "llp";
            default : return String.valueOf(Build.VERSION.SDK_INT);
        }
    }
    
    public static String extractPhoneType ( int phoneType ) {
        // Maps the four TelephonyManager phone type constants to lowercase names; any other code,
        // such as one added in a newer platform, yields an empty string.
        switch(phoneType) {
            case TelephonyManager.PHONE_TYPE_GSM: return "gsm";
            case TelephonyManager.PHONE_TYPE_CDMA: return "cdma";
            case TelephonyManager.PHONE_TYPE_NONE: return "none";
            case TelephonyManager.PHONE_TYPE_SIP: return "sip";
            default: return "";
        }
    }
    
    public static AndroidInfo extractHardwareInfo(){
        // Each getter reads its Build field at call time rather than copying it when the object is
        // made, and getPlayer answers the constant "Android".
        return new AndroidInfo(){

            @Override
            public String getPlayer() {
                return "Android" ;
            }

            @Override
            public String getBoard() {
                return Build.BOARD ;
            }

            @Override
            public String getBootloader() {
                return Build.BOOTLOADER ;
            }

            @Override
            public String getBrand() {
                return Build.BRAND ;
            }

            @Override
            public String getBuildTags() {
                return Build.TAGS ;
            }

            @Override
            public String getBuildType() {
                return Build.TYPE ;
            }

            @Override
            public String getBuildUser() {
                return Build.USER ;
            }

            @Override
            public String getDevice() {
                return Build.DEVICE ;
            }

            @Override
            public String getFingerPrint() {
                return Build.FINGERPRINT ;
            }

            @Override
            public String getHardware() {
                return Build.HARDWARE ;
            }

            @Override
            public String getHost() {
                return Build.HOST ;
            }

            @Override
            public String getId() {
                return Build.ID ;
            }

            @Override
            public String getManufacturer() {
                return Build.MANUFACTURER ;
            }

            @Override
            public String getModel() {
                return Build.MODEL ;
            }

            @Override
            public String getProduct() { return Build.PRODUCT; }

            @Override
            public String getSerial() { return Build.SERIAL; } // API level 9
        
        };
    }
}
