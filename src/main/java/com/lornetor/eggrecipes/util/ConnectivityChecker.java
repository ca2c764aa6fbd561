/*
 * Asks ConnectivityManager for the active network and reports whether it is connected.
 */
package com.lornetor.eggrecipes.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityChecker {

	private ConnectivityChecker() {
	}

	/**
	 * Whether the device has an active network that is connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// A null active network counts as offline, and so does one that exists but is not yet
		// connected.
		return network != null && network.isConnected();
	}
}
