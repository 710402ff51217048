// Stand-in for Google Play services' ads, which no registry here serves: the calls that an ad makes to its listener.
package com.google.android.gms.ads;

/**
 * This lacks the real listener's other callbacks, such as onAdClosed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
