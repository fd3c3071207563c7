/*
 * Parcelable creator for Resp2 that rebuilds instances through its protected Parcel constructor
 * and allocates typed arrays.
 */
package com.raltavo.commons.types;

import android.os.Parcel;
import android.os.Parcelable;

final class Resp2Creator implements Parcelable.Creator{
	@Override
	public final Resp2 createFromParcel(final Parcel source) {
		return new Resp2(source);
	}
	
	@Override
	public final Resp2[] newArray(final int size) {
		return new Resp2[size];
	}    
}
