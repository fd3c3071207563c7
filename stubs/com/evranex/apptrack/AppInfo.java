// Stand-in for the version tracker's record of the newest version.
package com.evranex.apptrack;

public class AppInfo {

	public final int versionCode;
	public final String updateLog;

	public AppInfo(int versionCode, String updateLog) {
		this.versionCode = versionCode;
		this.updateLog = updateLog;
	}
}
