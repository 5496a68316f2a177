/*
 * Empty placeholder type in the channel-details package, with no fields or methods.
 */
package com.evberen.yupptvsdk.model.channeldetails;

public class EPGDetails {}
