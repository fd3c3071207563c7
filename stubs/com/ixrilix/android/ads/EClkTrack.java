// Stand-in for part of the banner ad SDK: the steps of the engine's click-report thread.
package com.ixrilix.android.ads;

enum EClkTrack {
	EIdle, ESendClkTrack, ESendThdClkTrack, ESendBtnClkTrack, ESendBtnThdClkTrack, ESendFullScreenClkTrack,
	ESendFullScreenThdClkTrack
}
