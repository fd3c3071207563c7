// Stand-in for part of the banner ad SDK: the publisher's ad settings, at their defaults.
package com.ixrilix.android.ads;

final class AdManager {

	static String getAdspaceId() {
		return "10001";
	}

	static String getFullScreenAdspaceId() {
		return "10002";
	}

	static String getResolution() {
		return "";
	}

	static String getPostalCode() {
		return "";
	}

	static String getBirthday() {
		return "";
	}

	static EGender getGender() {
		return EGender.EMale;
	}

	// The targeted gender.
	enum EGender {
		EMale, EFemale
	}
}
