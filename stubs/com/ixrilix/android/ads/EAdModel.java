// Stand-in for part of the banner ad SDK: the ad's material format.
package com.ixrilix.android.ads;

enum EAdModel {
	EAdNONE, EAdTXT, EAdJPG, EAdPNG, EAdGIF
}
