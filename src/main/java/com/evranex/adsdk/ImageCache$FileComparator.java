package com.evranex.adsdk;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first, so that clearCache deletes from the oldest
 * end.
 */
public class ImageCache$FileComparator implements Comparator {

	@Override
	public int compare(Object left, Object right) {
		if (left == null && right == null) {
			return 0;
		} else {
			long leftModified = ((File) left).lastModified();
			long rightModified = ((File) right).lastModified();
			return leftModified < rightModified ? -1 : (leftModified == rightModified ? 0 : 1);
		}
	}
}
