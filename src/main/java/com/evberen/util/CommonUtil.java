/*
 * Reports whether a network is up, based on the system ConnectivityManager's active network.
 */
package com.evberen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

	/**
	 * true when the device has a connected (or connecting) network.
	 */
	public static boolean checkForInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}
}
