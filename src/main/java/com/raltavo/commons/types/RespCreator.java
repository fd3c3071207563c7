/*
 * Parcelable creator for Resp that rebuilds instances through its Parcel constructor and allocates
 * typed arrays.
 */
package com.raltavo.commons.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RespCreator implements Parcelable.Creator{
	@Override
	public final Resp createFromParcel(final Parcel source) {
		return new Resp(source);
	}
	
	@Override
	public final Resp[] newArray(final int size) {
		return new Resp[size];
	}    
}
