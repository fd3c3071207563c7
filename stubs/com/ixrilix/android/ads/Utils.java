// Stand-in for part of the banner ad SDK: helpers. Track url lists separate their urls with '|'.
package com.ixrilix.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Random;

final class Utils {

	private static final Random random = new Random();

	static int GetRandomNumber() {
		return random.nextInt(Integer.MAX_VALUE);
	}

	static void splitTrackUrl(String urls, LinkedList queue) {
		for (String url : urls.split("\\|")) {
			if (url.trim().length() > 0) {
				queue.add(url.trim());
			}
		}
	}

	static Bitmap convertStreamToBitmap(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}
}
