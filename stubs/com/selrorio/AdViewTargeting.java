// Stand-in for the ad SDK's targeting settings: it keeps the value it is given.
package com.selrorio;

public class AdViewTargeting {

	static boolean testMode;

	public static void setTestMode(boolean testMode) {
		AdViewTargeting.testMode = testMode;
	}
}
