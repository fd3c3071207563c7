package com.raltavo.commons.util;

import android.os.Parcel;

/**
 * ParcelUtils is a simple wrapper class for parceling objects that can be null
 */
public final class ParcelUtils {

	/**
	 * Must mirror writeNullableString: a 1 marker followed by the string, or a lone 0 for null.
	 */
	public static String readNullableString(Parcel source) {
		// Strings can be null, so first read an additional int (1 for
		// non-null, and 0 for null).
		return source.readInt() == 1 ? source.readString() : null;
	}

	public static void writeNullableString(Parcel dest, String string) {
		if (string != null) {
			// To denote that string has a value, which has to be read
			dest.writeInt(1);
			dest.writeString(string);
		} else {
			// string is null, so there is no value, nothing to be read.
			dest.writeInt(0);
		}
	}
}
