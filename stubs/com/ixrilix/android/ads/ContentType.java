// Stand-in for part of the banner ad SDK: what the content view draws.
package com.ixrilix.android.ads;

enum ContentType {
	ENONE, EIMG, EGIF, ETXT
}
