package com.raltavo.commons.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltavo.commons.util.ParcelUtils;

public class Resp2 implements Parcelable {

	private String firstValue;
	
	private String secondValue;
	
	public Resp2() {

	}

	/**
	 * Reads firstValue before secondValue, the order writeToParcel writes them; changing either
	 * side alone misaligns the parcel.
	 */
	protected Resp2(Parcel in) {
		firstValue = ParcelUtils.readNullableString(in);
		secondValue = ParcelUtils.readNullableString(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeNullableString(dest, firstValue);
		ParcelUtils.writeNullableString(dest, secondValue);
	}

	public final static Parcelable.Creator CREATOR = new Resp2Creator();
}
