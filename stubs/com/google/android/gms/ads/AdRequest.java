// Stand-in for Google Play services' ads, which no registry here serves: a request answers its listener
// later on the main thread, loaded when the device has an active network connection, else with a network error.
// Like the real library, it must be asked on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdRequest() {
	}

	void load(final Context context, final AdListener listener, final Runnable onLoaded) {
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("loadAd must be called on the main UI thread");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				// Connectivity alone decides here; the real library can also fail when it has no
				// ad to serve.
				if (network != null && network.isConnected()) {
					onLoaded.run();
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
