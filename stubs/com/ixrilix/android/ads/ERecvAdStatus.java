// Stand-in for part of the banner ad SDK: the steps of the engine's fetch thread.
package com.ixrilix.android.ads;

enum ERecvAdStatus {
	EIdle, EReceiveAd, EGetImgMaterial, EGetFullScreenImgMaterial, ESendImpTrack, ESendThdImpTrack,
	ERefreshAd, ESendFullScreenImpTrack, ESendFullScreenThdImpTrack
}
