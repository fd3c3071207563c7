// Stand-in for part of the banner ad SDK: GIF material. With no GIF decoder on hand it shows the image's first frame.
package com.ixrilix.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class GifEngine {

	private final Bitmap[] frames;
	private int index;

	private GifEngine(Bitmap[] frames) {
		this.frames = frames;
	}

	/**
	 * The engine for the image in data, or null when it cannot be decoded.
	 */
	static GifEngine CreateGifImage(byte[] data) {
		if (data.length < 6 || !new String(data, 0, 3).equals("GIF")) {
			return null;
		}
		Bitmap first = BitmapFactory.decodeByteArray(data, 0, data.length);
		return first == null ? null : new GifEngine(new Bitmap[] { first });
	}

	Bitmap getImage() {
		return frames[index];
	}

	void nextFrame() {
		index = (index + 1) % frames.length;
	}
}
