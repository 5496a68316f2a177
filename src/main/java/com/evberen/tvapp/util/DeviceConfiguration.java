/*
 * Compile-time constants that code reads statically, as the Javadoc shows: the SDK device type is
 * ANDROIDTV, FOCUS_ZOOM_FACTOR is 1, and the three boolean switches are all true.
 */
package com.evberen.tvapp.util;

import com.evberen.yupptvsdk.enums.Device;

/**
 * Typical usage:<br/>
 * <code>
 * DeviceConfiguration.DEVICE_ID
 * </code>
 */
public class DeviceConfiguration {

    public static final Device DEVICE_ID = Device.ANDROIDTV;
    public static final int FOCUS_ZOOM_FACTOR = 1;
    public static final boolean HAS_DOCK_FUNCTIONALITY = true;
    public static final boolean IS_EXOPLAYER_ENABLED = true;
    public static final boolean DEFAULT_LIVETV_CARD_WITH_EPG = true;
}
