package com.melvevio.games.junglebike;

/**
 * What the game asks of its Android host: messages by code (see JungleBikeActivity), analytics events and screens.
 */
public interface GameCallback {
	/**
	 * JungleBike sends codes 1 to 7; the tests expect any other code to change nothing.
	 */
	void sendMessage(int msg);

	void sendEvent(String event);

	void trackScreen(String screen);
}
