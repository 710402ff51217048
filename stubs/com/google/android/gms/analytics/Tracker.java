// Stand-in for Google Play services' analytics, which no registry here serves: only lets the activity compile,
// since it never creates a tracker.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
