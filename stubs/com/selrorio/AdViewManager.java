// Stand-in for the ad SDK's configuration holder: it keeps the value it is given.
package com.selrorio;

public class AdViewManager {

	static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
