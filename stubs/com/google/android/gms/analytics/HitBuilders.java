// Stand-in for Google Play services' analytics, which no registry here serves: only lets the activity compile,
// since it never creates a tracker.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		public EventBuilder setLabel(String label) {
			return this;
		}

		/**
		 * This map is always empty, unlike the real builder's.
		 */
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}

	public static class AppViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
