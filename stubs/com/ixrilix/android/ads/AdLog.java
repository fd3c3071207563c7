// Stand-in for part of the banner ad SDK: its log, written to Android's log.
package com.ixrilix.android.ads;

import android.util.Log;

final class AdLog {

	static void writeLog(String message) {
		Log.d("AdLog", message);
	}

	static void initLog(String name) {
		writeLog("log " + name);
	}

	static void initDebugLog(String name) {
		writeLog("debug log " + name);
	}

	static void uninitLog() {
	}

	static void uninitDebugLog() {
	}
}
