/*
 * Declares a response type with no fields or methods, so its instances carry no data.
 */
package com.evberen.yupptvsdk.model.network;

public class NetworkPlaylistResponse {
}
