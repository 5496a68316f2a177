/*
 * Empty model type that declares no fields, constructors or methods.
 */
package com.evberen.yupptvsdk.model.epg;

public class Channel {
}
