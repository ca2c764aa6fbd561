// Stand-in for the ad service's full-screen ad, which no registry here serves. It makes no network
// call: while the device is online loadAd leaves an ad loaded at once, and while it is offline the
// load fails. show() unloads the ad. Failures and closes reach the listener set at that time,
// later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * Ignores the id, while the real ad needs one set before loading.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		loaded = manager.getActiveNetworkInfo() != null;
		if (!loaded) {
			handler.post(() -> {
				if (listener != null) {
					listener.onAdFailedToLoad(2);
				}
			});
		}
	}

	/**
	 * Always false, while the real ad reports a load in progress.
	 */
	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			handler.post(() -> {
				if (listener != null) {
					listener.onAdClosed();
				}
			});
		}
	}
}
