/*
 * Read-only view of the device's build values. AndroidVideoAnalyticsPlugin.setupMetaData reads
 * getBrand and getModel from it, sending "-1" when either is null or empty.
 */
package com.evberen.analytics.plugin.impl;

/**
 * The device's build values, as AndroidHelper.extractHardwareInfo reads them.
 */
interface AndroidInfo {

    String getPlayer();

    String getBoard();

    String getBootloader();

    String getBrand();

    String getBuildTags();

    String getBuildType();

    String getBuildUser();

    String getDevice();

    String getFingerPrint();

    String getHardware();

    String getHost();

    String getId();

    String getManufacturer();

    String getModel();

    String getProduct();

    String getSerial();
}
